package com.talteza.entity.response;

/**
 * Coordinates are held as strings, latitude before longitude.
 */
public class MapNextCenter {
    public String latitude;
    public String longitude;
}
