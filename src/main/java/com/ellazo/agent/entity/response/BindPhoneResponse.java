/*
 * Holds a success flag, a message string and a session id string.
 */
package com.ellazo.agent.entity.response;

public class BindPhoneResponse {

    public boolean success;

    public String msg;

    public String sessionId;
}
