/*
 * Map filter-condition request keyed by house type.
 */
package com.talteza.entity.input;

/**
 * getCondition
 *
 */
public class MapFilterInput {
    public int houseType;
}
