/*
 * Holds an image, a title, taString text and an mUrl link.
 */
package com.talteza.entity.response;

public class JingPinItem {
    public String img;
    public String title;
    public String taString;
    public String mUrl;
}
