/*
 * Shows a vertical list of rent info cards, each with a tag image, an optional status image, a
 * title, a time and a nested two-column grid of text lines. Each card's grid is driven by its own
 * RentInfoItemAdapter, which is given the card's index. A tap on a grid row and a tap on the card
 * itself therefore both reach onClickEvent with the same position. onClickEvent opens either a web
 * page or a detail screen, depending on the isH5 flag passed to setData and the item's fields.
 */
package com.talteza.adapter.personinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.dradebex.library.view.common.BaseViewHolder;
import com.talteza.entity.response.RentInfoListItem;
import com.talteza.ui.R;
import com.talteza.ui.xinban.RequestBrandInfoDetailActivity;
import com.talteza.ui.xinban.RequestRentInfoDetailActivity;
import com.talteza.utils.JumpUtils;

import java.util.List;

public class RentInfoAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context mContext;
    private List<RentInfoListItem> mDataList;
    /**
     * Set only through setData; when true, items with a non-empty mUrl open as a web page instead
     * of a detail screen.
     */
    private boolean mIsH5 = false;

    public RentInfoAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<RentInfoListItem> dataList, boolean isH5) {
        mDataList = dataList;
        mIsH5 = isH5;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.view_item_rent_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder,
                                 @SuppressLint("RecyclerView") final int position) {
        ImageView ivTag = (ImageView) holder.getView(R.id.iv_tag);
        ImageView ivStatus = (ImageView) holder.getView(R.id.iv_status);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);

        // Holders are recycled, so the grid's layout manager and adapter are created once per item
        // view and reused on later binds; only the data is replaced each time.
        if (recyclerView.getLayoutManager() == null) {
            CustomGridLayoutManager mLayoutManager = new CustomGridLayoutManager(mContext, 2);
            mLayoutManager.setCanScrollVertically(false);
            recyclerView.setLayoutManager(mLayoutManager);
        }
        RentInfoItemAdapter adapter = (RentInfoItemAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new RentInfoItemAdapter(mContext);
            recyclerView.setAdapter(adapter);
        }

        RentInfoListItem item = mDataList.get(position);
        // A null item returns before any view is set, so a recycled view keeps whatever its
        // previous bind showed.
        if (item == null) {
            return;
        }
        if (item.statusInfo != null && !TextUtils.isEmpty(item.statusInfo.img)) {
            LibImage.getInstance().load(mContext, ivStatus, item.statusInfo.img);
            ivStatus.setVisibility(View.VISIBLE);
        } else {
            ivStatus.setVisibility(View.GONE);
        }
        LibImage.getInstance().load(mContext, ivTag, item.labelImg);
        tvTitle.setText(item.title);
        tvTime.setText(item.time);
        // Passing the outer position lets the inner adapter report the card index, not the row
        // index, when one of its rows is tapped.
        adapter.setData(item.list, position);
        // Both listeners are replaced on every bind, so each one refers to the position of the
        // card currently shown in this view.
        adapter.setOnClickListener(new RentInfoItemAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                onClickEvent(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEvent(position);
            }
        });
    }

    private void onClickEvent(int position) {
        RentInfoListItem item = mDataList.get(position);
        if (item == null) {
            return;
        }
        // Web routing needs both the isH5 flag and a non-empty mUrl; otherwise the code falls
        // through to the native detail screen.
        if (mIsH5  && !TextUtils.isEmpty(item.mUrl)) {
            JumpUtils.jumpX5H5Activity(mContext, item.mUrl);
        } else {
            Intent intent = new Intent();
            // isBrand equal to 1 selects the brand detail screen; any other value selects the rent
            // detail screen, and both receive item.id under the key order_id.
            intent.setClass(mContext, (item.isBrand == 1 ? RequestBrandInfoDetailActivity.class :
                    RequestRentInfoDetailActivity.class));
            intent.putExtra("order_id", item.id);
            mContext.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return (mDataList != null ? mDataList.size() : 0);
    }

}
