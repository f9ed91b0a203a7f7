/*
 * First-step property listing form that covers residential, office and shop cases in one flat set
 * of fields. These include address and building, layout counts, floors, rent and price terms,
 * estate and business, and contact details with a verification code. Many number-like values, such
 * as mianji, price and wuyefei, are Strings, so they are sent exactly as entered. Int codes stay 0
 * and lists stay null until set.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

import java.util.List;

/**
 * LuruHouseOne第一步录入
 *
 */
public class LuruHouseOneInput extends BaseInput{

    public String address;// 商铺地址，商贸地址
    public int buildId ;
    public String buildingStr ; // buildId 如果找不到，那就新增1个
    public String mianji;
    public int room;
    public int ting;
    public int floorType ;
    public int chu;
    public int wei;
    public String contact;

    /**
     * Facility ids as a list, null by default.
     */
    public List<Integer> peitao ;
    public int officeType ; // 投放的办公类型
    public String unit;
    public String number;

    public int shopType;
    public int isStreet;

    public String useRate ; //实用率
    public String rentArea ;//出租面积
    public String transferFee;//转让费
    public String price ;
    public int rentalType ; //租金单位
    public int rentalPay;
    public int businessId;
    public String businessName;
    public String buildValue ;
    public String wuyefei ;
    public String estateName;
    public int estateId;
    public String niandai;
    public int houseType;
    public int secondFloor;
    public String mobile;
    /**
     * area and area2, like houseType and houseType2, are separate fields, so setting one does not
     * fill the other.
     */
    public int area ;
    public int floor;
    public int totalFloor;
    public int property;
    public int houseType2;
    public int rentTotal;
    public int area2;
    public int chaoxiang;
    public int condition;
    public int startRent;
    public int isBreak;
    public int canRegister;
    public int rentNum;
    public int zhuangxiu;
    public int propertyType;
    public String verCode;
}
