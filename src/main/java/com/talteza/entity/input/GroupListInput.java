/*
 * Group list query: id filter, location, keyword, paging, sort, price range and category.
 */
package com.talteza.entity.input;

import java.util.List;

/**
 * 群列表
 *
 */
public class GroupListInput {
    public List<String> ids;//id 1，2，3
    public int cityId;
    public int subwayId;
    public int areaId;
    public String keyword;
    public int page;
    public int sort;
    public int price;//排序1/2 0：全部 1:价格升序 2:价格降序
    /**
     * Price bounds are doubles, and both default to 0 until set.
     */
    public double priceMin;
    public double priceMax;
    public int cateId;//分类id
}
