/*
 * Holds a paged list of ShopCheckItem with shop, build, house and overall counts.
 */
package com.ellazo.agent.entity.response;

import java.util.List;

public class ShopCheckResponse {

    /**
     * shopCount : 8
     * buildCount : 0
     * isH5 : false
     * list : []
     * pageCount : 1
     * houseCount : 26
     * total : 8
     */

    public int shopCount;
    public int buildCount;
    public boolean isH5;
    public int pageCount;
    public int houseCount;
    /**
     * In the sample total is 8, which equals shopCount. It is not the sum of shopCount, buildCount
     * and houseCount, which would be 34.
     */
    public int total;
    public List<ShopCheckItem> list;
}
