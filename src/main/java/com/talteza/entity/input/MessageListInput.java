/*
 * Paged message list query filtered by type and read state.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class MessageListInput extends BaseInput {
    public int type;
    public int isRead;
    public int page;
}
