/*
 * Holds a success flag, a session id, an integer lastLogin value and a message string.
 */
package com.talteza.entity.response;

public class PwdLoginResponse {
    public boolean success;
    public String sessionId;
    public int lastLogin;
    public String msg;
}
