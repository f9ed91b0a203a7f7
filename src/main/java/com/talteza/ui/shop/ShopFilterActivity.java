/*
 * Shows two filter pages, one for rent shops and one for sale shops, inside a HouseFilterTabView,
 * and opens the page that matches the houseType extra. Successful activity results are passed on
 * to both filter fragments.
 */
package com.talteza.ui.shop;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dradebex.library.business.StringConstant;
import com.talteza.common.BaseActivity;
import com.talteza.common.FilterBaseFragment;
import com.talteza.fragment.filter.ShopFilterRentFragment;
import com.talteza.fragment.filter.ShopFilterSaleFragment;
import com.talteza.ui.R;
import com.talteza.view.house.filter.HouseFilterTabView;

import java.util.ArrayList;
import java.util.List;

public class ShopFilterActivity extends BaseActivity {

    private HouseFilterTabView mHouseFilterTabView;
    private View mStatusBar;
    private List<String> mTitles = new ArrayList<>();
    private List<FilterBaseFragment> mFragmentList = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_filter;
    }

    @Override
    protected void initView() {
        super.whiteStatusBar(mStatusBar = findViewById(R.id.tv_status_bar));
        mHouseFilterTabView = findViewById(R.id.hosue_filter_tab_view);
    }

    @Override
    protected void initData() {
        // A missing extra defaults to StringConstant.HouseType.SHOP, so without it the rent page
        // is selected.
        int houseType = getIntent().getIntExtra("houseType",StringConstant.HouseType.SHOP);

        // Titles and fragments are added in the same order, so index 0 is the rent page and index
        // 1 is the sale page, which matches the index passed to setPageChecked.
        mTitles.add(getString(R.string.str_rent_shop));
        mTitles.add(getString(R.string.str_sale_shop));
        //filter fragment
        mFragmentList.add(new ShopFilterRentFragment());
        mFragmentList.add(new ShopFilterSaleFragment());
        mHouseFilterTabView.setFragmentManager(mTitles, mFragmentList, getSupportFragmentManager());
        // 60 选中出租页，其余选中出售页
        mHouseFilterTabView.setPageChecked(houseType==StringConstant.HouseType.SHOP?0:1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //把返回结果分发给各个筛选fragment
        if(resultCode ==RESULT_OK && data !=null){
            // Only successful results that carry data are forwarded. Every fragment receives each
            // one and has to check requestCode itself.
            for (Fragment f:mFragmentList) {
                if(f ==null){
                    continue;
                }
                f.onActivityResult(requestCode,resultCode,data);
            }
        }
    }
}
