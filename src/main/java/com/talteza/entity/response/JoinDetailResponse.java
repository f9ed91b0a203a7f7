/*
 * Holds the detail view of one join entry, with tags, counts, images, introduction text,
 * image-text blocks and share fields. Every price is a String, so any arithmetic on them needs
 * parsing first. listInfo nests a JoinListItem, which also implements Serializable.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.NewArrivalItemFont;

import java.io.Serializable;
import java.util.List;

public class JoinDetailResponse implements Serializable {
    public int id;
    public String title;
    public List<NewArrivalItemFont> tagAttr;
    public int joinNum;
    public int directSaleNum;
    public String bondPrice;
    public String primeTotalPrice;
    public String joinPrice;
    public String equipmentPrice;
    public String otherPrice;
    public List<String> imgList;
    public List<BrandAskList> brandAskList;
    public List<String> introduction;
    public List<ImageTextItem> imageText;
    public JoinListItem listInfo;
    public String mianji;
    public String foundingTime;
    public String timeDesc;
    public String shareDesc;
    public String shareUrl;
    public String shareImg;
}
