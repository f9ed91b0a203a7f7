/*
 * Holds a success flag and a message string, without a session id.
 */
package com.ellazo.agent.entity.response;

public class RegisterAgentResponse {

    public boolean success;

    public String msg;
}
