/*
 * Holds one recommended entry's image, title, color, mUrl, houseType, flags, subtitle and isH5,
 * plus three more fields grouped under their own comment; newNum defaults to 0.
 */
package com.talteza.entity.response;

public class HomeRecommendItem {

    public String imgUrl;
    public String title;
    public String color;
    public String mUrl;
    public int houseType;
    public String flag;
    public String shortType;
    public String subtitle;
    public boolean isH5;
    public String taString;
    //新楼盘入口字段
    public String imgUrlNew;
    public String newFlag;
    public int newNum;


}
