/*
 * Shows a single-choice list of ItemYeTai first-level entries, each of which may hold its own
 * child list. setData stores the list and a type mode, and seeds selectPos from an entry already
 * flagged. A row click then moves the selection, adjusts the previous entry according to the mode,
 * redraws all rows and reports the new position to the OnOneClickListener. The selection lives in
 * the isSelect flags of the caller's list, while selectPos tracks which entry the adapter treats
 * as current.
 */
package com.talteza.adapter.shangye;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.response.ItemYeTai;
import com.talteza.ui.R;

import java.util.List;

public class YeTaiTypeOneAdapter
        extends RecyclerView.Adapter<YeTaiTypeOneAdapter.VH> {

    private Context mContext;
    private List<ItemYeTai> mRegionList;
    private ColorStateList mTextColor;
    /**
     * This decides how the previous selection is handled on a click. Mode 1 keeps it flagged when
     * a child is selected. Modes 2 and 3 clear it and its children. Any other value changes no
     * flags.
     */
    private int mTypeModel;

    /**
     * A value of -1 means there is no current entry. setData resets it, and only row clicks change
     * it afterwards.
     */
    private int selectPos = -1;
    private OnOneClickListener mListener;

    public YeTaiTypeOneAdapter(Context context) {
        mContext = context;
        mTextColor = context.getResources().getColorStateList(R.color.drawable_textcolor_ff7500);
    }

    public YeTaiTypeOneAdapter setData(List<ItemYeTai> regionList, int type) {
        mRegionList = regionList;
        mTypeModel = type;
        selectPos = -1;

        if (!LibListUtils.isListNullorEmpty(regionList)) {
            // The loop does not stop at the first match, so when several entries are flagged the
            // last one wins. For example, flags at indices 1 and 3 give selectPos 3.
            for (int i = 0; i < regionList.size(); i++) {
                ItemYeTai y = regionList.get(i);
                if (y == null) {
                    continue;
                }
                if (y.isSelect) {
                    selectPos = i;
                }
            }
        }
        notifyDataSetChanged();
        return this;
    }

    public YeTaiTypeOneAdapter setTextColor(ColorStateList textColor) {
        mTextColor = textColor;
        return this;
    }

    public interface OnOneClickListener {
        void onOneClick(int position);
    }

    public int getSelectedPos() {
        return selectPos;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_yetai_first, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        final ItemYeTai t = mRegionList.get(position);
        if (t == null) {
            return;
        }
        // The divider is hidden under the last row only.
        holder.divider.setVisibility(position == getItemCount() - 1?View.GONE:View.VISIBLE);
        holder.checkBox.setChecked(t.isSelect);
        holder.checkBox.setText(t.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the current entry changes nothing and does not notify the listener.
                if (selectPos == position) {
                    return;
                }

                if (mTypeModel == 1) {
                    if (selectPos >= 0) {
                        // In mode 1 the previous entry stays marked while any of its children is
                        // selected, so a parent with chosen sub-items still shows as checked.
                        mRegionList.get(selectPos).isSelect = isHasSelected(selectPos);
                    }
                    mRegionList.get(position).isSelect = true;
                } else if (mTypeModel == 2 || mTypeModel == 3) {
                    if (selectPos >= 0) {
                        mRegionList.get(selectPos).isSelect = false;
                        // The previous entry's children are cleared too, so choices made under it
                        // do not carry over once another entry is picked.
                        turnUnSelected(selectPos);
                    }
                    mRegionList.get(position).isSelect = true;
                }

                // A full refresh is used because both the old row and the new row changed.
                // Rebinding every row also refreshes the positions each click listener captured.
                notifyDataSetChanged();
                selectPos = position;
                if (mListener != null) {
                    mListener.onOneClick(selectPos);
                }
            }
        });
    }

    /**
     * Returns true when the entry at index has a non-null child with isSelect set. An out-of-range
     * index, an empty list or an entry without children gives false.
     */
    private boolean isHasSelected(int index) {
        if (LibListUtils.isListNullorEmpty(mRegionList) || index < 0 || index >= mRegionList.size()) {
            return false;
        }
        ItemYeTai oneLevel = mRegionList.get(index);

        List<ItemYeTai> list = oneLevel.list;
        if (LibListUtils.isListNullorEmpty(list)) {
            return false;
        }
        for (ItemYeTai t : list) {
            if (t == null) {
                continue;
            }
            if (t.isSelect) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears isSelect on every non-null child of the entry at index. It does nothing for an
     * out-of-range index or an entry without children.
     */
    private boolean turnUnSelected(int index) {
        if (LibListUtils.isListNullorEmpty(mRegionList) || index < 0 || index >= mRegionList.size()) {
            return false;
        }
        ItemYeTai oneLevel = mRegionList.get(index);

        List<ItemYeTai> list = oneLevel.list;
        if (LibListUtils.isListNullorEmpty(list)) {
            return false;
        }
        for (ItemYeTai t : list) {
            if (t == null) {
                continue;
            }
            t.isSelect = false;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mRegionList == null ? 0 : mRegionList.size();
    }

    public class VH extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        View divider;

        public VH(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_item);
            // The colour is read when the holder is created, so setTextColor only affects rows
            // inflated afterwards.
            checkBox.setTextColor(mTextColor);
            checkBox.setClickable(false);

            divider = itemView.findViewById(R.id.divider);

        }
    }

    public void setClickListener(OnOneClickListener clickListener) {
        mListener = clickListener;
    }
}
