/*
 * Describes one place with a title, double coordinates, a distance kept as text, and address,
 * phone and image fields, and is Serializable. The label elements are ItemLabel, which also
 * implements Serializable.
 */
package com.talteza.entity.response;

import java.io.Serializable;
import java.util.List;

public class ItemAroundBusiness implements Serializable {
    public String title;
    public String aroundUrl;
    public double lat;
    public double lng;
    public String projectUrl;
    public String distance;
    public int id;
    public int circleWidth;
    public String address;
    public String tel;
    public String img;
    public List<ClassifyAlbum> imgNewList;
    public List<ItemLabel> label;
    public int type;
    public int area;
    public String tag;
    public String mUrl;
}
