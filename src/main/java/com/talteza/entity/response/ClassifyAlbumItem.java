/*
 * One image: url, title and int width and height.
 */
package com.talteza.entity.response;

import java.io.Serializable;

public class ClassifyAlbumItem implements Serializable {
    public String url;
    public int width;
    public int height;
    public String title;
}
