/*
 * Collects a site demand with no logic. Floor, height, acreage and price each come as separate min
 * and max fields that default to 0, so nothing here checks that min stays at or below max.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

import java.util.List;

public class XuanZhiAddDemandInput extends BaseInput{

    public String       verCode;
    public String       remark;
    public List<String> areaCondition;
    public String          areaRemark;
    public int          expType;
    public int          mianji;
    public int          price;
    public int          assistStatus;
    public List<Integer> install;
    public List<String> format;
    public int          maxFloor;
    public int          minFloor;
    public int          firstFloor;
    public int          beginTime;
    public int          endTime;
    public int          acreageMax;
    public int          acreageMin;
    public int          leaseYear;
    public float        minHeight;
    public float        maxHeight;
    public int          fitment;
    public int          fee;
    public int          brandId;
    /**
     * priceMax and priceMin are floats that sit beside the int price field, and both forms are
     * kept.
     */
    public float priceMax;
    public float priceMin;
}
