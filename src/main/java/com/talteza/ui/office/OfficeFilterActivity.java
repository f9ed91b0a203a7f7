/*
 * Filter screen with three fixed tabs: office rent, office sale and estate. The "houseType" extra
 * only chooses which tab opens first. Activity results with RESULT_OK and data are passed to every
 * fragment.
 */
package com.talteza.ui.office;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dradebex.library.business.StringConstant;
import com.talteza.common.BaseActivity;
import com.talteza.common.FilterBaseFragment;
import com.talteza.fragment.filter.EstateFilterFragment;
import com.talteza.fragment.filter.OfficeFilterRentFragment;
import com.talteza.fragment.filter.OfficeFilterSaleFragment;
import com.talteza.ui.R;
import com.talteza.view.house.filter.HouseFilterTabView;

import java.util.ArrayList;
import java.util.List;

public class OfficeFilterActivity extends BaseActivity {

    private List<String> mTitles = new ArrayList<>();
    private List<FilterBaseFragment> mFragmentList = new ArrayList<>();
    private HouseFilterTabView mHouseFilterTabView;

    private View mStatusBar;

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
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
        // Defaults to the office type, so a missing extra opens the first tab.
        int houseType = intent.getIntExtra("houseType", StringConstant.HouseType.OFFICE);

        // Title order must match the fragment order below, because the tab view pairs them by
        // index.
        mTitles.add(StringConstant.getHouseTypeName(this, StringConstant.HouseType.OFFICE));
        mTitles.add(StringConstant.getHouseTypeName(this, StringConstant.HouseType.OFFICE_SALE));
        mTitles.add(StringConstant.getHouseTypeName(this, StringConstant.HouseType.ESTATE));

        mFragmentList.add(new OfficeFilterRentFragment());
        mFragmentList.add(new OfficeFilterSaleFragment());
        mFragmentList.add(new EstateFilterFragment());
        // Width ratio 3:3:2 across the rent, sale and estate tabs.
        mHouseFilterTabView.setFragmentManager(mTitles, mFragmentList, getSupportFragmentManager())
                .setTitleWeight(3, 3, 2);

        // 61 selects the first tab and 68 the third. Every other value opens the second tab.
        mHouseFilterTabView.setPageChecked(houseType == StringConstant.HouseType.OFFICE ? 0 : (houseType == StringConstant.HouseType.ESTATE ? 2 : 1));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every fragment gets the same result; results that are cancelled or carry no data go
        // nowhere.
        if (resultCode == RESULT_OK && data != null) {
            for (Fragment fragment : mFragmentList) {
                if (fragment == null) continue;
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
