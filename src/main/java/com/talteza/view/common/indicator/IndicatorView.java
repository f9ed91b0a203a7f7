/*
 * One page-indicator slot that shows either a short dot (mDot1) or a bar (mLongDot1) and swaps
 * between them with animation. initData sets the sizes and builds two animators. Each transition
 * method pins its view to the left or right parent edge, swaps which view is visible, replaces the
 * animator's update listener and starts it. The left or right in a method's name is the edge the
 * animated view gets pinned to. IndicatorViewHelper chooses which transition each slot runs.
 */
package com.talteza.view.common.indicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.ui.R;

public class IndicatorView extends DivParentViewGroup {
    /**
     * Sizes are filled in by initData: DOT_WIDTH is the bar's starting width, MAX_MOVE_LENGTH is
     * how far it grows or the dot slides, and MAX_LENGTH is the fixed width used by setFirst.
     */
    private int MAX_LENGTH;
    private int MAX_MOVE_LENGTH;
    private int MIN_MOVE_LENGTH;
    private int DOT_WIDTH;
    /**
     * Both to-long methods share one animator, and both to-short methods share the other.
     */
    private ValueAnimator mValueAnimatorToLong;
    private ValueAnimator mValueAnimatorToShort;
    private ImageView mDot1;
    private RelativeLayout mLongDot1;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayout() {
        return R.layout.view_indicator_dot;
    }

    @Override
    protected void initView() {
        mDot1 = (ImageView) findViewById(R.id.iv_dot1);
        mLongDot1 = (RelativeLayout) findViewById(R.id.iv_long_dot1);
    }

    @Override
    protected void initData() {
        DOT_WIDTH = LibDensityUtils.dp2px(5);
        MAX_MOVE_LENGTH = LibDensityUtils.dp2px(7);
        MAX_LENGTH = LibDensityUtils.dp2px(12);
        MIN_MOVE_LENGTH = 0;
        // The to-long animator yields the growth added to DOT_WIDTH. The to-short animator runs
        // from MIN_MOVE_LENGTH (0) to the same maximum and drives a margin.
        mValueAnimatorToLong = ValueAnimator.ofInt(0, MAX_MOVE_LENGTH);
        mValueAnimatorToShort = ValueAnimator.ofInt(MIN_MOVE_LENGTH, MAX_MOVE_LENGTH);
        // Growing into a bar takes 1500 ms, and shrinking back into a dot takes 600 ms.
        mValueAnimatorToLong.setDuration(1500);
        mValueAnimatorToShort.setDuration(600);
    }

    /**
     * The short-dot drawable goes in as the dot's image and the long one as the bar's background,
     * so the bar can be stretched to any width.
     */
    public void setStyleResourse(Drawable shortDot, Drawable longDot) {
        mDot1.setImageDrawable(shortDot);
        mLongDot1.setBackground(longDot);
    }

    /**
     * Marks the slot as current without animation by showing the bar at MAX_LENGTH and hiding the
     * dot.
     */
    public IndicatorView setFirst() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLongDot1.getLayoutParams();
        layoutParams.width = MAX_LENGTH;
        mLongDot1.setLayoutParams(layoutParams);
        mLongDot1.setVisibility(VISIBLE);
        mDot1.setVisibility(GONE);
        return this;
    }


    /**
     * The bar is pinned to the left edge, so as it widens it extends to the right.
     */
    public IndicatorView leftToLong() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLongDot1.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Resetting to DOT_WIDTH before starting keeps the first frame at dot size rather than at
        // the bar's last width.
        layoutParams.width = DOT_WIDTH;
        mLongDot1.setLayoutParams(layoutParams);
        // Clearing old listeners stops a listener left by rightToLong on the shared animator from
        // running too.
        mValueAnimatorToLong.removeAllUpdateListeners();
        mValueAnimatorToLong.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLongDot1.getLayoutParams();
                // When the animated value is 0 the width is DOT_WIDTH. When it reaches
                // MAX_MOVE_LENGTH the width is DOT_WIDTH + MAX_MOVE_LENGTH.
                layoutParams.width = DOT_WIDTH + value;
                mLongDot1.setLayoutParams(layoutParams);
            }
        });
        mDot1.setVisibility(GONE);
        mLongDot1.setVisibility(VISIBLE);
        mValueAnimatorToLong.start();
        return this;
    }

    /**
     * The dot is pinned to the right edge, and its right margin grows from 0 to MAX_MOVE_LENGTH,
     * so it slides leftward away from that edge.
     */
    public IndicatorView leftToShort() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDot1.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mDot1.setLayoutParams(layoutParams);
        mLongDot1.setVisibility(GONE);
        mDot1.setVisibility(VISIBLE);
        mValueAnimatorToShort.removeAllUpdateListeners();
        mValueAnimatorToShort.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDot1.getLayoutParams();
                // The left margin is zeroed so that a margin left over from rightToShort does not
                // add to the offset.
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = value;
                mDot1.setLayoutParams(layoutParams);
            }
        });
        mValueAnimatorToShort.start();
        return this;
    }

    /**
     * Mirrors leftToLong, except the bar is pinned to the right edge so it extends to the left as
     * it widens.
     */
    public IndicatorView rightToLong() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLongDot1.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.width = DOT_WIDTH;
        mLongDot1.setLayoutParams(layoutParams);
        mValueAnimatorToLong.removeAllUpdateListeners();
        mValueAnimatorToLong.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLongDot1.getLayoutParams();
                layoutParams.width = DOT_WIDTH + value;
                mLongDot1.setLayoutParams(layoutParams);
            }
        });
        mDot1.setVisibility(GONE);
        mLongDot1.setVisibility(VISIBLE);
        mValueAnimatorToLong.start();
        return this;
    }

    /**
     * Mirrors leftToShort: the dot is pinned left and its left margin grows, so it slides to the
     * right.
     */
    public IndicatorView rightToShort() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDot1.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mDot1.setLayoutParams(layoutParams);
        mLongDot1.setVisibility(GONE);
        mDot1.setVisibility(VISIBLE);
        mValueAnimatorToShort.removeAllUpdateListeners();
        mValueAnimatorToShort.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDot1.getLayoutParams();
                layoutParams.leftMargin = value;
                layoutParams.rightMargin = 0;
                mDot1.setLayoutParams(layoutParams);
            }
        });
        mValueAnimatorToShort.start();
        return this;
    }
}
