/*
 * Groups HelpFindHouseFilterDataItem options under one houseType, name and isSelect flag.
 */
package com.talteza.entity.response;

import java.util.List;

public class HelpFindHouseFilterItem {
    public int houseType;
    public String houseName;
    public boolean isSelect;

    public List<HelpFindHouseFilterDataItem> list;
}
