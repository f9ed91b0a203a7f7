/*
 * Holds the order id, two times, pay type, pay logo and code, all as strings.
 */
package com.talteza.entity.response;

public class TailorOrderInfo {
    public String orderId;

    public String createTime;

    public String payType;

    public String payLogo;

    public String endTime;
    public String code;
}
