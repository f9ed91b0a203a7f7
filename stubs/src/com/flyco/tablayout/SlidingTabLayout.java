// Stand-in for FlycoTabLayout (com.flyco.tablayout): a scrollable row of title tabs tied to a ViewPager;
// a tap selects the page, a page change marks its tab (bold, dark, underlined) and scrolls it into view.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabsLl;
    private final Paint mIndicatorPaint = new Paint();
    private final float mDensity;
    private ViewPager mViewPager;
    /** Tab width in dp; 0 or less: as wide as the title. */
    private float mTabWidth = -1;
    private float mTabPadding = 20;
    private int mCurrentTab;

    /**
     * Unlike FlycoTabLayout, no tl_ XML attribute is read, so the indicator colour, text size and
     * tab colours stay as set here.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        mIndicatorPaint.setColor(0xFFF9BE00);
        mTabsLl = new LinearLayout(context);
        addView(mTabsLl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabWidth(float tabWidthDp) {
        mTabWidth = tabWidthDp;
        updateTabs();
    }

    public void setTabPadding(float tabPaddingDp) {
        mTabPadding = tabPaddingDp;
        updateTabs();
    }

    /**
     * Unlike FlycoTabLayout, which throws IllegalStateException for a null pager or adapter, empty
     * titles or a title count unlike the page count, nothing is checked here.
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        mViewPager = viewPager;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        mTabsLl.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            mTabsLl.addView(tab);
        }
        updateTabs();
        onPageSelected(viewPager.getCurrentItem());
    }

    private void updateTabs() {
        int padding = (int) (mTabPadding * mDensity);
        int vertical = (int) (12 * mDensity);
        for (int i = 0; i < mTabsLl.getChildCount(); i++) {
            View tab = mTabsLl.getChildAt(i);
            tab.setPadding(padding, vertical, padding, vertical);
            tab.setLayoutParams(new LinearLayout.LayoutParams(mTabWidth > 0 ? (int) (mTabWidth * mDensity)
                    : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        for (int i = 0; i < mTabsLl.getChildCount(); i++) {
            TextView tab = (TextView) mTabsLl.getChildAt(i);
            tab.setTextColor(i == position ? 0xFF333333 : 0xFF999999);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        final View tab = mTabsLl.getChildAt(position);
        if (tab != null) {
            post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsLl.getChildAt(mCurrentTab);
        if (tab != null) {
            float quarter = tab.getWidth() / 4f;
            canvas.drawRect(tab.getLeft() + quarter, getHeight() - 3 * mDensity, tab.getRight() - quarter,
                    getHeight(), mIndicatorPaint);
        }
    }
}
