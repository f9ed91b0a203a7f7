package com.dradebex.library.entity.common;

import java.io.Serializable;

/**
 * A tag: its text and colours ("#RRGGBB").
 */
public class NewArrivalItemFont implements Serializable {
    public String title;
    public String fontColor;
    public String backgroundColor;
}
