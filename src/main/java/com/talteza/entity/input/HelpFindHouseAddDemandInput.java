package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

import java.util.List;

/**
 * 代找房录入
 *
 */
public class HelpFindHouseAddDemandInput extends BaseInput {

    /**
     * room : 2
     * houseType : 1
     * areaRemark :
     * ting : 2
     * remark : 2
     * rentType : 1
     * verCode : 2
     * mobile : 1
     * type : 1
     * mianji : 1
     * areaCondition : 1,2
     * wei : 2
     * priceMax : 3.00
     * priceMin : 12.00
     * acreageMin : 6.00
     * acreageMax : 3.00
     */

    public int beginTime;
    public int room;//房间
    public int houseType;//类型
    public String areaRemark;//区域备注
    public int ting;//厅
    public String remark;//备注
    public int rentType;//出租类型
    public String verCode;//验证码
    public String mobile;//手机
    public int type;//类型
    public int mianji;
    /**
     * areaCondition is a list of strings, matching the 1,2 sample above.
     */
    public List<String> areaCondition;//地域限制
    public int wei;//卫
    /**
     * Prices are floats while acreage bounds are ints, so areas hold whole numbers only.
     */
    public float priceMax;//出租 租金
    public float priceMin;
    public int acreageMin;//面积
    /**
     * endTime pairs with beginTime; both are ints, so unset times go out as 0.
     */
    public int endTime;
    public int acreageMax;
}
