/*
 * Holds numeric mianji, price and fee beside their string forms, plus day and month price, tax,
 * fee and total strings.
 */
package com.talteza.entity.response;

public class StorageCalResultItem {
    public int mianji;
    public float price;
    public String priceStr;
    public String rentalType;
    /**
     * fee is an int, while price is a float.
     */
    public int fee;
    public String feeStr;
    public String dayPrice;
    public String dayTax;
    public String dayFee;
    public String dayTotalPrice;

    public String monthPrice;
    public String monthTax;
    public String monthFee;
    public String monthTotalPrice;
    public String name;
    public String taxPoint;
}
