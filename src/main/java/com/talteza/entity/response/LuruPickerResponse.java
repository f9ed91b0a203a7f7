/*
 * Supplies the option lists for a picker, together with an agreementUrl string. region uses
 * ItemLuruAreaStreet from another package, and every other list holds PickerItem entries. Each
 * PickerItem can nest its own sub-list and returns its name from getPickerViewText. Any list that
 * is never set stays null.
 */
package com.talteza.entity.response;

import com.ellazo.agent.entity.response.ItemLuruAreaStreet;

import java.util.List;

public class LuruPickerResponse {
    public String agreementUrl;
    public List<ItemLuruAreaStreet> region;
    public List<PickerItem> rentalType;
    public List<PickerItem> rentTotal;
    public List<PickerItem> rentNum;
    public List<PickerItem> room;
    public List<PickerItem> ting;
    public List<PickerItem> wei;
    public List<PickerItem> chu;
    public List<PickerItem> chaoxiang;
    public List<PickerItem> zhuangxiu;
    public List<PickerItem> floor;
    public List<PickerItem> totalFloor;
    public List<PickerItem> condition;
    public List<PickerItem> invitation;
    public List<PickerItem> isBreak;
    public List<PickerItem> officeType;
    public List<PickerItem> buildInstall;
    public List<PickerItem> houseInstall;
    public List<PickerItem> property;
    public List<PickerItem> propertyType;
    public List<PickerItem> houseType2;
    public List<PickerItem> secondFloor;
    public List<PickerItem> floorType;
    public List<PickerItem> shopType;
    public List<PickerItem> shopInstall;
    public List<PickerItem> startRent;
    public List<PickerItem> isManager;
    public List<PickerItem> rentalPay;
    public List<PickerItem> canRegister;
}
