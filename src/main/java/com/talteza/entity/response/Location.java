/*
 * Holds a Serializable longitude and latitude pair, both doubles, and is the type of
 * ItemLocSuggestion.location.
 */
package com.talteza.entity.response;

import java.io.Serializable;

public class Location implements Serializable{
    public double lng;
    public double lat;
}
