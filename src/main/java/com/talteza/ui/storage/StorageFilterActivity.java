/*
 * Hosts a two-tab filter screen for storage listings, one tab for renting and one for buying, and
 * opens the tab chosen by the caller's houseType extra. Results from activities started by either
 * tab come back here and are handed on to both tab fragments.
 */
package com.talteza.ui.storage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dradebex.library.business.StringConstant;
import com.talteza.common.BaseActivity;
import com.talteza.common.FilterBaseFragment;
import com.talteza.fragment.filter.StorageFilterRentFragment;
import com.talteza.fragment.filter.StorageFilterSaleFragment;
import com.talteza.ui.R;
import com.talteza.view.house.filter.HouseFilterTabView;

import java.util.ArrayList;
import java.util.List;

public class StorageFilterActivity extends BaseActivity {
    private View mStatusBar;
    private HouseFilterTabView mHouseFilterTabView;
    /**
     * Titles and fragments are paired by index: tab 0 is the rent title with the rent fragment and
     * tab 1 the sale pair, so an add to one list needs the matching add to the other.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<FilterBaseFragment> mFragmentList = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_filter;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        whiteStatusBar(mStatusBar);
        mHouseFilterTabView = findViewById(R.id.hosue_filter_tab_view);
    }

    @Override
    protected void initData() {
        Intent startIntent = getIntent();
        int type=startIntent.getIntExtra("houseType",StringConstant.HouseType.STORAGE);
        mTitles.add(getString(R.string.str_rent_storage));
        mTitles.add(getString(R.string.str_sale_storage));

        mFragmentList.add(new StorageFilterRentFragment());
        mFragmentList.add(new StorageFilterSaleFragment());

        mHouseFilterTabView.setFragmentManager(mTitles,mFragmentList,getSupportFragmentManager());
        // Only STORAGE, which is also the default when the extra is missing, opens tab 0; any
        // other houseType value opens tab 1.
        mHouseFilterTabView.setPageChecked(type == StringConstant.HouseType.STORAGE ? 0 : 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are dropped; otherwise every fragment
        // receives the result whatever its requestCode, so each fragment has to check the code
        // itself.
        if(resultCode == Activity.RESULT_OK && data != null){
            for(Fragment fragment: mFragmentList) {
                if(fragment == null) continue;
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }
}
