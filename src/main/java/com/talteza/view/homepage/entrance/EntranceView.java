/*
 * Home entrance view with two pagers. The top row is split into pages of 5 and the lower grid into
 * pages of 10, each page being a fragment built from a slice of the menu list. setFragmentManager
 * creates both adapters and must run before setTopData or setData, which use them directly.
 * setData also rebuilds one indicator dot per page, and the page-change listener moves the
 * highlighted dot.
 */
package com.talteza.view.homepage.entrance;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.view.WrapContentHeightViewPager;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.entity.response.HomeMenu;
import com.talteza.ui.R;
import com.talteza.view.common.indicator.IndicatorView;
import com.talteza.view.common.indicator.IndicatorViewHelper;
import com.talteza.view.homepage.entrance.adapter.EntranceFragmentViewPagerAdapter;
import com.talteza.view.homepage.entrance.fragment.EntrancePageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页入口：第一排大图标入口（每页 5 个），下面是分页的小图标入口（每页两排 10 个，多页时显示指示点）。
 * 需先调用 setFragmentManager 再设置数据。
 */
public class EntranceView extends DivParentViewGroup {
    private static final int TOP_PAGE_SIZE = 5;
    private static final int PAGE_SIZE = 10;

    private WrapContentHeightViewPager mTopPager;
    private WrapContentHeightViewPager mPager;
    private LinearLayout mIndicatorLl;
    private EntranceFragmentViewPagerAdapter<EntrancePageFragment> mTopAdapter;
    private EntranceFragmentViewPagerAdapter<EntrancePageFragment> mAdapter;
    private IndicatorViewHelper mIndicatorHelper;

    public EntranceView(Context context) {
        super(context);
    }

    public EntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayout() {
        return R.layout.view_home_entrance;
    }

    @Override
    protected void initView() {
        mTopPager = findViewById(R.id.vp_entrance_top);
        mPager = findViewById(R.id.vp_entrance);
        mIndicatorLl = findViewById(R.id.ll_incaditor);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndicatorHelper.pageChanged(position);
            }
        });
    }

    @Override
    protected void initData() {
        mIndicatorHelper = new IndicatorViewHelper();
    }

    public void setFragmentManager(FragmentManager fm) {
        mTopAdapter = new EntranceFragmentViewPagerAdapter<>(fm);
        mAdapter = new EntranceFragmentViewPagerAdapter<>(fm);
        mTopPager.setAdapter(mTopAdapter);
        mPager.setAdapter(mAdapter);
    }

    public EntranceView setTopData(List<HomeMenu> data) {
        // A null or empty list hides the top pager, but an empty page list is still passed so that
        // stale pages are cleared.
        mTopPager.setVisibility(LibListUtils.isListNullorEmpty(data) ? GONE : VISIBLE);
        mTopAdapter.setData(buildPages(data, TOP_PAGE_SIZE, 1));
        return this;
    }

    public void setData(List<HomeMenu> data) {
        List<EntrancePageFragment> pages = buildPages(data, PAGE_SIZE, 0);
        mAdapter.setData(pages);
        // Returning to the first page matches the dot marked by setFirst, which keeps the
        // indicator and the pager in step after new data.
        mPager.setCurrentItem(0);
        // Old dots are removed before new ones are added, so the dot count always equals the page
        // count.
        mIndicatorLl.removeAllViews();
        List<IndicatorView> dots = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            IndicatorView dot = new IndicatorView(mContext);
            if (i == 0) {
                dot.setFirst();
            }
            dots.add(dot);
            mIndicatorLl.addView(dot);
        }
        mIndicatorHelper.setIndicatorList(dots);
        // Example: 10 menus make one page and the dots are hidden, while 11 menus make two pages
        // and show two dots.
        mIndicatorLl.setVisibility(dots.size() > 1 ? VISIBLE : GONE);
    }

    /**
     * 按 pageSize 分页，每页一个 EntrancePageFragment："data" 为类型（1 第一排），"data2" 为该页的入口。
     */
    private List<EntrancePageFragment> buildPages(List<HomeMenu> data, int pageSize, int type) {
        // Example: 12 items with a page size of 5 give pages of 5, 5 and 2, because the last slice
        // ends at data.size(). A null list yields no pages.
        List<EntrancePageFragment> pages = new ArrayList<>();
        if (data == null) {
            return pages;
        }
        for (int i = 0; i < data.size(); i += pageSize) {
            Bundle args = new Bundle();
            args.putInt("data", type);
            // subList is a view backed by the caller's list, so it is copied into an ArrayList,
            // which is Serializable, before it goes into the bundle.
            args.putSerializable("data2", new ArrayList<>(data.subList(i, Math.min(i + pageSize, data.size()))));
            EntrancePageFragment page = new EntrancePageFragment();
            page.setArguments(args);
            pages.add(page);
        }
        return pages;
    }
}
