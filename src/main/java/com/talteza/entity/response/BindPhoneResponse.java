/*
 * Success flag, message text and a sessionId string.
 */
package com.talteza.entity.response;

public class BindPhoneResponse {
    public boolean success;
    public String msg;
    public String sessionId;
}
