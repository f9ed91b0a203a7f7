/*
 * Pairs a success flag with a message string, and the flag is false unless set.
 */
package com.talteza.entity.response;

public class IWillAskResponse {
    public boolean success;
    public String msg;
}
