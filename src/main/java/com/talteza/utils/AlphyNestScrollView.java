/*
 * A NestedScrollView that reports each scroll offset change and a scroll state (idle, touch scroll
 * or fling) to optional listeners. Touch events keep mIsTouched up to date. onScrollChanged
 * reports touch scroll while a finger is down and fling otherwise. Stopping is found by polling on
 * a Handler bound to the looper of the thread that builds the view. After a lift, cancel or
 * untouched scroll, a check is queued 80 ms ahead. Idle is reported once a check finds no touch
 * and the same scrollY as the check before it.
 */
package com.talteza.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * 可监听滚动状态（触摸滚动、惯性滚动、静止）的NestedScrollView
 */
public class AlphyNestScrollView extends NestedScrollView {
    /**
     * Gap between stop checks. The first check after a lift only records the position, so idle
     * comes at least two checks later. For example, a lift with no further movement gives idle
     * after about 160 ms.
     */
    private static final int CHECK_SCROLL_STOP_DELAY_MILLIS = 80;
    private static final int MSG_SCROLL = 1;

    public static final int SCROLL_STATE_TOUCH_SCROLL = 1; // 手指触摸并且移动视图
    public static final int SCROLL_STATE_FLING = 2; //手指不接触，惯性滚动
    public static final int SCROLL_STATE_IDLE = 0;//视图处于静止状态。

    private boolean mIsTouched = false;
    /**
     * Kept so the state listener hears only real transitions, never the same state twice in a row.
     */
    private int mScrollState = SCROLL_STATE_IDLE;
    /**
     * Integer.MIN_VALUE means "no earlier sample", so the first check of a cycle can never match a
     * real offset.
     */
    private int mLastY = Integer.MIN_VALUE;

    private MHandler mHandler;
    private ScrollViewListener scrollViewListener = null;
    private ScrollViewStateListener mStateListener;

    public AlphyNestScrollView(Context context) {
        super(context);
        init();
    }

    public AlphyNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlphyNestScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mHandler = new MHandler();
    }

    /**
     * Tells whether a finger is down, going by the last touch event this view received.
     */
    public boolean getCurrentIsTouch() {
        return mIsTouched;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            //手指按下屏幕
            case MotionEvent.ACTION_DOWN:
                // Only the flag is set on down and move. The state becomes touch scroll once the
                // content actually moves.
                mIsTouched = true;
                break;
            //手指在屏幕上滑动时
            case MotionEvent.ACTION_MOVE:
                mIsTouched = true;
                break;
            //手指从屏幕上抬起,此时getScrollY不等于scrollY，所以不会更新状态，
            case MotionEvent.ACTION_UP:
                mIsTouched = false;
                // Lifting starts stop polling even if no fling follows, so a drag that ends
                // without momentum still reaches idle.
                restartCheckStopTiming();
                break;
                // 如果有父ScrollView则可能屏蔽到ACTION_UP
            case MotionEvent.ACTION_CANCEL:
                mIsTouched = false;
                // Cancel is treated like a lift, so polling still starts when a parent takes the
                // gesture.
                restartCheckStopTiming();
                break;
        }
        // The parent still handles the event, so normal scrolling and flinging are unchanged.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        // Any untouched offset change counts as a fling, including programmatic scrollTo calls.
        if (mIsTouched) {
            setScrollState(SCROLL_STATE_TOUCH_SCROLL);
        } else {
            setScrollState(SCROLL_STATE_FLING);
            // Each fling step moves the pending check further out, so idle waits until steps stop
            // arriving for a full delay.
            restartCheckStopTiming();
        }
    }

    private void setScrollState(int scrollState) {
        if(mScrollState != scrollState) {
            mScrollState = scrollState;
            if(mStateListener != null) {
                mStateListener.onScrollStateChanged(this, scrollState);
            }
        }
    }

    private void restartCheckStopTiming() {
        // Removing the pending message first keeps at most one check queued.
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, CHECK_SCROLL_STOP_DELAY_MILLIS);
    }


    public interface ScrollViewListener {
        void onScrollChanged(AlphyNestScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface ScrollViewStateListener{
        void onScrollStateChanged(AlphyNestScrollView scrollView, int scrollState);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setScrollViewStateListener(ScrollViewStateListener l) {
        this.mStateListener = l;
    }

    private class MHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_SCROLL) {
                final int scrollY = getScrollY();
                // Both conditions are needed. While a finger rests without moving, the position
                // matches but polling goes on. The sample is reset so the next scroll cycle starts
                // fresh.
                if(!mIsTouched && mLastY == scrollY) { //滑动停止
                    mLastY = Integer.MIN_VALUE;
                    setScrollState(SCROLL_STATE_IDLE);
                } else {
                    // The loop keeps re-arming until a check sees a still, untouched view.
                    mLastY = scrollY;
                    restartCheckStopTiming();
                }
            }
        }
    }
}
