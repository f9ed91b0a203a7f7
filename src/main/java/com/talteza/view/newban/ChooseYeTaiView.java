/*
 * Two vertical lists for picking business types: the first lists top-level entries and the second
 * shows the child list of one of them. setData keeps the whole list, shows every entry in the
 * first list and shows the first entry's children in the second. Tapping a first-level entry swaps
 * the second list to that entry's children. getSelectedIdList then reads the ids marked selected
 * among the children of the first adapter's selected entry.
 */
package com.talteza.view.newban;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.dradebex.library.view.CustomRecyclerView;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.adapter.shangye.TeTaiTypeTwoAdapter;
import com.talteza.adapter.shangye.YeTaiTypeOneAdapter;
import com.talteza.entity.response.ItemYeTai;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseYeTaiView extends DivParentViewGroup {
    public final static int TYPE1 = 1;
    public final static int TYPE2 = 2;
    public final static int TYPE3 = 3;

    private CustomRecyclerView mRecyclerView1, mRecyclerView2;

    private YeTaiTypeOneAdapter mOneAdapter;
    private TeTaiTypeTwoAdapter mTwoAdapter;

    /**
     * Kept even when null or empty, so the click handler and getSelectedIdList can detect that
     * there is nothing to show and return early.
     */
    private List<ItemYeTai> mDataList;


    public ChooseYeTaiView(Context context) {
        super(context);
    }

    public ChooseYeTaiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseYeTaiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayout() {
        return R.layout.view_choose_yetai;
    }

    @Override
    protected void initView() {
        mRecyclerView1 = (CustomRecyclerView) findViewById(R.id.rv_choose_area1);
        mRecyclerView2 = (CustomRecyclerView) findViewById(R.id.rv_choose_area2);

        CustomLinearLayoutManager manager1 = new CustomLinearLayoutManager(mContext);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);

        CustomLinearLayoutManager manager2 = new CustomLinearLayoutManager(mContext);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView1.setLayoutManager(manager1);
        mRecyclerView2.setLayoutManager(manager2);

        mOneAdapter = new YeTaiTypeOneAdapter(mContext);
        mTwoAdapter = new TeTaiTypeTwoAdapter(mContext);
        mOneAdapter.setClickListener(new YeTaiTypeOneAdapter.OnOneClickListener() {
            @Override
            public void onOneClick(int position) {
                // Guards against taps that arrive before setData, or after setData was given an
                // empty list.
                if (LibListUtils.isListNullorEmpty(mDataList)) {
                    return;
                }
                // For example, tapping position 1 replaces the second list with
                // mDataList.get(1).list. This call passes no type, unlike setData.
                mTwoAdapter.setData(mDataList.get(position).list);
            }
        });
        mTwoAdapter.setClickListener(new TeTaiTypeTwoAdapter.OnTwoClickListener() {
            @Override
            public void onTwoItemClick(int position) {

            }
        });
        mRecyclerView1.setAdapter(mOneAdapter);
        mRecyclerView2.setAdapter(mTwoAdapter);

        mRecyclerView2.setNoDispatchNestedScroll();
        mRecyclerView1.setNoDispatchNestedScroll();
    }

    @Override
    protected void initData() {

    }

    /**
     * The type value goes to both adapters but is not kept here. Later taps on the first list
     * refresh the second list through the overload that takes no type.
     */
    public void setData(List<ItemYeTai> data, int type) {
        this.mDataList = data;
        // On null or empty input both adapters keep their previous rows, while mDataList is
        // already replaced.
        if (LibListUtils.isListNullorEmpty(data)) {
            return;
        }
        mOneAdapter.setData(data, type);
        mTwoAdapter.setData(mDataList.get(0).list, type);
    }

    /**
     * Returns a new list on each call, empty when there is no data. Only children of the entry at
     * the first adapter's selected position are checked, so selections made under other entries
     * are not returned. Null children are skipped.
     */
    public List<Integer> getSelectedIdList() {
        List<Integer> ids = new ArrayList<>();
        if (LibListUtils.isListNullorEmpty(mDataList)) {
            return ids;
        }
        int position = mOneAdapter.getSelectedPos();
        for (ItemYeTai item : mDataList.get(position).list) {
            if (item == null) {
                continue;
            }
            if (item.isSelect) {
                ids.add(item.id);
            }
        }
        return ids;
    }
}
