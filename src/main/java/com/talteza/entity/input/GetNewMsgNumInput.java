package com.talteza.entity.input;

/**
 * GetNewMsgNum 获取未读消息
 *
 */
public class GetNewMsgNumInput {

    /**
     * sessionId : 123456
     */

    public String sessionId;
}
