/*
 * One banner: name, imgUrl, taString and target url.
 */
package com.talteza.entity.response;

public class HomeBanner {
    public String name;
    public String imgUrl;
    public String taString;
    public String url;
}
