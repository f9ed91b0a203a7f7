/*
 * Each entry is a tree node with an id and a name, plus children and a selection flag.
 */
package com.talteza.entity.response;

import java.util.List;

public class ItemYeTai {
    public int id;
    public String name;
    public List<ItemYeTai> list;
    public boolean isSelect;
}
