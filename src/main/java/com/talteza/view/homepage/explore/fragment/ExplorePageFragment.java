/*
 * One page of the explore pager: it shows the first two strings of its "data" argument, picks an
 * image by its "type" index, and makes the whole page a button that opens a search screen with the
 * list. initData reads arguments without a null check, so the fragment must be created with them,
 * as HomeExploreView does, and it uses the views found in initView.
 */
package com.talteza.view.homepage.explore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talteza.common.BaseFragment;
import com.talteza.ui.R;
import com.talteza.ui.findhouse.HouseFindHouseActivity;
import com.talteza.ui.findhouse.ShopFindHouseActivity;

import java.util.ArrayList;
import java.util.List;

public class ExplorePageFragment extends BaseFragment {

    private TextView mExploreTv1;
    private TextView mExploreTv2;
    private ImageView mExploreIv;

    @Override
    public void initView() {
        mExploreTv1 = mLayoutView.findViewById(R.id.tv_explore1);
        mExploreTv2 = mLayoutView.findViewById(R.id.tv_explore2);
        mExploreIv = mLayoutView.findViewById(R.id.iv_explore);
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        // Page index set by HomeExploreView; 0 means the shop page, anything else the house page.
        int type = args.getInt("type");
        List<String> data = args.getStringArrayList("data");
        setData(data, type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_explore_page;
    }

    private void setData(List<String> dataList, int index) {
        mExploreTv1.setText(dataList.get(0));
        mExploreTv2.setText(dataList.get(1));
        if(index == 0){
            mExploreIv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.explore2));
        }else{
            mExploreIv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.explore1));
        }

        // The listener captures the list and index and copies the list on each click; for page 0
        // this is every string given to HomeExploreView, not only the two shown.
        mLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                ArrayList<String> list = new ArrayList<>();
                list.addAll(dataList);
                if (index == 0) {
                    intent.putStringArrayListExtra("data", list);
                    intent.setClass(getActivity(), ShopFindHouseActivity.class);
                } else {
                    intent.putStringArrayListExtra("data", list);
                    intent.setClass(getActivity(), HouseFindHouseActivity.class);
                }
                startActivity(intent);
            }
        });
    }

}
