/*
 * Request with one type string that pairs with the REGISTER or PAY constants.
 */
package com.ellazo.agent.entity.input;

public class UserProtocolInput {

    public static final String REGISTER = "register";

    public static final String PAY = "pay";

    /**
     * register 代表注册协议，pay代表支付协议
     */
    public String type;


}
