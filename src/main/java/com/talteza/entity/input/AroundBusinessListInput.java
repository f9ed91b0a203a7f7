/*
 * Query parameters for a list of nearby businesses: category, radius, coordinates, page and sort.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class AroundBusinessListInput extends BaseInput {
    public int cateId;
    public int distance;
    public double lat;
    public double lng;
    public int page;
    public int sort;

    /**
     * Sets only the category, radius and position, so page and sort stay 0 until a caller assigns
     * them.
     */
    public AroundBusinessListInput(int cateId, int distance, double lat, double lng) {
        this.cateId = cateId;
        this.distance = distance;
        this.lat = lat;
        this.lng = lng;
    }
}
