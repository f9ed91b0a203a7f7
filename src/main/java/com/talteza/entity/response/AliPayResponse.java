/*
 * Holds a canPay flag, an orderInfo string and a message.
 */
package com.talteza.entity.response;

public class AliPayResponse {
    public boolean canPay;
    public String orderInfo;
    public String msg;
}
