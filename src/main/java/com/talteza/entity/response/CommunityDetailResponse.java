/*
 * Extends DetailBaseResponse with chart, price, fee, month and count strings, a float
 * echartOneScale, and basicList, which is a single InfoLine rather than a collection.
 */
package com.talteza.entity.response;

import com.talteza.entity.response.v2.DetailBaseResponse;

import java.io.Serializable;

public class CommunityDetailResponse extends DetailBaseResponse implements Serializable {
    public String echartOne;
    public float echartOneScale;
    public String priceUnit;
    public String fee;
    public String month;
    public String saleNum;
    public String rentalNum;
    public InfoLine basicList;
}
