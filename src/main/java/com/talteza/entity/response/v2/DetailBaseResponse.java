/*
 * Common fields of a listing-detail response, extended by the house, office, shop and storage
 * detail classes, which add their own fields on top. It holds only public mutable fields and a
 * toString. Nothing here fills or checks the values, so any field may be null, false or 0 when it
 * was not set.
 */
package com.talteza.entity.response.v2;

import com.dradebex.library.entity.common.NewArrivalItemFont;
import com.talteza.entity.response.ClassifyAlbum;
import com.talteza.entity.response.PeiTaoItem;

import java.io.Serializable;
import java.util.List;

public class DetailBaseResponse implements Serializable {
    public boolean success;
    public int id;
    public String houseNum;
    public int houseType;
    public String houseTag;
    public String title;
    public String timeDesc; // 发布时间/刷新时间/房源状态

    public boolean isFollow;
    public List<String> imgList;
    public List<ClassifyAlbum> imgNewList; // 标签分类的列表
    public String price;
    public String salePrice;
    public String mianji;
    public String area;
    /**
     * Coordinates are kept as strings here, unlike the double lat/lng of itemProjectAnalysis, so
     * callers have to parse them before any numeric use.
     */
    public String lat;
    public String lng;

    public List<NewArrivalItemFont> tagAttr; // 左标签



    public List<PeiTaoItem> peitao;

    public String img;
    public String shareImg;
    public String shareDesc;
    public String shareUrl;
    public String houseAttr;

    public String telphone;
    public boolean isBook; // 是否可以预约看房
    public boolean isVr; //// 是否有vr数据

    public String subway;
    public String transit;

    public String floor; // 楼层

    public String info; // 房源编号

    /**
     * An int rather than a boolean, so a missing value leaves the default 0 and cannot be told
     * apart from an explicit 0.
     */
    public int isSurvey; // 是否支持勘察报告

    public String address;
    public String zhuangrang; // 转让费

    public String contact; // 联系方式
    /**
     * Same int-flag convention as isSurvey: the default is 0 when the value is absent.
     */
    public int isCheck; // 是否显示查看审核报告/历史审核记录
    public List<String> imgListOrigin;

    /**
     * Dumps every field in declaration order on one line. Lists print through their elements' own
     * toString, and unset references print as null. HouseDetailResponse, OfficeDetailResponse and
     * StorageDetailResponse inherit this method, so their extra fields never appear in it.
     * ShopDetailResponseV2 rewrites the whole field list instead of calling super, so a field
     * added here must also be added there.
     */
    @Override
    public String toString() {
        return "DetailBaseResponse{" +
                "success=" + success +
                ", id=" + id +
                ", houseNum='" + houseNum + '\'' +
                ", houseType=" + houseType +
                ", houseTag='" + houseTag + '\'' +
                ", title='" + title + '\'' +
                ", timeDesc='" + timeDesc + '\'' +
                ", isFollow=" + isFollow +
                ", imgList=" + imgList +
                ", imgNewList=" + imgNewList +
                ", price='" + price + '\'' +
                ", salePrice='" + salePrice + '\'' +
                ", mianji='" + mianji + '\'' +
                ", area='" + area + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", tagAttr=" + tagAttr +
                ", peitao=" + peitao +
                ", img='" + img + '\'' +
                ", shareImg='" + shareImg + '\'' +
                ", shareDesc='" + shareDesc + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", houseAttr='" + houseAttr + '\'' +
                ", telphone='" + telphone + '\'' +
                ", isBook=" + isBook +
                ", isVr=" + isVr +
                ", subway='" + subway + '\'' +
                ", transit='" + transit + '\'' +
                ", floor='" + floor + '\'' +
                ", info='" + info + '\'' +
                ", isSurvey=" + isSurvey +
                ", address='" + address + '\'' +
                ", zhuangrang='" + zhuangrang + '\'' +
                ", contact='" + contact + '\'' +
                ", isCheck=" + isCheck +
                ", imgListOrigin=" + imgListOrigin +
                '}';
    }
}
