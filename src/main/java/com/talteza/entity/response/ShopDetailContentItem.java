package com.talteza.entity.response;

/**
 * desc and title are both strings and are null when unset.
 */
public class ShopDetailContentItem {
    public String desc;
    public String title;
}
