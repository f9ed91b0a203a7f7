/*
 * Groups HouseListItem entries under a single title string.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.HouseListItem;

import java.util.List;

public class ShopHotItem {
    public String title;
    public List<HouseListItem> list;
}
