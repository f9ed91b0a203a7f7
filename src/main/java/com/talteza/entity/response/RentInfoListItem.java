/*
 * Describes one list row: strings, an OrderStatusInfo status, an int id, an int isBrand and a
 * TitleDesc list.
 */
package com.talteza.entity.response;

import java.util.List;

public class RentInfoListItem {
    public String title;
    public String mUrl;
    public String labelImg;  //左上角标签
    public OrderStatusInfo statusInfo; //审核中，审核失败等
    public String time; //时间精确到分
    public int id;
    public int isBrand; //去缴纳品牌 1：需缴纳
    /**
     * Each TitleDesc here holds a title and desc string pair.
     */
    public List<TitleDesc> list;
}
