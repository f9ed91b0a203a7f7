/*
 * Holds two session key strings, a set of PickerItem option lists and a region list of
 * ItemLuruAreaStreet entries, each a public field with no logic; any list never assigned stays
 * null, so readers must check before iterating.
 */
package com.talteza.entity.response;

import com.ellazo.agent.entity.response.ItemLuruAreaStreet;

import java.io.Serializable;
import java.util.List;

public class FaBuBrandConfigResponse implements Serializable{

    public String sessionKey1;

    public String sessionKey2;
    public List<PickerItem> openType;

    public List<PickerItem> business;

    public List<PickerItem> openTime;

    public List<PickerItem> facilities;

    public List<PickerItem> cateList;

    public List<PickerItem> mass;

    public List<ItemLuruAreaStreet> region;
    //扩招状态
    public List<PickerItem> extendState;
    //扩招招聘计划
    public List<PickerItem> extendPlan;
    //合作模式
    public List<PickerItem> cooperTime;
    //入驻城市
    public List<PickerItem> settledCity;
    //入住业态
    public List<PickerItem> settledBusiness;
}
