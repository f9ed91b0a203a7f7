/*
 * Shows the user's own questions and answers as two tabs inside a HouseFilterTabView, and picks
 * which tab opens first from the houseType intent extra.
 */
package com.talteza.ui.wenda;

import android.view.View;

import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.talteza.common.BaseActivity;
import com.talteza.common.FilterBaseFragment;
import com.talteza.fragment.wenda.MyAnswerFragment;
import com.talteza.fragment.wenda.MyQuestionFragment;
import com.talteza.ui.R;
import com.talteza.view.house.filter.HouseFilterTabView;

import java.util.ArrayList;
import java.util.List;

public class MyWenDaListActivity extends BaseActivity {
    private View mStatusBar;
    private HouseFilterTabView mHouseFilterTabView;
    private List<String> mTitles = new ArrayList<>();
    private List<FilterBaseFragment> mFragmentList = new ArrayList<>();


    @Override
    protected int setContentView() {
        return R.layout.activity_my_wenda_list;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        whiteStatusBar(mStatusBar);
        mHouseFilterTabView = (HouseFilterTabView) findViewById(R.id.hosue_filter_tab_view);
    }

    @Override
    protected void initData() {
        // houseType may arrive as a string or an int extra: the string is parsed first, and when
        // that yields 0 the int extra is read instead, defaulting to 62.
        int houseType =  LibNumberUtils.toInt(getIntent().getStringExtra("houseType"));
        if (houseType == 0){
            houseType = getIntent().getIntExtra("houseType", 62);
        }
        mTitles.add("我的提问");
        mTitles.add("我的回答");
        // Fragments are added in the same order as mTitles, so index 0 is the question list and
        // index 1 the answer list.
        mFragmentList.add(new MyQuestionFragment());
        mFragmentList.add(new MyAnswerFragment());
        mHouseFilterTabView.setTitleWeight(1, 1, 0);
        mHouseFilterTabView.setFragmentManager(mTitles, mFragmentList, getSupportFragmentManager());
        // Only houseType 62 opens the first tab; any other value, e.g. 61, opens the second.
        mHouseFilterTabView.setPageChecked(houseType == 62 ? 0 : 1);
    }
}
