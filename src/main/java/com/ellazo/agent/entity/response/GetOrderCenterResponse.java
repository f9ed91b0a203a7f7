/*
 * Holds a paged list of OrderCenterListItem with a page count, a total and three status tallies.
 */
package com.ellazo.agent.entity.response;

import java.util.List;

public class GetOrderCenterResponse {

    /**
     * isH5 : false
     * list : []
     * pageCount : 1
     * total : 0
     */

    public boolean isH5;
    /**
     * pageCount and total are separate ints, and nothing here ties total to the list size or to
     * the three tallies.
     */
    public int pageCount;
    public int total;
    public List<OrderCenterListItem> list;

    /**
     * 已审核
     */
    public int finishCount;
    /**
     * 待审核
     */
    public int unHandleCount;
    /**
     * 审核中
     */
    public int processCount;
}
