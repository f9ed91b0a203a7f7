/*
 * Names a group of ShopDetailBaseInfoItem entries held in data.
 */
package com.talteza.entity.response;

import com.talteza.entity.response.v2.ShopDetailBaseInfoItem;

import java.util.List;

public class StorageUnitItem {
    public String name;
    public List<ShopDetailBaseInfoItem> data;
}
