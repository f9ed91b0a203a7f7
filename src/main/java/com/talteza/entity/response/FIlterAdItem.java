/*
 * One banner: imgUrl, taString and mUrl strings.
 */
package com.talteza.entity.response;

public class FIlterAdItem {
    public String imgUrl;
    public String taString;
    public String mUrl;
}
