/*
 * A type string, with REGISTER and PAY as the two values declared here.
 */
package com.talteza.entity.input;

public class UserProtocolInput {

    public static final String REGISTER = "register";
    public static final String PAY = "pay";
    public String type;

}
