/*
 * Lists HelpFindHouseFilterDataItem entries as single-choice check boxes labelled by typeName. The
 * isSelect flag is stored on each item in the list passed to setData, so the caller sees the
 * current choice. A tap sets the flag only on the tapped row and requests a full rebind. The
 * tapped item is then passed to the optional OnClickListener.
 */
package com.talteza.adapter.personinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.HelpFindHouseFilterDataItem;
import com.talteza.ui.R;

import java.util.List;

public class HelpFindHouseSubTypeAdapter extends RecyclerView.Adapter<HelpFindHouseSubTypeAdapter.VH> {
    private OnClickListener mListener;
    private List<HelpFindHouseFilterDataItem> mTypeList;
    private Context mContext;

    public HelpFindHouseSubTypeAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<HelpFindHouseFilterDataItem> typeList) {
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
        final HelpFindHouseFilterDataItem item = mTypeList.get(position);

        if (item == null) return;

        holder.checkBox.setChecked(item.isSelect);
        holder.checkBox.setText(item.typeName);

        // The position is stored on the view tag so the click handler knows which row it belongs
        // to.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();

                // For a tap on index 3 of five entries, index 3 ends up true and the other four
                // false.
                for (int i = 0; i < mTypeList.size(); i ++) {
                    mTypeList.get(i).isSelect = i == position;
                }

                // Requested before the callback, so the list redraws with the new choice even if
                // the listener changes the data.
                notifyDataSetChanged();
                if (null != mListener) {
                    mListener.onItemClick(mTypeList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero until setData gives a non-null list.
        return null == mTypeList ? 0 : mTypeList.size();
    }

    public void setClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void onItemClick(HelpFindHouseFilterDataItem item);
    }

    public class VH extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public VH(View view) {
            super(view);

            checkBox = view.findViewById(R.id.cb_item);
        }
    }

}
