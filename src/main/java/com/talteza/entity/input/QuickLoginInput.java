/*
 * Verification-code login fields: mobile, code, user type and a device token.
 */
package com.talteza.entity.input;

public class QuickLoginInput {

    public String    verCode;
    public String    mobile;
    public int       userType;
    /**
     * 	APP设备token
     */
    public String deviceToken;

}
