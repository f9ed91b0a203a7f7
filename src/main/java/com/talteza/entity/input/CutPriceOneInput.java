/*
 * Request fields for one price-cut action: house id and type, mobile and code, price, address,
 * session id and zhuanrang.
 */
package com.talteza.entity.input;

/**
 * CutPriceOne 帮砍
 *
 */
public class CutPriceOneInput {

    public String address;
    public String code;
    public int houseId;
    public int houseType;
    public String mobile;
    public String price;
    public String sessionId;
    public String zhuanrang;
}
