/*
 * Holds ItemPeitaoLoc locations, a parent OrderHouseFilterItem with its distanceArr options,
 * ItemPeiTao categories and two display strings.
 */
package com.talteza.entity.response;

import java.util.List;

public class AroundPeiTaoResponse {
    public List<ItemPeitaoLoc> list;
    public OrderHouseFilterItem parent;
    public List<OrderHouseFilterItem> distanceArr;
    public List<ItemPeiTao> catList;
    public String showNumTxt;
    public String showName;
}
