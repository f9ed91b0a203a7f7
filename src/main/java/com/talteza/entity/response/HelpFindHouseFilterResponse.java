/*
 * HelpFindHouseFilterItem groups plus beginTime and endTime PickerItem lists.
 */
package com.talteza.entity.response;

import java.util.List;

public class HelpFindHouseFilterResponse {
    public List<HelpFindHouseFilterItem> list;
    public List<PickerItem> beginTime;
    public List<PickerItem> endTime;
}
