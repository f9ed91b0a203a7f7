/*
 * Holds only a success flag and a message string.
 */
package com.ellazo.agent.entity.response;

public class RefuseOrderResponse {

    public boolean success;
    public String msg;
}
