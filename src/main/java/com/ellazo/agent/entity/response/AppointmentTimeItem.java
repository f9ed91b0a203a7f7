/*
 * Pairs a HouseListItem with an agent phone string, agent text and an integer seeId.
 */
package com.ellazo.agent.entity.response;

import com.dradebex.library.entity.common.HouseListItem;

public class AppointmentTimeItem {

    public HouseListItem houseDetail;

    public String agentPhone;
    public String agentText;
    public int seeId;
}
