/*
 * Holds package details such as mianji, type names, title, price and mobile, all as strings.
 */
package com.talteza.entity.response;

public class TailorPackageInfo {

    public String mianji;

    public String houseTypeName;

    public String industryType;

    public String info;

    public String title;

    public String price;

    public String mobile;
}
