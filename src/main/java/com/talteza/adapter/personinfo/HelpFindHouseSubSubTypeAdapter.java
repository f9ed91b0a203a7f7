/*
 * Shows the rentType GridItem list of one HelpFindHouseFilterDataItem as single-choice check
 * boxes. setData keeps both the parent item and its child list. A tap marks only that child as
 * selected and requests a rebind. It then reports the parent together with the chosen GridItem to
 * the OnClickListener, so the receiver knows which parent the choice belongs to.
 */
package com.talteza.adapter.personinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.GridItem;
import com.talteza.entity.response.HelpFindHouseFilterDataItem;
import com.talteza.ui.R;

import java.util.List;

public class HelpFindHouseSubSubTypeAdapter extends RecyclerView.Adapter<HelpFindHouseSubSubTypeAdapter.VH> {
    private OnClickListener mListener;
    private List<GridItem> mTypeList;
    private HelpFindHouseFilterDataItem mDataItem;
    private Context mContext;

    public HelpFindHouseSubSubTypeAdapter(Context context) {
        mContext = context;
    }

    public void setData(HelpFindHouseFilterDataItem dataItem) {
        // A null argument keeps the previous data and triggers no refresh.
        if (null == dataItem) return;

        // The parent item is kept only so it can be passed back in onItemClick.
        mDataItem = dataItem;
        // The adapter works on the parent's own rentType list, so selection flags set here are
        // written into that parent's entries.
        mTypeList = dataItem.rentType;

        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_filt_grid_common, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final GridItem item = mTypeList.get(position);

        if (item == null) return;

        holder.checkBox.setChecked(item.isSelect);
        holder.checkBox.setText(item.name);

        // The position is stored on the view tag and read back by the click handler.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();

                // Single choice within this parent: tapping index 1 of three leaves indexes 0 and
                // 2 unselected.
                for (int i = 0; i < mTypeList.size(); i ++) {
                    mTypeList.get(i).isSelect = i == position;
                }

                notifyDataSetChanged();
                if (null != mListener) {
                    // The listener receives the parent stored at the last setData together with
                    // the tapped child.
                    mListener.onItemClick(mDataItem, mTypeList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero before any non-null setData, and also when the parent's rentType is null.
        return null == mTypeList ? 0 : mTypeList.size();
    }

    public void setClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void onItemClick(HelpFindHouseFilterDataItem dataItem, GridItem item);
    }

    public class VH extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public VH(View view) {
            super(view);

            checkBox = view.findViewById(R.id.cb_item);
        }
    }

}
