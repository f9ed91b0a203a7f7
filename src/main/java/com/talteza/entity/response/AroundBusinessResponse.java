/*
 * Describes a place by name and pointStr, with int streetId, areaId, type, houseType and distance
 * codes, a message, aroundUrl, numDesc text and a list of ItemAroundBusiness entries.
 */
package com.talteza.entity.response;

import java.io.Serializable;
import java.util.List;

public class AroundBusinessResponse implements Serializable {
    public String name;
    public String pointStr;
    public int streetId;
    public int areaId;
    public int type;
    public String msg;
    public List<ItemAroundBusiness> house;
    public String aroundUrl;
    public String numDesc;
    public int houseType;
    public int distance;
}
