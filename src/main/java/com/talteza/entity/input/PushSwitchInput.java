/*
 * Holds one int push flag; its comment gives 0 as no and 1 as yes.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class PushSwitchInput extends BaseInput{

    /**
     * 是否推送:0 否    1 是
     */
    public int isPush;
}
