/*
 * Package request for one agent order, where type is ALONE (1) or KEEP (2).
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class AgentPayPackageInput extends BaseInput {

    public static final int ALONE = 1;//单独推荐
    public static final int KEEP = 2;//长期推荐

    public int type;
    public int agentOrderId;


}
