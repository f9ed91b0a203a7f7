/*
 * Holds a ControlModule plus callTel and telphone strings.
 */
package com.talteza.entity.response;

public class UserCenterSettingResponse {
    public ControlModule module;
    public String callTel;
    public String telphone;
}
