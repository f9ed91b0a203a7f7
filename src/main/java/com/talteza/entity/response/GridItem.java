/*
 * Grid choice: id, name and an isSelect flag.
 */
package com.talteza.entity.response;

public class GridItem {
    public int id;
    public String name;
    public boolean isSelect;
}
