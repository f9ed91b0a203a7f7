/*
 * Serializable section holding a title and a list of ShopDetailContentItem entries.
 */
package com.talteza.entity.response;

import java.io.Serializable;
import java.util.List;

public class ShopDetailContent implements Serializable {
    public String title;
    public List<ShopDetailContentItem> list;
}
