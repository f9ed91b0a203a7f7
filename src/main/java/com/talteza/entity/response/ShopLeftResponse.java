/*
 * Wraps a single list of HouseListItem entries.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.HouseListItem;

import java.util.List;

public class ShopLeftResponse {
    public List<HouseListItem> list;
}
