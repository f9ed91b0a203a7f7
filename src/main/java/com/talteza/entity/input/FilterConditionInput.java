/*
 * Filter-condition request narrowed by one house type code.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class FilterConditionInput extends BaseInput {

    /**
     * houseType : 1
     */

    public int houseType;
}
