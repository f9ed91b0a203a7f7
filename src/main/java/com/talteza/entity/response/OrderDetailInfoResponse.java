/*
 * Holds an order detail with an id, a houseNum, an OrderStatusInfo and name-value content lines.
 */
package com.talteza.entity.response;

import java.util.List;

public class OrderDetailInfoResponse {
    public int id;
    public OrderStatusInfo statusInfo;
    public int houseNum;
    public List<OrderCenterContentItem> content;
}
