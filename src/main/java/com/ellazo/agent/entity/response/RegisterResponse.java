/*
 * Holds a success flag, a message and a session id string.
 */
package com.ellazo.agent.entity.response;

public class RegisterResponse {

    public boolean success;

    public String msg;

    public String sessionId;
}
