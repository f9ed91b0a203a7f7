/*
 * Success flag, message and a telphone string.
 */
package com.talteza.entity.response;

public class GetViralNumResponse {
    public boolean success;
    public String msg;
    public String telphone;
}
