/*
 * Holds alias, name and two int ids, areaId and pId.
 */
package com.talteza.entity.response;

/**
 * 城市区县数据
 * */
public class CityAreaItem {
    public String alias;
    public int areaId;
    public int pId;
    public String name;
}
