/*
 * Displays one page of featured news items in a two-column vertical grid. initView builds the grid
 * and adapter. initData then reads the page's item list from the fragment arguments under the key
 * "data" and hands it to the adapter. initData therefore relies on initView having already created
 * mItemAdapter.
 */
package com.talteza.view.homepage.zixun.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.dradebex.library.view.decoration.DivJinPinZiXunGridDividerItemDecoration;
import com.talteza.adapter.homepage.JingPinZiXunItemAdapter;
import com.talteza.common.BaseFragment;
import com.talteza.entity.response.JingPingZiXunItem;
import com.talteza.ui.R;

import java.util.List;

public class ZiXunPageFragment extends BaseFragment {

    private RecyclerView mEntranceRv;

    private JingPinZiXunItemAdapter mItemAdapter;

    private List<JingPingZiXunItem> mDataList;

    @Override
    public void initView() {
        mEntranceRv = mLayoutView.findViewById(R.id.rv_jinpingzixun);

        // The grid has two columns, which fits the two items per page that the pager supplies.
        CustomGridLayoutManager lm = new CustomGridLayoutManager(getContext(), 2);
        lm.setCanScrollVertically(false);
        lm.setOrientation(RecyclerView.VERTICAL);
        mItemAdapter = new JingPinZiXunItemAdapter(getContext());
        mEntranceRv.setLayoutManager(lm);
        // The divider decoration gets a 15dp spacing, converted to pixels.
        mEntranceRv.addItemDecoration(new DivJinPinZiXunGridDividerItemDecoration(LibDensityUtils.dp2px(15)));
        mEntranceRv.setAdapter(mItemAdapter);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments, the adapter is never given data and the grid stays empty.
        if(bundle == null){
            return;
        }
        // This is an unchecked cast of whatever Serializable was stored under "data". A missing
        // key gives null, which is passed to the adapter as is.
        List<JingPingZiXunItem> data = (List<JingPingZiXunItem>)bundle.getSerializable("data");
        mItemAdapter.setData(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_jingpinzixun_page;
    }
}
