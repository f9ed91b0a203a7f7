/*
 * Holds a banner's title, its image string and its mUrl.
 */
package com.talteza.entity.response;

public class ItemBanner {
    public String title;
    public String img;
    public String mUrl;
}
