/*
 * Card for one selected business. setData loads its image, title, tag and distance, and hands its
 * labels to an inner adapter that lays them out in a two-column grid. The right icon is set to a
 * delete drawable and forwards taps to the registered OnShangYeTiSelectedListener, if one is set.
 * Null data is ignored, leaving whatever was shown before.
 */
package com.talteza.view.newban;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.entity.response.ItemAroundBusiness;
import com.talteza.entity.response.ItemLabel;
import com.talteza.ui.R;

import java.util.List;

/**
 * 选中的商业体view
 */
public class ShangYeTiSelectedView extends DivParentViewGroup {
    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;

    private ImageView mImageView, mRightIv;
    private TextView mTitleTv, mDescTv, mDistanceTv;

    private OnShangYeTiSelectedListener mListener;

    public interface OnShangYeTiSelectedListener {
        void onDeleteClick();
    }


    @Override
    protected int setLayout() {
        return R.layout.view_shangyeti_selected;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rl_xiangmu_recycler);
        mImageView = (ImageView) findViewById(R.id.iv_img);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mDescTv = (TextView) findViewById(R.id.tv_desc);
        mDistanceTv = (TextView) findViewById(R.id.tv_distance);
        mRightIv = (ImageView) findViewById(R.id.iv_get_report);

        CustomGridLayoutManager manager = new CustomGridLayoutManager(mContext, 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setCanScrollVertically(false);
        mRecyclerView.setLayoutManager(manager);
        // Nested scrolling is disabled so the grid does not take part in a scrolling parent's
        // nested scroll.
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRightIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.delete26));
        // An empty listener still makes the card clickable, so taps on it are consumed here
        // instead of reaching views beneath it.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mRightIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.onDeleteClick();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }
    /**
     * The label list is passed on as is; a null or empty list shows no rows, because getItemCount
     * returns zero for both.
     */
    public void setData(ItemAroundBusiness data){
        if (data == null) {
            return;
        }
        LibImage.getInstance().load(mContext,mImageView,data.img);
        mTitleTv.setText(data.title);
        mDescTv.setText(data.tag);
        mDistanceTv.setText(data.distance);
        mAdapter.setData(data.label);
    }

    public void setOnShangYeTiSelectedListener(OnShangYeTiSelectedListener mListener) {
        this.mListener = mListener;
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.VH> {
        /**
         * Null until setData runs; getItemCount treats null as zero rows, so binding does not run
         * before data arrives.
         */
        List<ItemLabel> labelList;

        public void setData(List<ItemLabel> labelList) {
            this.labelList = labelList;
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout attributes on the item layout's root are
            // not applied against the RecyclerView.
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_view_single_text_4a4a4a, null, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // Each row joins the label's title and desc with a colon, so title Area and desc 500
            // give Area:500.
            holder.textView.setText(labelList.get(position).title + ":" + labelList.get(position).desc);
        }

        @Override
        public int getItemCount() {
            return LibListUtils.isListNullorEmpty(labelList) ? 0 : labelList.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            TextView textView;

            public VH(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv_text);
            }
        }
    }


    public ShangYeTiSelectedView(Context context) {
        super(context);
    }

    public ShangYeTiSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShangYeTiSelectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
