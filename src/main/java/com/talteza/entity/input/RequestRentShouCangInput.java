/*
 * Holds a target id and an int isFav flag, with no logic.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class RequestRentShouCangInput extends BaseInput{


    public int isFav;
    public int    id;
}
