/*
 * Holds one item's title, fontColor, taString and mUrl, all as strings.
 */
package com.talteza.entity.response;

public class RollNoticeItem {
    public String title;
    public String fontColor;
    public String taString; //左侧tag字符
    public String mUrl;
}
