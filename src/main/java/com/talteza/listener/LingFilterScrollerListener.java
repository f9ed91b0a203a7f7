/*
 * Wraps a RecyclerView scroll listener that plays an out animation on a set of views when
 * scrolling starts and an enter animation when scrolling goes idle. The isOut flag is shared
 * across callbacks and makes each animation fire once per transition. Callers attach the object
 * returned by getListener to a RecyclerView.
 */
package com.talteza.listener;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.ui.R;

/**
 * description: 滑动监听器的封装，滑动列表时需要滑出一些零活的图片等view，停止滑动时又需要放进去
 */
public class LingFilterScrollerListener {

    /**
     * True after the out animation has started and until the enter animation runs; it keeps either
     * animation from replaying.
     */
    private boolean isOut = false;
    private Context mContext;
    private View[] mAnimationViews;

    public LingFilterScrollerListener(Context context,View... views) {
        mContext = context;
        mAnimationViews = views;
    }

    private RecyclerView.OnScrollListener mRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // With no views passed (an empty varargs array), state changes are ignored and isOut
            // stays false.
            if (mAnimationViews == null || mAnimationViews.length == 0)
                return;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 停止滚动
                if (isOut) {
                    // One Animation instance is shared by every view, so they all move in step.
                    Animation animEnter = AnimationUtils
                            .loadAnimation(mContext, R.anim.ling_enter);
                    for (int i = 0; i < mAnimationViews.length; i++) {
                        mAnimationViews[i].startAnimation(animEnter);
                    }
                    isOut = false;
                }
            } else {
                // Any non-idle state counts as scrolling, so dragging then settling plays the out
                // animation only once because isOut is already true.
                if (!isOut) {
                    Animation animOut = AnimationUtils
                            .loadAnimation(mContext, R.anim.ling_out);
                    for (int i = 0; i < mAnimationViews.length; i++) {
                        mAnimationViews[i].startAnimation(animOut);
                    }
                    isOut = true;
                }
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    public RecyclerView.OnScrollListener getListener() {
        return mRecyclerViewScrollListener;
    }

}
