/*
 * Storage content section: a title, title/desc rows and a lineNum value.
 */
package com.talteza.entity.response.v2;

import java.util.List;

public class StorageInfoItem {
    public String title;
    public List<ShopDetailBaseInfoItem> list;
    public int lineNum;
}
