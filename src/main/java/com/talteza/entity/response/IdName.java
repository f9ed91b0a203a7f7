/*
 * Holds an integer id with a name and a selection flag that is false unless set.
 */
package com.talteza.entity.response;

public class IdName {
    public int id;
    public String name;
    public boolean isSelect;
}
