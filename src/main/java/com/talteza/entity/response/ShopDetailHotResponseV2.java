/*
 * Holds ShopHotItem groups in info, plus an isH5 flag.
 */
package com.talteza.entity.response;

import java.util.List;

public class ShopDetailHotResponseV2 {
    public boolean isH5;
    public List<ShopHotItem> info;
}
