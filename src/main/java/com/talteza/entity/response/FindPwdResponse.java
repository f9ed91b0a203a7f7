/*
 * Success flag and message text.
 */
package com.talteza.entity.response;

public class FindPwdResponse {
    public boolean success;
    public String msg;
}
