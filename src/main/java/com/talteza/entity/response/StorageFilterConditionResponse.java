/*
 * Groups region, price and mianji option lists, the other options, and an integer areaSeg list
 * with a float areaPer list.
 */
package com.talteza.entity.response;

import java.util.List;

public class StorageFilterConditionResponse {
   public List<FilterConditionOneLevel> region;
   public List<FilterConditionOneLevel> price;
   public List<FilterConditionOneLevel> mianji;
   public List<OtherFilterConditionOneLevel> other;        //同租房的其它
   public List<Integer> areaSeg;
   public List<Float> areaPer;
}
