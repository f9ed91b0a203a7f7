/*
 * Registration fields. Password and repassword are separate strings, and nothing here compares
 * them.
 */
package com.talteza.entity.input;

public class RegisterInput {
    public String mobile;
    public String verCode;
    public String password;
    public String repassword;
    /**
     *  APP设备token
     */
    public String deviceToken;
    /**
     * 图片验证码
     */
    public String token;
}
