/*
 * Three skin strings: head, body and locColor.
 */
package com.talteza.entity.response;

public class HomePageSkin {
    public String headSkin;
    public String bodySkin;
    public String locColor;
}
