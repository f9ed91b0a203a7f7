/*
 * Generic server reply: success flag, error code, message and untyped data payload.
 */
package com.talteza.entity;

public class BaseResponse {
    public Boolean success;
    public int errorCode;
    public String msg;
    public Object data;
}
