/*
 * Shows a row of images that scrolls sideways on its own and loops. start() fills a horizontal
 * LinearLayout with one ImageView per URL, listing the data twice, then starts a repeating
 * ValueAnimator whose frames set the scroll position. At the end of each cycle the view jumps back
 * to 0, and because the second copy begins exactly where the scroll stops, the jump shows the same
 * images. The window attach and detach callbacks restart and cancel that animator.
 */
package com.talteza.view.ScrollView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.talteza.ui.xuanzhi.FilterPinPaiActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌入驻滚动数据
 *
 */

public class AutoScrollView extends HorizontalScrollView {

    private List<String> mDataList;
    private LinearLayout mContentLl;
    /**
     * Width of one image slot, one third of this view's width, set when the items are built.
     */
    private int mItemWidth;
    /**
     * Scroll distance of one full pass over the original list, measured before the list is
     * doubled; the animator runs from 0 to this value.
     */
    private int mMaxScrollWidth;
    private ValueAnimator mValueAnimator;

    public AutoScrollView(Context context) {
        this(context, null);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDataList = new ArrayList<>();
        mContentLl = new LinearLayout(getContext());
        mContentLl.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = LibDensityUtils.dp2px(3);
        mContentLl.setLayoutParams(lp);
        // 3 dp of padding on the left and right of the scroll container itself, not of its
        // content.
        setPadding(padding, 0, padding, 0);
        addView(mContentLl);

    }

    /**
     * Replaces the shown images with data; the list passed in becomes mDataList and is extended in
     * place. Building is posted 100 ms later so getWidth() has a laid-out value; before layout the
     * width is 0, which would make every slot and the scroll distance 0.
     */
    public void start(final List<String> data) {
        mDataList = data;
        mContentLl.removeAllViews();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                LibDensityUtils.getScreenWidth();
                // Three slots fill the view. Example: a width of 900 px gives 300 px slots; 5 URLs
                // give mMaxScrollWidth 1500, then 10 image views and 3000 px of content.
                mItemWidth = getWidth() / 3;
                // Computed before the list is doubled below, so it covers one copy only.
                mMaxScrollWidth = mDataList.size() * mItemWidth;
                // duplicate the items so the scroll can loop seamlessly
                mDataList.addAll(data);
                LinearLayout.LayoutParams mItemLP = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                for (int i = 0; i < mDataList.size(); i++) {
                    ImageView imageView = new ImageView(getContext());
                    String item = mDataList.get(i);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    LibImage.getInstance().load(getContext(), imageView, item);
                    mContentLl.addView(imageView, mItemLP);
                    // Every image opens the same FilterPinPaiActivity on click, with no extra data
                    // in the Intent.
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), FilterPinPaiActivity.class);
                            getContext().startActivity(intent);
                        }
                    });
                }
                startAnima();
            }
        }, 100);
    }

    /**
     * Cancels any earlier animator first so two animators never move the scroll at once, then runs
     * linearly from 0 to mMaxScrollWidth over 60 s, repeating forever.
     */
    private void startAnima() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, mMaxScrollWidth);
        mValueAnimator = valueAnimator;
        valueAnimator.setDuration(60000).setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Each frame scrolls to the animated offset, so the speed is a steady
                // mMaxScrollWidth per minute.
                AutoScrollView.this.smoothScrollTo(value, 0);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // At each repeat the offset is one full copy's width, where the duplicated images
                // look the same as at 0, so resetting to 0 is not visible.
                AutoScrollView.this.scrollTo(0, 0);
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the kept animator after the view is reattached, since detaching cancels it;
        // before start() has run there is no animator and nothing happens.
        if (mValueAnimator != null && !mValueAnimator.isStarted()) {
            mValueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mValueAnimator != null) {
            // Stops the frame updates while the view is off screen.
            mValueAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
