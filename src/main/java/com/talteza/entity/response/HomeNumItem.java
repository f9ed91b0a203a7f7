/*
 * Logo image, left title and an int count.
 */
package com.talteza.entity.response;

public class HomeNumItem {
    public String imgLogo;
    public int num;
    public String leftTitle;
}
