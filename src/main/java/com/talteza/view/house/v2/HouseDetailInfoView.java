/*
 * Shows a house's detail content as a vertical, non-scrolling list of sections, each with a title,
 * a two-column grid of module entries and a divider. setData passes the response's content list to
 * HouseInfoAdapter, which binds each section's entries into a ShopDetailModuleAdapter stored on
 * that row's inner RecyclerView. A null response or an empty content list leaves whatever was
 * shown before.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.talteza.adapter.shop.ShopDetailModuleAdapter;
import com.talteza.entity.response.ShopDetailContent;
import com.talteza.entity.response.v2.HouseDetailResponse;
import com.talteza.ui.R;

import java.util.List;

public class HouseDetailInfoView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;

    private HouseDetailResponse mResponse;
    private RecyclerView mShopInfoRv;
    private TextView mTitleTv;
    private TextView mCheckMoreTv;
    private HouseInfoAdapter mShopInfoAdapter;

    public HouseDetailInfoView(Context context) {
        this(context, null);
    }

    public HouseDetailInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseDetailInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }


    private void init() {
        inflate(mContext, R.layout.house_detail_info_view, this);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mCheckMoreTv = (TextView) findViewById(R.id.tv_check_more);
        findViewById(R.id.rl_check_shop_info).setOnClickListener(this);
        mShopInfoRv = (RecyclerView) findViewById(R.id.rv_shop_info);
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(mContext);
        manager.setScrollEnabled(false);
        manager.setOrientation(CustomLinearLayoutManager.VERTICAL);
        mShopInfoRv.setLayoutManager(manager);
        mShopInfoAdapter = new HouseInfoAdapter(mContext);
        mShopInfoRv.setAdapter(mShopInfoAdapter);
    }

    /**
     * Returns this so calls can be chained, including when the response is null and nothing
     * changes.
     */
    public HouseDetailInfoView setData(HouseDetailResponse response) {
        if(response == null){
            return this;
        }
        this.mResponse = response;
        mShopInfoAdapter.setData(response.content);
        return this;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public class HouseInfoAdapter extends RecyclerView.Adapter<HouseInfoAdapter.VH> {

        private Context mContext;
        private List<ShopDetailContent> mContentList;

        public HouseInfoAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * A null or empty list is ignored rather than clearing the list, so earlier sections stay
         * on screen.
         */
        public void setData(List<ShopDetailContent> list) {
            if (LibListUtils.isListNullorEmpty(list)) {
                return;
            }
            this.mContentList = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_shop_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            ShopDetailContent content = mContentList.get(position);
            if (content == null) {
                return;
            }
            holder.mTitleTv.setText(content.title);
            ((ShopDetailModuleAdapter) holder.mModuleRv.getTag()).setData(content.list);
            // The divider appears between sections only: with three sections, rows 0 and 1 show it
            // and row 2 hides it.
            holder.mDivider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return mContentList == null ? 0 : mContentList.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            TextView mTitleTv;
            RecyclerView mModuleRv;
            View mDivider;

            public VH(View itemView) {
                super(itemView);
                mTitleTv = itemView.findViewById(R.id.tv_title);
                mModuleRv = itemView.findViewById(R.id.rv_item_module);
                mDivider = itemView.findViewById(R.id.divider);

                // The grid has vertical scrolling turned off, so each section lays out all its
                // entries inside the outer list.
                CustomGridLayoutManager manager = new CustomGridLayoutManager(mContext,2);
                manager.setCanScrollVertically(false);
                mModuleRv.setLayoutManager(manager);
                ShopDetailModuleAdapter adapter = new ShopDetailModuleAdapter(mContext);
                mModuleRv.setAdapter(adapter);
                // Storing the adapter as the tag lets onBindViewHolder reach it directly without
                // casting getAdapter.
                mModuleRv.setTag(adapter);
            }
        }
    }
}
