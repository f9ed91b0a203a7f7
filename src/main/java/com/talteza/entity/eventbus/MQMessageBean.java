/*
 * Carries an unread message count, supplied when the object is constructed.
 */
package com.talteza.entity.eventbus;

public class MQMessageBean {
    public int unReadMsgNum;

    public MQMessageBean(int unReadMsgNum) {
        this.unReadMsgNum = unReadMsgNum;
    }
}
