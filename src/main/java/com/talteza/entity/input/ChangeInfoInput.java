/*
 * Profile-change values: nickname, old and new password with a repeat, old and new mobile,
 * verification code and session id.
 */
package com.talteza.entity.input;

public class ChangeInfoInput {

    public String nickname;
    public String oldPassword;
    public String password;
    public String rePassword;
    public String oldMobile;
    public String mobile;
    public String verCode;
    public String sessionId;

}
