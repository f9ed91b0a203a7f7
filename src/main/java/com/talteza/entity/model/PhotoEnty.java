/*
 * Image url, a server-side path string, and a selection flag that is false by default.
 */
package com.talteza.entity.model;

import java.io.Serializable;

public class PhotoEnty implements Serializable {
    public String url;//图片
    public String imageServerPath;//服务器图片地址
    public boolean isSelected;
}
