/*
 * Holds an entry with an id, a title, TitleDesc lines, an mUrl and an OrderStatusInfo status.
 */
package com.talteza.entity.response;

import java.util.List;

public class ItemXuanZhiInfo {
    public int id;
    public String title;
    public List<TitleDesc> list;
    public String mUrl;
    public OrderStatusInfo statusInfo;
}
