/*
 * Package option with string prices, an int id, a description and a selection flag. The prices are
 * strings, so comparing them needs parsing first.
 */
package com.ellazo.agent.entity.response;

public class PayPackageItem {
    /**
     * cost_price : 29
     * price : 19
     * id : 1
     * desc : 1个月
     */

    public String cost_price;
    public String price;
    public int id;
    public String desc;

    public boolean isSelect;

}
