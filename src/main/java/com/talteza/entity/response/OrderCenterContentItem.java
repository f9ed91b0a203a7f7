/*
 * Holds a name and value pair of strings.
 */
package com.talteza.entity.response;

public class OrderCenterContentItem {
    public String name;
    public String value;
}
