/*
 * Holds HouseListItem entries with a total count and an isH5 flag.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.HouseListItem;

import java.util.List;

public class MapHoomRsponse {
    public int total;
    public boolean isH5;
    public List<HouseListItem> list;
}
