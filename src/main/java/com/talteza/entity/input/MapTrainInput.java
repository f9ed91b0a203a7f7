/*
 * Subway data request for a city (default 1) and a house type.
 */
package com.talteza.entity.input;

/**
 * GetSubway
 *
 */
public class MapTrainInput {
    public int city = 1;
    public int houseType;
}
