/*
 * Holds a Serializable latitude and longitude pair, both stored as strings.
 */
package com.talteza.entity.response;

import java.io.Serializable;

public class MapNextCenter implements Serializable {
    public String latitude;
    public String longitude;
}
