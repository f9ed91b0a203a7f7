/*
 * Serializable list entry: an int id plus price, title, cover, img, numStr and mUrl strings.
 */
package com.talteza.entity.response;

import java.io.Serializable;

public class XuanZhiListItem implements Serializable {
    public String price;
    public int id;
    public String title;
    public String cover;
    public String img;
    public String numStr;
    public String mUrl;
}
