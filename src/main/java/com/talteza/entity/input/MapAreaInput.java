/*
 * Map area query: house type, city (default 1), district, subway line and station, ids, keyword,
 * and the visible map bounds as corner coordinates.
 */
package com.talteza.entity.input;

import java.util.List;

/**
 * GetArea
 *
 */
public class MapAreaInput {
    public int houseType;
    public int city = 1;
    public int area ;
    public int subwayId ;
    public int lineId ; //地铁线路
    public List<String> ids;
    /**
     * Bounds are Strings, so they are sent in whatever text format the caller uses.
     */
    public String maxlng; //地图右上角经度
    public String maxlat ; //地图右上角纬度
    public String minlng ; //地图左下角经度
    public String minlat; //地图左下角纬度
    public String keyword;

    /**
     * Quotes the four bounds and the keyword, so a null value prints as 'null' and an empty one as
     * ''.
     */
    @Override
    public String toString() {
        return "MapAreaInput{" +
                "houseType=" + houseType +
                ", city=" + city +
                ", area=" + area +
                ", subwayId=" + subwayId +
                ", lineId=" + lineId +
                ", ids=" + ids +
                ", maxlng='" + maxlng + '\'' +
                ", maxlat='" + maxlat + '\'' +
                ", minlng='" + minlng + '\'' +
                ", minlat='" + minlat + '\'' +
                ", keyword='" + keyword + '\'' +
                '}';
    }
}
