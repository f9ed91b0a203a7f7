/*
 * Holds one package: id, title, profile, two price strings, info, an int discount and type, and a
 * selection flag, plus two int constants.
 */
package com.talteza.entity.response;

public class TailorPackageItem {
    public static final int FREE = 0;

    public static final int NOT_FREE = 1;

    public int id;
    public String title;
    public String profile;
    public String costPrice;  // 原价
    public String price;  //特惠价
    public String info;
    public int discount;
    public int type;
    public boolean isSelected;
}
