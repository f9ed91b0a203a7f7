/*
 * Request listing the rid integers for one agent order, together with a house type.
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

import java.util.List;

public class PushHouseInput  extends BaseInput {

    public int agentOrderId;

    public List<Integer> rid;


    public int houseType;
}
