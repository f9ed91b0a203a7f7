/*
 * Leaf of the choice tree: id, name, alias, isSelect.
 */
package com.talteza.entity.response;

public class FilterConditionThreeLevel {
    public int id;
    public String name;
    public String alias;
    public boolean isSelect;
}
