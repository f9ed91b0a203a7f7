/*
 * Serializable content section: an image, a title, a count string and a list of title/desc rows.
 */
package com.talteza.entity.response.v2;

import java.io.Serializable;
import java.util.List;

public class ShopDetailContentV2 implements Serializable {
    public String imgUrl;
    public String title;
    public String numString;
    public List<ShopDetailBaseInfoItem> list;
}
