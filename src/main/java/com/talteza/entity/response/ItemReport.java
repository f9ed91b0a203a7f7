/*
 * Holds a report entry tied to a houseId, with three link strings, and its distance is an int
 * here, unlike the String distances elsewhere.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.NewArrivalItemFont;

import java.util.List;

public class ItemReport {
    public int id;
    public int houseId;
    public String title;
    public String time;//时间
    public String reportUrl;//查看期刊链接
    public String aroundUrl;//周边链接
    public double lat;
    public double lng;
    public int distance;
    public List<NewArrivalItemFont> tags;
    public int index;
    public int type;
}
