/*
 * Shows a single-choice list of IdName entries. A row click clears isSelect on every entry, sets
 * it on the clicked one, passes that entry to the OnAdapterListener and then redraws all rows. The
 * selection lives only in the caller's list; the adapter keeps no position of its own.
 */
package com.talteza.adapter.shangye;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.IdName;
import com.talteza.ui.R;

import java.util.List;

public class ZhuanRangYaoQiuAdapter
        extends RecyclerView.Adapter<ZhuanRangYaoQiuAdapter.VH> {

    private Context mContext;
    private List<IdName> mRegionList;
    private ColorStateList mTextColor;

    private OnAdapterListener mListener;

    public ZhuanRangYaoQiuAdapter(Context context) {
        mContext = context;
        mTextColor = context.getResources().getColorStateList(R.color.drawable_textcolor_ff7500);
    }

    public ZhuanRangYaoQiuAdapter setData(List<IdName> regionList) {
        mRegionList = regionList;
        notifyDataSetChanged();
        return this;
    }

    public ZhuanRangYaoQiuAdapter setTextColor(ColorStateList textColor) {
        mTextColor = textColor;
        return this;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_ffad00_ff7500, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        final IdName oneLevel = mRegionList.get(position);
        if (oneLevel == null) {
            return;
        }
        holder.checkBox.setChecked(oneLevel.isSelect);
        holder.checkBox.setText(oneLevel.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting one leaves exactly the clicked entry
                // selected, whatever the list held before. For example, flags at 0 and 2 followed
                // by a click on 1 leave only 1 set.
                for (IdName item : mRegionList) {
                    item.isSelect = false;
                }
                mRegionList.get(position).isSelect = true;

                if (mListener != null) {
                    // The listener is called before notifyDataSetChanged and gets the entry object
                    // captured when this row was bound.
                    mListener.onItemClick(oneLevel);
                }
                // A full refresh is needed because any row may have lost its flag.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRegionList == null ? 0 : mRegionList.size();
    }

    public class VH extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        public VH(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_item);
            // The box is non-clickable so that touches reach itemView's listener, which is where
            // the selection changes.
            checkBox.setClickable(false);
        }
    }

    public void setOnAdapterListener(OnAdapterListener clickListener) {
        mListener = clickListener;
    }

    public interface OnAdapterListener {
        void onItemClick(IdName one);
    }
}
