/*
 * Holds a success flag, a message, a userKey string and a session id.
 */
package com.ellazo.agent.entity.response;

public class WXLoginResponse {

    public boolean success;

    public String msg;

    public String userKey;

    public String sessionId;
}
