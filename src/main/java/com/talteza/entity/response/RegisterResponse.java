/*
 * Holds a success flag, a session id string and a message, all public.
 */
package com.talteza.entity.response;

public class RegisterResponse {
    public boolean success;
    public String sessionId;
    public String msg;
}
