/*
 * Shows the third-level children of the chosen second-level entry as check boxes. Unlike the other
 * two column adapters, a tap changes no isSelect flag here. It only passes the index to
 * OnThreeClickListener, and FilterRegionView then flips the flags and calls notifyDataSetChanged
 * on this adapter. setData replaces the shown list by reference and redraws.
 */
package com.talteza.view.house.searchcondition.filterregion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.response.FilterConditionThreeLevel;
import com.talteza.entity.response.FilterConditionTwoLevel;
import com.talteza.ui.R;

import java.util.List;

public class FilterRegionThreeAdapter extends RecyclerView.Adapter<FilterRegionThreeAdapter.VH> {
    private Context mContext;
    private List<FilterConditionThreeLevel> mThreeShowList;

    private List<FilterConditionTwoLevel> mTwoLevelList;
    private OnThreeClickListener mListener;

    public FilterRegionThreeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Called by FilterRegionView with the children of the chosen second-level entry, so the flags
     * FilterRegionView later flips are the ones bound here.
     */
    public void setData(List<FilterConditionThreeLevel> regionList) {
        mThreeShowList = regionList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_filter_region, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        // Guards against binding before setData or after an empty list was set, in which case the
        // row is left unbound.
        if (LibListUtils.isListNullorEmpty(mThreeShowList)) {
            return;
        }
        final FilterConditionThreeLevel threeLevel = mThreeShowList.get(position);
        if (threeLevel == null) {
            return;
        }
        holder.checkBox.setChecked(threeLevel.isSelect);
        holder.checkBox.setText(threeLevel.name);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is the adapter position captured at bind time. setData is the only
                // place the shown list is replaced, and it calls notifyDataSetChanged, so every
                // row is rebound before that index could point at another entry.
                if (mListener != null) {
                    mListener.OnThreeClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is bound until setData supplies data.
        return mThreeShowList == null ? 0 : mThreeShowList.size();
    }

    /**
     * 点击
     */
    public void setClickListener(OnThreeClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 点击的接口
     */
    public interface OnThreeClickListener {
        void OnThreeClick(int position);
    }

    public class VH extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public VH(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_item);
        }
    }
}
