/*
 * Pairs an int cateId with a name.
 */
package com.talteza.entity.response;

public class ItemZiXunCate {
    public int cateId;
    public String name;
}
