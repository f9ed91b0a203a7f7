/*
 * Holds a tree entry with an id, a name, on and off strings, a selection flag and a child subList.
 */
package com.talteza.entity.response;

import java.util.List;

public class ItemPeiTao {
    public int id;
    public String name;
    public String on;
    public String off;
    public List<ItemPeiTao> subList;
    public boolean isSelect;
}
