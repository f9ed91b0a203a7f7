/*
 * Home-page row that inflates a title, a subtitle and a horizontal RecyclerView whose cards snap
 * through DivLinearSnapHelper. setData fills in the texts and hands the row's item list straight
 * to the inner adapter. The adapter binds title, subtitle and image for each card, and a tap opens
 * either the item's URL or a filtered list. Before setData runs, the adapter holds no list and
 * reports zero items.
 */
package com.talteza.view.homepage.classify.ClassifyLine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.view.common.BaseViewHolder;
import com.talteza.entity.response.HomeRecommendItem;
import com.talteza.entity.response.RecommendLineItem;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;

import java.util.List;

/**
 * 首页推荐的一行：标题、副标题和一排可横向滑动（按条目吸附）的推荐卡片。
 */
public class ClassifyLineView extends LinearLayout {
    private TextView mTitleTv;
    private TextView mSubTitleTv;
    private ItemAdapter mAdapter;

    public ClassifyLineView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The row is given the full screen width rather than the width of its parent.
        setLayoutParams(new LinearLayout.LayoutParams(LibDensityUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.view_classify_line, this);
        mTitleTv = findViewById(R.id.tv_title);
        mSubTitleTv = findViewById(R.id.tv_sub_title);
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new DivLinearSnapHelper().attachToRecyclerView(recyclerView);
        mAdapter = new ItemAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    public void setData(RecommendLineItem item) {
        mTitleTv.setText(item.title);
        mSubTitleTv.setText(item.subtitle);
        // The subtitle is hidden when null or empty so that it takes no space.
        mSubTitleTv.setVisibility(TextUtils.isEmpty(item.subtitle) ? GONE : VISIBLE);
        // The list reference is shared, not copied, so later changes to item.list appear only
        // after another notify call.
        mAdapter.mDataList = item.list;
        mAdapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private List<HomeRecommendItem> mDataList;

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Card views are inflated against the parent but not attached to it, as RecyclerView
            // requires.
            return new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.view_item_classify_line, parent, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            final HomeRecommendItem item = mDataList.get(position);
            ((TextView) holder.getView(R.id.tv_title)).setText(item.title);
            ((TextView) holder.getView(R.id.tv_sub_title)).setText(item.subtitle);
            LibImage.getInstance().load(getContext(), (ImageView) holder.getView(R.id.iv_image), item.imgUrl);
            // 有链接时走链接（能对应原生页面的会打开原生页面），否则打开该房源类型的筛选列表
            holder.convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.mUrl)) {
                        JumpUtils.jumpX5H5Activity(getContext(), item.mUrl);
                    } else {
                        JumpUtils.JumpFilterPage(getContext(), null, item.houseType);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return mDataList == null ? 0 : mDataList.size();
        }
    }
}
