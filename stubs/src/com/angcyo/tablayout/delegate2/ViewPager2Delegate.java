// Stand-in for DslTabLayout (com.angcyo.tablayout): ties a ViewPager2 to a DslTabLayout both ways;
// Companion mirrors the Kotlin companion object that Java callers reach as ViewPager2Delegate.Companion.
package com.angcyo.tablayout.delegate2;

import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;

public class ViewPager2Delegate extends ViewPager2.OnPageChangeCallback {

    public static final Companion Companion = new Companion();

    private final ViewPager2 mViewPager;
    private final DslTabLayout mTabLayout;
    private final boolean mForceSmoothScroll;

    public ViewPager2Delegate(ViewPager2 viewPager, DslTabLayout tabLayout, boolean forceSmoothScroll) {
        mViewPager = viewPager;
        mTabLayout = tabLayout;
        mForceSmoothScroll = forceSmoothScroll;
        viewPager.registerOnPageChangeCallback(this);
        tabLayout.setupViewPager(this);
    }

    /**
     * Only page selection is passed on, not scroll offsets, so the underline jumps to the new tab
     * instead of following the swipe as in the library.
     */
    @Override
    public void onPageSelected(int position) {
        mTabLayout.setCurrentItem(position, false);
    }

    public void onSelectIndex(int index) {
        mViewPager.setCurrentItem(index, mForceSmoothScroll);
    }

    public static final class Companion {

        private Companion() {
        }

        public ViewPager2Delegate install(ViewPager2 viewPager, DslTabLayout tabLayout, boolean forceSmoothScroll) {
            return new ViewPager2Delegate(viewPager, tabLayout, forceSmoothScroll);
        }
    }
}
