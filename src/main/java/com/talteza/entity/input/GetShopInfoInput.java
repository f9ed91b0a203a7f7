/*
 * Identifies a shop record by id and house type.
 */
package com.talteza.entity.input;

public class GetShopInfoInput {
    public int id;
    public int houseType;
}
