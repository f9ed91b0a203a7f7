/*
 * Plain holder for one project entry: id, title, image, tag, distance text, link, coordinates and
 * house type.
 */
package com.talteza.entity.response;

public class itemProjectAnalysis {
    public int id;
    public String title;
    public String img;
    public String tag;
    public String distance;
    public String mUrl;
    public double lng;
    public double lat;
    public int houseType;
}
