/*
 * Holds a paged list of OrderManagerListItem with a page count and total: the same header as
 * GetOrderCenterResponse, without the tallies.
 */
package com.ellazo.agent.entity.response;

import java.util.List;

public class OrderManagerResponse {

    /**
     * isH5 : false
     * list : []
     * pageCount : 1
     * total : 0
     */

    public boolean isH5;
    public int pageCount;
    public int total;
    public List<OrderManagerListItem> list;
}
