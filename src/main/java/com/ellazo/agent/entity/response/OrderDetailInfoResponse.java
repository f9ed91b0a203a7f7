/*
 * Holds the details of one order: push and select counts, contact, user name, flags for free,
 * retain and share, a URL, a house type and content items.
 */
package com.ellazo.agent.entity.response;

import com.talteza.entity.response.OrderCenterContentItem;

import java.util.List;

public class OrderDetailInfoResponse {

    /**
     * housePushNum : 0
     * agentOrderId : 2176397
     * houseSelectNum : 0
     * isFree : false
     * reId : 30078
     * isRetain : false
     * isShare : false
     * mUrl :
     */

    public int housePushNum;
    public int agentOrderId;
    public int houseSelectNum;
    public String contact;
    public boolean isFree;
    public String userName;
    public int reId;
    public boolean isRetain;
    public boolean isShare;
    /**
     * The sample above shows that mUrl can arrive as an empty string.
     */
    public String mUrl;
    public int houseType;

    public List<OrderCenterContentItem> content;
}
