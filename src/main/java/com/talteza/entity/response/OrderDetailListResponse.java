/*
 * Holds a page of DescHouseListItem rows with pageCount and an isH5 flag, but no total.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.DescHouseListItem;

import java.util.List;

public class OrderDetailListResponse {

    public int pageCount;
    public boolean isH5;
    public List<DescHouseListItem> list;
}
