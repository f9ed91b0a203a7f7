/*
 * Outer list of map filter groups. Each row shows a group name above a nested three-column grid of
 * that group's options. Each view holder creates its own MapFilterItemAdapter, and rebinding a row
 * hands the group to that adapter so the option state lives in the group objects.
 */
package com.talteza.view.common.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.MapFilterConditionOneLevel;
import com.talteza.ui.R;

import java.util.List;

public class MapFilterAdapter extends RecyclerView.Adapter<MapFilterAdapter.VH> {
    private List<MapFilterConditionOneLevel> mOneLevelList;
    private Context mContext;

    public MapFilterAdapter(Context context) {
        mContext = context;
    }

    /**
     * Holds the caller's list directly and redraws every row.
     */
    public void setData(List<MapFilterConditionOneLevel> list) {
        mOneLevelList = list;
        notifyDataSetChanged();
    }

    public List<MapFilterConditionOneLevel> getData() {
        return mOneLevelList;
    }

    @Override
    public MapFilterAdapter.VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_map_filter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MapFilterAdapter.VH vh, int i) {
        MapFilterConditionOneLevel bean = mOneLevelList.get(i);
        // A null group is skipped, so a recycled holder keeps whatever it showed before.
        if (bean == null) {
            return;
        }
        vh.mTitleTv.setText(bean.name);
        // The child adapter was stored as the RecyclerView's tag in the holder constructor.
        // Rebinding reuses it and does not build a new adapter for each row.
        MapFilterItemAdapter  mapFilterItemAdapter = (MapFilterItemAdapter) vh.mRecyclerView.getTag();
        mapFilterItemAdapter.setData( bean);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (mOneLevelList == null ? 0 : mOneLevelList.size());
    }

    public class VH extends RecyclerView.ViewHolder {
        private TextView mTitleTv;
        private RecyclerView mRecyclerView;

        public VH(View view) {
            super(view);
            mTitleTv = view.findViewById(R.id.tv_title);
            mRecyclerView = view.findViewById(R.id.rv_other);
            // Built once per holder, so each nested grid keeps one adapter and one layout manager
            // for its whole lifetime.
            MapFilterItemAdapter mapFilterItemAdapter = new MapFilterItemAdapter(mContext);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3);
            mRecyclerView.setAdapter(mapFilterItemAdapter);
            mRecyclerView.setTag(mapFilterItemAdapter);
            mRecyclerView.setLayoutManager(gridLayoutManager);
        }
    }
}
