/*
 * Shows MainBusinessItem entries as check boxes with single-choice selection. setData marks the
 * first entry, and a tap marks only the tapped entry and clears all others. mSelectedItem points
 * at the entry last marked, which getSelectedValue and OnClickListener report. The isSelect flags
 * are stored on the items themselves, so they are shared with whoever else holds the list.
 */
package com.ellazo.agent.adapter.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.ellazo.agent.entity.response.MainBusinessItem;
import com.talteza.ui.R;

import java.util.List;

public class MainBusinessAdapter extends RecyclerView.Adapter<MainBusinessAdapter.VH> {

    private List<MainBusinessItem> mTypeList;
    private Context mContext;
    private OnClickListener mListener;

    // 选中的对象
    private MainBusinessItem mSelectedItem;

    public MainBusinessAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<MainBusinessItem> dataList) {
        mTypeList = dataList;
        // Cleared first so that a null or empty list leaves no selection.
        mSelectedItem = null;
        // 默认选中第一个
        if (!LibListUtils.isListNullorEmpty(mTypeList)) {
            MainBusinessItem item = mTypeList.get(0);
            // Only the first entry's flag is changed here.
            item.isSelect = true;
            mSelectedItem = item;
        }
        notifyDataSetChanged();
    }

    public String getSelectedValue() {
        // Returns an empty string while nothing is selected.
        return mSelectedItem == null ? "" : mSelectedItem.value;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_agent_item_filt_grid_common, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(VH viewHolder, final int position) {
        final MainBusinessItem item = mTypeList.get(position);
        if (item == null) {
            return;
        }
        viewHolder.checkBox.setChecked(item.isSelect);
        viewHolder.checkBox.setText(item.name);
        // The position is kept on the check box so the click handler knows which entry was tapped.
        viewHolder.checkBox.setTag(position);
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                // 单选规则
                for (int i = 0; i < mTypeList.size(); i++) {
                    // E.g. tapping position 2 of three entries sets entries 0 and 1 false and
                    // entry 2 true, and mSelectedItem becomes entry 2.
                    if (i == tag) {
                        mTypeList.get(i).isSelect = true;
                        mSelectedItem = mTypeList.get(i);
                    } else {
                        mTypeList.get(i).isSelect = false;
                    }
                }
                // A full redraw so every check box reflects the new flags.
                notifyDataSetChanged();
                if (mListener != null) {
                    // Runs after the state update, so the listener sees the new selection.
                    mListener.onItemClick(mSelectedItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTypeList == null ? 0 : mTypeList.size();
    }

    /**
     * Holds the single cb_item check box of the grid item layout.
     */
    public class VH extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public VH(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_item);
        }
    }

    public void setClickListener(OnClickListener l) {
        mListener = l;
    }

    public interface OnClickListener {
        void onItemClick(MainBusinessItem item);
    }

}
