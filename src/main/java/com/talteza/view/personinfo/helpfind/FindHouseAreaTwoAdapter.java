/*
 * Shows second-level area entries as check boxes where a tap selects an entry but never deselects
 * it, and the first entry is preselected whenever data is set. Selection state beyond this list
 * belongs to the listener: getLastPosition gives the current entry, and getSelectedData lists
 * which entries and which of their sub-entries are selected. Tapping a "不限" entry at position 0
 * clears those selections here and calls onNoLimit. Tapping a different entry hands its position
 * to onTwoItemClick so the caller can switch the current one.
 */
package com.talteza.view.personinfo.helpfind;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.response.ItemAreaHelpFindHouse;
import com.talteza.ui.R;

import java.util.List;

public class FindHouseAreaTwoAdapter extends RecyclerView.Adapter<FindHouseAreaTwoAdapter.VH> {
    private Context mContext;
    private OnTwoClickListener mListener;

    public FindHouseAreaTwoAdapter(Context context) {
        mContext = context;
        mTextColor = mContext.getResources().getColorStateList(R.color.drawable_textcolor_4a90e2);
    }

    public List<ItemAreaHelpFindHouse> mTwoLevelList;

    /**
     * Marks entry 0 as selected in the caller's own list, so a fresh list opens on its first
     * entry. A null or empty list is stored as is and shows no rows.
     */
    public FindHouseAreaTwoAdapter setData(List<ItemAreaHelpFindHouse> list) {
        mTwoLevelList = list;
        if (!LibListUtils.isListNullorEmpty(mTwoLevelList)) {
            ItemAreaHelpFindHouse data = mTwoLevelList.get(0);
            if (data != null) {
                data.isSelect = true;
            }
        }
        notifyDataSetChanged();
        return this;
    }

    private ColorStateList mTextColor;

    public FindHouseAreaTwoAdapter setTextColor(ColorStateList textColor) {
        mTextColor = textColor;
        return this;
    }

    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_item_help_find_house_area, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {

        // The position is saved as a tag so the click handler reads the bound position from the
        // clicked box.
        final ItemAreaHelpFindHouse info = mTwoLevelList.get(position);
        if (info == null) {
            return;
        }
        holder.checkBox.setChecked(info.isSelect);
        holder.checkBox.setText(info.siteName);
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                CheckBox box = (CheckBox) v;

                // A CheckBox flips its own checked state before this handler runs, so a tap on a
                // checked box leaves it unchecked. This puts it back and redraws, which makes taps
                // select-only.
                if (!box.isChecked()) {
                    box.setChecked(true);
                    notifyItemChanged(pos);
                }
                if (pos == 0 && box.getText().equals("不限")) {
                    // 取消所有已选中的条目
                    if (mListener != null) {
                        // Keys are positions in this list, and each value holds indices into that
                        // entry's list. For example, {2: [0, 3]} clears entry 2 plus its
                        // sub-entries 0 and 3.
                        SparseArray<List<Integer>> selectedArrays = mListener.getSelectedData();
                        for (int i = 0; i < selectedArrays.size(); i++) {
                            int key = selectedArrays.keyAt(i);
                            List<Integer> one = selectedArrays.get(key);
                            ItemAreaHelpFindHouse level1 = mTwoLevelList.get(key);
                            level1.isSelect = false;
                            for (int j = 0; j < one.size(); j++) {
                                Integer x = one.get(j);
                                ItemAreaHelpFindHouse level2 = level1.list.get(x);
                                level2.isSelect = false;
                            }
                        }
                        notifyDataSetChanged();
                        mListener.onNoLimit(pos);
                    }
                } else {
                    if (mListener != null) {
                        // Tapping the entry that is already current only re-checks it. The adapter
                        // never unchecks the previous entry itself; that is left to the listener.
                        if (mListener.getLastPosition() != pos) {
                            mListener.onTwoItemClick(pos);
                        } else {
                            box.setChecked(true);
                            notifyItemChanged(pos);
                        }
                    }
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return mTwoLevelList == null ? 0 : mTwoLevelList.size();
    }


    /**
     * Holds one check box, coloured from mTextColor when the holder is created, so setTextColor
     * must be called before rows are created to take effect.
     */
    public class VH extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public VH(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_item);
            checkBox.setTextColor(mTextColor);
        }
    }

    public void setClickListener(OnTwoClickListener listener) {
        mListener = listener;
    }

    public interface OnTwoClickListener {
        int getLastPosition();

        SparseArray<List<Integer>> getSelectedData();

        void onNoLimit(int pos);

        void onTwoItemClick(int position);
    }
}
