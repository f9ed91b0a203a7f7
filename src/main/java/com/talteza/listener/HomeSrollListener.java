/*
 * Two callbacks, showIvPull2top and HiddenIvPull2top, let an implementer toggle one indicator; no
 * state lives here.
 */
package com.talteza.listener;

/**
 * Description: 当滑动什么view的时候需要显示或者隐藏入口
 */
public interface HomeSrollListener {
    void showIvPull2top();

    void HiddenIvPull2top();
}
