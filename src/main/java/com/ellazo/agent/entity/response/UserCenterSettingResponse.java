/*
 * Holds two phone strings and a ControlModule of page URLs.
 */
package com.ellazo.agent.entity.response;

/**
 * 获取用户中心设置
 */

public class UserCenterSettingResponse {

    public String callTel;
    public String telphone;
    public ControlModule module;
}
