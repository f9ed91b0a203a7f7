/*
 * Shows a list of FilterConditionOneLevel entries as a grid of check boxes, one per entry, whose
 * checked state and text come from each entry's isSelect and name. The adapter never changes
 * isSelect itself. A click only reports the bound position to the listener set with
 * setClickListener, so the owner must update the flags and refresh the rows.
 */
package com.talteza.view.house.searchcondition.filterarea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.FilterConditionOneLevel;
import com.talteza.ui.R;

import java.util.List;

public class FilterAreaAdapter extends RecyclerView.Adapter<FilterAreaAdapter.VH> {
    private Context mContext;
    private List<FilterConditionOneLevel> mAreaDataList;

    /**
     * Keeps the given list by reference and redraws every row; a null list yields zero rows
     * through getItemCount.
     */
    public void setData(List<FilterConditionOneLevel> priceDataList) {
        mAreaDataList = priceDataList;
        notifyDataSetChanged();
    }

    public FilterAreaAdapter(Context context) {
        mContext = context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_filter_rent, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        FilterConditionOneLevel item = mAreaDataList.get(position);
        // A null entry returns early, so the recycled row keeps whatever it showed last.
        if (item == null) return;
        holder.checkBox.setChecked(item.isSelect);
        holder.checkBox.setText(item.name);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a click only toggles the check box's own visual state, and
                // the entry's flag stays as it was.
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAreaDataList == null ? 0 : mAreaDataList.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public VH(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_item);
        }
    }

    private OnClickListener mListener;

    public void setClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void onItemClick(int position);
    }
}
