/*
 * Renders HelpFindHouseFilterItem entries as single-choice check boxes labelled with houseName. A
 * tap marks that entry's isSelect and clears the rest in the list passed to setData. It then
 * requests a full rebind and hands the tapped item to the OnClickListener if one is set. Because
 * the selection is kept on the items themselves, it survives rebinding and is visible to whoever
 * owns the list.
 */
package com.talteza.adapter.personinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.HelpFindHouseFilterItem;
import com.talteza.ui.R;

import java.util.List;

public class HelpFindHouseChooseTypeAdapter extends RecyclerView.Adapter<HelpFindHouseChooseTypeAdapter.VH> {
    private OnClickListener mListener;
    private List<HelpFindHouseFilterItem> mTypeList;
    private Context mContext;

    public HelpFindHouseChooseTypeAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<HelpFindHouseFilterItem> typeList) {
        mTypeList = typeList;

        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_filt_grid_common, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final HelpFindHouseFilterItem item = mTypeList.get(position);

        if (item == null) return;

        holder.checkBox.setChecked(item.isSelect);
        holder.checkBox.setText(item.houseName);

        // Position travels on the view tag so the click handler can find the tapped row.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();

                // Every entry is rewritten: for a tap on index 0 of three, only index 0 stays
                // selected.
                for (int i = 0; i < mTypeList.size(); i ++) {
                    mTypeList.get(i).isSelect = i == position;
                }

                notifyDataSetChanged();
                // The listener is optional; the selection changes even when none is registered.
                if (null != mListener) {
                    mListener.onItemClick(mTypeList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing until setData supplies a non-null one.
        return null == mTypeList ? 0 : mTypeList.size();
    }

    public void setClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void onItemClick(HelpFindHouseFilterItem item);
    }

    public class VH extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public VH(View view) {
            super(view);

            checkBox = view.findViewById(R.id.cb_item);
        }
    }

}
