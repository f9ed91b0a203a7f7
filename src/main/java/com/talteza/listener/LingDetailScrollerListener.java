package com.talteza.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talteza.ui.R;

/**
 * description: 滑动监听器的封装，滑动时需要滑出一些零活的图片等view，停止滑动时又需要放进去
 */
public class LingDetailScrollerListener {

    /**
     * isOut records whether the views are currently slid out. Without it, every MOVE event would
     * restart the out animation.
     */
    private boolean isOut = false;
    private Context mContext;
    private View[] mAnimationViews;

    public LingDetailScrollerListener(Context context,View... views) {
        mContext = context;
        mAnimationViews = views;
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        private int lastY = 0;
        private int touchEventId = -9983761;
        // This handler polls scrollY after the finger lifts, first at 5 ms and then every 50 ms,
        // longer than a display frame, so a fling moves between readings. Two equal readings in a
        // row mean a fling has ended, and only then does handleStop run. The no-argument Handler
        // binds to the Looper of the creating thread, so build this listener on the main thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                View scroller = (View) msg.obj;
                if (msg.what == touchEventId) {
                    // lastY holds the reading from the previous poll. It is shared across gestures
                    // and never reset, so the first poll compares against the old value.
                    if (lastY == scroller.getScrollY()) {
                        // no scrolling
                        handleStop(scroller);
                    } else {
                        handler.sendMessageDelayed(
                                handler.obtainMessage(touchEventId, scroller),
                                50);
                        lastY = scroller.getScrollY();
                    }
                }
            }

        };

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Polling starts on UP or CANCEL because the view can keep flinging after the
                // finger leaves.
                handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v),
                        5);
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE){
                // Slide out only once per gesture, and only when there are views to animate.
                if (!isOut){
                    if (mAnimationViews != null && mAnimationViews.length != 0) {
                        Animation animOut = AnimationUtils
                                .loadAnimation(mContext, R.anim.ling_out);
                        for (int i = 0; i < mAnimationViews.length; i++) {
                            mAnimationViews[i].startAnimation(animOut);
                        }
                        isOut = true;
                    }
                }

            }
            // Returning false leaves the event unconsumed, so the view still scrolls normally.
            return false;
        }


        private void handleStop(Object view) {
            if (mAnimationViews != null && mAnimationViews.length != 0) {
                Animation animEnter = AnimationUtils
                        .loadAnimation(mContext, R.anim.ling_enter);
                // The enter animation plays only if the views were slid out. Repeated stop
                // detections do nothing.
                if (isOut) {
                    for (int i = 0; i < mAnimationViews.length; i++) {
                        mAnimationViews[i].startAnimation(animEnter);
                    }
                    isOut = false;
                }
            }
        }
    };

    public View.OnTouchListener getTouchListener(){
        return touchListener;
    }
}
