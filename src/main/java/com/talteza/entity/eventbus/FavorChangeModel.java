/*
 * Holds one boolean, given at construction, marking a favourite change.
 */
package com.talteza.entity.eventbus;

public class FavorChangeModel {
    public FavorChangeModel(boolean favor) {
        isFavorChange = favor;
    }

    public boolean isFavorChange;
}
