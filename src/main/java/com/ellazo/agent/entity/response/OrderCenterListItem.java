/*
 * Describes one order row: ids, demand type, status with its display info, content items and a
 * house type.
 */
package com.ellazo.agent.entity.response;

import com.talteza.entity.response.OrderCenterContentItem;

import java.util.List;

public class OrderCenterListItem {

    public int reId;
    public int agentOrderId;
    public int demandType;
    public int status;
    public String mUrl;

    public OrderStatusInfo statusInfo;

    public List<OrderCenterContentItem> content;

    public int houseType;
}
