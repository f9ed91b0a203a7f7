/*
 * Serializable pair of desc and title strings.
 */
package com.talteza.entity.response;

public class ShopDetailContentItem implements java.io.Serializable {
    public String desc;
    public String title;
}
