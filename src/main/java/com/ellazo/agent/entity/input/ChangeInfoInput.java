/*
 * Profile change request carrying a name, the old and new mobile, the old password, the new
 * password and its repeat, a session id and a code.
 */
package com.ellazo.agent.entity.input;

public class ChangeInfoInput {

	public String name;

	public String oldMobile;

	public String mobile;

	public String oldPassword;

	public String password;

	public String rePassword;

	public String sessionId;

	public String verCode;

}
