/*
 * Hot-search request selected by one type code.
 */
package com.talteza.entity.input;

public class HotSearchInput {

    /**
     * type : 1
     */

    public int type;
}
