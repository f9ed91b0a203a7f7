/*
 * Holds HouseListItem entries together with an isH5 flag.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.HouseListItem;

import java.util.List;

public class ShopDetailHotResponse {
    public boolean isH5;
    public List<HouseListItem> list;
}
