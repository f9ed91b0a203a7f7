package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

import java.util.List;

public class GetAroundBusinessInput extends BaseInput {
    public int type;//必填
    public int houseType;
    public int distance;

    public int other;//出租 租金排序( 0：人气高 1：租金升序 2：租金降序)   转让 转让费排序( 0：人气高 1：转让费升序 2：转让费降序)
    public List<Integer> yetai;//出租：业态 0：全部 1:餐饮 2： 文娱 3：美容  4：写字楼 5：交电 6：购物 7：酒店 8：汽车 9：住宅 10：美容美发 11：生活服务 12：医疗    转让：行业 0：全部 1:餐饮 2： 美发  3：服装  4：酒吧 5：休闲 6：培训 7：汽修 8：生活服务
    public float priceMin;
    public float priceMax;
    public int acreageMin;//(传来多少取多少)出租 租金  转让 转让费
    public int acreageMax;
    public int mianji;//0：面积排序  1：升序 2 降序
    public double lat;
    public double lng;

    /**
     * Parameter order is distance, houseType, type, unlike the field order.
     */
    public GetAroundBusinessInput(int distance, int houseType, int type) {
        this.distance = distance;
        this.houseType = houseType;
        this.type = type;
    }

    /**
     * Resets every filter field but keeps type, houseType and distance from the constructor; yetai
     * becomes null.
     */
    public void initFilter(){
        other = 0;
        yetai = null;
        priceMin = 0;
        priceMax = 0;
        mianji = 0;
        acreageMin = 0;
        acreageMax = 0;
    }
}
