/*
 * Shows a shop detail as one scrolling list: a fixed header view at position 0, one row per
 * content section, and a fixed footer view at the last position. setData hands the same response
 * to the header and the footer and keeps its content list for the middle rows. Each middle row
 * owns a two-column ShopDetailModuleAdapter that receives that section's item list when the row is
 * bound. Hot data and the onResume and onStop calls go only to the footer.
 */
package com.talteza.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.ShopDetailContent;
import com.talteza.entity.response.ShopDetailResponse;
import com.talteza.ui.R;
import com.talteza.view.house.detailheader.ShopDetailFooter;
import com.talteza.view.house.detailheader.ShopDetailHeader;

import java.util.List;

public class ShopDetailAdapter extends  RecyclerView.Adapter<ShopDetailAdapter.VH> {
    private Context mContext;
    /**
     * One header and one footer instance are built in the constructor and given to every holder of
     * their type, so these views are never inflated per row.
     */
    private ShopDetailHeader mDetailHeader;
    private List<ShopDetailContent> mContentList;
    private ShopDetailFooter mDetailFooter;

    private static final int TYPE_HEADER=0; //header
    private static final int NORMAL=1;
    private static final int FOOTER=2; //footer

    public ShopDetailAdapter(Context context){
        mContext = context;
        mDetailHeader = new ShopDetailHeader(mContext);
        mDetailFooter = new ShopDetailFooter(mContext);
    }

    public void setData(ShopDetailResponse response) {
        // A null response leaves the previous content, header and footer as they were, with no
        // refresh.
        if(response==null) return;
        mDetailHeader.setData(response);
        mContentList = response.content;
        mDetailFooter.setData(response);
        notifyDataSetChanged();
    }
    public void getHotData(int answer, int imitate) {
        mDetailFooter.getHotData(answer, imitate);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType){
        if (viewType == TYPE_HEADER && mDetailHeader != null) {
            return new VH(mDetailHeader);
        }
        if (viewType == FOOTER && mDetailFooter != null) {
            return new VH(mDetailFooter);
        }
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_shop_detail,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position){
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        if (FOOTER == getItemViewType(position)) {
            return;
        }
        // The index is shifted by one for the header row. For example, with three sections,
        // positions 1 to 3 read sections 0 to 2 and position 4 is the footer.
        ShopDetailContent item = mContentList.get(position - 1);
        if(item==null)return;
        holder.mTitleTv.setText(item.title);
        // The module adapter was stored as the tag when the holder was built, so rebinding reuses
        // it instead of creating a new adapter each time.
        ShopDetailModuleAdapter adapter = (ShopDetailModuleAdapter) holder.mModuleRv.getTag();
        adapter.setData(item.list);
    }
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // This is checked after position 0, so with an empty list the count of 2 gives the header
        // at 0 and the footer at 1.
        if (position == getItemCount() - 1) {
            return FOOTER;
        }
        return NORMAL;
    }

    @Override
    public int getItemCount() {
        int dataCount = mContentList == null ? 0 : mContentList.size();
        // Adds the header and footer rows, which are present even when there is no content.
        dataCount += 2;
        return dataCount;
    }

    public class VH extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        RecyclerView mModuleRv;
        public VH(@NonNull View itemView) {
            super(itemView);
            // Header and footer holders skip the lookups below, so their mTitleTv and mModuleRv
            // stay null; onBindViewHolder returns before it touches them.
            if (itemView == mDetailHeader){
                return;
            }
            if (itemView == mDetailFooter){
                return;
            }
            mTitleTv=itemView.findViewById(R.id.tv_title);
            mModuleRv=itemView.findViewById(R.id.rv_item_module);
            GridLayoutManager layoutManager=new GridLayoutManager(mContext,2);
            mModuleRv.setLayoutManager(layoutManager);
            ShopDetailModuleAdapter adapter=new ShopDetailModuleAdapter(mContext);
            mModuleRv.setAdapter(adapter);
            mModuleRv.setTag(adapter);
        }

    }
    public void onResume(){
        mDetailFooter.onResume();
    }

    public void onStop() {
        mDetailFooter.onStop();
    }
}
