package com.talteza.listener;

/**
 * 当scrollview滚动到top顶部时需要处理的事情
 * <p>
 * 比如头部滑动出文字&图标
 */
public interface ArriveTopListener {

    /**
     * Called when the scroll view reaches its top, for example to reveal header text and icons.
     */
    void setViewVisible();
}
