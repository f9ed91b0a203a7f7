/*
 * Pop window content: imgUrl, mUrl and taString.
 */
package com.talteza.entity.response;

public class HomePopEnty {
    public String imgUrl;
    public String mUrl;
    public String taString;
}
