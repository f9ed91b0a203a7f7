/*
 * Holds a Serializable map area with an id, a name, coordinates kept as text and a houseCount. Its
 * nextCenter is a MapNextCenter, which is also Serializable and stores its coordinates as text.
 */
package com.talteza.entity.response;

import java.io.Serializable;

public class MapAreaItem implements Serializable{
    public int id;
    public String name;
    public String longitude;
    public String latitude;
    public int houseCount;
    public boolean isH5;
    public String mUrl;
    public int isNew;
    public MapNextCenter nextCenter;
}
