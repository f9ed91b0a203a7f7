/*
 * Session id plus a custom-order number string, with no logic.
 */
package com.talteza.entity.input;

public class TailorDetailInput {

    public String sessionId;
    /**
     *  量身定制订单号
     */
    public String temOrderNo;
}
