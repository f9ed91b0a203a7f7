package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

/**
 * 每日录入名额
 *
 */
public class LuruCheckNumInput extends BaseInput {

    /**
     * type : 1
     */

    public int type;
}
