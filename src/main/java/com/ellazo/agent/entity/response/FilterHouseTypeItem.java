/*
 * Describes one filter option: a name, an int type, a unit string, float and integer price and
 * area lists, GridItem sub-options and a mutable isSelect flag.
 */
package com.ellazo.agent.entity.response;

import java.util.List;

public class FilterHouseTypeItem {

    public String houseName;
    public int houseType;
    public String unitType;
    public List<Float> pricePer;
    public List<Float> areaPer;
    public List<Integer> priceSeg;
    public List<Integer> areaSeg;
    public List<GridItem> areaList;


    public boolean isSelect;
}
