/*
 * Paged query for the pushed houses of one agent order, with both values given to the constructor.
 * status pairs with ALL_PUSH (0), PUSH_BE_CHOOSE (1) or PUSH_OTHER (2). page and pageCount both
 * start at 1.
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class AgentAlreadyPushHouseInput extends BaseInput {

    public static final int ALL_PUSH = 0;
    public static final int PUSH_OTHER = 2;
    public static final int PUSH_BE_CHOOSE = 1;

    public AgentAlreadyPushHouseInput(int agentOrderId, int status) {
        this.agentOrderId = agentOrderId;
        this.status = status;
    }

    public int agentOrderId;
    public int status;
    public int page = 1;
    public int pageCount = 1;

    //标记时候需要刷新加载loading
    public boolean needLoad = true;
}
