/*
 * ScrollView that forwards every change in scroll offset to one optional listener, after the base
 * class has handled the change. The listener receives the view together with the new and old
 * horizontal and vertical offsets in pixels.
 */
package com.talteza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时把位置变化通知给监听者的 ScrollView。
 */
public class NotifyingScrollView extends ScrollView {
    private OnScrollChangedListener mOnScrollChangedListener;

    public NotifyingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        // A new listener replaces the previous one; passing null stops the notifications.
        mOnScrollChangedListener = listener;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }
}
