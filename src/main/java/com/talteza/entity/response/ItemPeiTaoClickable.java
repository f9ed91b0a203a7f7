/*
 * Holds a selectable entry with an id, a name, two image strings and a selection flag.
 */
package com.talteza.entity.response;

public class ItemPeiTaoClickable {
    public int id;
    public String name;
    public String pImg;
    public String redImg;
    public boolean isSelect;
}
