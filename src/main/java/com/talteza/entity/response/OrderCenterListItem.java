/*
 * Holds an order row with counts, a status and image fields. Its content holds name-value lines,
 * and statusInfo holds the status text, image and color.
 */
package com.talteza.entity.response;

import java.util.List;

public class OrderCenterListItem {
    public int houseNum;
    public int demandType;
    public int id;
    public int status;
    public String labelImg;
    public String statusImg;
    public String mUrl;
    public boolean newRelFlag;
    public List<OrderCenterContentItem> content;
    public OrderStatusInfo statusInfo;
}
