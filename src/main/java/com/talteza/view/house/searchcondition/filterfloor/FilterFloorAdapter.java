/*
 * Renders FilterConditionOneLevel entries as a check-box grid and handles single selection inside
 * the adapter. A click marks only the clicked entry, refreshes all rows and then reports the index
 * to OnClickListener. The list is held by reference, so the isSelect flags written here are seen
 * by whoever owns the list.
 */
package com.talteza.view.house.searchcondition.filterfloor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.FilterConditionOneLevel;
import com.talteza.ui.R;

import java.util.List;

public class FilterFloorAdapter extends RecyclerView.Adapter<FilterFloorAdapter.VH> {
    private Context mContext;
    private List<FilterConditionOneLevel> mTypeList;

    public void setData(List<FilterConditionOneLevel> typeList) {
        mTypeList = typeList;
        notifyDataSetChanged();
    }

    public FilterFloorAdapter(Context context) {
        mContext = context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_filter_rent, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        FilterConditionOneLevel item = mTypeList.get(position);
        if (item == null) return;
        holder.checkBox.setChecked(item.isSelect);
        holder.checkBox.setText(item.name);
        // The position is stored as the view's tag and read back in the click handler, so the
        // index used is the one from the row's latest bind.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                // Every entry's flag is rewritten, e.g. clicking index 2 of four entries leaves
                // the flags false, false, true, false.
                for (int i = 0; i < mTypeList.size(); i++) {
                    FilterConditionOneLevel item = mTypeList.get(i);
                    item.isSelect = i == index;
                }
                // The flags are already updated when the listener runs.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onItemClick(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mTypeList == null ? 0 : mTypeList.size();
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
