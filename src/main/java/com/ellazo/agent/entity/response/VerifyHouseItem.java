/*
 * Describes a house entry under review with a status image, time text and color, agent text, a
 * recId, an int isPass rather than a boolean, and a selection flag.
 */
package com.ellazo.agent.entity.response;

import com.dradebex.library.entity.common.HouseListItem;

public class VerifyHouseItem {


    public String statusImg;
    public String timeDesc;
    public String timeColor;
    public String agentText;
    public int recId;
    public int isPass;

    public HouseListItem houseDetail;

    public boolean isSelected;
}
