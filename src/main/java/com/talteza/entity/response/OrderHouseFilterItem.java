/*
 * Each entry is a filter tree node, where subList and formList both hold OrderHouseFilterItem
 * children, and value and type are ints kept separate from id.
 */
package com.talteza.entity.response;

import java.util.List;

public class OrderHouseFilterItem {
    public int id;
    public int type;
    public String name;
    public boolean isSelect;
    public List<OrderHouseFilterItem> subList;
    public List<OrderHouseFilterItem> formList;
    public int value;
}
