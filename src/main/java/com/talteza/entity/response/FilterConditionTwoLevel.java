/*
 * Middle tree node: name, alias, id, isSelect, and FilterConditionThreeLevel children.
 */
package com.talteza.entity.response;

import java.util.List;

public class FilterConditionTwoLevel {
    public String name;
    public String alias;
    public int id;
    public boolean isSelect;
    public List<FilterConditionThreeLevel> list;
}
