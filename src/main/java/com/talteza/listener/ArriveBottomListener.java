/*
 * Declares a single callback, setScrollview2Top, whose behaviour is left entirely to the
 * implementer.
 */
package com.talteza.listener;

/**
 * 当scrollview滚动到最底部时需要处理的事情
 *
 */
public interface ArriveBottomListener {

    void setScrollview2Top();
}
