/*
 * Carries a type string on top of the base input fields.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

/**
 * 个人中心切换车商和个人
 *
 */
public class ChangeUserTypeInput extends BaseInput {

    /**
     * type : ATU   ATU转为个人  UTA转为车商
     */
    public static final String ATU = "ATU";
    public static final String UTA = "UTA";
    /**
     * This is a plain String, so it is meant to hold ATU or UTA but accepts any text.
     */
    public String type;
}
