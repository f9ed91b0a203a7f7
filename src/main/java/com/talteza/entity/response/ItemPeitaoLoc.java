/*
 * Holds a Serializable place entry with distance and address as strings, double lat and lng, and
 * NewArrivalItemFont tags.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.NewArrivalItemFont;

import java.io.Serializable;
import java.util.List;

public class ItemPeitaoLoc implements Serializable {

    public String distance;
    public String address;
    public String name;
    public List<NewArrivalItemFont> tags;
    public double lat;
    public double lng;
}
