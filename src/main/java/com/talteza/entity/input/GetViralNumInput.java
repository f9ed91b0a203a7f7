/*
 * Identifies a house by id and house type for this request.
 */
package com.talteza.entity.input;

public class GetViralNumInput {

    public int houseId;
    public int houseType;
}
