/*
 * A RelativeLayout panel the user drags up and down by changing its topMargin between
 * -myRlMarginTopMinHeight (fully up) and initHeight (resting place). onInterceptTouchEvent takes a
 * gesture once the finger moves more than 4 px, unless the panel is already fully up, when
 * children get every touch. onTouchEvent follows the finger; on release it animates to the top
 * when above half of initHeight, otherwise initBeginStatus animates it back to initHeight.
 * setInitHeight, setMyRlMarginTopMin and all three listeners must be set before touches arrive,
 * since the listeners are called directly.
 */
package com.talteza.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.talteza.entity.model.CenterPointInfo;
import com.talteza.listener.ArriveBottomListener;
import com.talteza.listener.ArriveTopListener;
import com.talteza.listener.HomeSrollListener;

public class MyRelativeLayout extends RelativeLayout {
    /**
     * Raw screen y of the last event; raw coordinates are used because the panel itself moves,
     * which would shift view-local y.
     */
    private int lastY;
    private int initHeight;//布局初始距离顶部的高度
    private int myRlMarginTopMinHeight;//整个内容滑动、向上滑动时，自己距离顶部的最小距离
    private ArriveTopListener arriveTopListener;//滑动到顶部的监听
    private ArriveBottomListener arriveBottomListener;
    private HomeSrollListener homeSrollListener;
    /**
     * Static, so every instance shares one value; setCenterPointInfo writes it and nothing in this
     * class reads it.
     */
    public static CenterPointInfo mCenterPointInfo;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Boolean result = true;
        // Fully up means the panel stops intercepting, so children such as an inner scroll view
        // handle the gesture.
        if (getTop() == -myRlMarginTopMinHeight) {
            //到达了顶部
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) ev.getRawY();
                result = false;
                Log.e("qwer", "onInterceptTouchEvent:down __" + result);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // lastY is not updated here, so the distance counts from the down point; for
                // example down at 500 and move to 503 stays with the child, while 506 is taken
                // over.
                result = Math.abs(lastY - moveY) <= 4 ? false : true;
                Log.e("qwer", "onInterceptTouchEvent: move__" + result);
                break;
            case MotionEvent.ACTION_UP:
                result = false;
                Log.e("qwer", "onInterceptTouchEvent:up __" + result);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("onTouchEvent", "onTouchEvent: ");
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                homeSrollListener.HiddenIvPull2top();
                int myRawY = (int) event.getRawY();
                int dy = myRawY - lastY;
                Log.e("info", "info:_" + lastY);
                // Example: top 200 and a 30 px upward drag (dy -30) give 170, then clamped to the
                // range from -myRlMarginTopMinHeight to initHeight.
                int top = getTop() + dy;
                if (top <= -myRlMarginTopMinHeight) {
                    top = -myRlMarginTopMinHeight;
                }
                if (top >= initHeight) {
                    //不用继续向下移动
                    top = initHeight;
                }
                // The margin is changed rather than translating the view, so getTop reflects the
                // new position after the next layout.
                LayoutParams layoutParams1 = (LayoutParams) getLayoutParams();
                layoutParams1.topMargin = top;
                setLayoutParams(layoutParams1);
                lastY = (int) event.getRawY();

                break;
            case MotionEvent.ACTION_UP:
                LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                // Example: initHeight 600 and top 250 is below 300, so the panel animates up to
                // the top; top 400 goes back to 600.
                if (getTop() < initHeight / 2) {
                    ValueAnimator endAnimator = ValueAnimator.ofInt(getTop(), -myRlMarginTopMinHeight);
                    endAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int top = (int) animation.getAnimatedValue();
                            layoutParams.topMargin = top;
                            setLayoutParams(layoutParams);
                        }
                    });
                    endAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        // Called only when the upward animation ends, so the top listener fires
                        // after the panel is fully up.
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            //到达了顶部
                            arriveTopListener.setViewVisible();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    endAnimator.start();

                } else {
                    //回到初始位置
                    initBeginStatus();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setInitHeight(int initHeight) {
        this.initHeight = initHeight;
    }

    public void setMyRlMarginTopMin(int marginTopMin) {
        this.myRlMarginTopMinHeight = marginTopMin;
    }

    public void initBeginStatus() {
        // The bottom listener is told before the return animation starts; showIvPull2top runs only
        // after the panel reaches initHeight.
        arriveBottomListener.setScrollview2Top();
        final LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        int top = getTop();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(top, initHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                layoutParams.topMargin = animatedValue;
                setLayoutParams(layoutParams);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                homeSrollListener.showIvPull2top();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setArriveTopListener(ArriveTopListener arriveTopListener) {
        this.arriveTopListener = arriveTopListener;
    }

    public void setArriveBottomListener(ArriveBottomListener arriveBottomListener) {
        this.arriveBottomListener = arriveBottomListener;
    }

    public void sethomeSrollListener(HomeSrollListener homeSrollListener) {
        this.homeSrollListener = homeSrollListener;
    }

    public void setCenterPointInfo(CenterPointInfo centerPointInfo) {
        MyRelativeLayout.mCenterPointInfo = centerPointInfo;
    }
}
