package com.talteza.entity.input;

import java.util.List;

/**
 * The type codes below decide which messages are affected; ids lists the picked ones.
 */
public class ChangeMsgInput {

    /**
     * type : 删除方式。2将这条消息标记已读 3选择删除 4删除全部已读 5全部已读
     */

    public List<Integer> ids;
    public String sessionId;
    public int type;
}
