/*
 * Request carrying only an agentOrderId on top of BaseInput.
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class RefuseOrderInput extends BaseInput {

    public int agentOrderId;
}
