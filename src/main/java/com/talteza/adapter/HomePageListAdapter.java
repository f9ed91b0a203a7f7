/*
 * Binds a list of house entries to a RecyclerView, with an optional load-more row after them.
 * setData supplies the entries and the H5 flag, and setShowLoadMore toggles the footer. The row
 * count, view type, holder creation and binding methods agree that each data position gets a
 * list-item view and the one position after the data gets the footer. Tapping an entry first lets
 * the OnAdapterListener consume the click. Otherwise it logs an analytics event tagged with the
 * setTaString value, then opens either a web page or the native detail page.
 */
package com.talteza.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.interf.IHouseListItem;
import com.dradebex.library.view.common.HomePageListItem;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.HomePageLoadMoreView;

import java.util.List;
import java.util.Map;

public class HomePageListAdapter extends RecyclerView.Adapter<HomePageListAdapter.VH> {
    /**
     * Receives footer taps; it must be set through setLoadMore before the footer can be clicked.
     */
    private LoadMoreListener loadMoreListener;
    private static final int ITEM_TYPE1 = 1;
    private static final int ITEM_TYPE2 = 2;
    private static final int ITEM_COMMUNITY = 3;
    private static final int LOAD_MORE = 10;
    private List<HouseListItem> mDataList;
    /**
     * When true, entries with a non-empty mUrl open as a web page instead of the native detail
     * screen.
     */
    private boolean mIsH5;
    private boolean loadMore = false;
    private HomePageLoadMoreView loadMoreView;
    private Context mContext;
    /**
     * Sent as the page-source value of the click analytics event; it stays empty until setTaString
     * is called.
     */
    private String mTaFrom = "";
    private OnAdapterListener mListener;

    public HomePageListAdapter(Context context) {
        mContext = context;
        // A load-more view is built up front; each LOAD_MORE holder then gets its own fresh one.
        loadMoreView = new HomePageLoadMoreView(mContext);
    }

    /**
     * Replaces the whole list and redraws it; returns this so setTaString can be chained.
     */
    public HomePageListAdapter setData(List<HouseListItem> data, boolean isH5) {
        mDataList = data;
        mIsH5 = isH5;
        notifyDataSetChanged();
        return this;
    }

    public HomePageListAdapter setTaString(String ta) {
        mTaFrom = ta;
        return this;
    }

    public void setShowLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        notifyDataSetChanged();
    }


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == ITEM_TYPE2) {
            view = new HomePageListItem(mContext);
        }

        if (viewType == LOAD_MORE) {
            loadMoreView = new HomePageLoadMoreView(mContext);
            view = loadMoreView;
        }
        // Any type other than LOAD_MORE falls back to a house list item view.
        if (view == null) {
            view = new HomePageListItem(mContext);
        }
        return new VH(view);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 entries and the footer on, getItemCount is 6, so positions 0 to 4 are ITEM_TYPE2
        // rows and position 5 is LOAD_MORE.
        if (position < mDataList.size()) {
            int type = mDataList.get(position).houseType;
            return ITEM_TYPE2;
        }
        return LOAD_MORE;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) == LOAD_MORE) {
            holder.itemView.setOnClickListener(view -> loadMoreListener.loadMore());
            return;
        }
        HouseListItem item = mDataList.get(position);
        // Data rows are always created as HomePageListItem in onCreateViewHolder, and this cast
        // relies on that.
        IHouseListItem houseListItem = (IHouseListItem) holder.itemView;
        // Only the final entry hides its divider, so no divider is drawn below the last house.
        if (position == mDataList.size() - 1) {
            houseListItem.setDividerVisible(View.GONE);
        } else {
            houseListItem.setDividerVisible(View.VISIBLE);
        }
        houseListItem.setData(item);
        houseListItem.setItemOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Returning true consumes the click and skips both analytics and navigation.
                    if (mListener.onBeforeItemClick(item)) {
                        return;
                    }
                }

                String url = item.mUrl;
                Map<String, String> map = TaClickUtils.getClearTaMap();
                map.put("页面来源", mTaFrom);
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a18), "房源详情点击", map);
                // The web path needs both the H5 flag and a non-empty URL; failing either, the
                // native detail page opens with id and houseType extras.
                if (mIsH5 && !TextUtils.isEmpty(item.mUrl)) {
                    if (!TextUtils.isEmpty(url)) {
                        JumpUtils.jumpX5H5Activity(mContext, url);
                    }
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("house_id", item.id);
                intent.putExtra("houseType", item.houseType);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                JumpUtils.JumpDetailPage(mContext, intent, item);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows even with the footer enabled, so getItemViewType is never
        // asked to read a null list.
        return mDataList == null ? 0 : mDataList.size() + (loadMore ? 1 : 0);
    }

    public class VH extends RecyclerView.ViewHolder {

        public VH(View itemView) {
            super(itemView);
        }
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        mListener = listener;
    }

    public interface OnAdapterListener {
        boolean onBeforeItemClick(HouseListItem item);
    }

    public void setLoadMore(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public interface LoadMoreListener {
        void loadMore();
    }

}
