/*
 * Holds a boolean isNew and a message string, with no logic.
 */
package com.ellazo.agent.entity.response;

public class CheckVersionResponse {

    public boolean isNew;
    public String msg;
}
