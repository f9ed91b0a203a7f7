/*
 * Holds a filter option with a string id, a name, an alias and a selection flag.
 */
package com.talteza.entity.response;

public class OtherFilterConditionTwoLevel {
    public String id;
    public String name;
    public String alias;
    public boolean isSelect;
}
