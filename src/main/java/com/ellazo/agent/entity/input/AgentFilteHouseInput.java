/*
 * Paged house filter for one agent order, with float area bounds, a title, an area condition and a
 * house type. page starts at 1 and pageCount at 0.
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class AgentFilteHouseInput extends BaseInput {

    public float acreageMax;
    public float acreageMin;
    public int pageCount;
    public int page = 1;
    public String title;
    public int agentOrderId;
    public int mianji;

    public String areaCondition;
    public int houseType;

}
