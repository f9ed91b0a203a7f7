/*
 * Result holder with a success flag and a message, plus an order number string.
 */
package com.talteza.entity.input;

public class TailorFindHouseNotFreeResponse {
    /**
     * 	房客量身定制订单编号
     */
    public String temOrderNo;

    public boolean success;
    public String msg;

}
