/*
 * Top node of a three-level choice tree: list holds FilterConditionTwoLevel children, which hold
 * FilterConditionThreeLevel leaves; mianji and price hold further FilterConditionOneLevel nodes,
 * so the type nests within itself.
 */
package com.talteza.entity.response;

import java.util.List;

public class FilterConditionOneLevel {
    public int id;
    public String name;
    public String type;
    public boolean isSelect;
    public List<FilterConditionTwoLevel> list;

    public List<FilterConditionOneLevel> mianji;
    public List<FilterConditionOneLevel> price;
    public List<Float> areaPer;
    public List<Integer> areaSeg;
}
