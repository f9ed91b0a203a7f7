/*
 * Callbacks a detail page implements for calling and for tapping the plate-claim action.
 */
package com.talteza.interf;

public interface DetailPageInterface {
    /**
     * 拨打电话
     */
    void onCallPhone();

    /**
     * 点击领牌
     */
    boolean onClickLingPai();
}
