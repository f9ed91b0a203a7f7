/*
 * Second-level filter screen opened from "view more" on the estate detail page. The "houseType"
 * extra decides whether it shows only the office rent tab, only the office sale tab or both.
 * Titles and fragments go to the tab view, and each successful activity result is passed to every
 * fragment.
 */
package com.talteza.ui.office;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dradebex.library.business.StringConstant;
import com.talteza.common.BaseActivity;
import com.talteza.common.FilterBaseFragment;
import com.talteza.fragment.second.EstateSecondFilterRentFragment;
import com.talteza.fragment.second.EstateSecondFilterSaleFragment;
import com.talteza.ui.R;
import com.talteza.view.house.filter.HouseFilterTabView;

import java.util.ArrayList;
import java.util.List;

public class EstateSecondFilterActivity extends BaseActivity {

    private List<String> mTitles = new ArrayList<>();
    private List<FilterBaseFragment> mFragmentList = new ArrayList<>();
    private HouseFilterTabView mHouseFilterTabView;

    private View mStatusBar;

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        // The base class colours the status bar view white.
        super.whiteStatusBar(mStatusBar);

        mHouseFilterTabView = findViewById(R.id.hosue_filter_tab_view);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_filter;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The default 0 matches neither office type, so a missing extra shows both tabs.
        int houseType = intent.getIntExtra("houseType", 0);
        // Titles and fragments are added in the same order, so title i belongs to fragment i.
        if(houseType == StringConstant.HouseType.OFFICE) {
            mTitles.add(StringConstant.getHouseTypeName(this, StringConstant.HouseType.OFFICE));
            mFragmentList.add(new EstateSecondFilterRentFragment());
        } else if(houseType == StringConstant.HouseType.OFFICE_SALE) {
            mTitles.add(StringConstant.getHouseTypeName(this, StringConstant.HouseType.OFFICE_SALE));
            mFragmentList.add(new EstateSecondFilterSaleFragment());
        }else{
            mTitles.add(StringConstant.getHouseTypeName(this, StringConstant.HouseType.OFFICE));
            mTitles.add(StringConstant.getHouseTypeName(this, StringConstant.HouseType.OFFICE_SALE));
            mFragmentList.add(new EstateSecondFilterRentFragment());
            mFragmentList.add(new EstateSecondFilterSaleFragment());
        }
        // The search icon is hidden on this screen.
        mHouseFilterTabView.setFragmentManager(mTitles, mFragmentList, getSupportFragmentManager())
                .setSearchIvVisible(false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results with data are passed on, to every fragment, and each fragment
        // gets the same request code.
        if (resultCode == RESULT_OK && data != null) {
            for (Fragment fragment : mFragmentList) {
                if (fragment == null) continue;
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
