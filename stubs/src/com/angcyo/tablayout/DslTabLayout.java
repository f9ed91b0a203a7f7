// Stand-in for DslTabLayout (com.angcyo.tablayout): a row whose children are the tabs; a tap selects
// a tab (marked selected and underlined), reports it to the config's callback and to a ViewPager2
// delegate. The first tab added is selected once the row is shown.
package com.angcyo.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.angcyo.tablayout.delegate2.ViewPager2Delegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Lays the tabs out as a plain horizontal LinearLayout, while the library's DslTabLayout is its
 * own ViewGroup that measures its tabs and scrolls them itself.
 */
public class DslTabLayout extends LinearLayout {

    private final DslTabLayoutConfig mConfig = new DslTabLayoutConfig();
    private final Paint mIndicatorPaint = new Paint();
    private int mCurrentIndex = -1;
    private ViewPager2Delegate mDelegate;

    public DslTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // The underline colour is fixed here and no layout attributes are read, while the library
        // styles its indicator from the tab_indicator attributes.
        mIndicatorPaint.setColor(0xFFF9BE00);
    }

    public void configTabLayoutConfig(Function1<DslTabLayoutConfig, Unit> config) {
        config.invoke(mConfig);
    }

    public void setupViewPager(ViewPager2Delegate delegate) {
        mDelegate = delegate;
    }

    public View getCurrentItemView() {
        return mCurrentIndex >= 0 ? getChildAt(mCurrentIndex) : null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(v -> setCurrentItem(indexOfChild(v), true));
        if (mCurrentIndex < 0) {
            post(() -> {
                if (mCurrentIndex < 0) {
                    setCurrentItem(0, false);
                }
            });
        }
    }

    public void setCurrentItem(int index, boolean fromUser) {
        if (index < 0 || index >= getChildCount() || (index == mCurrentIndex && !fromUser)) {
            return;
        }
        int fromIndex = mCurrentIndex;
        mCurrentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        invalidate();
        mConfig.dispatchSelect(fromIndex, index, fromUser);
        if (fromUser && mDelegate != null) {
            mDelegate.onSelectIndex(index);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getCurrentItemView();
        if (tab != null) {
            float quarter = tab.getWidth() / 4f;
            canvas.drawRect(tab.getLeft() + quarter, getHeight() - 3 * getResources().getDisplayMetrics().density,
                    tab.getRight() - quarter, getHeight(), mIndicatorPaint);
        }
    }
}
