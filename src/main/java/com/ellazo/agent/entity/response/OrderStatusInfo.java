/*
 * Holds display text, image and color strings for an order status.
 */
package com.ellazo.agent.entity.response;

public class OrderStatusInfo {

    public String text;
    public String img;
    public String color;
}
