/*
 * Request holding mobile, verification code, user key and device token strings.
 */
package com.ellazo.agent.entity.input;

public class BindPhoneInput {
	public String mobile;
	public String verCode;
	public String userKey;
	public String deviceToken;
}
