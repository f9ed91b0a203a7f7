/*
 * Requests new listings of one house type.
 */
package com.talteza.entity.input;

/**
 * 看更多新上房间
 *
 */
public class NewArrivalInput {
    public int houseType;
}
