/*
 * Lists orders, each row showing order id, time, package name, price and attributes, with a
 * details button. setData stores both the orders and a flag that picks how the button navigates.
 * With the flag set, the button opens the order's URL in the web page activity. Otherwise it
 * starts TailorOrderDetailActivity with the order id.
 */
package com.talteza.adapter.tailor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.OrderListItem;
import com.talteza.ui.R;
import com.talteza.ui.tailor.TailorOrderDetailActivity;
import com.talteza.utils.JumpUtils;

import java.util.List;

/**
 * Description : 我的定制方案
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.VH> {

    private Context mContext;
    private List<OrderListItem> mDataList;
    /**
     * When true, detail clicks open item.mUrl in the web page activity. Rows whose URL is empty
     * still fall back to the native detail screen.
     */
    private boolean mIsH5;

    public OrderListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<OrderListItem> list, boolean isH5) {
        this.mDataList = list;
        this.mIsH5 = isH5;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(mContext)
                .inflate(R.layout.item_tailor_order, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        OrderListItem item = mDataList.get(position);
        if (item == null){
            return;
        }
        // Each format string takes one argument, the order id here and the price below, so the
        // surrounding text comes from the string resources.
        holder.mOrderIdTv.setText(mContext.getString(R.string.str_order_id_content, item.orderId));
        holder.mTimeTv.setText(item.timeDesc);
        holder.mNameTv.setText(item.title);
        holder.mPriceTv.setText(mContext.getString(R.string.str_yuan, item.price));
        holder.mDescTv.setText(item.orderAttr);
        holder.mDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIsH5 is read at click time, so it follows the latest value passed to setData
                // rather than the value in effect when the row was bound.
                if (mIsH5 && !TextUtils.isEmpty(item.mUrl)){
                    JumpUtils.jumpX5H5Activity(mContext, item.mUrl);
                }else {
                    Intent intent = new Intent(mContext, TailorOrderDetailActivity.class);
                    // The numeric id is sent as a String under the key "order_id", so the
                    // receiving screen has to read it with getStringExtra.
                    intent.putExtra("order_id", String.valueOf(item.id));
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        private TextView mOrderIdTv;
        private TextView mTimeTv;
        private TextView mNameTv;
        private TextView mPriceTv;
        private TextView mDescTv;
        private TextView mDetailTv;

        public VH(@NonNull View itemView) {
            super(itemView);
            mOrderIdTv = itemView.findViewById(R.id.tv_order_id);
            mTimeTv = itemView.findViewById(R.id.tv_time);
            mNameTv = itemView.findViewById(R.id.tv_package_name);
            mPriceTv = itemView.findViewById(R.id.tv_price);
            mDescTv = itemView.findViewById(R.id.tv_package_desc);
            mDetailTv = itemView.findViewById(R.id.tv_package_detail);
        }
    }
}
