/*
 * Holds a named point as a name with double latitude and longitude, and is Serializable.
 */
package com.talteza.entity.response;

import java.io.Serializable;

public class HouseAroundItem implements Serializable {
    public String name;
    public double lat;
    public double lng;
}
