/*
 * Hosts the other-conditions filter panel: a vertical list of groups, bottom buttons and a
 * backdrop, with outcomes reported through OnConfirmListener. setData hands the same list object
 * to FilterOtherAdapter, whose nested adapters flip isSelect on its entries, so the selection
 * lives in that list. The confirm buttons report and then hide the panel. The backdrop hides the
 * panel and then reports onGone. Reset rewrites the selection before reporting.
 */
package com.talteza.view.house.searchcondition.filterother;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.input.FilterInput;
import com.talteza.entity.response.OtherFilterConditionOneLevel;
import com.talteza.entity.response.OtherFilterConditionTwoLevel;
import com.talteza.ui.R;

import java.util.List;

/**
 * 描述：其它的布局 展示
 */
public class FilterOtherView extends RelativeLayout implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private LinearLayout mConfirmLl;
    private TextView mConfirmTv2;
    private FilterOtherAdapter mOtherAdapter;
    private OnConfirmListener mConfirmListener;
    private FilterInput mResultInput;
    private List<OtherFilterConditionOneLevel> mDataList;

    public FilterOtherView(Context context) {
        super(context);
        init();
    }

    public FilterOtherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterOtherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this. The layout is inflated into this view itself, so the button
     * and list ids are found on it directly.
     */
    private void init() {
        View view = inflate(getContext(),R.layout.view_filter_other,this);
        mRecyclerView = view.findViewById(R.id.rv_filter_other);
        mConfirmLl = findViewById(R.id.ll_bottom);
        mConfirmTv2 = findViewById(R.id.tv_confirm2);

        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.view_alpha).setOnClickListener(this);
        mConfirmTv2.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mOtherAdapter = new FilterOtherAdapter(getContext());
        mRecyclerView.setAdapter(mOtherAdapter);
    }

    public void setData(List<OtherFilterConditionOneLevel> dataList){
        mDataList=dataList;
        mOtherAdapter.setData(mDataList);
    }

    /**
     * spanNum sets the column count of the inner grids; it only affects rows whose holders have
     * not been created yet.
     */
    public void setData(List<OtherFilterConditionOneLevel> dataList,int spanNum){
        mDataList=dataList;
        mOtherAdapter.setData(mDataList,spanNum);
    }

    /**
     * A value of 1 shows the bottom bar and hides the single confirm button, and 2 does the
     * reverse. Any other value leaves both as they are.
     */
    public void setConfirmVisible(int isOpen) {
        if (isOpen == 1) {
            mConfirmLl.setVisibility(VISIBLE);
            mConfirmTv2.setVisibility(GONE);
        } else if (isOpen == 2) {
            mConfirmLl.setVisibility(GONE);
            mConfirmTv2.setVisibility(VISIBLE);
        }
    }

    public void setFilterInput(FilterInput filterInput) {
        mResultInput = filterInput;
    }




    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the backdrop hides the panel before telling the listener, and nothing is
            // confirmed.
            case R.id.view_alpha:
                setVisibility(View.GONE);
                if (mConfirmListener != null) {
                    mConfirmListener.onGone();
                }
                break;
            // Both confirm buttons behave the same way. The listener is told first, then the panel
            // hides.
            case R.id.tv_confirm:
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirmClick();
                }
                setVisibility(View.GONE);
                break;
            case R.id.tv_confirm2:
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirmClick();
                }
                setVisibility(View.GONE);
                break;
            // Reset selects the first entry of each group and clears the rest, skipping null
            // groups, empty lists and null entries. For example, a group with entries 2 and 3 on
            // ends with only 0 on. With no data at all, the panel stays open and nothing is
            // reported.
            case R.id.tv_reset:
                //或者一级以及二级内的数据，重置，刷新数据
                if (LibListUtils.isListNullorEmpty(mDataList)) {
                    return;
                }
                for (OtherFilterConditionOneLevel entity : mDataList) {
                    if (entity == null) {
                        continue;
                    }
                    List<OtherFilterConditionTwoLevel> mlist = entity.list;
                    if (LibListUtils.isListNullorEmpty(mlist)) {
                        continue;
                    }
                    for (int i = 0; i < mlist.size(); i++) {
                        OtherFilterConditionTwoLevel twoLevel = mlist.get(i);
                        if (twoLevel == null) {
                            continue;
                        }
                        twoLevel.isSelect =  i == 0;
                    }
                }
                // One refresh of the outer list rebinds every row. Each rebind passes its group to
                // the inner adapter, which redraws the checkboxes.
                mOtherAdapter.notifyDataSetChanged();
                // Reset reports through onConfirmClick and then hides the panel, like the confirm
                // buttons.
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirmClick();
                }
                setVisibility(View.GONE);
                break;
        }
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        mConfirmListener = confirmListener;
    }

    /**
     * Callbacks for the panel's outcomes. onGone follows a backdrop tap, and onConfirmClick
     * follows either confirm button or reset.
     */
    public interface OnConfirmListener {
        void onGone();

        void onConfirmClick();

        void onReset();


    }
}
