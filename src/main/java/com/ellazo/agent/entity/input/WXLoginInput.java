/*
 * Request carrying access token, openid and device token strings.
 */
package com.ellazo.agent.entity.input;

public class WXLoginInput {
	public String accessToken;
	public String openid;
	public String deviceToken;
}
