/*
 * Like the grouped form, but lists HelpFindHouseFilterDataItem options directly, with time
 * pickers.
 */
package com.talteza.entity.response;

import java.util.List;

public class HelpFindHouseFilterV2Response {
    public List<HelpFindHouseFilterDataItem> list;
    public List<PickerItem> beginTime;
    public List<PickerItem> endTime;
}
