/*
 * Shows storage facility info as a title above a vertical list that does not scroll itself. Each
 * list row is one StorageInfoItem: its title, a divider that is hidden on the last row, and a
 * nested two-column grid of title/description cells. StorageInfoAdapter binds the rows. Each row
 * holder creates its nested grid and StorageInfoItemAdapter once, and rebinding reuses that
 * adapter by handing it the new item. The inner adapter returns the item's lineNum as the view
 * type for every position, and its span lookup uses that value as the span size. So with lineNum 1
 * each row holds two cells, and with lineNum 2 each cell fills the whole row.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.talteza.entity.response.v2.ShopDetailBaseInfoItem;
import com.talteza.entity.response.v2.StorageInfoItem;
import com.talteza.ui.R;

import java.util.List;

public class StorageDetailInfoView extends RelativeLayout implements View.OnClickListener {

    private TextView mTitleTv;
    private RecyclerView mInfoVerticalRv;
    private StorageInfoAdapter mInfoVerticalAdapter;
    private Context mContext;

    public StorageDetailInfoView(Context context) {
        this(context, null);
    }

    public StorageDetailInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StorageDetailInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.storage_detail_factility_info_view, this);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mInfoVerticalRv = (RecyclerView) findViewById(R.id.rv_vertical);
        CustomLinearLayoutManager linrarManager = new CustomLinearLayoutManager(mContext);
        linrarManager.setScrollEnabled(false);
        linrarManager.setOrientation(RecyclerView.VERTICAL);
        mInfoVerticalRv.setLayoutManager(linrarManager);
        mInfoVerticalAdapter = new StorageInfoAdapter(mContext);
        mInfoVerticalRv.setAdapter(mInfoVerticalAdapter);
    }

    public StorageDetailInfoView setTitle(String title) {
        // A null or empty title leaves the text view as it was, which is either the layout's text
        // or an earlier title.
        if (TextUtils.isEmpty(title)) {
            return this;
        }
        mTitleTv.setText(title);
        return this;
    }

    /**
     * Shows the view even when the list is null or empty; in that case the outer adapter reports
     * zero rows.
     */
    public StorageDetailInfoView setData(List<StorageInfoItem> list) {
        mInfoVerticalAdapter.setData(list);
        setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Outer adapter. getItemCount treats a null list as empty, so binding before setData shows no
     * rows.
     */
    public class StorageInfoAdapter extends RecyclerView.Adapter<StorageInfoAdapter.VH> {
        private List<StorageInfoItem> mDataList;
        private Context mContext;

        public StorageInfoAdapter(Context context) {
            this.mContext = context;
        }

        public void setData(List<StorageInfoItem> list) {
            this.mDataList = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public StorageInfoAdapter.VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_storage_facility_info, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StorageInfoAdapter.VH viewHolder, int position) {
            StorageInfoItem info = mDataList.get(position);
            // A null entry binds nothing, so a recycled holder keeps the title and cells of the
            // row it showed before.
            if (info == null) {
                return;
            }
            // Example: with three items, only position 2 hides its divider.
            viewHolder.mDivider.setVisibility(position == getItemCount() - 1 ? GONE : VISIBLE);
            viewHolder.mTitleTv.setText(info.title);
            // The cast relies on the VH constructor installing a StorageInfoItemAdapter on every
            // nested grid.
            StorageInfoItemAdapter adapter = (StorageInfoItemAdapter) viewHolder.mModuleRv.getAdapter();
            adapter.setData(info);
        }

        @Override
        public int getItemCount() {
            return LibListUtils.isListNullorEmpty(mDataList) ? 0 : mDataList.size();
        }


        public class VH extends RecyclerView.ViewHolder {

            TextView mTitleTv;
            RecyclerView mModuleRv;
            View mDivider;

            public VH(@NonNull View itemView) {
                super(itemView);
                mDivider = itemView.findViewById(R.id.divider);
                mTitleTv = itemView.findViewById(R.id.tv_title);
                mModuleRv = itemView.findViewById(R.id.rv_item_module);
                // The nested grid has two spans. The inner adapter's span lookup decides whether
                // each cell takes one span or both.
                CustomGridLayoutManager manager = new CustomGridLayoutManager(mContext, 2);
                manager.setCanScrollVertically(false);
                mModuleRv.setLayoutManager(manager);
                StorageInfoItemAdapter adapter = new StorageInfoItemAdapter(mContext);
                mModuleRv.setAdapter(adapter);
            }
        }
    }

    public class StorageInfoItemAdapter extends RecyclerView.Adapter<StorageInfoItemAdapter.VH> {
        private List<ShopDetailBaseInfoItem> mDataList;
        private Context mContext;
        private StorageInfoItem mInfoItem;

        public StorageInfoItemAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * Expects a non-null item. The outer bind returns early on null entries, so this never
         * receives one from there. The item is kept so that getItemViewType can read lineNum.
         */
        public void setData(StorageInfoItem item) {
            this.mInfoItem = item;
            this.mDataList = mInfoItem.list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position in one item gets the same value. That value also becomes the span
            // size in the two-span grid.
            return mInfoItem.lineNum;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The lookup is added only for a GridLayoutManager. It works here because the VH
            // constructor sets the layout manager before it sets the adapter, and setting the
            // adapter is what triggers this callback.
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return getItemViewType(position);
                    }
                });
            }
        }

        @NonNull
        @Override
        public StorageInfoItemAdapter.VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            // Inflated without a parent, so the item layout's root layout attributes are not
            // applied, and RecyclerView gives the view default layout params.
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_shop_info_v2, null));
        }

        @Override
        public void onBindViewHolder(@NonNull StorageInfoItemAdapter.VH viewHolder, int position) {
            ShopDetailBaseInfoItem item = mDataList.get(position);
            viewHolder.mTitleTv.setText(item.title);
            viewHolder.mDescTv.setText(item.desc);
        }

        @Override
        public int getItemCount() {
            return LibListUtils.isListNullorEmpty(mDataList) ? 0 : mDataList.size();
        }


        public class VH extends RecyclerView.ViewHolder {

            TextView mTitleTv, mDescTv;

            public VH(@NonNull View itemView) {
                super(itemView);
                mTitleTv = itemView.findViewById(R.id.left_title);
                mDescTv = itemView.findViewById(R.id.left_desc);
            }
        }
    }
}
