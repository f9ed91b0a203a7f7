/*
 * Groups four TailorFilterItem lists: houseType, typeList, mianji and other.
 */
package com.talteza.entity.response;

import java.util.List;

public class TailorFilterResponse {
    public List<TailorFilterItem> houseType;
    public List<TailorFilterItem> typeList;
    public List<TailorFilterItem> mianji;
    public List<TailorFilterItem> other;
}
