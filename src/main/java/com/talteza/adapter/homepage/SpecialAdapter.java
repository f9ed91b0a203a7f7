/*
 * Lays out one page in a single RecyclerView as a header view, a list of houses and a bottom view.
 * setViews supplies the header and creates the bottom view, setData supplies the houses, and
 * positions are mapped so the houses sit between the two. A tap on a house opens either its web
 * page or its detail page, chosen by the flag passed with the data.
 */
package com.talteza.adapter.homepage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.view.common.HouseListItemView;
import com.talteza.utils.JumpUtils;
import com.talteza.view.homepage.bottom.SpecialPageBottomView;
import com.talteza.view.homepage.smallview.SpecialHeaderView;

import java.util.List;

/**
 * 头布局 + 房源列表 + 底部布局
 */
public class SpecialAdapter extends RecyclerView.Adapter<SpecialAdapter.VH>
{
    private List<HouseListItem> mDataList;
    private Context mContext;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_BOTTOM = 2;
    private SpecialHeaderView mHeaderView;
    private SpecialPageBottomView mBottomView;

    /**
     * Every setData call sets this flag, even one that leaves the list unchanged. At tap time it
     * decides whether a house opens as a web page.
     */
    private boolean mIsH5;

    public SpecialAdapter(Context context)
    {
        this.mContext = context;
    }

    /**
     * An empty or null list only updates the flag; the old list stays and no redraw happens.
     */
    public void setData(List<HouseListItem> dataList, boolean isH5)
    {
        this.mIsH5 = isH5;
        if (LibListUtils.isListNullorEmpty(dataList))
        {
            return;
        }
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Example with 3 houses after setViews: the count is 5, so 0 is the header, 1 to 3 are
        // houses and 4 is the bottom. This mapping assumes both views are set.
        if(position == 0)
        {
            return TYPE_HEADER;
        }

        if(position == getItemCount() - 1)
        {
            return TYPE_BOTTOM;
        }
        return TYPE_NORMAL;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // If the header or bottom view is not set yet, a plain house view is created instead.
        if(TYPE_HEADER == viewType)
        {
            if(mHeaderView != null)
            {
                return new VH(mHeaderView);
            }
        }

        if(TYPE_BOTTOM == viewType)
        {
            if(mBottomView != null)
            {
                return new VH(mBottomView);
            }
        }

        HouseListItemView view = new HouseListItemView(mContext);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position)
    {
        if (TYPE_NORMAL == getItemViewType(position))
        {
            // Houses start at position 1 because the header takes position 0.
            final HouseListItem item = mDataList.get(position-1);
            ((HouseListItemView) holder.itemView).setData(item);
            ((HouseListItemView) holder.itemView).setItemOnclickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String x5url = item.mUrl;
                    // The web page opens only in H5 mode with a non-empty url. Otherwise the
                    // detail page opens with the house id and type as extras.
                    if(mIsH5 && !TextUtils.isEmpty(item.mUrl))
                    {
                        if(!TextUtils.isEmpty(x5url))
                        {
                            JumpUtils.jumpX5H5Activity(mContext, x5url);
                        }
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("house_id",item.id);
                    intent.putExtra("houseType",item.houseType);
                    JumpUtils.JumpDetailPage(mContext, intent, item);
                    return;
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        // The header and the bottom view each add one row when set, and setViews sets both
        // together.
        int temp = 0;
        temp = mDataList == null?0:mDataList.size();
        if(mHeaderView != null)
        {
            temp =temp + 1;
        }
        if(mBottomView != null)
        {
            temp =temp + 1;
        }
        return temp;
    }

    public class VH extends RecyclerView.ViewHolder
    {
        public VH(View itemView)
        {
            super(itemView);
            if(itemView == mHeaderView)
            {
                return;
            }

            if(itemView == mBottomView)
            {
                return;
            }
        }
    }

    /**
     * The header comes from the caller, while a new bottom view is created on every call. Call
     * this before the list is shown so the counts include both views.
     */
    public void setViews(SpecialHeaderView mHeaderView)
    {
        this.mHeaderView = mHeaderView;
        this.mBottomView = new SpecialPageBottomView(mContext);
    }
}
