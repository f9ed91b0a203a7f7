/*
 * Shows a site-selection list of house entries with an optional header view above them and an
 * optional shared bottom view below them. Each entry's row view is picked from its houseType, and
 * a click opens a native detail page or, in H5 mode when the entry has a URL, a web page. The
 * header is created lazily by setHeaderData or setHeaderTotalNum; its delete click is forwarded to
 * OnXuanZhiAdapterListener, and setOnScollTop toggles its delete and expand controls. When the
 * header is shown, each position-based method subtracts one from the position, so header
 * visibility, getItemCount and this index mapping must agree.
 */
package com.talteza.adapter.shop;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.interf.IHouseListItem;
import com.dradebex.library.view.common.CommunityListItemView;
import com.dradebex.library.view.common.HouseListItemView;
import com.dradebex.library.view.common.HouseListItemView2;
import com.talteza.entity.model.CenterPointInfo;
import com.talteza.utils.JumpUtils;
import com.talteza.view.homepage.bottom.SpecialPageBottomView;
import com.talteza.view.newban.XuanZhiShopTopHeaderView;

import java.util.List;

public class ShopFilterXuanZhiAdapter extends RecyclerView.Adapter<ShopFilterXuanZhiAdapter.VH> {

    private Context mContext;
    private List<HouseListItem> mDataList;
    private boolean mIsH5;

    private static final int ITEM_TYPE1 = 1;
    private static final int ITEM_TYPE2 = 2;
    private static final int ITEM_COMMUNITY = 3;
    private static final int BOTTOM_VIEW = 4;
    private static final int SHOP_XUANZHI_HEADER=5;
    /**
     * The header row is on by default, but it only shows a real header once setHeaderData or
     * setHeaderTotalNum has created mHeaderView.
     */
    private boolean mShowHeaderView = true;
    private boolean mShowBottomView = true;

    private boolean isShowPriceUnit = false;
    private XuanZhiShopTopHeaderView mHeaderView;
    private SpecialPageBottomView mBottomView;

    public ShopFilterXuanZhiAdapter(Context mContext){
        this.mContext = mContext;
        mBottomView = new SpecialPageBottomView(mContext);
    }

    public void setType(boolean isShowPriceUnit) {
        this.isShowPriceUnit = isShowPriceUnit;
    }

    public ShopFilterXuanZhiAdapter setData(List<HouseListItem> list, boolean isH5) {
        mDataList = list;
        mIsH5 = isH5;
        // A new list hides the bottom row even though the field starts out true, so
        // setShowBottomView(true) must follow setData for the bottom row to show.
        mShowBottomView = false;
        notifyDataSetChanged();
        return this;
    }

    public void setOnScollTop(boolean isTop){
        // At the top the delete control is removed from the layout, while the expand control only
        // becomes invisible and still keeps its space.
        if(isTop){
            if(mHeaderView!=null){
                mHeaderView.setDeleteVisible(View.GONE);
                mHeaderView.setExpandVisible(View.INVISIBLE);
            }
        }else{
            if(mHeaderView!=null){
                mHeaderView.setDeleteVisible(View.VISIBLE);
                mHeaderView.setExpandVisible(View.VISIBLE);
            }
        }
    }

    public void setHeaderData(CenterPointInfo data){
        if(mHeaderView == null){
            mHeaderView = new XuanZhiShopTopHeaderView(mContext);
        }
        mHeaderView.setData(data);
        // Each call sets a new listener on the header. The listener reads mListener only when
        // clicked, so a listener registered later still receives the delete click.
        mHeaderView.setOnTopHeaderListener(new XuanZhiShopTopHeaderView.OnTopHeaderListener() {
            @Override
            public void onDeleteClick() {
                if(mListener!=null){
                    mListener.onDeleteClick();
                }
            }
        });

    }
    public void setHeaderTitle(String title){
        // Unlike the other header setters, this one does not create the header, so a title set
        // before setHeaderData or setHeaderTotalNum is dropped.
        if(mHeaderView == null){
            return;
        }
        mHeaderView.setTitle(title);
    }

