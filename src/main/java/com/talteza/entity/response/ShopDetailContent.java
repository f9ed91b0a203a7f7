package com.talteza.entity.response;

import java.util.List;

/**
 * One title over a list of content items; list may be null.
 */
public class ShopDetailContent {
    public String title;
    public List<ShopDetailContentItem> list;
}
