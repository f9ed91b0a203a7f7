/*
 * Extends Banner with a row of IndicatorView markers and optional rounded-corner clipping. The
 * constructor chain ends in init, which looks up the circleIndicator LinearLayout and creates the
 * IndicatorViewHelper. createIndicator fills that row with one view per image and hands the list
 * to the helper, and onPageSelected turns each pager position into an indicator index for the
 * helper. The corner radius lives in mRadius and is applied on every dispatchDraw.
 */
package com.talteza.view.common.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.youth.banner.Banner;
import com.talteza.ui.R;
import com.talteza.view.common.indicator.IndicatorView;
import com.talteza.view.common.indicator.IndicatorViewHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerView extends Banner {

    private LinearLayout mIndicatorLl;

    private List<IndicatorView> mIndicatorViewList;

    private IndicatorViewHelper mIndicatorHelper;

    private Context mContext;
    /**
     * Corner radius in dp; zero or less draws with no clipping.
     */
    private int mRadius=0;

    public HomeBannerView(Context context) {
        this(context, null);
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerView(Context context, AttributeSet attrs, int defStyle) {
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
            // The clip covers everything super.dispatchDraw draws, so pages and indicators both
            // get the rounded corners; the dp radius is turned into pixels on each draw.
            path.addRoundRect(mRoundRect, LibDensityUtils.dp2px(mRadius), LibDensityUtils.dp2px(mRadius), Path.Direction.CW);
            canvas.clipPath(path);
        }

        super.dispatchDraw(canvas);
    }
    /**
     * 设置圆角半径
     */
    public HomeBannerView setRaius(int radius) {
        // invalidate makes the new clip show at once; returning this allows chaining.
        mRadius = radius;
        invalidate();
        return this;
    }
    @Override
    public void createIndicator() {
        // Clearing both the row and the list first lets this run again after the image count
        // changes without doubling the indicators.
        mIndicatorLl.removeAllViews();
        mIndicatorViewList.clear();

        for (int i = 0; i < getImageCount(); i++) {
            IndicatorView indicatorView = new IndicatorView(mContext);
            if (i == 0) {
                indicatorView.setFirst();
            }
            indicatorView.setStyleResourse(getResources().getDrawable(R.drawable.radius_9b9b9b),getResources().getDrawable(R.drawable.rectangle_f9be00));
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
        // Pager positions sit one ahead of image indices: with 3 images, position 0 gives
        // indicator 2, positions 1 to 3 give 0 to 2, and 4 gives 0.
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
        return R.layout.view_home_banner;
    }
}
