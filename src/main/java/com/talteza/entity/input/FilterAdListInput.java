/*
 * Ad-list request narrowed by one house type code.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class FilterAdListInput extends BaseInput {

    /**
     * houseType : 1
     */

    public int houseType;
}
