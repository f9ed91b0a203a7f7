/*
 * Describes a house entry with a status image, id, int status, time text and color, agent phone
 * and text, user phone and seeId.
 */
package com.ellazo.agent.entity.response;

import com.dradebex.library.entity.common.HouseListItem;

public class ShopCheckItem {


    public String statusImg;
    public HouseListItem houseDetail;
    public int id;
    public int status;
    public String timeDesc;
    public String timeColor;


    public String agentPhone;
    public String agentText;
    public String userPhone;
    public int seeId;

}
