/*
 * Request body holding only a session id string.
 */
package com.ellazo.agent.entity.input;

public class UserInfoInput {

    public String sessionId;
}
