/*
 * Holds an entry with image and mUrl strings, an isH5 flag, and int shortType and houseType
 * values.
 */
package com.talteza.entity.response;

public class JingXuanEllaZoItem {
    public String imgUrl;
    public String mUrl;
    public boolean isH5;
    public int shortType;
    public int houseType;
}
