/*
 * Shows a report of nearby comparable businesses: a title with the entry count, three summary
 * lines for average price per person, average comments per day and a recommendation index, and a
 * non-scrolling list in which each entry gets its number, type, name, price, address and a
 * five-star row. setLayout names the layout resource, initView binds the views and attaches the
 * inner adapter, and initData loads the full, half and empty star drawables. setData is the only
 * way data enters: it fills the header texts and hands the list to the adapter. Row binding reads
 * the star drawables, so they must be loaded before any row is bound.
 */
package com.talteza.view.newban;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.entity.response.ItemYingYeEGuji;
import com.talteza.entity.response.YingYeEReportResponse;
import com.talteza.ui.R;
import com.talteza.view.common.detail.DivTitleView;

import java.util.List;

public class YingYeEReportView extends DivParentViewGroup {
    //满星,半星,空星
    private Drawable ManXingDrawable,BanXingDrawable,KongXingDrawable;
    private DivTitleView mTitleView;
    private TextView mTextTv1;
    private TextView mTextTv2;
    private TextView mTextTv3;
    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;

    public YingYeEReportView(Context context) {
        super(context);
    }

    public YingYeEReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YingYeEReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void initView() {
        mTitleView = (DivTitleView) findViewById(R.id.view_title);
        mTextTv1 = (TextView) findViewById(R.id.tv1);
        mTextTv2 = (TextView) findViewById(R.id.tv2);
        mTextTv3 = (TextView) findViewById(R.id.tv3);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        //设置布局管理器，禁止滚动
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(mContext);
        manager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(manager);
        // The adapter starts without a list, so its count is zero until setData supplies one.
        myAdapter = new MyAdapter();
        mRecyclerView.setAdapter(myAdapter);
    }


    @Override
    protected void initData() {
        ManXingDrawable=mContext.getResources().getDrawable(R.drawable.xing_1);
        BanXingDrawable=mContext.getResources().getDrawable(R.drawable.xing_half);
        KongXingDrawable=mContext.getResources().getDrawable(R.drawable.xing_0);
    }


    @Override
    protected int setLayout() {
        return R.layout.view_yingyee_report;
    }

    public void setData(YingYeEReportResponse response){
        // A null response or an empty list returns early, leaving the view's visibility and
        // earlier contents as they were.
        if (response == null || LibListUtils.isListNullorEmpty(response.list)){
            return;
        }
        // Made visible only once there is at least one entry to show.
        setVisibility(VISIBLE);
        mRecyclerView.smoothScrollToPosition(response.list.size()-1);
        myAdapter.setData(response.list);
        // The title carries the entry count, so a list of 3 entries reads TOP3; the title is set
        // to size 16, color 444444 and bold.
        mTitleView.setTitle2("根据周边同业态数据评估（TOP"+response.list.size()+"）",16,R.color.color_444444).setTitle2Bold(true);
        Resources resources = getResources();
        // Each summary line joins a fixed label with a value from the response, passing two color
        // resources (444444 and FF7500) to the string builder for its parts.
        mTextTv1.setText(LibStringUtils.getStringBuilder("平均客单价/人：",response.unitPrice,resources.getColor(R.color.color_444444),resources.getColor(R.color.color_FF7500)));
        mTextTv2.setText(LibStringUtils.getStringBuilder("平均评论数/天：",response.comment,resources.getColor(R.color.color_444444),resources.getColor(R.color.color_FF7500)));
        mTextTv3.setText(LibStringUtils.getStringBuilder("推荐指数：",response.recMark,resources.getColor(R.color.color_444444),resources.getColor(R.color.color_FF7500)));
    }

    /**
     * Binds each entry to a row and builds its five-star rating from the integer rating field.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.VH>{

        List<ItemYingYeEGuji> mDataList;

        /**
         * Keeps the caller's list itself rather than a copy, then redraws all rows.
         */
        public void setData(List<ItemYingYeEGuji> dataList) {
            mDataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so layout attributes on the row's root element are not
            // applied by the RecyclerView.
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_view_yingyee_report,null,false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // A null entry returns before any field is set, so a recycled row keeps whatever its
            // previous entry showed.
            ItemYingYeEGuji guji = mDataList.get(position);
            if (guji == null){
                return;
            }
            //显示编号
            holder.mIdTv.setText(String.valueOf(guji.id));
            holder.mYetaiTv.setText(guji.typeDesc);
            holder.mNameTv.setText(guji.title);
            holder.mPriceTv.setText(guji.unitPrice);
            holder.mAddressTv.setText("地址："+guji.address);

            //改变背景
            if (position == 0 || position%2== 0){
                holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }else {
                holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_F8F8F8));
            }

            // Recycled rows still hold the stars of their previous entry, so those are cleared
            // before new ones are added.
            holder.mKeliuLl.removeAllViews();
            // A rating outside 0 to 10 shows five empty stars.
            if (guji.rating > 10 || guji.rating < 0) {
                for (int i = 0; i < 5; i++) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setImageDrawable(KongXingDrawable);
                    holder.mKeliuLl.addView(imageView);
                }
            } else {
                // The rating counts half stars: 7 gives 7/2 = 3 full, 7%2 = 1 half and 5-3-1 = 1
                // empty; 10 gives five full and 0 five empty, so a rating in range always yields
                // five stars.
                int manXingNum = guji.rating / 2;
                int banXingNum = guji.rating % 2;
                int kongXingNum = 5 - manXingNum - banXingNum;
                for (int i = 0; i < manXingNum; i++) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setImageDrawable(ManXingDrawable);
                    holder.mKeliuLl.addView(imageView);
                }
                for (int i = 0; i < banXingNum; i++) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setImageDrawable(BanXingDrawable);
                    holder.mKeliuLl.addView(imageView);
                }
                for (int i = 0; i < kongXingNum; i++) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setImageDrawable(KongXingDrawable);
                    holder.mKeliuLl.addView(imageView);
                }

            }

        }

        @Override
        public int getItemCount() {
            // Zero rows while no list has been set or the list is empty.
            return LibListUtils.isListNullorEmpty(mDataList)?0:mDataList.size();
        }

        public class VH extends RecyclerView.ViewHolder{
            TextView mIdTv,mYetaiTv,mNameTv,mPriceTv,mAddressTv;
            LinearLayout mKeliuLl;
            public VH(View itemView) {
                super(itemView);
                mIdTv = (TextView) itemView.findViewById(R.id.tv_id);
                mYetaiTv = (TextView) itemView.findViewById(R.id.tv_yetai);
                mNameTv = (TextView) itemView.findViewById(R.id.tv_name);
                mPriceTv = (TextView) itemView.findViewById(R.id.tv_price);
                mAddressTv = (TextView) itemView.findViewById(R.id.tv_address);
                mKeliuLl = (LinearLayout) itemView.findViewById(R.id.keliu_xing_ll);
            }
        }
    }

}
