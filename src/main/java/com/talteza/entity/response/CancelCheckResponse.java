/*
 * Success flag and message; the flag defaults to false.
 */
package com.talteza.entity.response;

public class CancelCheckResponse {
    public boolean success;
    public String msg;
}
