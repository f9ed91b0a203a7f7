/*
 * Hosts the rent and sale filter fragments as two tabs inside HouseFilterTabView and forwards
 * successful activity results to both.
 */
package com.talteza.ui.industrial;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talteza.common.BaseActivity;
import com.talteza.common.FilterBaseFragment;
import com.talteza.fragment.second.IndustralSecondFilterRentFragment;
import com.talteza.fragment.second.IndustralSecondFilterSaleFragment;
import com.talteza.ui.R;
import com.talteza.view.house.filter.HouseFilterTabView;

import java.util.ArrayList;
import java.util.List;

public class IndustrialSecondFilterActivity extends BaseActivity {

    /**
     * Parallel to mFragmentList: the title at index i labels the fragment at index i.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<FilterBaseFragment> mFragmentList = new ArrayList<>();

    private View mStatusBar;
    private HouseFilterTabView mHouseFilterTabView;

    @Override
    protected int setContentView() {
        return R.layout.activity_filter;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        mHouseFilterTabView = findViewById(R.id.hosue_filter_tab_view);
    }

    @Override
    protected void initData() {
        mTitles.add(getString(R.string.str_rent2));
        mTitles.add(getString(R.string.str_sale));

        mFragmentList.add(new IndustralSecondFilterRentFragment());
        mFragmentList.add(new IndustralSecondFilterSaleFragment());
        // The tab view's search icon is hidden on this screen.
        mHouseFilterTabView.setFragmentManager(mTitles, mFragmentList, getSupportFragmentManager()).setSearchIvVisible(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results that are not OK or carry no data are dropped and never reach the fragments.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Every fragment receives every result, so each must check the request code itself.
        for (Fragment fragment : mFragmentList) {
            if (fragment == null) {
                continue;
            }
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
