/*
 * Bundles option lists of several element types, integer and float segment lists, and single
 * values such as type, houseName and codeUrl.
 */
package com.talteza.entity.response;

import java.util.List;

public class SiteFilterParamsResponse {
	public int type;
	public String typeName;

	public List<GridItem> areaList;  // 位置

	public List<IdName> expType;  // 朝向

	public List<GridItem> priceList;

	public List<IdAndName> format;     //格式

	public List<Integer> areaSeg;   //面积区间

	/**
	 * areaPer is a float list kept apart from the integer list areaSeg.
	 */
	public List<Float> areaPer;

	public List<Integer> priceSeg;  //价格区间

	/**
	 * pricePer matches priceSeg only by name, and their sizes are not checked here.
	 */
	public List<Float> pricePer;

	public List<PickerItem> beginTime;   //开始时间

	public List<PickerItem> endTime;   // 结束时间

	public List<PickerItem> floor;     //楼层

	public List<PickerItem> leaseYear; //租赁年限

	public String houseName;  //房源编号

	public List<IdName> fitment;  //装修程度

	public List<IdName> fee;  //费用

    public List<IdName> firstFloor;  //一楼类型

    public List<ItemPeiTaoClickable> install;

    public int assistStatus;

    public int houseType; // 1出租 2出售

    public String codeUrl;

    public String unitType; //小单元的title名
}
