package com.talteza.entity.model;

import java.io.Serializable;

/**
 * Serializable. Renaming fields such as streedId changes the serialized form. circleWidth is the
 * radius.
 */
public class CenterPointInfo implements Serializable{

    public int type;//0 街道 1商圈 2末定点
    public String name;//中心点名称
    public int areaId;
    public int streedId;
    public double lat;//纬度
    public double lng;//经度
    public String locStr;//位置信息
    public String aroundUrl;
    public int circleWidth;//半径
    public int fromPageId;//跳转地图页的Id 0首页 1地铁 2融资  3招商地图
}
