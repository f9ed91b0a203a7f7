/*
 * Shows name/value rows for one order. An optional cap, mDefalutShowNum, limits how many rows are
 * shown: zero shows them all, and setRollUp and setExpand change the cap. A tap on a row passes
 * its position to the OnItemClickListener.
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

public class OrderCenterItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context mContext;
    /**
     * Row cap, where 0 means show every row. getItemCount returns a nonzero cap as it stands and
     * bind reads mDataList.get(position), so callers are expected to pass no more than the list
     * size.
     */
    private int mDefalutShowNum;
    private List<OrderCenterContentItem> mDataList;
    private OnItemClickListener mListener;

    /**
     * Leaves the cap as it is. Example: after setRollUp(3), setData with five items still shows
     * three.
     */
    public void setData(List<OrderCenterContentItem> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    public void setData(List<OrderCenterContentItem> data, int number) {
        mDefalutShowNum = number;
        mDataList = data;
        notifyDataSetChanged();
    }

    public void setRollUp(int num) {
        mDefalutShowNum = num;
        notifyDataSetChanged();
    }

    /**
     * Resets the cap to 0, so every row in the current list is shown.
     */
    public void setExpand() {
        mDefalutShowNum = 0;
        notifyDataSetChanged();
    }

    public OnItemClickListener getClickListener() {
        return mListener;
    }

    public OrderCenterItemAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_item_order_center, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        TextView mTvKey = holder.getView(R.id.tv_key);
        TextView mTvValue = holder.getView(R.id.tv_value);
        TextView mTvCheckOrderClose = holder.getView(R.id.tv_check_order_close);

        OrderCenterContentItem item = mDataList.get(position);
        if (item == null)
            return;
        // The label is the name followed by a colon and four spaces; the value goes in the second
        // column.
        mTvKey.setText(item.name + ":    ");
        mTvValue.setText(item.value);
        // The position is captured when the row is bound and is passed unchanged to the listener.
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
        if (mDataList == null) {
            return 0;
        }
        // Example: with five items, a cap of 0 gives five rows and a cap of 2 gives two.
        if (mDefalutShowNum == 0)
            return mDataList.size();
        return mDefalutShowNum;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
