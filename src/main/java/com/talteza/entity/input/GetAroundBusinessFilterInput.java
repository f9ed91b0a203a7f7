/*
 * Filter-option request for nearby businesses, by category and distance.
 */
package com.talteza.entity.input;

public class GetAroundBusinessFilterInput {

    /**
     * cateId : 1
     * distance : 1
     */

    public int cateId;
    public int distance;
}
