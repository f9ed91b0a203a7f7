/*
 * Carries a status for the house identified by id and house type.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class ModifyMyHouseInput extends BaseInput {
    public int status;
    public int id;
    public int houseType;
}
