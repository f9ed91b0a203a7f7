/*
 * Shows price options as checkboxes in a RecyclerView, one row per FilterConditionOneLevel, each
 * taking its checked state from isSelect and its label from name. It keeps no selection state of
 * its own: a tap sends the row position to the OnClickListener, which is expected to update
 * isSelect and refresh the adapter.
 */
package com.talteza.view.house.searchcondition.filterrent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.FilterConditionOneLevel;
import com.talteza.ui.R;

import java.util.List;

public class FilterRentAdapter extends RecyclerView.Adapter<FilterRentAdapter.VH> {
    private Context mContext;
    private List<FilterConditionOneLevel> mPriceDataList;
    private OnClickListener mListener;

    public FilterRentAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list itself, so later changes to isSelect on its items appear after any
     * notifyDataSetChanged.
     */
    public void setData(List<FilterConditionOneLevel> list) {
        mPriceDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_filter_rent, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        FilterConditionOneLevel price = mPriceDataList.get(position);
        if (price == null) {
            return;
        }
        // A checkbox toggles itself when tapped; this rebind brings it back in line with isSelect
        // after the listener refreshes the adapter.
        holder.checkBox.setChecked(price.isSelect);
        holder.checkBox.setText(price.name);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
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
        // A list that was never set counts as empty.
        return mPriceDataList == null ? 0 : mPriceDataList.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public VH(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_item);
        }
    }

    public void setClickListener(OnClickListener listener) {
        this.mListener = listener;
    }

    public interface OnClickListener {
        void onItemClick(int i);
    }
}
