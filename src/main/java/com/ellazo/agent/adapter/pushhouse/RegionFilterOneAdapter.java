package com.ellazo.agent.adapter.pushhouse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.agent.entity.response.ItemRegion;
import com.talteza.ui.R;

import java.util.List;

/**
 * First level of the region filter: a single-choice list of checkboxes backed by
 * ItemRegion.isSelect. The checkbox toggles itself before onClick runs, and the handler works from
 * that new state. A newly checked row becomes selected, and the first other selected row is
 * cleared. A row that was unchecked by the tap is checked again, so the current choice cannot be
 * removed. Only a position is passed out, so the listener reads the item from its own copy of the
 * list.
 */
public class RegionFilterOneAdapter extends RecyclerView.Adapter<RegionFilterOneAdapter.VH> {
    private Context mContext;
    /**
     * This is the caller's list, and click handling changes its flags in place.
     */
    private List<ItemRegion> mRegionList;
    private OnOneClickListener mListener;

    public RegionFilterOneAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ItemRegion> mRegionList) {
        this.mRegionList = mRegionList;
        notifyDataSetChanged();
    }


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_agent_item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final ItemRegion itemRegion = mRegionList.get(position);
        if (itemRegion == null) return;

        holder.checkBox.setChecked(itemRegion.isSelect);
        holder.checkBox.setText(itemRegion.name);
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set during the latest bind of this checkbox.
                final int pos = (int) v.getTag();
                CheckBox cb = (CheckBox) v;
                // 执行点击动作
                if (cb.isChecked()) {
                    mRegionList.get(pos).isSelect = true;
                    // 如果选中了其它的， 取消之前的选中
                    for (int i = 0; i < mRegionList.size(); i++) {
                        ItemRegion itemRegion = mRegionList.get(i);
                        if (i != pos && itemRegion != null && itemRegion.isSelect) {
                            itemRegion.isSelect = false;
                            notifyItemChanged(i);
                            if (mListener != null) mListener.onOneClick(pos);
                            break;
                        }
                    }
                } else {
                    // The tap unchecked the selected row. Checking it again and redrawing that row
                    // restores the current choice.
                    cb.setChecked(true);
                    notifyItemChanged(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (mRegionList == null) ? 0 : mRegionList.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public VH(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_item);
        }
    }

    public void setClickListener(OnOneClickListener listener) {
        this.mListener = listener;
    }

    public interface OnOneClickListener {
        void onOneClick(int position);
    }
}
