/*
 * Holds a selectable filter entry with an id, a name, a desc and an isSelect flag.
 */
package com.talteza.entity.response;

public class ItemZhaoShangFilter {
    public int id;
    public String name;
    public String desc;
    public boolean isSelect;
}
