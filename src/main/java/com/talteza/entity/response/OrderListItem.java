/*
 * Holds an order row with an id and strings for the link, title, time, attributes, orderId and
 * price.
 */
package com.talteza.entity.response;

public class OrderListItem {
    public String mUrl;
    public String title;
    public String timeDesc;
    public String orderAttr;
    public String orderId;
    public String price;
    public int id;
}
