/*
 * Hosts two shop filter tabs inside a HouseFilterTabView. initData pairs each title with a
 * fragment by list index and passes both lists, with the fragment manager, to the tab view, hiding
 * its search icon. Successful activity results are forwarded to every fragment so each can react
 * to its own request code.
 */
package com.talteza.ui.shangye;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talteza.common.BaseActivity;
import com.talteza.common.FilterBaseFragment;
import com.talteza.fragment.second.ShangYeSecondFilterRentFragment;
import com.talteza.fragment.second.ShangYeSecondFilterSaleFragment;
import com.talteza.ui.R;
import com.talteza.view.house.filter.HouseFilterTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手房筛选条件
 */
public class ShangYeSecondFilterActivity extends BaseActivity {

    private View mStatusBar;
    private HouseFilterTabView mHouseFilterTabView;
    private List<String> mTitles = new ArrayList<>();
    private List<FilterBaseFragment> mFragmentList = new ArrayList<>();

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        mHouseFilterTabView = (HouseFilterTabView) findViewById(R.id.hosue_filter_tab_view);
    }

    @Override
    protected void initData() {
        // Titles and fragments are matched by index, so both lists must be kept in the same order
        // and length.
        mTitles.add("出租商铺");
        mTitles.add("出售商铺");

        mFragmentList.add(new ShangYeSecondFilterRentFragment());
        mFragmentList.add(new ShangYeSecondFilterSaleFragment());

        mHouseFilterTabView.setFragmentManager(mTitles, mFragmentList, getSupportFragmentManager()).setSearchIvVisible(false);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_filter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results with data are forwarded; each non-null fragment receives the same result
        // and filters it by request code itself.
        if (resultCode != RESULT_OK || data == null)    return;
        for (Fragment fragment : mFragmentList) {
            if (fragment == null)   continue;
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
