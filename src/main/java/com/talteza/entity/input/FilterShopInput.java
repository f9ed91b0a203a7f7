/*
 * Shop filter request: distance, area and street codes on top of the base input fields.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class FilterShopInput extends BaseInput {

    /**
     * distance : 1
     * area : 1
     * streetId : 1
     */

    public int distance;
    public int area;
    public int streetId;
}
