/*
 * Request carrying a mobile, a code and a token, plus the password typed twice.
 */
package com.ellazo.agent.entity.input;

public class FindPwdInput {
	public String mobile;
	public String verCode;
	public String token;
	public String password;
	public String repassword;
}
