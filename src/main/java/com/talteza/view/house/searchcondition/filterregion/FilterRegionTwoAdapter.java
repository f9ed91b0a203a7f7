/*
 * Shows the second-level entries that belong to one first-level entry and keeps the list now on
 * screen in mTwoLevelList. setData(list) takes that child list from the first flagged first-level
 * entry, reports each flagged second-level index to the listener, and redraws. setData(int) later
 * switches to the children of another first-level index. A tap makes the tapped entry the only
 * selected one, redraws, and then calls OnTwoClick, so the listener sees the flags already
 * updated.
 */
package com.talteza.view.house.searchcondition.filterregion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.response.FilterConditionOneLevel;
import com.talteza.entity.response.FilterConditionTwoLevel;
import com.talteza.ui.R;

import java.util.List;

public class FilterRegionTwoAdapter extends RecyclerView.Adapter<FilterRegionTwoAdapter.VH> {
    private Context mContext;
    private List<FilterConditionOneLevel> mRegionList;
    /**
     * Public and replaced by reference on each setData. It points into the entries held by
     * mRegionList, so flag changes made here are visible through that list.
     */
    public List<FilterConditionTwoLevel> mTwoLevelList;
    private OnTwoClickListener mListener;

    public FilterRegionTwoAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<FilterConditionOneLevel> regionList) {
        mRegionList = regionList;
        // A null or empty list returns before any redraw and keeps the previous mTwoLevelList,
        // although mRegionList has already been replaced.
        if (LibListUtils.isListNullorEmpty(regionList)) {
            return;
        }
        mTwoLevelList = null;
        // Example: for first-level entries [A unflagged, B flagged, C flagged], B.list is shown,
        // because the loop stops at the first flagged entry.
        for (int i = 0; i < regionList.size(); i++) {
            FilterConditionOneLevel oneLevel = regionList.get(i);
            if (oneLevel != null && oneLevel.isSelect) {
                mTwoLevelList = oneLevel.list;
                break;
            }
        }
        // mTwoLevelList is cleared at the start, so a list from an earlier call does not
        // survive when no first-level entry is selected.
        if (LibListUtils.isListNullorEmpty(mTwoLevelList)) {
            // Fallback when nothing is flagged or the flagged entry has no children: the first
            // entry's children are shown instead.
            mTwoLevelList = mRegionList.get(0).list;
        }
        // 记录最初选中的2级位置
        for (int i = 0; mTwoLevelList != null && i < mTwoLevelList.size(); i++) {
            FilterConditionTwoLevel temp = mTwoLevelList.get(i);
            if (temp != null && temp.isSelect) {
                // Every flagged entry triggers a call, so with several flagged the last index
                // reported wins in FilterRegionView. The listener must be set before setData for
                // this call to reach it.
                if (mListener != null) {
                    mListener.onTwoLevelInitPosition(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setData(int position) {
        if (LibListUtils.isListNullorEmpty(mRegionList)) {
            return;
        }
        if (position > mRegionList.size()) {
            return;
        }
        // Unlike setData(list), this shows the children exactly as given, and a null or empty list
        // makes getItemCount return 0.
        mTwoLevelList = mRegionList.get(position).list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_filter_region, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        // Reads from mTwoLevelList, the child list chosen by the last setData, not from
        // mRegionList.
        final FilterConditionTwoLevel twoLevel = mTwoLevelList.get(position);
        if (twoLevel == null) {
            return;
        }
        holder.checkBox.setChecked(twoLevel.isSelect);
        holder.checkBox.setText(twoLevel.name);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (FilterConditionTwoLevel temp : mTwoLevelList) {
                    if (temp == null) {
                        continue;
                    }
                    temp.isSelect = false;
                }
                twoLevel.isSelect = true;

                // Unlike the first column, this adapter redraws its own rows after a tap, before
                // the listener runs.
                notifyDataSetChanged();

                if (mListener != null) {
                    mListener.OnTwoClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until a setData has picked a child list.
        return mTwoLevelList == null ? 0 : mTwoLevelList.size();
    }

    /**
     * 点击
     */
    public void setClickListener(OnTwoClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 点击的接口
     */
    public interface OnTwoClickListener {
        void OnTwoClick(int position);

        void onTwoLevelInitPosition(int position);
    }

    public class VH extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public VH(@NonNull View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.cb_item);
        }
    }
}
