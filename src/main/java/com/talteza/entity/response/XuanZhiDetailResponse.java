/*
 * Extends DetailBaseResponse, is Serializable, and adds descriptive strings, an int count, mobile
 * strings, info item lists, cover, location and an int status.
 */
package com.talteza.entity.response;

import com.talteza.entity.response.v2.DetailBaseResponse;
import com.talteza.entity.response.v2.ShopDetailBaseInfoItem;

import java.io.Serializable;
import java.util.List;

public class XuanZhiDetailResponse extends DetailBaseResponse implements Serializable {

    public String cateInfo;
    public String budget;
    public String mass;
    public String tradeArea;
    public String settled;
    public String openTime;
    public int count;

    /**
     * mobile is a list of strings rather than a single string.
     */
    public List<String> mobile;
    public List<ShopDetailBaseInfoItem> basicInfo;

    /**
     * requireInfo uses ItemXuanZhiInfo, while basicInfo and attendsInfo use
     * ShopDetailBaseInfoItem.
     */
    public List<ItemXuanZhiInfo> requireInfo;
    public List<ShopDetailBaseInfoItem> attendsInfo;

    public String cover;
    public String location;
    /**
     * 数据状态  0待初审 1 初审通过  2初审不通过   4 审核通过 5审核不通过
     */
    public int status;
}
