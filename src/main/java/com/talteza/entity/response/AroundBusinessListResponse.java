/*
 * One page of ItemAroundBusinessList entries with total and pageCount counts, avgPrice text and
 * isH5.
 */
package com.talteza.entity.response;

import java.util.List;

public class AroundBusinessListResponse {
    public int total;
    public int pageCount;
    public String avgPrice;
    public boolean isH5;
    public List<ItemAroundBusinessList> list;
}
