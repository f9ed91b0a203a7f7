/*
 * Holds a title string with its font colour and background colour.
 */
package com.talteza.entity.response;

public class StatusDesc {
    public String title;
    public String fontColor;
    public String backgroundColor;
}
