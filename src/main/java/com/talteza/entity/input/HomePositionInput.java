/*
 * Sends a position as latitude and longitude strings, not numbers.
 */
package com.talteza.entity.input;

public class HomePositionInput {
    public String lat;
    public String lng;
}
