/*
 * Shows every entry of an order's content list as a name/value row, with no row cap. A tap on a
 * row passes its position to the OnItemClickListener, if one is set.
 */
package com.talteza.adapter.personinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.view.common.BaseViewHolder;
import com.talteza.entity.response.OrderCenterContentItem;
import com.talteza.ui.R;

import java.util.List;

public class OrderDetailItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context mContext;
    private List<OrderCenterContentItem> mDataList;
    private OnItemClickListener mListener;

    /**
     * Keeps the caller's list reference and rebinds all rows.
     */
    public void setData(List<OrderCenterContentItem> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    public OrderDetailItemAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_order_center_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        TextView mTvKey = holder.getView(R.id.tv_key);
        TextView mTvValue = holder.getView(R.id.tv_value);
        // A null entry returns before the texts and click listener are set, so a recycled holder
        // keeps its previous content.
        OrderCenterContentItem item = mDataList.get(position);
        if (item == null)
            return;
        // Same label format as the order-center rows: the name followed by a colon and four
        // spaces.
        mTvKey.setText(item.name + ":    ");
        mTvValue.setText(item.value);
        // The position is captured when bound. With no listener set, taps are ignored.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, before setData has been called, shows no rows.
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
