/*
 * Password-reset fields: token, mobile, the new password twice and a verification code.
 */
package com.talteza.entity.input;

public class FindPwdInput {

    public String token;
    public String mobile;
    public String password;
    public String repassword;
    public String verCode;
}
