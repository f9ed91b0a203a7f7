/*
 * Serializable filter bundle of category lists, float price bounds, int acreage bounds, and a
 * lat/lng point with distance. The list objects stored in it must themselves be serializable.
 */
package com.talteza.entity.input;

import java.io.Serializable;
import java.util.List;

public class ShangYeFilterCondition implements Serializable {

    public int houseType;
    public int type;
    public List<Integer> yetai;
    public float priceMin;
    public float priceMax;
    public int mianji;
    /**
     * 是否推荐:0 不是   1 是
     */
    public int other;
    /**
     *  面积搜索
     */
    public int acreageMin;
    public int acreageMax;
    public double lat;
    public double lng;
    public int distance;
}
