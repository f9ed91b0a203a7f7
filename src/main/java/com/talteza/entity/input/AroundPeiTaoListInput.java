/*
 * Location query parameters that can be copied through clone().
 */
package com.talteza.entity.input;

public class AroundPeiTaoListInput implements Cloneable{
    public String address;
    public int id;
    public int reportId;
    public int distance;
    public double lat;
    public double lng;
    public int parentId;

    /**
     * Makes clone public. Object.clone copies every field, and since these are primitives and
     * immutable Strings, the copies share no mutable state.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
