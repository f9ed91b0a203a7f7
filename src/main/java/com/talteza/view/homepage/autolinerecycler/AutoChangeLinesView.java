/*
 * A ViewGroup that places its children left to right and wraps to a new row when a child would
 * pass the measured width. onMeasure computes every child's rectangle into a shared list and sizes
 * the view from those rows. onLayout then replays the stored rectangles by child index. onLayout
 * depends on onMeasure having run for the same set of children.
 */
package com.talteza.view.homepage.autolinerecycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AutoChangeLinesView extends ViewGroup {

    /**
     * One {left, top, right, bottom} array per child, in child-index order, rebuilt on each
     * measure pass.
     */
    private List<int[]> children;


    public AutoChangeLinesView(Context context) {
        super(context);
        init();
    }

    public AutoChangeLinesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoChangeLinesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        children = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured first so their measured sizes are ready for the row loop below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();
        // Clearing here keeps the list the same length as the child count after this pass.
        children.clear();
        int fixHeight = 0;
        int fixWidth = 0;
        int left = 0;
        int top = 0;
        int right;
        int bottom;
        // Lay children out left to right, wrapping to a new line when the width is exceeded
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Every child must carry LinearLayout.LayoutParams, or this cast throws.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            if (i == 0) {
                // Height starts as one row, the first child's height plus vertical margins; each
                // wrap below adds the wrapping child's row height.
                fixHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
            int needLength = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                + left;
            // Example with a 300 px width and children 100 px wide with 10 px side margins: the
            // first needs 120 and the second 240, so both fit, but the third needs 360 and wraps
            // to left 0.
            if (needLength > getMeasuredWidth()) {
                left = 0;
                top += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                fixHeight +=  child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
            left += lp.leftMargin;
            right = left + child.getMeasuredWidth();
            bottom = top + child.getMeasuredHeight() + lp.topMargin;
            left = right + lp.rightMargin;
            // The stored rectangle excludes the margins: for the first child in the example this
            // is left 10, right 110, with top shifted by the top margin.
            children.add(new int[]{left - lp.rightMargin - child.getMeasuredWidth(),
                top + lp.topMargin,
                left - lp.rightMargin,
                bottom});
            // Width tracks the furthest right edge reached, including the right margin.
            if (left > fixWidth) {
                fixWidth = left;
            }
        }
        int resWidth;
        int resHeight;
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                break;
            // Only EXACTLY overrides the computed size; AT_MOST and UNSPECIFIED keep the content
            // size, so AT_MOST is not clamped to its limit.
            case MeasureSpec.EXACTLY:
                fixWidth = widthSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                break;
            case MeasureSpec.EXACTLY:
                fixHeight = heightSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        resWidth = fixWidth;
        resHeight = fixHeight;

        setMeasuredDimension(resWidth, resHeight);
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        int count = getChildCount();
        for (int j = 0; j < count; j++) {
            View child = getChildAt(j);
            int[] pos = children.get(j);
            child.layout(pos[0], pos[1], pos[2], pos[3]);
        }
    }
}
