/*
 * Holds one filter option: houseType and type codes, unit, house and type names, an isSelect flag,
 * and the choices beneath it as GridItem grids, float and integer list pairs, and PickerItem lists
 * for room, ting and wei.
 */
package com.talteza.entity.response;

import java.util.List;

public class HelpFindHouseFilterDataItem {
    public int houseType;
    public String unitType;
    public String houseName;
    public String typeName;
    public int type;
    public boolean isSelect;

    public List<GridItem> rentType;//租房类型筛选
    public List<GridItem> areaList;//办公区域筛选
    public List<Float> pricePer;//二手房价格筛选
    public List<Integer> priceSeg;//二手房价格筛选
    public List<Float> areaPer;//二手房面积筛选
    public List<Integer> areaSeg;//二手房面积筛选
    public List<PickerItem> room;//居室筛选
    public List<PickerItem> ting;//居室筛选
    public List<PickerItem> wei;//居室筛选
}
