/*
 * Groups HouseListItem entries under a name, with an int count and houseType, and nothing keeps
 * count in step with the list size.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.HouseListItem;

import java.util.List;

public class IncludeHouseItem {
    public String name;
    public int count;
    public int houseType;
    public List<HouseListItem> list;
}
