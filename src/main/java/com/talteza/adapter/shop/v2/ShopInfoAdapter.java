/*
 * Shows a list of shop detail sections, each row holding a title and a nested two-column grid of
 * items. Each row's view holder creates its own ShopInfoV2Adapter once and keeps it in the nested
 * list's tag. Binding then only fetches that adapter and hands it the section's item list. setData
 * keeps the given list by reference and redraws every row.
 */
package com.talteza.adapter.shop.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.response.v2.ShopDetailContentV2;
import com.talteza.ui.R;

import java.util.Collections;
import java.util.List;

/**
 * Description : 店铺详情信息
 */
public class ShopInfoAdapter extends RecyclerView.Adapter<ShopInfoAdapter.VH> {

    private Context mContext;
    /**
     * Outer sections. This may be null until setData is called, and getItemCount reports 0 rows
     * while it is null or empty.
     */
    private List<ShopDetailContentV2> mDataList;

    public ShopInfoAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ShopDetailContentV2> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(mContext).
                inflate(R.layout.view_item_shop_info, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        ShopDetailContentV2 data = mDataList.get(position);
        // A null entry is shown as an empty row, and it still counts as a row in getItemCount.
        if (data == null){
            holder.mTitleTv.setText(null);
            ((ShopInfoV2Adapter) holder.mModuleRv.getTag()).setData(Collections.emptyList());
            return;
        }
        holder.mTitleTv.setText(data.title);
        // The cast holds because VH's constructor always stores a ShopInfoV2Adapter in this tag.
        // Calling setData on it refreshes only this row's nested grid.
        ShopInfoV2Adapter adapter = (ShopInfoV2Adapter)holder.mModuleRv.getTag();
        adapter.setData(data.list);
    }

    @Override
    public int getItemCount() {
        return LibListUtils.isListNullorEmpty(mDataList) ? 0 : mDataList.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        RecyclerView mModuleRv;
        public VH(@NonNull View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.tv_title);
            mModuleRv = itemView.findViewById(R.id.rv_item_module);
            // Two columns: a section with 5 items lays out as rows of 2, 2 and 1.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
            mModuleRv.setLayoutManager(layoutManager);
            ShopInfoV2Adapter adapter = new ShopInfoV2Adapter(mContext);
            mModuleRv.setAdapter(adapter);
            mModuleRv.setTag(adapter);
        }
    }
}
