/*
 * Flat public record made of an InfoLine basicList, a PeiTaoItem list, three share strings, int
 * flags and many plain string fields.
 */
package com.talteza.entity.response;

import java.util.List;

public class RentInfoDetailResponse {
    public int id;
    public InfoLine basicList;
    public List<PeiTaoItem> peitao;
    public String shareUrl;
    public String shareImg;
    public String shareDesc;
    /**
     * isClose, isCheck and isStored are ints, not booleans, so callers compare their values rather
     * than test them as flags.
     */
    public int isClose;
    public int isCheck;
    public String areaInfo;
    public String acreage;
    public String price;
    public String contact;
    public String mobile;
    public String format;
    public String fee;
    public String title;
    public String brandName;
    public String brandImg;
    public String other;
    public int isStored;
}
