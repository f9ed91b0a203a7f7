/*
 * Holds a success flag, a sessionKey string and a message.
 */
package com.talteza.entity.response;

public class LuruOneResponse {
    public boolean success;
    public String sessionKey;
    public String msg;
}
