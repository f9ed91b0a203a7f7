/*
 * Serializable summary of the estate or building a listing belongs to: title, image, address,
 * building id, price with unit and text lines.
 */
package com.talteza.entity.response.v2;

public class OfficeBelong implements java.io.Serializable {
    public String title;
    public String imgUrl;
    public String address;
    public int buildId;
    public String price;
    public String priceUnit;
    public String yearLimit;
    public String hotStr;
    public String rentalStr;
}
