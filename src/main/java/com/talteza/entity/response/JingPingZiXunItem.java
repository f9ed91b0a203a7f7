/*
 * Holds a Serializable news entry with an int id, an image, an mUrl and a title.
 */
package com.talteza.entity.response;

import java.io.Serializable;

public class JingPingZiXunItem implements Serializable {
    public int id;
    public String img;
    public String mUrl;
    public String title;
}
