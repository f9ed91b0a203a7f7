/*
 * Login by access token and openid, with user type and a device token.
 */
package com.talteza.entity.input;

public class WXLoginInput {
    public int       userType;
    public String accessToken;
    public String openid;
    /**
     * 	APP设备token
     */
    public String deviceToken;
}
