/*
 * Describes one order row with display status, content, three review counters, a house type and a
 * local expand flag.
 */
package com.ellazo.agent.entity.response;

import com.talteza.entity.response.OrderCenterContentItem;

import java.util.List;

public class OrderManagerListItem {

    public int reId;
    public int demandType;
    public int status;
    public String mUrl;

    public OrderStatusInfo statusInfo;
    public List<OrderCenterContentItem> content;

    /**
     * expand starts as false whenever an instance is constructed.
     */
    public boolean expand = false;

    /**
     * 待审核和审核中数
     */
    public int unVerifyNum;
    public int verifyNum;
    public int reviewedNum;
    public int houseType;
}
