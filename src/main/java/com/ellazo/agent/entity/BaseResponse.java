/*
 * Generic reply holding an untyped payload, a message, a nullable success flag and an error code.
 */
package com.ellazo.agent.entity;

/**
 * description: 返回对象
 */
public class BaseResponse {

    public Object data;
    public String msg;
    public Boolean success;

    public int errorCode;

}
