/*
 * Holds a place suggestion with name, uid and region strings, and its Location field is also
 * Serializable.
 */
package com.talteza.entity.response;

import java.io.Serializable;

public class ItemLocSuggestion implements Serializable{
    public String name;
    public Location location;
    public String uid;
    public String city;
    public String district;
    public String business;
    public String cityid;
    public String province;
}
