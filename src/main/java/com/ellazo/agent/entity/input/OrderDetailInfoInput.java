/*
 * Request naming one agent order by its agentOrderId.
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class OrderDetailInfoInput extends BaseInput {

    public int agentOrderId;
}
