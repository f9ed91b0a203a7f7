package com.ellazo.agent.adapter.pushhouse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.ellazo.agent.entity.response.ItemRegion;
import com.talteza.ui.R;

import java.util.List;

/**
 * Second level of the region filter, showing siteName rows with a checkbox each. setData marks the
 * first entry selected. A tap anywhere on a row passes only its position to the listener, and no
 * flags change here. The list field is public, so a caller can update flags on it directly and
 * then request a redraw.
 */
public class RegionFilterTwoAdapter extends RecyclerView.Adapter<RegionFilterTwoAdapter.VH> {
    private Context mContext;
    public List<ItemRegion> mTwoLevelList;
    private OnTwoClickListener mListener;

    public RegionFilterTwoAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ItemRegion> mTwoLevelList) {
        this.mTwoLevelList = mTwoLevelList;
        // Only entry 0 is forced to true. For example, in a three-entry list, entries 1 and 2 keep
        // their incoming flags, so more than one row may show as checked.
        if (!LibListUtils.isListNullorEmpty(mTwoLevelList)) {
            ItemRegion itemRegion = mTwoLevelList.get(0);
            if (itemRegion != null) itemRegion.isSelect = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_agent_item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final ItemRegion itemRegion = mTwoLevelList.get(position);
        if (itemRegion == null) return;

        holder.checkBox.setChecked(itemRegion.isSelect);
        holder.checkBox.setText(itemRegion.siteName);
        // The row carries the tag because its checkbox is non-clickable and the row receives the
        // tap.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                // Only the index is sent. The listener is expected to look up and update the entry
                // in mTwoLevelList.
                if (mListener != null) mListener.onTwoItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (mTwoLevelList == null) ? 0 : mTwoLevelList.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public VH(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_item);
            // With clicks disabled, the checkbox only shows isSelect and never toggles on its own.
            checkBox.setClickable(false);
        }
    }

    public void setClickListener(OnTwoClickListener listener) {
        this.mListener = listener;
    }

    public interface OnTwoClickListener {
        void onTwoItemClick(int position);
    }
}
