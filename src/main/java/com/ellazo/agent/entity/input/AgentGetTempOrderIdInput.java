/*
 * Request holding the agentOrderId, packageId and reId integers, each zero by default.
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class AgentGetTempOrderIdInput extends BaseInput {

    public int agentOrderId;
    public int packageId;
    public int reId;
}
