/*
 * Lists ShopCheckItem entries with paging totals and adds finishCount and processCount integers.
 */
package com.talteza.entity.response;

import java.util.List;

public class ShopCheckResponse {
    public int total;
    public int pageCount;
    public boolean isH5;
    public List<ShopCheckItem> list;
    public int finishCount;
    public int processCount;
}
