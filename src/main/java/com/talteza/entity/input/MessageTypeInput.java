/*
 * Selects a message category through one int code.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class MessageTypeInput extends BaseInput{
    /**
     * 1系统消息 2交易消息
     */
    public int type;
}
