/*
 * Holds a status display with text, an image and a color, all stored as strings.
 */
package com.talteza.entity.response;

public class OrderStatusInfo {
    public String text;
    public String img;
    public String color;
}
