/*
 * Filter-option request keyed by three int codes, all 0 until set.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class HelpFindHouseFilterInput extends BaseInput {

    /**
     * houseType : 1
     * saleType : 1
     * type :  1
     */

    public int houseType;
    public int saleType;
    public int type;
}
