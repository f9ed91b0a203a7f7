/*
 * Carries an int agentStatus and a message, with named codes 0, 1 and 2 declared beside them.
 */
package com.talteza.entity.response;

public class ChangeUserTypeResponse {
    public int agentStatus;
    public String msg;
    public static final int FAIL = 0;
    public static final int SUCCESS = 1;
    public static final int WAIT = 2;
}
