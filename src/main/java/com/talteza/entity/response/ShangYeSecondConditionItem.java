/*
 * Holds three FilterConditionOneLevel lists, an integer list named areaSeg and a float list named
 * areaPer.
 */
package com.talteza.entity.response;

import java.util.List;

public class ShangYeSecondConditionItem {
    public List<FilterConditionOneLevel> invitation;
    public List<FilterConditionOneLevel> price;
    public List<FilterConditionOneLevel> mianji;
    public List<Integer> areaSeg;
    public List<Float> areaPer;
}
