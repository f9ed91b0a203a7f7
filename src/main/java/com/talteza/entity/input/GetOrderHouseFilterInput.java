/*
 * Requests filter options for one type code.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class GetOrderHouseFilterInput extends BaseInput {
    public int type;
}
