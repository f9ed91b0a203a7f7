/*
 * One set of filter choices, held once for sale and once for rental by
 * CommunitySecondFilterConditionResponse: price and mianji trees, other options, and areaPer
 * floats beside areaSeg integers.
 */
package com.talteza.entity.response;

import java.util.List;

public class CommunitySecondFilterConditionItem {
    public List<FilterConditionOneLevel> price;
    public List<OtherFilterConditionOneLevel> other;
    public List<FilterConditionOneLevel> mianji;
    public List<Float> areaPer;
    public List<Integer> areaSeg;
}
