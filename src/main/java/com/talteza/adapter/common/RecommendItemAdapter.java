/*
 * Shows house list entries in one of two custom item views and opens a page when one is tapped.
 * getItemViewType returns the same mHouseType for every position, so all rows use RecommendItem2
 * when it is 74 and RecommendItem1 otherwise. onBindViewHolder hands the item to the view through
 * IHouseListItem and attaches a click handler. The handler opens the item's url as an H5 page when
 * setData was called with isH5 and the url is non-empty; otherwise it opens the detail page with
 * the id and houseType extras.
 */
package com.talteza.adapter.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.interf.IHouseListItem;
import com.dradebex.library.view.common.RecommendItem1;
import com.dradebex.library.view.common.RecommendItem2;
import com.talteza.utils.JumpUtils;

import java.util.List;

/**
 * 通用的条目布局 //type = 74;社区； 其他；房源房产；
 */
public class RecommendItemAdapter extends RecyclerView.Adapter<RecommendItemAdapter.VH> {

    //社区的条目类型
    private static final int COMMUNITY_TYPE = 74;

    private Context mContext;
    private List<HouseListItem> mDataList;

    /**
     * Stays 0 until setHouseType is called, which gives RecommendItem1 rows. setHouseType returns
     * this so it can be chained before setData.
     */
    private int mHouseType;

    private boolean mIsH5;

    public RecommendItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public RecommendItemAdapter setHouseType(int houseType) {
        this.mHouseType = houseType;
        return this;
    }

    public void setData(List<HouseListItem> dataList,boolean isH5) {
        this.mDataList = dataList;
        this.mIsH5 = isH5;
        notifyDataSetChanged();
    }
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
         View itemView = null;
        if (viewType == COMMUNITY_TYPE){  //社区
            itemView = new RecommendItem2(mContext);

        }else {  //房源，房产
            itemView = new RecommendItem1(mContext);
        }
        VH holder = new VH(itemView);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The type belongs to the adapter, not to each item, so a list that mixes communities and
        // houses still uses one view class.
        return mHouseType;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final HouseListItem item = mDataList.get(position);
        if(item == null) {
            return ;
        }

        // The cast relies on onCreateViewHolder having built RecommendItem1 or RecommendItem2 for
        // this holder.
        IHouseListItem houseListItem = (IHouseListItem) holder.itemView;
        //加载数据
        houseListItem.setData(item);

        //条目点击事件
        houseListItem.setItemOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = item.mUrl;
                // For example, with isH5 true but an empty url, the tap falls through to the
                // native detail page.
                if(mIsH5 && !TextUtils.isEmpty(url)) {
                    //跳到h5
                    JumpUtils.jumpX5H5Activity(mContext,url);
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("house_id",item.id);
                    intent.putExtra("houseType",item.houseType);
                    JumpUtils.JumpDetailPage(mContext,intent,item);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public class VH extends RecyclerView.ViewHolder{

        public VH(View itemView) {
            super(itemView);

        }
    }
}
