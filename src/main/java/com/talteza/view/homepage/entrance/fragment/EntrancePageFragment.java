/*
 * Fragment that shows one page of home-menu entries in a five-column grid that never scrolls
 * vertically. initView attaches the grid layout, and initData then reads the arguments and picks
 * one of two adapters to fill it, so initData depends on initView having run first.
 */
package com.talteza.view.homepage.entrance.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.view.CustomGridLayoutManager;
import com.talteza.adapter.homepage.EntranceItemAdapter;
import com.talteza.adapter.homepage.EntranceItemTopAdapter;
import com.talteza.common.BaseFragment;
import com.talteza.entity.response.HomeMenu;
import com.talteza.ui.R;

import java.util.List;

public class EntrancePageFragment extends BaseFragment {

    private RecyclerView mEntranceRv;
    private EntranceItemAdapter mItemAdapter;
    private EntranceItemTopAdapter mItemTopAdapter;
    private List<HomeMenu> mDataList;

    @Override
    public void initView() {
        mEntranceRv = mLayoutView.findViewById(R.id.rv_entrance);
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(getContext(), 5);
        gridLayoutManager.setCanScrollVertically(false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mEntranceRv.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        // Without arguments the grid never gets an adapter and stays empty.
        if(args == null){
            return;
        }
        // A missing "data" key reads as 0, so only an explicit 1 selects the top-style adapter;
        // every other value gets EntranceItemAdapter.
        int type = args.getInt("data");
        // Unchecked cast: the caller must store a List of HomeMenu under "data2".
        mDataList = (List<HomeMenu>) args.getSerializable("data2");
        if (type == 1) {
            mItemTopAdapter = new EntranceItemTopAdapter(getContext());
            mEntranceRv.setAdapter(mItemTopAdapter);
            mItemTopAdapter.setData(mDataList);
        } else {
            mItemAdapter = new EntranceItemAdapter(getContext());
            mEntranceRv.setAdapter(mItemAdapter);
            mItemAdapter.setData(mDataList);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_entrance_page;
    }

}
