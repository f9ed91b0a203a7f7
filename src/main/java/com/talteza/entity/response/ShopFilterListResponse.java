/*
 * Lists HouseListItem entries with a total, a pageCount and an isH5 flag.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.HouseListItem;

import java.util.List;

public class ShopFilterListResponse {
	public int total;
	public int pageCount;
	public boolean isH5;
	public List<HouseListItem> list;
}
