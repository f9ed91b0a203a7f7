/*
 * Binds a flat list of base info items into rows that show a title and a description, and
 * ShopInfoAdapter uses it for its nested grids. setData swaps the list and redraws. setMultiLines
 * changes how the description wraps, so it must be called before the first rows are created if it
 * is to affect every row.
 */
package com.talteza.adapter.shop.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.response.v2.ShopDetailBaseInfoItem;
import com.talteza.ui.R;

import java.util.List;

public class ShopInfoV2Adapter extends RecyclerView.Adapter<ShopInfoV2Adapter.VH> {

    private Context mContext;

    private List<ShopDetailBaseInfoItem> mDataList;

    /**
     * Holder creation reads this through the enclosing instance, which is why VH is an inner class
     * rather than a static one.
     */
    private boolean mMultiLines = true;

    public ShopInfoV2Adapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ShopDetailBaseInfoItem> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }

    public void setMultiLines(boolean multiLines) {
        this.mMultiLines = multiLines;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(mContext)
                .inflate(R.layout.item_shop_info_v2, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Every entry is assumed to be non-null. A null or empty list never reaches here, because
        // getItemCount returns 0 for it.
        ShopDetailBaseInfoItem shopDetailBaseInfoItem = mDataList.get(position);
        holder.mTitleTv.setText(shopDetailBaseInfoItem.title);
        holder.mDescTv.setText(shopDetailBaseInfoItem.desc);
    }

    @Override
    public int getItemCount() {
        return LibListUtils.isListNullorEmpty(mDataList) ? 0 : mDataList.size();
    }

    public class VH extends RecyclerView.ViewHolder {

        TextView mTitleTv;
        TextView mDescTv;

        public VH(@NonNull View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.left_title);
            mDescTv = itemView.findViewById(R.id.left_desc);
            // The flag is read only here, when the holder is created. Passing true, the default,
            // lets the description span multiple lines.
            mDescTv.setSingleLine(!mMultiLines);
        }
    }
}
