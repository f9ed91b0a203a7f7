/*
 * Holds a canPay flag, a message and a WxOrderInfo object.
 */
package com.talteza.entity.response;

public class WxPayGetOrderInfoResponse {
    public boolean canPay;
    public String msg;
    public WxOrderInfo orderInfo;
}
