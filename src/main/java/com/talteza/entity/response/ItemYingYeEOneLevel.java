/*
 * Holds a selectable entry with an id, a name and two image strings, imgUrl and imgUrlNo.
 */
package com.talteza.entity.response;

public class ItemYingYeEOneLevel {
    public int id;
    public String name;
    public String imgUrl;
    public String imgUrlNo;
    public boolean isSelect;
}
