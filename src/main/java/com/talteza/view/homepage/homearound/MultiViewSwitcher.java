/*
 * Vertical carousel that stacks rows in an inner LinearLayout and slides it upward inside a
 * shorter outer window, one step at a time. Callers add rows with makeView, call build to record
 * the row count, then start; a one-shot pre-draw listener sizes both layouts once a count exists.
 * A handler loop drives each step: it starts a one-second slide, posts the next step two seconds
 * after the slide ends, and keeps a watchdog message in case the end callback never arrives.
 * updateData refreshes rows in place, and clearAllChildViews and stop cancel pending steps.
 */
package com.talteza.view.homepage.homearound;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.response.HomeNumItem;
import com.talteza.view.homepage.homearound.adapter.HomeHouseNumAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 多view切换轮播
 */

public class MultiViewSwitcher extends LinearLayout {

    private static final int HOME_AD_RESULT = 0x01;//结果
    private static final int HOME_AD_START = HOME_AD_RESULT + 1;//开始
    /**
     * Half of it is the slide duration and all of it the pause between slides.
     */
    private static final int SCROLL_TIME = 2000;//默认两条数据之间切换的时间

    private LinearLayout mContentLl;
    private int mChildNum = 0;//子view个数
    /**
     * Incremented on every step; only its value modulo 3 picks the slide offsets.
     */
    private int mRepeatCount = 0;//循环次数
    /**
     * Set while a slide runs; the watchdog step only fires a new slide when this is still true.
     */
    private boolean mIsAnimStart = false;//动画切换是否正在进行
    private List<View> mChildViewList;
    private Context mContext;

    private NoticeHandler mHandler;

    public MultiViewSwitcher(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public MultiViewSwitcher(Context context) {
        this(context, null);
    }

    public MultiViewSwitcher(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        mContentLl = new LinearLayout(getContext());
        mContentLl.setOrientation(LinearLayout.VERTICAL);
        mHandler = new NoticeHandler(this);
        mChildViewList = new ArrayList<>();

        addView(mContentLl);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // mChildNum stays 0 until build runs, so sizing waits for it; the listener then
                // removes itself, so later builds keep these heights.
                if (mChildNum > 0) {
                    //可见高度为(子view个数/2 - 1)个子view的高度
                    int AnimHeight = (mChildNum / 2 - 1) * mContentLl.getChildAt(0).getHeight();
                    // All rows are taken to share the first row's height: with 6 rows of 40 px the
                    // window is (6/2 - 1) * 40 = 80 px and the content 240 px.
                    getLayoutParams().height = AnimHeight;

                    //内容高度为所有子view高度之和
                    ViewGroup.LayoutParams layoutParams = mContentLl.getLayoutParams();
                    layoutParams.height = mContentLl.getChildAt(0).getHeight() * mChildNum;
                    mContentLl.setLayoutParams(layoutParams);
                    getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
    }

    /**
     * 创建view
     */
    public MultiViewSwitcher makeView(View view) {
        mContentLl.addView(view);
        mChildViewList.add(view);
        return this;
    }

    /**
     * 清除所有的view
     */
    public MultiViewSwitcher clearAllChildViews() {
        // Dropping pending steps keeps a following start from running two loops at once.
        mHandler.removeMessages(HOME_AD_RESULT);
        mContentLl.removeAllViews();
        mChildViewList.clear();
        return this;
    }


    /**
     * 真正的一些数据的初始化，改变完配置调用该方法进行修改的生效
     */
    public MultiViewSwitcher build() {
        //确定子view的个数
        mChildNum = mContentLl.getChildCount();
        // HomeAroundView doubles each item, so the ten-row cap allows five items; zero rows is
        // rejected too.
        if (mChildNum > 10) {
            throw new IllegalArgumentException("多view切换轮播控件不允许超过10个view");
        }

        if (mChildNum <= 0) {
            throw new IllegalArgumentException("多view切换轮播控件的view数不能小于1");
        }
        return this;
    }

    public boolean updateData(List<HomeNumItem> itemList) {
        //更新数据，数据个数不变的情况下
        if (!LibListUtils.isListNullorEmpty(itemList) && itemList.size() * 2 == mChildViewList.size()) {
            for (int i = 0; i < mChildViewList.size(); i++) {
                //手动更新数据源
                HomeHouseNumAdapter.changeItemData(mContext, mChildViewList.get(i), itemList.get(i % itemList.size()));
            }
            return true;
        }
        return false;
    }

    public void start() {
        NoticeHandler handler = mHandler;
        if (handler != null) {
            // Sends the first step at once; every later step is scheduled by the slide callbacks.
            handler.sendEmptyMessage(HOME_AD_RESULT);
        } else {
            throw new IllegalArgumentException("多view切换轮播控件还未调用build方法");
        }
    }

    public void stop() {
        // Besides removing both messages it detaches the listener of the current slide, so its end
        // callback cannot schedule another step.
        mHandler.removeMessages(HOME_AD_RESULT);
        mHandler.removeMessages(HOME_AD_START);
        Animation animation = mContentLl.getAnimation();
        if (animation != null) {
            animation.setAnimationListener(null);
        }
    }

    private static class NoticeHandler extends MHandler<MultiViewSwitcher> {

        public NoticeHandler(MultiViewSwitcher target) {
            super(target);
        }

        @Override
        public void handle(final MultiViewSwitcher target, Message msg) {
            switch (msg.what) {
                case HOME_AD_RESULT:
                    // Offsets are fractions of the outer window's height and cycle 0 to -0.5, -0.5
                    // to -1.0, -1.0 to -1.5; with 6 rows of 40 px each step moves 40 px, one row,
                    // and three steps reach the duplicate half, so jumping back to 0 looks
                    // seamless.
                    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                            Animation.RELATIVE_TO_PARENT, -0.5f * (target.mRepeatCount % 3), Animation.RELATIVE_TO_PARENT, -0.5f * (target.mRepeatCount % 3 + 1));
                    target.mRepeatCount++;
                    translateAnimation.setDuration(SCROLL_TIME / 2);
                    translateAnimation.setFillAfter(true);// 保持动画结束状态
                    translateAnimation.setZAdjustment(TranslateAnimation.ZORDER_TOP);// 设置在正上方
                    target.mContentLl.startAnimation(translateAnimation);
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            target.mIsAnimStart = true;
                            // Watchdog: 3000 ms after the slide starts, if it is still marked
                            // running, a new step is forced.
                            target.mHandler.sendEmptyMessageDelayed(HOME_AD_START, SCROLL_TIME + SCROLL_TIME / 2);

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            target.mIsAnimStart = false;
                            target.mHandler.removeMessages(HOME_AD_START);//取消未执行的开始消息再发送下一次切换
                            target.mHandler.sendEmptyMessageDelayed(HOME_AD_RESULT, SCROLL_TIME);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    break;
                case HOME_AD_START:
                    if(target.mIsAnimStart){
                        target.mHandler.sendEmptyMessage(HOME_AD_RESULT);
                    }
                    break;
            }
        }
    }

}
