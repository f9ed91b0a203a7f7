/*
 * Shows a list of keyword strings in a RecyclerView, one row per string, each with a text label
 * and a delete icon. setData swaps in the caller's list and redraws every row. A tap on the delete
 * icon or on the rest of the row passes that row's keyword to the one registered OnClickListener.
 * The listener is read when the tap happens, so it can be set before or after the data.
 */
package com.talteza.adapter.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.ui.R;

import java.util.List;

public class HistoryItemAdapter extends RecyclerView.Adapter<HistoryItemAdapter.VH> {
    /**
     * Kept by reference, not copied. It stays null until setData is called, and getItemCount then
     * reports zero rows.
     */
    private List<String> mDataList;
    private Context mContext;
    private OnClickListener mClickListener;

    public HistoryItemAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<String> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The keyword is captured as final so the two handlers below report the string bound now.
        // Rebinding a recycled holder replaces both handlers.
        final String keyword = mDataList.get(position);

        holder.mHistoryTv.setText(keyword);

        holder.mDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before setOnClickListener is called are dropped without error.
                if (mClickListener != null) {
                    mClickListener.onClickDelete(keyword);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClickItem(keyword);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * The callbacks receive the keyword itself, not its position, so the caller has to find the
     * entry by value, for example to remove it from its own store.
     */
    public interface OnClickListener {
        void onClickDelete(String item);
        void onClickItem(String item);
    }

    public class VH extends RecyclerView.ViewHolder {
        public TextView mHistoryTv;
        public ImageView mDeleteIv;

        public VH(View itemView) {
            super(itemView);
            mHistoryTv = itemView.findViewById(R.id.tv_name);
            mDeleteIv = itemView.findViewById(R.id.iv_delete);
        }
    }
}
