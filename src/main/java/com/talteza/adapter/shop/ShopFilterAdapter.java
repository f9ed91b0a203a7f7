/*
 * Shows a list of house entries, choosing one of three row views for each entry from its
 * houseType, optionally followed by one shared bottom view after the last entry. A click on a row
 * first offers the entry to a registered OnAdapterListener, which can consume it. Otherwise the
 * click records a tracking event and opens either a native detail page or, in H5 mode when the
 * entry has a URL, a web page. setType must be called before rows are created and setTaString
 * before they are clicked. setData hides the bottom view until setShowBottomView is called again.
 */
package com.talteza.adapter.shop;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.interf.IHouseListItem;
import com.dradebex.library.view.common.CommunityListItemView;
import com.dradebex.library.view.common.HouseListItemView;
import com.dradebex.library.view.common.HouseListItemView2;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.homepage.bottom.SpecialPageBottomView;

import java.util.List;
import java.util.Map;

public class ShopFilterAdapter extends RecyclerView.Adapter<ShopFilterAdapter.VH> {

    private Context mContext;
    private List<HouseListItem> mDataList;
    private SpecialPageBottomView mBottomView;
    private boolean mIsH5;

    private static final int ITEM_TYPE1 = 1;
    private static final int ITEM_TYPE2 = 2;
    private static final int ITEM_COMMUNITY = 3;
    private static final int BOTTOM_VIEW = 4;
    private boolean mShowBottomView = false;
    private String mTaFrom = "";
    private boolean isShowPriceUnit = false;

    public ShopFilterAdapter(Context context) {
        mContext = context;
        mBottomView = new SpecialPageBottomView(mContext);
    }

    public ShopFilterAdapter setData(List<HouseListItem> list, boolean isH5) {
        mDataList = list;
        mIsH5 = isH5;
        mShowBottomView = false;
        notifyDataSetChanged();
        return this;
    }

    public ShopFilterAdapter setTaString(String taFrom) {
        mTaFrom = taFrom;
        return this;
    }

    public void setShowBottomView(boolean showBottomView) {
        mShowBottomView = showBottomView;
        notifyDataSetChanged();
    }

    public void setType(boolean isShowPriceUnit) {
        this.isShowPriceUnit = isShowPriceUnit;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout mContentView = null;
        if (viewType == ITEM_TYPE1) {
            // The price-unit flag only affects views created after setType; rows already created
            // keep their layout until they are recreated.
            if (isShowPriceUnit) {
                mContentView = new HouseListItemView(mContext, 1);
            } else {
                mContentView = new HouseListItemView(mContext);
            }
        }
        if (viewType == ITEM_TYPE2) {
            mContentView = new HouseListItemView2(mContext);
        }
        if (viewType == ITEM_COMMUNITY) {
            if (isShowPriceUnit) {
                mContentView = new CommunityListItemView(mContext, 1);
            } else {
                mContentView = new CommunityListItemView(mContext);
            }
        }
        if (viewType == BOTTOM_VIEW) {
            mContentView = mBottomView;
        }
        // Any view type not matched above falls back to a plain house row.
        if (mContentView == null) {
            mContentView = new HouseListItemView(mContext);
        }
        VH vh = new VH(mContentView);
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the list size can only be the bottom row, since getItemCount adds
        // at most one row beyond the list.
        if (position < mDataList.size()) {
            if (mDataList.get(position).houseType == StringConstant.HouseType.INDUSTRIAL) {
                return ITEM_TYPE2;
            }
            if (mDataList.get(position).houseType == StringConstant.HouseType.COMMUNITY) {
                return ITEM_COMMUNITY;
            }
            return ITEM_TYPE1;
        } else {
            return BOTTOM_VIEW;
        }
    }

    public class VH extends RecyclerView.ViewHolder {
        public VH(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        if (getItemViewType(position) == BOTTOM_VIEW) {
            return;
        }
        final HouseListItem item = mDataList.get(position);
        IHouseListItem houseListItem = (IHouseListItem) holder.itemView;
        // The divider is hidden only on the last list entry, including when the bottom row follows
        // it.
        if (position == mDataList.size() - 1) {
            houseListItem.setDividerVisible(View.GONE);
        } else {
            houseListItem.setDividerVisible(View.VISIBLE);
        }
        houseListItem.setData(item);
        houseListItem.setItemOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // A true return consumes the click, so neither the tracking event nor any
                    // navigation happens.
                    if (mListener.onBeforeItemClick(item)) {
                        return;
                    }
                }
                String mUrl = item.mUrl;
                Map<String, String> map = TaClickUtils.getClearTaMap();
                map.put("页面来源", mTaFrom);
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a18), "房源详情点击", map);
                // The native detail page is used when the adapter is not in H5 mode or the entry
                // has no URL. For example, isH5 true with an empty URL still opens the native
                // page.
                if (!mIsH5 || TextUtils.isEmpty(item.mUrl)) {
                    Intent intent = new Intent();
                    intent.putExtra("house_id", item.id);
                    intent.putExtra("houseType", item.houseType);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    JumpUtils.JumpDetailPage(mContext, intent,item);
                } else {
                    if (!TextUtils.isEmpty(mUrl)) {
                        JumpUtils.jumpX5H5Activity(mContext, mUrl);
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows even if the bottom row was requested.
        return mDataList == null ? 0 : mDataList.size() + (mShowBottomView ? 1 : 0);
    }

    private OnAdapterListener mListener;

    public void setOnAdapterListener(OnAdapterListener listener) {
        mListener = listener;
    }

    public interface OnAdapterListener {
        /**
         * 租房列表项点击
         *
         * @param item
         * @return true 表示消费点击事件，不再跳转
         */
        public boolean onBeforeItemClick(HouseListItem item);


    }
}
