/*
 * Shows a flat list of third-level area entries as rows, each with two mirrored check boxes;
 * tapping a row toggles that entry's isSelect flag, and a first row labelled "不限" acts as an
 * exclusive "no limit" choice. setData stores the list, tells the listener whether it is null or
 * empty through onDataEmpty, and redraws every row. The text colour and box drawable are read in
 * the view holder constructor, so setTextColor only affects holders created after it is called.
 * Each tap is reported through OnThreeClickListener, as either onNoLimit or onThreeClick, with the
 * position and the new state.
 */
package com.talteza.view.personinfo.helpfind;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.response.FilterConditionTwoLevel;
import com.talteza.entity.response.ItemAreaHelpFindHouse;
import com.talteza.ui.R;

import java.util.List;

public class FindHouseAreaThreeAdapter extends RecyclerView.Adapter<FindHouseAreaThreeAdapter.VH> {
    private Context mContext;
    private OnThreeClickListener mListener;
    private int mDrawableId;

    public FindHouseAreaThreeAdapter(Context context) {
        mContext = context;
        mTextColor = mContext.getResources().getColorStateList(R.color.drawable_textcolor_4a90e2);
        mDrawableId = R.drawable.drawable_checkbox_orange;
    }

    private List<ItemAreaHelpFindHouse> mThreeShowList;

    /**
     * The listener hears about emptiness only if setClickListener was called first. The list is
     * kept by reference, so taps write isSelect straight into the caller's items.
     */
    public FindHouseAreaThreeAdapter setData(List<ItemAreaHelpFindHouse> list) {
        mThreeShowList = list;
        if (LibListUtils.isListNullorEmpty(mThreeShowList)) {
            if (mListener != null) {
                mListener.onDataEmpty(true);
            }
        } else {
            if (mListener != null) {
                mListener.onDataEmpty(false);
            }
        }
        notifyDataSetChanged();
        return this;
    }

    private List<FilterConditionTwoLevel> mTwoLevelList;
    private ColorStateList mTextColor;

    public FindHouseAreaThreeAdapter setTextColor(ColorStateList textColor, int drawableInt) {
        mTextColor = textColor;
        mDrawableId = drawableInt;
        return this;
    }

    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_item_help_find_house_area_third, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        // Binding stops early for a null list, and a null entry leaves the recycled row showing
        // whatever it was last bound to.
        if (LibListUtils.isListNullorEmpty(mThreeShowList)) {
            return;
        }
        final ItemAreaHelpFindHouse info = mThreeShowList.get(position);
        if (info == null) {
            return;
        }
        // Both boxes are driven only from info.isSelect here and are not clickable themselves (see
        // VH), so the row click below is the only way to change them.
        holder.checkBoxR.setVisibility(View.VISIBLE);
        holder.checkBoxR.setChecked(info.isSelect);
        holder.checkBox.setChecked(info.isSelect);
        holder.checkBox.setText(info.siteName);
        holder.checkBox.setTag(position);
        // The bound position and both boxes are stored as tags on the row, so the click handler
        // reads them from the clicked view.
        holder.itemView.setTag(R.id.tag_first, position);
        holder.itemView.setTag(R.id.tag_second, holder.checkBox);
        holder.itemView.setTag(R.id.tag_third, holder.checkBoxR);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag(R.id.tag_first);
                CheckBox box = (CheckBox) v.getTag(R.id.tag_second);
                CheckBox boxRight = (CheckBox) v.getTag(R.id.tag_third);
                // The new state is the inverse of the left box: a checked row becomes unchecked.
                // That same value is written to both boxes and to the data item.
                boolean select = !box.isChecked();
                box.setChecked(select);
                boxRight.setChecked(select);
                ItemAreaHelpFindHouse item = mThreeShowList.get(pos);
                item.isSelect = select;
                // Only row 0 with the exact "不限" label takes this branch. It clears every other
                // selected entry whether "不限" was just turned on or off, and redraws each cleared
                // row.
                if (pos == 0 && box.getText().equals("不限")) {
                    for (int i = 0; i < mThreeShowList.size(); i++) {
                        ItemAreaHelpFindHouse data = mThreeShowList.get(i);
                        if (i != pos && data != null && data.isSelect) {
                            data.isSelect = false;
                            notifyItemChanged(i);
                        }
                    }
                    if (mListener != null) {
                        // 初始点击的条目不限
                        mListener.onNoLimit(pos, select);
                    }
                } else {
                    // 取消 不限的点击
                    ItemAreaHelpFindHouse data = mThreeShowList.get(0);
                    // Any other tap deselects row 0 whatever its label, so picking a specific area
                    // undoes "no limit".
                    if (data.isSelect) {
                        data.isSelect = false;
                        notifyItemChanged(0);
                    }
                    if (mListener != null) {
                        mListener.onThreeClick(pos, select);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mThreeShowList == null ? 0 : mThreeShowList.size();
    }

    /**
     * Holds a row's left label box and right indicator box. Both are made non-clickable and styled
     * once from the adapter's current mTextColor and mDrawableId.
     */
    public class VH extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        CheckBox checkBoxR;

        public VH(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_item);
            checkBoxR = itemView.findViewById(R.id.cb_item_box);
            checkBox.setClickable(false);
            checkBoxR.setClickable(false);
            checkBox.setTextColor(mTextColor);
            checkBoxR.setButtonDrawable(mContext.getResources().getDrawable(mDrawableId));
        }
    }


    /**
     * onNoLimit reports taps on a row-0 "不限" entry, onThreeClick reports every other tap, and
     * onDataEmpty follows each setData call.
     */
    public interface OnThreeClickListener {
        void onNoLimit(int position, boolean isSelect);

        void onThreeClick(int position, boolean isSelect);

        void onDataEmpty(boolean isEmpty);
    }

    public void setClickListener(OnThreeClickListener listener) {
        mListener = listener;
    }
}
