/*
 * A DivBanner with a row of IndicatorView markers, optional rounded-corner clipping and indicator
 * drawables chosen by the caller. init finds the circleIndicator LinearLayout and creates the
 * IndicatorViewHelper. createIndicator builds one indicator per image, styled with the drawables
 * from setIndicatorStyleResourse when both are set. onPageSelected maps pager positions to
 * indicator indices for the helper. mRadius is applied as a clip on every dispatchDraw.
 */
package com.talteza.view.common.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.talteza.ui.R;
import com.talteza.view.common.indicator.IndicatorView;
import com.talteza.view.common.indicator.IndicatorViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ZiXunBannerView extends DivBanner {

    private LinearLayout mIndicatorLl;

    private List<IndicatorView> mIndicatorViewList;

    private IndicatorViewHelper mIndicatorHelper;

    private Context mContext;
    private int mRadius=0;
    /**
     * Indicator drawables from setIndicatorStyleResourse; they are applied only when both are
     * non-null.
     */
    private Drawable dotDrawable,longDrawable;

    public ZiXunBannerView(Context context) {
        this(context, null);
    }

    public ZiXunBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZiXunBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mIndicatorViewList = new ArrayList<>();
        mContext = context;
        init();
    }


    private void init() {
        // The cast means the layout from setLayoutId must hold a LinearLayout with the id
        // circleIndicator.
        mIndicatorLl = (LinearLayout) mRootView.findViewById(R.id.circleIndicator);

        mIndicatorHelper = new IndicatorViewHelper();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mRadius > 0) {
            Path path = new Path();
            RectF mRoundRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            // The clip covers everything super.dispatchDraw draws, and the dp radius is turned
            // into pixels on each draw.
            path.addRoundRect(mRoundRect, LibDensityUtils.dp2px(mRadius), LibDensityUtils.dp2px(mRadius), Path.Direction.CW);
            canvas.clipPath(path);
        }

        super.dispatchDraw(canvas);
    }
    /**
     * 设置圆角半径
     */
    public ZiXunBannerView setRaius(int radius) {
        // invalidate makes the new clip show at once; returning this allows chaining.
        mRadius = radius;
        invalidate();
        return this;
    }
    /**
     * Only stores the drawables; they reach indicators the next time createIndicator runs, so set
     * them before the indicators are built.
     */
    public ZiXunBannerView setIndicatorStyleResourse(Drawable dotDrawable,Drawable longDrawable){
        this.dotDrawable=dotDrawable;
        this.longDrawable=longDrawable;
        return this;
    }

    @Override
    public void createIndicator() {
        // Clearing both the row and the list first keeps repeated calls from doubling the
        // indicators.
        mIndicatorLl.removeAllViews();
        mIndicatorViewList.clear();

        for (int i = 0; i < getImageCount(); i++) {
            IndicatorView indicatorView = new IndicatorView(mContext);
            if (i == 0) {
                indicatorView.setFirst();
            }
            // If either drawable is missing, setStyleResourse is skipped and each indicator keeps
            // the style it was built with.
            if(dotDrawable!=null&&longDrawable!=null)
            indicatorView.setStyleResourse(dotDrawable,longDrawable);
            mIndicatorViewList.add(indicatorView);
            mIndicatorLl.addView(indicatorView);
        }
        mIndicatorHelper.setIndicatorList(mIndicatorViewList);
        // With one image or none the row is hidden.
        mIndicatorLl.setVisibility(mIndicatorLl.getChildCount()>1?VISIBLE:GONE);
    }
    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        // Pager positions sit one ahead of image indices: with 4 images, position 0 gives
        // indicator 3, positions 1 to 4 give 0 to 3, and 5 gives 0.
        if (position > getImageCount()) {
            mIndicatorHelper.pageChanged(0);

        } else if (position == 0) {
            mIndicatorHelper.pageChanged(getImageCount() - 1);
        } else {
            mIndicatorHelper.pageChanged(position - 1);
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.view_zixun_banner;
    }
}
