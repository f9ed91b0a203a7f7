/*
 * Pairs a title with a desc, and is Serializable so it can serve as an ItemAroundBusiness label.
 */
package com.talteza.entity.response;

import java.io.Serializable;

public class ItemLabel implements Serializable {
    public String title;
    public String desc;
}
