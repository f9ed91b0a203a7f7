/*
 * Fields sent to bind a mobile number: user key, number, verification code and device token.
 */
package com.talteza.entity.input;

public class BindPhoneInput {
    public String userKey;
    public String mobile;
    public String verCode;
    public String deviceToken;
}
