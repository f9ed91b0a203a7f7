/*
 * Holds one poster element as int type, top, left and size fields, plus imgUrl and url strings.
 */
package com.talteza.entity.response;

public class ItemInviterPoster {
    public int type;
    public int top;
    public int left;
    public int bigWeight;
    public int bigHeight;
    public int small;
    public String imgUrl;
    public String url;
}
