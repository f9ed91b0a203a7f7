/*
 * Success flag plus message text, both public fields.
 */
package com.talteza.entity.response;

public class ChangeMsgResponse {
    public boolean success;
    public String msg;
}
