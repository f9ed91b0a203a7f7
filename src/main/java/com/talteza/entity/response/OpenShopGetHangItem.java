/*
 * Holds an option that pairs an int value with a title.
 */
package com.talteza.entity.response;

public class OpenShopGetHangItem {
    public int value;
    public String title;
}
