/*
 * Splits ShopDetailBaseInfoItem entries into two lists, singleLine and doubleLine, inside a
 * Serializable holder.
 */
package com.talteza.entity.response;

import com.talteza.entity.response.v2.ShopDetailBaseInfoItem;

import java.io.Serializable;
import java.util.List;

public class InfoLine implements Serializable {
    public List<ShopDetailBaseInfoItem> singleLine;
    public List<ShopDetailBaseInfoItem> doubleLine;
}
