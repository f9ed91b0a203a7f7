/*
 * Two-column picker for business types: the left list shows top-level IdAndName entries, and the
 * right list shows the children of whichever left entry was tapped. setData fills the left list
 * and shows the first entry's children. The left adapter's click callback then swaps the right
 * list to the tapped entry's children. Selections are flags stored on the data items themselves,
 * and getInputParams copies the ids of selected top-level entries into the demand input given by
 * setInputModel.
 */
package com.talteza.view.personinfo.helpfind;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.dradebex.library.view.CustomRecyclerView;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.adapter.shangye.TeTaiTypeTwoMultipleAdapter;
import com.talteza.adapter.shangye.YeTaiTypeOneMultipleAdapter;
import com.talteza.entity.input.XuanZhiAddDemandInput;
import com.talteza.entity.response.IdAndName;
import com.talteza.ui.R;
import com.talteza.view.common.detail.DivTitleView;

import java.util.ArrayList;
import java.util.List;

public class HelpChooseYeTaiView extends DivParentViewGroup {

    private CustomRecyclerView mRecyclerView1;
    private CustomRecyclerView mRecyclerView2;
    private YeTaiTypeOneMultipleAdapter mOneAdapter;
    private TeTaiTypeTwoMultipleAdapter mTwoAdapter;
    private XuanZhiAddDemandInput mDemandInput;
    private DivTitleView mTitleView;

    public HelpChooseYeTaiView(Context context) {
        super(context);
    }

    public HelpChooseYeTaiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelpChooseYeTaiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayout() {
        return R.layout.view_choose_yetai_mutile;
    }

    @Override
    protected void initView() {
        mTitleView = findViewById(R.id.view_title);
        mRecyclerView1 = findViewById(R.id.rv_choose_area1);
        mRecyclerView2 = findViewById(R.id.rv_choose_area2);
        // Each list gets its own layout manager, since a RecyclerView layout manager cannot be
        // attached to two lists at once.
        CustomLinearLayoutManager manager1 = new CustomLinearLayoutManager(mContext);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        CustomLinearLayoutManager manager2 = new CustomLinearLayoutManager(mContext);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView1.setLayoutManager(manager1);
        mRecyclerView2.setLayoutManager(manager2);
        mOneAdapter = new YeTaiTypeOneMultipleAdapter(mContext);
        mTwoAdapter = new TeTaiTypeTwoMultipleAdapter(mContext);
        mOneAdapter.setClickListener(new YeTaiTypeOneMultipleAdapter.OnOneClickListener() {
            @Override
            public void onOneClick(int position) {
                // Left-list clicks are ignored until setData has supplied a non-empty list. The
                // position indexes mDataList directly, so it relies on setData having given the
                // left adapter this same list.
                if (LibListUtils.isListNullorEmpty(mDataList)) {
                    return;
                }
                mTwoAdapter.setData(mDataList.get(position).list);
            }
        });
        mRecyclerView1.setAdapter(mOneAdapter);
        mRecyclerView2.setAdapter(mTwoAdapter);
        mRecyclerView2.setNoDispatchNestedScroll();
        mRecyclerView1.setNoDispatchNestedScroll();
    }

    @Override
    protected void initData() {
        mTitleView.setTitle2("经营业态（选填）", 17, R.color.color_444444);
        mTitleView.setTitle2Bold(true);
    }

    public void setInputModel(XuanZhiAddDemandInput inputModel) {
        mDemandInput = inputModel;
    }

    /**
     * Does nothing unless setInputModel and setData have both run with a non-empty list. Only
     * top-level flags are read, so selected entries with ids "a" and "c" out of three give format
     * ["a", "c"]. With none selected, format becomes an empty list.
     */
    public void getInputParams() {
        if (mDemandInput == null || LibListUtils.isListNullorEmpty(mDataList)) {
            return;
        }
        List<String> list = new ArrayList<>();
        for (IdAndName one : mDataList) {
            if (one.isSelect) {
                list.add(one.id);
            }
        }
        mDemandInput.format = list;
    }

    private List<IdAndName> mDataList;

    /**
     * Uses the adapters created in initView, so it must be called after the view is set up. A null
     * or empty list is stored but leaves both adapters with their previous data.
     */
    public void setData(List<IdAndName> oneDataList) {
        mDataList = oneDataList;
        if (LibListUtils.isListNullorEmpty(mDataList)) {
            return;
        }
        mOneAdapter.setData(mDataList);
        mTwoAdapter.setData(mDataList.get(0).list);
    }

    public HelpChooseYeTaiView setTitleVisible(int visible) {
        mTitleView.setVisibility(visible);
        return this;
    }
}
