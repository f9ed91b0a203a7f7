package com.talteza.entity.input;

//shop 商铺
//subway 地铁站
//house 房产
//office 写字楼
//school 学校
public class HouseAroundInput {
    public static final int SHOP = 0;
    public static final int SUBWAY = 1;
    public static final int HOUSE = 2;
    public static final int OFFICE = 3;
    public static final int SCHOOL = 4;

    public String lat;
    public String lng;
    /**
     * type takes one of SHOP to SCHOOL, 0 to 4; 0 is also the default.
     */
    public int type;
    public int pageNum;
}
