/*
 * Carries a house listing with no logic and no base class. City and area appear both as int ids
 * and as name strings, and nothing keeps the two in step.
 */
package com.talteza.entity.input;

import java.util.List;

public class PulishHouseInput {
    public String    sessionId;
    public String    name;
    public int       city;
    public String    cityName;
    public String    address;
    public int       houseType;
    public List<String> img;
    public int       area;
    public String    areaName;
    public String    price;
    public String    mobile;
    public String remark;
    public String buildName;//楼盘名字
    public String token;
}
