/*
 * Mobile and password login fields plus user type and a device token.
 */
package com.talteza.entity.input;

public class PwdLoginInput {

    public String    mobile;
    public String    password;
    public int       userType;
    /**
     * 	APP设备token
     */
    public String deviceToken;
}
