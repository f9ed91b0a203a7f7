/*
 * Hosts a three-tab filter screen for rental houses, second-hand houses and communities, and picks
 * the starting tab from the houseType extra. Tab titles and fragments sit in two parallel lists
 * whose indexes must match. Successful activity results are passed on to every fragment.
 */
package com.talteza.ui.house;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.business.StringConstant;
import com.talteza.common.BaseActivity;
import com.talteza.common.FilterBaseFragment;
import com.talteza.fragment.filter.CommunityFragment;
import com.talteza.fragment.filter.HouseFilterRentFragment;
import com.talteza.fragment.filter.HouseFilterSaleFragment;
import com.talteza.ui.R;
import com.talteza.view.house.filter.HouseFilterTabView;

import java.util.ArrayList;
import java.util.List;

public class HouseFilterActivity extends BaseActivity {

    private View mStatusBar;
    private HouseFilterTabView mHouseFilterTabView;
    private List<String> mTitles = new ArrayList<>();
    private List<FilterBaseFragment> mFragmentList = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_filter;
    }

    @Override
    protected void initView() {
        // The status bar view is styled white by the base class.
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        mHouseFilterTabView = findViewById(R.id.hosue_filter_tab_view);
    }

    @Override
    protected void initData() {
        // houseType may come as a string or an int extra. The string is parsed first; when that
        // gives 0, the int extra is read, defaulting to HOUSE.
        int houseType = LibNumberUtils.toInt(getIntent().getStringExtra("houseType"));
        if (houseType == 0) {
            houseType = getIntent().getIntExtra("houseType", StringConstant.HouseType.HOUSE);
        }
        // Adding order fixes each tab index: 0 rent, 1 second-hand sale, 2 community. The fragment
        // list below must follow the same order.
        mTitles.add(getString(R.string.str_rent_house2));
        mTitles.add(getString(R.string.str_ershou_house));
        mTitles.add(getString(R.string.str_community));
        mFragmentList.add(new HouseFilterRentFragment());
        mFragmentList.add(new HouseFilterSaleFragment());
        mFragmentList.add(new CommunityFragment());
        // Three weights, one per title, in the same order as the titles.
        mHouseFilterTabView.setTitleWeight(4, 3, 4);
        mHouseFilterTabView.setFragmentManager(mTitles, mFragmentList, getSupportFragmentManager());
        // 62 opens tab 0 and 74 tab 2. Every other value opens tab 1.
        mHouseFilterTabView.setPageChecked(houseType == StringConstant.HouseType.HOUSE ? 0 : (houseType == StringConstant.HouseType.COMMUNITY ? 2 : 1));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results that carry data are forwarded. Each fragment receives every such result,
        // so each has to check requestCode itself.
        if (resultCode == Activity.RESULT_OK && data != null) {
            for (Fragment fragm : mFragmentList) {
                if (fragm != null)
                    fragm.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
