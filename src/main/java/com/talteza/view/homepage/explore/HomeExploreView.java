/*
 * Home-page explore block with two tabs, shop and house, over a pager of ExplorePageFragment
 * pages, plus an explore button that opens the matching search screen. setFragmentManager must be
 * called before setData, since setData fills the adapter it creates. setData accepts at least four
 * strings and builds one page per pair. The tab clicks move the pager and restyle icons,
 * indicators and caption, and the explore click sends the current page's pair to
 * ShopFindHouseActivity or HouseFindHouseActivity.
 */
package com.talteza.view.homepage.explore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.view.WrapContentHeightViewPager;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.ui.R;
import com.talteza.ui.findhouse.HouseFindHouseActivity;
import com.talteza.ui.findhouse.ShopFindHouseActivity;
import com.talteza.view.homepage.entrance.adapter.EntranceFragmentViewPagerAdapter;
import com.talteza.view.homepage.explore.fragment.ExplorePageFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeExploreView extends DivParentViewGroup {

    private ImageView mFindHouseIv;
    private ImageView mFindBusinessIv;
    private TextView mExploreHouseTv;
    private View view1;
    private View view2;
    private WrapContentHeightViewPager mViewPager;
    private EntranceFragmentViewPagerAdapter mAdapter;
    /**
     * Last list accepted by setData; the explore click reads its first four entries.
     */
    private List<String> mDataList;

    public HomeExploreView(Context context) {
        super(context);
    }

    public HomeExploreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeExploreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        mFindHouseIv = findViewById(R.id.iv_find_house);
        mFindBusinessIv = findViewById(R.id.iv_find_business);
        mExploreHouseTv = findViewById(R.id.tv_explore_house);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        mViewPager = findViewById(R.id.vp_explore);
        // Swiping is disabled, so the current page changes only through the two tab clicks.
        mViewPager.setCanScroll(false);
        findViewById(R.id.rl_findhouse).setOnClickListener(this);
        findViewById(R.id.rl_findbusiness).setOnClickListener(this);
        findViewById(R.id.rl_explore).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Returns this so it can be chained; each call replaces the adapter and drops the old pages.
     */
    public HomeExploreView setFragmentManager(FragmentManager fm) {
        mAdapter = new EntranceFragmentViewPagerAdapter(fm);
        mViewPager.setAdapter(mAdapter);
        return this;
    }

    public void setData(List<String> data) {
        // Fewer than four strings hides the whole block and leaves mDataList as it was, because
        // the explore click reads entries 0 to 3.
        if (LibListUtils.isListNullorEmpty(data) || data.size() < 4) {
            setVisibility(View.GONE);
            return;
        }
        mDataList = data;
        setVisibility(View.VISIBLE);
        // Pages needed for pairs, rounded up: 4 strings give 2 pages, 5 give 2 + 1 = 3.
        int count = (data.size() / 2) + ((data.size() % 2) == 0 ? 0 : 1);
        List<Fragment> fragmentList = new ArrayList<>();
        for(int i = 0; i < count; i++){
            fragmentList.add(new ExplorePageFragment());
        }

        for(int i = 0; i < count; i++){
            List<String> itemList = new ArrayList<>();
            // Page i receives everything from index i*2 to the end, e.g. page 1 of six strings
            // gets entries 2 to 5; the page itself shows only its first two.
            itemList.addAll(data.subList(i * 2, data.size()));
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("data", (ArrayList<String>) itemList);
            // The page index doubles as its type: ExplorePageFragment treats 0 as the shop page
            // and any other value as the house page.
            bundle.putInt("type", i);
            ((ExplorePageFragment)fragmentList.get(i)).setArguments(bundle);
        }
        mAdapter.setData(fragmentList);
    }

    @Override
    protected int setLayout() {
        return R.layout.view_home_explore;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // House tab selects page 1 and shows view1; the business tab below mirrors it with
            // page 0 and view2.
            case R.id.rl_findhouse:
                mFindHouseIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.findhouse_selected));
                mFindBusinessIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.findshop_unselected));
                view1.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(1);
                view2.setVisibility(View.INVISIBLE);
                mExploreHouseTv.setText("探寻理想居所");
                break;
            case R.id.rl_findbusiness:
                mFindHouseIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.findhouse_unselected));
                mFindBusinessIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.findshop_selected));
                view2.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(0);
                view1.setVisibility(View.INVISIBLE);
                mExploreHouseTv.setText("立即寻找");
                break;
            case R.id.rl_explore:
                if(LibListUtils.isListNullorEmpty(mDataList)){
                    return;
                }
                // Page 0 is the shop page and sends entries 0 and 1; any other page sends entries
                // 2 and 3 to the house search.
                int currentItem = mViewPager.getCurrentItem();
                Intent intent = new Intent();
                List<String> data = new ArrayList<>();
                if(currentItem == 0){
                    data.addAll(mDataList.subList(0, 2));
                    intent.putStringArrayListExtra("data", (ArrayList<String>) data);
                    intent.setClass(mContext, ShopFindHouseActivity.class);
                }else{
                    data.addAll(mDataList.subList(2, 4));
                    intent.putStringArrayListExtra("data", (ArrayList<String>) data);
                    intent.setClass(mContext, HouseFindHouseActivity.class);
                }
                mContext.startActivity(intent);
                break;
        }
    }
}
