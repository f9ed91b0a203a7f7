/*
 * Identifies the house to edit by id and house type, along with the base input fields.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class EditHouseInput extends BaseInput {
    public int id;
    public int houseType;
}
