/*
 * Groups several FilterConditionOneLevel option lists with the other list and with areaSeg and
 * areaPer lists.
 */
package com.talteza.entity.response;

import java.util.List;

public class ShopFilterConditionResponse {
   public List<FilterConditionOneLevel> region;
   public List<FilterConditionOneLevel> price;
   public List<FilterConditionOneLevel> mianji;
   public List<FilterConditionOneLevel> locationType;
   public List<FilterConditionOneLevel> year;         // 年份  2004等
   public List<FilterConditionOneLevel> salePrice;        // 出让金额   8000,8001等
   public List<OtherFilterConditionOneLevel> other;        //同租房的其它
   /**
    * areaSeg holds integers and areaPer holds floats, and nothing here ties their sizes together.
    */
   public List<Integer> areaSeg;
   public List<Float> areaPer;
}
