/*
 * Holds day and month price, tax, fee and total values, all kept as strings.
 */
package com.talteza.entity.response;

public class StorageCalResponse {
    public String dayPrice;
    public String dayTax;
    public String dayFee;
    public String dayTotalPrice;

    public String monthPrice;
    public String monthTax;
    public String monthFee;
    public String monthTotalPrice;
}
