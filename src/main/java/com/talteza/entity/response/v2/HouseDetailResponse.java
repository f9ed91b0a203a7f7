/*
 * House detail response: the base listing fields plus fitment, room type, the owning estate
 * summary and a list of content sections.
 */
package com.talteza.entity.response.v2;

import com.talteza.entity.response.ShopDetailContent;

import java.io.Serializable;
import java.util.List;

public class HouseDetailResponse extends DetailBaseResponse implements Serializable {
    public String fitment;
    public OfficeBelong realEstate;

    public String roomType;
    public List<ShopDetailContent> content;
}
