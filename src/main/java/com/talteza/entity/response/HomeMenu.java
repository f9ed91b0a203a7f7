/*
 * One menu entry with title, image, type, link and skin strings; isH5 is a Boolean object, so it
 * can be null, unlike the primitive isH5 flags in other classes.
 */
package com.talteza.entity.response;

import java.io.Serializable;

public class HomeMenu implements Serializable {
    public String title;
    public String imgUrl;
    public String type;
    public String mUrl;
    public String taString;
    public Boolean isH5;
    public String skinColor;
    public String isNew;
    public String imgBackUrl;
}
