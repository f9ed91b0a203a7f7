/*
 * Point-and-radius query with a marker layer index and a category id.
 */
package com.talteza.entity.input;

public class LatLngDistanceInput {
    public int distance;
    public int index; //第几层的maker点
    public double lat;
    public double lng;
    public int id;//分类id
}
