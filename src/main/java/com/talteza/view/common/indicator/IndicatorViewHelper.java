/*
 * Keeps a row of IndicatorView slots in step with the current page. It remembers the last page
 * and, on each change, runs the matching grow or shrink transition.
 */
package com.talteza.view.common.indicator;

import java.util.ArrayList;
import java.util.List;

public class IndicatorViewHelper {
    //当前位置
    private int mLastPage = 0;
    private List<IndicatorView> mIndicatorViewList;

    public IndicatorViewHelper() {
        mIndicatorViewList = new ArrayList<>();
    }

    /**
     * Stores the given list itself and resets the remembered page to 0. The caller is expected to
     * have put slot 0 in its long state, for example with setFirst.
     */
    public IndicatorViewHelper setIndicatorList(List<IndicatorView> list) {
        mLastPage = 0;
        mIndicatorViewList = list;
        return this;
    }

    public void pageChanged(int pageIndex) {
        // Repeating the current page is ignored, so no animation restarts.
        if (pageIndex == mLastPage) {
            return;
        }
        if (pageIndex > mLastPage) {//向左滑动
            // A jump of more than one page restyles every slot through allMoveLeft, not just the
            // two slots involved.
            if (pageIndex - mLastPage > 1) {
                allMoveLeft();
            } else {
                //下一个变长圆,上一个变短圆
                mIndicatorViewList.get(pageIndex).rightToLong();
                mIndicatorViewList.get(mLastPage).leftToShort();

            }
        } else {//向右滑动
            if (mLastPage - pageIndex > 1) {
                allMoveRight();
            } else {
                //上一个变短圆,下一个变长圆
                mIndicatorViewList.get(pageIndex).leftToLong();
                mIndicatorViewList.get(mLastPage).rightToShort();
            }
        }
        // Updated only after the transitions, because the branches above compare against the
        // previous page.
        mLastPage = pageIndex;
    }

    /**
     * 第一个变长圆,其他的变短圆
     */
    private void allMoveRight() {
        for (int i = 0; i < mIndicatorViewList.size(); i++) {
            IndicatorView indicatorView = mIndicatorViewList.get(i);
            if (i == 0) {
                indicatorView.leftToLong();
            } else {
                indicatorView.rightToShort();
            }
        }
    }

    /**
     * 最后一个变长圆,其他的变短圆
     */
    private void allMoveLeft() {
        for (int i = 0; i < mIndicatorViewList.size(); i++) {
            IndicatorView indicatorView = mIndicatorViewList.get(i);
            // The last slot is handled on its own and then the loop ends, so leftToShort runs only
            // for the earlier slots.
            if (i == mIndicatorViewList.size() - 1) {
                indicatorView.rightToLong();
                break;
            }
            indicatorView.leftToShort();
        }
    }
}
