/*
 * Holds a success flag, a message and an int agentStatus. FAIL, SUCCESS and WAIT hold 0, 1 and 2,
 * the same numbers as that field's documented codes.
 */
package com.ellazo.agent.entity.response;

public class ChangeUserTypeResponse {

    public static final int FAIL = 0;
    public static final int SUCCESS = 1;
    public static final int WAIT= 2;

    public boolean success;

    public String msg;

    /**
     * 0,未认证。1,已认证 2,审核中
     */
    public int agentStatus;
}
