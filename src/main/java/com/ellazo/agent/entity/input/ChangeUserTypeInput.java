/*
 * Request whose type string pairs with the UTA or ATU constants.
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class ChangeUserTypeInput extends BaseInput {

    public static final String UTA = "UTA";
    public static final String ATU = "ATU";

    public String type;
}
