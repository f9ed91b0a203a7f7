/*
 * Holds an int id, a name and a mutable isSelect flag.
 */
package com.talteza.entity.response;

public class TailorFilterItem {
    public int id;
    public String name;
    public boolean isSelect;
}
