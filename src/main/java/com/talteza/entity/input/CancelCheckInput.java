/*
 * Carries a session id and a record id for this check request.
 */
package com.talteza.entity.input;

/**
 * CancelCheck 取消申请校验
 *
 */
public class CancelCheckInput {

    public String sessionId;
    public int id;
}
