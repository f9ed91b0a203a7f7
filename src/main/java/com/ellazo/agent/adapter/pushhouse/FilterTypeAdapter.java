package com.ellazo.agent.adapter.pushhouse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.agent.entity.response.FilterHouseTypeItem;
import com.talteza.ui.R;

import java.util.List;

/**
 * Shows house-type filter options as a single-choice grid of checkboxes labelled with houseName.
 * The selection lives in each item's isSelect flag, which is written directly on the list the
 * caller passed to setData. A tap marks the tapped option selected and all others unselected,
 * redraws every row, and then passes the chosen item to the listener. It has no reset, so clearing
 * a choice has to be done on the list itself, followed by setData or a refresh.
 */
public class FilterTypeAdapter extends RecyclerView.Adapter<FilterTypeAdapter.VH>{

    private Context mContext;
    private List<FilterHouseTypeItem> mTypeList;
    private OnClickListener mListener;

    public FilterTypeAdapter(Context context){
        mContext = context;
    }

    public void setData(List<FilterHouseTypeItem> typeList){
        this.mTypeList = typeList;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_agent_item_filt_grid_common, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // A null entry is left unbound.
        final FilterHouseTypeItem filterHouseTypeItem = mTypeList.get(position);
        if (filterHouseTypeItem == null) return;

        holder.checkBox.setChecked(filterHouseTypeItem.isSelect);
        holder.checkBox.setText(filterHouseTypeItem.houseName);
        // The click handler reads this tag to find which option was tapped.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                // For example, tapping index 2 of four options leaves the flags as false, false,
                // true, false. Tapping the option that is already selected keeps it selected, so a
                // tap never leaves the list with no choice.
                for (int i = 0; i < mTypeList.size(); i++) {
                    if (i == pos){
                        mTypeList.get(i).isSelect = true;
                    }else{
                        mTypeList.get(i).isSelect = false;
                    }
                }
                notifyDataSetChanged();
                // The listener is called after the redraw is requested, so it receives the item
                // with its flag already set to true.
                if (mListener != null) mListener.onItemClick(mTypeList.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return (mTypeList == null) ? 0 : mTypeList.size();
    }

    /**
     * Holds the single checkbox of a grid cell, found once when the holder is created.
     */
    public class VH extends RecyclerView.ViewHolder{
        CheckBox checkBox;
        public VH(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_item);
        }
    }

    public void setClickListener(OnClickListener listener){
        this.mListener = listener;
    }

    public interface OnClickListener{
        void onItemClick(FilterHouseTypeItem item);
    }
}
