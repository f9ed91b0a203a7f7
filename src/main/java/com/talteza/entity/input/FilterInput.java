/*
 * Shared search filter for list queries. It covers paging, location (city, area, street, subway,
 * coordinates, distance), price, sale-price and area ranges with their sort flags, and keyword,
 * ids and several type codes. Only cityId has a non-zero default; every other number starts at 0
 * and every reference starts null. toString prints the fields in a different order from their
 * declaration.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

import java.util.List;

public class FilterInput extends BaseInput {
    public int pageSize;
    public int page;

    public int limit;
    /**
     * The default of 1 means a request that never sets cityId still goes out with city 1, not 0.
     */
    public int cityId = 1;
    public int areaId;
    public int streetId;
    public int subwayId;
    public int floor;
    public int business_id;
    public int price;//按照价格排序，0为全部 1为价格升序 2 为价格降序
    /**
     * Price bounds are doubles, unlike the int area bounds below, so fractional prices are kept as
     * they are.
     */
    public double priceMax;
    public double priceMin;

    public int mianji;//按照面积排序,0为全部 1为面积升序 2 为面积降序
    /**
     * Area bounds are ints, so a caller must round a decimal area before storing it.
     */
    public int mianjiMax;
    public int mianjiMin;
    /**
     * This list is null until assigned.
     */
    public List<String> ids;
    public String keyword;
    public int sort;
    public int houseType;
    public int year;
    public int salePrice;//销售价格，0为全部 1为价格升序 2 为价格降序
    public double salePriceMax;
    public double salePriceMin;
    public int id;
    //非精搜指定人才传值
    public int invitation;
    //1.商铺 出租如果postType == 2 && type== 1是新铺 type==2是转让 -1是全部
    //2.interestId列表页用
    public int postType;
    //1求租  2求购
    public int type;

    public int source;
    public int locationType;
    public int category;
    public int brandId;
    /**
     * Coordinates and distance all default to 0, so a location search needs all three set.
     */
    public double lat;
    public double lng;
    public int distance;


    /**
     * Builds the text one field at a time. keyword is wrapped in single quotes, so an empty
     * keyword shows as '' and a null one as 'null'. ids prints through the list's own toString, or
     * as null.
     */
    @Override
    public String toString() {
        return "FilterInput{" +
                "pageSize=" + pageSize +
                ", page=" + page +
                ", limit=" + limit +
                ", cityId=" + cityId +
                ", areaId=" + areaId +
                ", subwayId=" + subwayId +
                ", floor=" + floor +
                ", price=" + price +
                ", priceMax=" + priceMax +
                ", priceMin=" + priceMin +
                ", mianji=" + mianji +
                ", mianjiMax=" + mianjiMax +
                ", mianjiMin=" + mianjiMin +
                ", ids=" + ids +
                ", keyword='" + keyword + '\'' +
                ", sort=" + sort +
                ", houseType=" + houseType +
                ", year=" + year +
                ", salePrice=" + salePrice +
                ", salePriceMax=" + salePriceMax +
                ", salePriceMin=" + salePriceMin +
                ", id=" + id +
                ", invitation=" + invitation +
                ", postType=" + postType +
                ", type=" + type +
                ", streetId=" + streetId +
                ", source=" + source +
                ", brandId=" + brandId +
                ", lat=" + lat +
                ", lng=" + lng +
                ", distance=" + distance +
                ", category=" + category +
                ", locationType=" + locationType +
                ", business_id=" + business_id +
                '}';
    }
}
