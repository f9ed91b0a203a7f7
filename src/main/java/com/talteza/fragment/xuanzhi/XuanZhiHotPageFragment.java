package com.talteza.fragment.xuanzhi;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.view.CustomGridLayoutManager;
import com.talteza.adapter.xuanzhi.XuanZhiHotAdapter;
import com.talteza.common.BaseFragment;
import com.talteza.entity.response.PartnerItem;
import com.talteza.ui.R;

import java.util.List;

public class XuanZhiHotPageFragment extends BaseFragment {


    private RecyclerView mEntranceRv;
    private List<PartnerItem> mDataList;
    private XuanZhiHotAdapter mItemAdapter;

    @Override
    public void initView() {

        mEntranceRv = mLayoutView.findViewById(R.id.rv_entrance);
        //4列表格布局
        CustomGridLayoutManager lm = new CustomGridLayoutManager(getContext(), 4);
        // Vertical scrolling of the grid itself is turned off, and each row holds 4 items.
        lm.setCanScrollVertically(false);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mItemAdapter = new XuanZhiHotAdapter(getContext());
        mEntranceRv.setLayoutManager(lm);
        mEntranceRv.setAdapter(mItemAdapter);
    }

    @Override
    public void initData() {
        // mDataList is still null here if setData was not called before initData.
        mItemAdapter.setData(mDataList);
    }


    /**
     * May be called before initView. Once the adapter exists, the list is handed to it and it is
     * notified; otherwise the list is handed to the adapter in initData.
     */
    public void setData(List<PartnerItem> list) {
        mDataList = list;
        if (mItemAdapter != null) {
            mItemAdapter.setData(mDataList);
            mItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_xuanzhi_hot_page;
    }

}
