/*
 * Shows each first-level filter group as a row holding a title and a nested grid of choices. Each
 * row holder builds its own FilterOtherItemAdapter and GridLayoutManager once and keeps the
 * adapter in the inner RecyclerView's tag. Binding takes that adapter back out and hands it the
 * group, so one inner adapter serves a row across rebinds.
 */
package com.talteza.view.house.searchcondition.filterother;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.OtherFilterConditionOneLevel;
import com.talteza.ui.R;

import java.util.List;

/**
 * 描述： 其它
 */
public class FilterOtherAdapter extends RecyclerView.Adapter<FilterOtherAdapter.VH> {

    private Context mContext;
    private List<OtherFilterConditionOneLevel> mDataList;
    /**
     * Column count for each inner grid, 4 unless changed. It is read only when a holder is
     * created.
     */
    private int spanNum=4;

    public FilterOtherAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<OtherFilterConditionOneLevel> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }
    /**
     * The new span count reaches only holders built after this call, because existing holders keep
     * the GridLayoutManager they were created with and notifyDataSetChanged does not rebuild them.
     */
    public void setData(List<OtherFilterConditionOneLevel> dataList,int spanNum) {
        mDataList = dataList;
        this.spanNum=spanNum;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_filter_other, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        OtherFilterConditionOneLevel entity = mDataList.get(position);
        if (entity == null) {
            return;
        }
        holder.mTitleTv.setText(entity.name);
        // The cast relies on the tag set in the VH constructor. The inner adapter keeps the group
        // itself, so its checkbox clicks change the same objects this list holds.
        FilterOtherItemAdapter adapter= (FilterOtherItemAdapter) holder.mRecyclerView.getTag();
        adapter.setData(entity);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        private TextView mTitleTv;
        private RecyclerView mRecyclerView;

        public VH(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.tv_title);

            mRecyclerView = itemView.findViewById(R.id.rv_other);
            FilterOtherItemAdapter adapter = new FilterOtherItemAdapter(mContext);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanNum);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setTag(adapter);
            mRecyclerView.setLayoutManager(gridLayoutManager);
        }
    }
}
