/*
 * Holds every field of one listing as it is edited, as public fields with no logic: image and
 * proof picture URLs as string lists, numeric codes, float measurements and prices, and text. Many
 * values come twice, an int or integer-list code plus a Str text field beside it, and nothing here
 * keeps the two in step, so code that changes one must set the other too.
 */
package com.talteza.entity.response;

import java.io.Serializable;
import java.util.List;

public class EditHouseSaleResponse implements Serializable {
    public int id;
    public int houseType;
    public List<String> file;
    public String title;
    public int chu;
    public int fu;
    public String transferFee;
    public String mobile;
    public String contact;
    public String info;
    public String canRegisterStr;
    /**
     * canRegister and the other int codes default to 0 when never assigned, so a real 0 cannot be
     * told apart from a missing value.
     */
    public int canRegister;
    public String conditionStr;  //现状
    public int condition;
    public List<String> authPic;
    public int unit;
    public float floorHeight;
    public int floor;
    public String floorStr;
    public int totalFloor;
    public String niandai;
    public float mianji;
    public int area;
    public int area2;
    public String fullAddress;
    public String address;
    public int buildId;
    public int isManager;
    public String isManagerStr; //物业
    public String floorTypeStr;  //板楼／塔楼
    public int floorType;
    public float width;
    public float depth;
    public float wuyefei;
	public String estateName;
	public String estatePrice;
    public int estateId;
    public float price;
    public int houseType2;
    public String houseType2Str;
    public String zhuangxiuStr;
    public int zhuangxiu;   //装修
    public int room;
    public int ting;
    public int wei;
    public int ya;
    public float electricFee;  //电费
    public float waterFee;//水费
    public int businessId;
    public String businessName;
    public int isStreet;
    public int isBreak;
    public String isBreakStr;

    public String startRentStr;
    public int startRent;
    public String propertyStr;
    public int property; //产权
    public int buildValue;
    public String buildName; //楼盘名称
    public String chaoxiangStr; //朝向
    public int chaoxiang;

    public String propertyTypeStr;
    public int propertyType;      //权证情况
    /**
     * peitao and invitation are lists of integer codes; each has a separate String form right
     * after it, which the class never derives from the list.
     */
    public List<Integer> peitao;    //配套
    public String peitaoStr;
    public List<Integer> invitation;
    public String invitationStr;

    public int    rentalType;
    public String rentStr;
    public int    shopType;
    public String shopTypeStr;
    public int    officeType;
    public String officeTypeStr;
    public float rentArea;
    public int rentNum;
    public float useRate;
    public String layout;
    public int number;
    public int rentTotal;
    public int freeRent;

}
