/*
 * Carries one refresh flag set by the constructor; the field is public and can change afterwards.
 */
package com.talteza.entity.model;

public class RefreshMsgNum {
    /**
     * 标识 是否需要刷新数据
     */
    public boolean refresh;

    public RefreshMsgNum(boolean refresh) {
        this.refresh = refresh;
    }
}
