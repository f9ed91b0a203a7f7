/*
 * Holds a filter option with a string id, a name and a selection flag.
 */
package com.talteza.entity.response;

public class MapFilterConditionTwoLevel {
    public String id;
    public String name;
    public boolean isSelect;
}
