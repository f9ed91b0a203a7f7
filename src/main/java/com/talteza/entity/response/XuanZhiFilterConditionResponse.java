/*
 * Holds five FilterConditionOneLevel lists: street, rentPrice, price, mianji and cate.
 */
package com.talteza.entity.response;

import java.util.List;

public class XuanZhiFilterConditionResponse {
    public List<FilterConditionOneLevel> street;
    public List<FilterConditionOneLevel> rentPrice;
    public List<FilterConditionOneLevel> price;
    public List<FilterConditionOneLevel> mianji;
    public List<FilterConditionOneLevel> cate;
}
