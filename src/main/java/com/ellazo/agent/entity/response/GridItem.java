/*
 * Holds a named id entry whose isSelect flag is mutable state kept next to the id and name.
 */
package com.ellazo.agent.entity.response;

public class GridItem {


    public String name;
    public int id;
    public boolean isSelect;
}