    public void setHeaderTotalNum(String num){
        if(mHeaderView == null){
            mHeaderView = new XuanZhiShopTopHeaderView(mContext);
        }
        mHeaderView.setTotalNum(num);
    }

    public void setShowHeaderView(boolean showHeaderView){
        mShowHeaderView=showHeaderView;
        notifyDataSetChanged();
    }

    public void setShowBottomView(boolean mShowBottomView) {
        this.mShowBottomView = mShowBottomView;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RelativeLayout mContentView = null;
        if (viewType == ITEM_TYPE1) {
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
        if (viewType == SHOP_XUANZHI_HEADER) {
            // If no header has been created yet, mHeaderView is null here and the fallback below
            // turns the header row into a plain house row that is never bound.
            mContentView = mHeaderView;
        }
        if (mContentView == null) {
            mContentView = new HouseListItemView(mContext);
        }
        final  ShopFilterXuanZhiAdapter.VH vh = new ShopFilterXuanZhiAdapter.VH(mContentView);
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        if(mShowHeaderView){
            // With a null or empty list the count is only this header row, so position 0 returns
            // here before the list is read.
            if (position == 0) {
                return SHOP_XUANZHI_HEADER;
            }
            // With the header shown and three entries, positions 1 to 3 map to entries 0 to 2 and
            // position 4 is the bottom row.
            if (position > 0 && position <= mDataList.size()) {
                if (mDataList.get(position - 1).houseType == StringConstant.HouseType.INDUSTRIAL) {
                    return ITEM_TYPE2;
                }
                if (mDataList.get(position - 1).houseType == StringConstant.HouseType.COMMUNITY) {
                    return ITEM_COMMUNITY;
                }
                return ITEM_TYPE1;
            }else {
                return BOTTOM_VIEW;
            }
        }

        // Without a header the mapping is direct, and any position past the entries is the bottom
        // row.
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

    @Override
    public void onBindViewHolder(@NonNull ShopFilterXuanZhiAdapter.VH holder, int position) {
        // Header and bottom rows have no entry to bind; their contents come only from the setters
        // above.
        if(getItemViewType(position) == BOTTOM_VIEW || getItemViewType(position) == SHOP_XUANZHI_HEADER){
            return;
        }
        final HouseListItem item = mShowHeaderView ? mDataList.get(position - 1) : mDataList.get(position);
        IHouseListItem houseListItem = (IHouseListItem) holder.itemView;
        // hide the divider on the last data item, accounting for the header row
        if ((mShowHeaderView ? position - 1 : position) == mDataList.size() - 1) {
            houseListItem.setDividerVisible(View.GONE);
        } else {
            houseListItem.setDividerVisible(View.VISIBLE);
        }
        houseListItem.setData(item);
        houseListItem.setItemOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mUrl = item.mUrl;
                // There is no click interception here, so every click navigates: the native detail
                // page opens unless H5 mode is on and the entry has a URL.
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
        // An empty or null list shows only the header, when enabled, and never the bottom row.
        // Otherwise the count is the items plus the header row and the bottom row, each if shown.
        return !LibListUtils.isListNullorEmpty(mDataList) ? mDataList.size() + (mShowHeaderView ? 1 : 0) + (mShowBottomView ? 1 : 0) : (mShowHeaderView?1:0);
    }

    public class VH extends RecyclerView.ViewHolder {
        public VH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives only the header's delete click; it stays null until set, and a null listener makes
     * that click do nothing.
     */
    private OnXuanZhiAdapterListener mListener;
    public void setOnXuanZhiAdapterListener(OnXuanZhiAdapterListener listener){
        mListener=listener;
    }
    public interface OnXuanZhiAdapterListener{
        void onDeleteClick();
    }
}
