/*
 * Shows the first-level region entries as a vertical list of check boxes and leaves exactly one
 * entry selected after each tap. setData swaps in the list and redraws. A tap clears isSelect on
 * every non-null entry, sets it on the tapped one, and passes the index to the registered
 * OnOneClickListener. The adapter does not redraw itself after a tap, so the listener has to call
 * notifyDataSetChanged, as FilterRegionView does.
 */
package com.talteza.view.house.searchcondition.filterregion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.FilterConditionOneLevel;
import com.talteza.ui.R;

import java.util.List;

public class FilterRegionOneAdapter extends RecyclerView.Adapter<FilterRegionOneAdapter.VH> {
    private Context mContext;
    /**
     * Held by reference, not copied, so the isSelect flags written here land on the same entry
     * objects that FilterRegionView and FilterRegionTwoAdapter read.
     */
    private List<FilterConditionOneLevel> mRegionList;
    private OnOneClickListener mListener;

    public FilterRegionOneAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<FilterConditionOneLevel> regionList) {
        mRegionList = regionList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_filter_region, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // getItemCount returns 0 while the list is null, so binding only happens after setData has
        // supplied a list.
        final FilterConditionOneLevel oneLevel = mRegionList.get(position);
        if (oneLevel == null) {
            return;
        }
        holder.checkBox.setChecked(oneLevel.isSelect);
        holder.checkBox.setText(oneLevel.name);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with three entries and a tap on index 1, entries 0 and 2 end up false
                // and entry 1 ends up true, then the listener receives 1.
                for (FilterConditionOneLevel temp : mRegionList) {
                    if (temp == null) {
                        continue;
                    }
                    temp.isSelect = false;
                }
                oneLevel.isSelect = true;

                // No redraw happens here; without a listener that refreshes the adapter, the old
                // check marks stay on screen.
                if (mListener != null) {
                    mListener.OnOneClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRegionList == null ? 0 : mRegionList.size();
    }

    /**
     * 点击
     */
    public void setClickListener(OnOneClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 点击的接口
     */
    public interface OnOneClickListener {
        void OnOneClick(int position);
    }

    public class VH extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public VH(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_item);
        }
    }
}
