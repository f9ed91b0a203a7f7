/*
 * Carries one group entry's detail: follow and enrolment counts, share text, image and URL,
 * address, price and description text, an image URL list and NewArrivalItemFont tags, all as
 * public fields.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.NewArrivalItemFont;

import java.util.List;

public class GroupDetailResponse {
    public int id;
    public String img;
    public String title;
    public int followNum;//收藏人数
    public int houseType;
    public String areaName;
    public String shareDesc;
    public String shareImg;
    public String shareUrl;
    public String address;
    public String timeDesc;
    public int imgNum;
    /**
     * lat and lng are strings here, so any numeric use needs parsing first.
     */
    public String lat;
    public String lng;
    public int enrolment;//报名人数
    public String enrolTime;
    public String description;
    public String price;
    public String projectAdvantage;
    public List<String> imgList;
    public List<NewArrivalItemFont> tagAttr;
}
