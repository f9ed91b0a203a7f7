/*
 * Flat public record for one entry: price and size strings, int type and location ids, an image
 * list, ShopDetailContent sections, tags, coordinates and share strings.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.NewArrivalItemFont;

import java.util.List;

public class ShopDetailResponse {
    public int id;
    public String price;
    public String mianji;
    public int houseType;
    public String houseNum;  //老的数字
    public String houseAttr;
    public String timeDesc;

    public List<ShopDetailContent> content;
    public List<String> imgList;
    /**
     * imgNum is a separate int field and is not derived from imgList.
     */
    public int imgNum;
    public String title;
    public int areaId;
    public String area;
    public int estateId;
    public String estateName;
    public String img;
    public boolean isBook;
    public List<NewArrivalItemFont> tagAttr;
    /**
     * lat and lng are strings, so any map use must parse them to numbers first.
     */
    public String lat;
    public String lng;
    public String telphone;
    public List<PeiTaoItem> peitao;
    public boolean isFollow;
    public String shareUrl;
    public String shareImg;
    public String shareDesc;
}
