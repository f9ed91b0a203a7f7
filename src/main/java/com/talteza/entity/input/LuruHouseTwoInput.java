/*
 * Second-step listing details. Descriptive text, dimensions, rent periods and fees are Strings;
 * floor and layout values are int codes. Lists hold invitation ids, facility ids, file paths and
 * proof picture paths.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

import java.util.List;

/**
 * LuruHouseTwo第二步录入
 *
 */
public class LuruHouseTwoInput extends BaseInput{

    /**
     * zhuangxiu : 2
     * isManager : 2
     * width : 32
     * info : 3
     * freeRent :免租期
     * chu : 0
     * startRent :起租期
     * ya : 0
     * wuyefei : 2
     * wei : 1
     * depth : 32
     * floorHeight : 32
     * electricFee : 32
     * title : 9
     * id : 1
     * fu : 0
     * authPic : savePath,savePath2
     * peitao : 1,2
     * ting : 1
     */

    public String info;

    public String depth;

    public String width;

    public String floorHeight;

    public String startRent;

    public String freeRent;

    public String waterFee;

    public String electricFee ;

    public int floor ;

    public int chaoxiang ;

    public int totalFloor ;

    public String ya ;

    public String fu ;

    public String wuyefei;

    public String title ;

    public int room;

    public int chu ;

    public int wei ;

    public int ting;

    /**
     * This is an int, so a record id that is never set is sent as 0.
     */
    public int id ;

    public String sessionKey;

    public List<Integer> invitation;

    public List<Integer> peitao;

    /**
     * These lists default to null. The sample above shows authPic and peitao as comma-joined text,
     * but here each value is its own list element.
     */
    public List<String> file;

    public List<String> authPic;
    public int isManager;
    public int floorType;
    public int zhuangxiu;
}
