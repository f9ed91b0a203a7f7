/*
 * Holds a success flag, a sessionId, a userKey, an int lastLogin and a msg.
 */
package com.talteza.entity.response;

public class WXLoginResponse {
	public boolean success;
	public String sessionId;
	public String userKey;
	public int lastLogin;
	public String msg;
}
