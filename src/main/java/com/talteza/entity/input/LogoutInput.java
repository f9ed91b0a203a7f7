/*
 * Logout request carrying the session id and a user type code.
 */
package com.talteza.entity.input;

/**
 * 退出登录
 *
 */
public class LogoutInput {

    /**
     * userType : 1
     */

    public String sessionId;
    public int userType;
}
