/*
 * Derives a scroll state from touch and scroll callbacks. onTouchEvent keeps a finger-down flag.
 * Each scroll change reports state 1 while touching and 2 otherwise, then re-arms an idle check.
 * That check fires 100 ms after the last scroll change or lift and drops the state to 0 only if no
 * finger is down. Both listeners are optional and may be null.
 */
package com.dradebex.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll offset and its scroll state (0 idle, 1 dragged, 2 flinging).
 */
public class AlphyScrollView extends ScrollView {
    /**
     * Quiet time in milliseconds after the last scroll change or finger lift before the view
     * counts as idle.
     */
    private static final int IDLE_DELAY = 100;

    private ScrollViewListener mScrollViewListener;
    private ScrollViewStateListener mScrollViewStateListener;
    private int mScrollState;
    private boolean mTouching;

    private final Runnable mIdleRunnable = new Runnable() {
        @Override
        public void run() {
            // A finger that rests without moving keeps the dragged state; only a lift followed by
            // 100 ms without scrolling yields idle.
            if (!mTouching) setScrollState(0);
        }
    };

    public AlphyScrollView(Context context) {
        super(context);
    }

    public AlphyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    public void setScrollViewStateListener(ScrollViewStateListener listener) {
        mScrollViewStateListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            // The idle check is armed on lift too, so a release with no fling still reaches idle,
            // since no further scroll change would arm it.
            postIdleCheck();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        setScrollState(mTouching ? 1 : 2);
        postIdleCheck();
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    private void postIdleCheck() {
        // Removing first leaves at most one check pending, so each new scroll change pushes idle
        // another 100 ms away.
        removeCallbacks(mIdleRunnable);
        postDelayed(mIdleRunnable, IDLE_DELAY);
    }

    private void setScrollState(int state) {
        // Repeated states are dropped, so the state listener hears only transitions, e.g. 1, 2, 0
        // for a drag, a fling and a stop.
        if (state == mScrollState) return;
        mScrollState = state;
        if (mScrollViewStateListener != null) {
            mScrollViewStateListener.onScrollStateChanged(this, state);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(AlphyScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface ScrollViewStateListener {
        void onScrollStateChanged(AlphyScrollView scrollView, int state);
    }
}
