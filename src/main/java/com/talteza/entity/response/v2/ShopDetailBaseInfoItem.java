/*
 * One title/desc row, reused for the basic-info lists of office, shop and storage details and as
 * the entries of content sections.
 */
package com.talteza.entity.response.v2;

import java.io.Serializable;

public class ShopDetailBaseInfoItem implements Serializable {
    public String title;
    public String desc;

    /**
     * Prints both strings, with null shown for unset values; list fields holding these rows print
     * through this method.
     */
    @Override
    public String toString() {
        return "ShopDetailBaseInfoItem{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
