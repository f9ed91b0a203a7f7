/*
 * Shows a vertical list of title and text rows that scrolls up on its own and loops. start()
 * appends the first rows again after the list, builds one inflated row per entry into a vertical
 * LinearLayout, and runs a repeating ValueAnimator whose frames set the scroll offset. Each cycle
 * ends on the appended copy and jumps back to 0, which shows the same rows. Attach and detach
 * restart and cancel the animator.
 */
package com.talteza.view.ScrollView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.talteza.entity.response.PingPaiRuZhuItem;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌入驻
 *
 */

public class AutoUpScrollView extends ScrollView {

    private List<PingPaiRuZhuItem> mDataList;
    private LinearLayout mContentLl;
    /**
     * Fixed row height of 30 dp, used only to compute the scroll distance; rows are laid out with
     * WRAP_CONTENT, so the loop lines up only when each row really is this tall.
     */
    private int mItemHeight = LibDensityUtils.dp2px(30);
    /**
     * Number of leading rows repeated at the end, so there is content to show while the last
     * original rows scroll past.
     */
    private int mShowCount = 6;
    /**
     * One full pass over the original rows in pixels, set before the repeated rows are appended.
     */
    private int mMaxScrollHeight;
    private ValueAnimator mValueAnimator;

    public AutoUpScrollView(Context context) {
        this(context, null);
    }

    public AutoUpScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoUpScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDataList = new ArrayList<>();
        mContentLl = new LinearLayout(getContext());
        mContentLl.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mContentLl.setLayoutParams(lp);
        mContentLl.setBackgroundColor(getContext().getResources().getColor(R.color.color_f9f9f9));
        addView(mContentLl);

    }

    /**
     * Takes the caller's list as mDataList and extends it in place. Example: 10 items give
     * mMaxScrollHeight of 10 × 30 dp in px, then items 0 to 5 are appended for 16 rows; with 3
     * items all 3 are appended, giving 6 rows.
     */
    public void start(final List<PingPaiRuZhuItem> data) {
        mDataList = data;
        mMaxScrollHeight = mDataList.size() * mItemHeight;

        // append the first visible items again so the scroll can loop seamlessly
        mDataList.addAll(data.subList(0, Math.min(mShowCount, data.size())));

        mContentLl.removeAllViews();
        // Rows are built 100 ms later on the UI thread, and the animation starts once they exist.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams mItemLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                for (int i = 0; i < mDataList.size(); i++) {
                    // Inflated without a parent, so the row root's own layout attributes are
                    // replaced by mItemLP (full width, wrap height) when it is added.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_view_pingpai_ruzhhu,
                            null, false);
                    TextView tvTitle = view.findViewById(R.id.tv_title);
                    TextView tvDesc = view.findViewById(R.id.tv_desc);

                    PingPaiRuZhuItem item = mDataList.get(i);
                    tvTitle.setText(item.title);
                    tvDesc.setText(item.text);

                    mContentLl.addView(view, mItemLP);
                }
                startAnima();
            }
        }, 100);
    }

    private void startAnima() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        // Cancels an earlier animator so two never move the scroll at once, then runs linearly
        // from 0 to mMaxScrollHeight every 10 s, repeating forever.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, mMaxScrollHeight);
        mValueAnimator = valueAnimator;
        valueAnimator.setDuration(10000).setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                AutoUpScrollView.this.smoothScrollTo(0, value);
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
                // The offset is one full pass here, where the appended rows match the first ones,
                // so snapping to 0 keeps the same picture.
                AutoUpScrollView.this.scrollTo(0, 0);
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes after reattach, since detaching cancels the animator; nothing runs before
        // start().
        if (mValueAnimator != null && !mValueAnimator.isStarted()) {
            mValueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mValueAnimator != null) {
            // Stops the scroll updates while the view is off screen.
            mValueAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
