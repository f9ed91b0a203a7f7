/*
 * Opens a second-level house filter for a community, showing sale and/or rent filter tabs. The
 * "houseType" extra decides the tabs: sale alone, rent alone, or both when it is missing or has
 * any other value. The titles and fragments lists are filled in matching order and given to the
 * tab view together. Activity results with data are passed on to every fragment.
 */
package com.talteza.ui.house;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dradebex.library.business.StringConstant;
import com.talteza.common.BaseActivity;
import com.talteza.common.FilterBaseFragment;
import com.talteza.fragment.second.HouseRentSecondFilterFragment;
import com.talteza.fragment.second.HouseSaleSecondFilterFragment;
import com.talteza.ui.R;
import com.talteza.view.house.filter.HouseFilterTabView;

import java.util.ArrayList;
import java.util.List;

public class CommunitySecondFilterActivity extends BaseActivity {

    private HouseFilterTabView mHouseFilterTabView;

    private View mStatusBar;

    @Override
    protected int setContentView() {
        return R.layout.activity_filter;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        mHouseFilterTabView = (HouseFilterTabView)findViewById(R.id.hosue_filter_tab_view);
    }

    /**
     * Titles and fragments are paired by position, so each title must be added in the same order
     * as its fragment.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<FilterBaseFragment> mFragmentList = new ArrayList<>();

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra reads as 0, which falls through to the branch that shows both tabs.
        int houseType = intent.getIntExtra("houseType", 0);

        intent.getIntExtra("house_id", 0);

        if (houseType == StringConstant.HouseType.HOUSE_SALE) {
            mTitles.add(StringConstant.getHouseTypeName(this, StringConstant.HouseType.HOUSE_SALE));
            mFragmentList.add(new HouseSaleSecondFilterFragment());
        } else if (houseType == StringConstant.HouseType.HOUSE) {
            mTitles.add(StringConstant.getHouseTypeName(this, StringConstant.HouseType.HOUSE));
            mFragmentList.add(new HouseRentSecondFilterFragment());
        } else {
            mTitles.add(StringConstant.getHouseTypeName(this, StringConstant.HouseType.HOUSE_SALE));
            mTitles.add(StringConstant.getHouseTypeName(this, StringConstant.HouseType.HOUSE));
            mFragmentList.add(new HouseSaleSecondFilterFragment());
            mFragmentList.add(new HouseRentSecondFilterFragment());
        }
        // The tab view's search icon is hidden on this screen.
        mHouseFilterTabView.setFragmentManager(mTitles, mFragmentList, getSupportFragmentManager()).setSearchIvVisible(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data){
        // Results without RESULT_OK or without data are not passed on. Each accepted result goes
        // to every fragment, which must ignore request codes that are not its own.
        if (resultCode == RESULT_OK && null != data) {
            for (Fragment fragment : mFragmentList) {
                if(fragment == null) {
                    continue;
                }
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
