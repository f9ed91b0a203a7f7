/*
 * Wraps a house with a status image, time text and color, an id and a selection flag.
 */
package com.ellazo.agent.entity.response;

import com.dradebex.library.entity.common.HouseListItem;

public class PushHouseItem {



    public String statusImg;
    public String timeDesc;
    public String timeColor;
    public HouseListItem houseDetail;
    public int id;

    public boolean isSelected;
}
