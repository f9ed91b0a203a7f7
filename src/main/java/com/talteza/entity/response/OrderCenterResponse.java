/*
 * Holds a page of OrderCenterListItem rows with total, pageCount and an isH5 flag.
 */
package com.talteza.entity.response;

import java.util.List;

public class OrderCenterResponse {
    public int total;
    public int pageCount;
    public boolean isH5;
    public List<OrderCenterListItem> list;
}
