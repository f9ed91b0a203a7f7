/*
 * Holds a page of HouseListItem rows, where current_page, per_page and last_page are ints that
 * stay 0 unless set.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.HouseListItem;

import java.util.List;

public class NewArrivalResponse {

    public int total;
    public int current_page;
    public int per_page;
    public int last_page;
    public boolean isH5;
    public List<HouseListItem> list;
}
