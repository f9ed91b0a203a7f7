/*
 * Serializable point holding lnt and lat doubles and a name.
 */
package com.talteza.entity.model;

import java.io.Serializable;

public class MapPosiMode implements Serializable{
    public double lnt;
    public double lat;
    public String name;
}
