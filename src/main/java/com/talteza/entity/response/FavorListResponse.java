/*
 * Holds one page of HouseListItem entries with total and pageCount counts and an isH5 flag.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.HouseListItem;

import java.util.List;

public class FavorListResponse {
    public int total;
    public int pageCount;
    public boolean isH5;
    public List<HouseListItem> list;
}
