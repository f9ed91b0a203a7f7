/*
 * Single-choice list of checkboxes over area entries, whose isSelect flags it changes in place.
 * Checking an item sets its flag, clears the first other selected item and rebinds that row, then
 * reports the position to the listener. Tapping the item that is already checked only restores its
 * check, so a selection cannot be cleared by tapping. Text colors come from a default color state
 * list or one given through setTextColor.
 */
package com.talteza.view.personinfo.helpfind;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.ItemAreaHelpFindHouse;
import com.talteza.ui.R;

import java.util.List;

public class FindHouseAreaOneAdapter extends RecyclerView.Adapter<FindHouseAreaOneAdapter.VH> {

    private Context mContext;
    private List<ItemAreaHelpFindHouse> mRegionList;
    private ColorStateList mTextColor;
    private OnOneClickListener mListener;

    public FindHouseAreaOneAdapter(Context context) {
        mContext = context;
        // Default text colors, used unless setTextColor runs before any rows are created.
        mTextColor = mContext.getResources().getColorStateList(R.color.drawable_textcolor_4a90e2);
    }

    public FindHouseAreaOneAdapter setData(List<ItemAreaHelpFindHouse> list) {
        mRegionList = list;
        notifyDataSetChanged();
        return this;
    }

    /**
     * Applied in the holder constructor, so only rows created after this call get the new colors.
     */
    public FindHouseAreaOneAdapter setTextColor(ColorStateList textColor) {
        mTextColor = textColor;
        return this;
    }


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_help_find_house_area, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        ItemAreaHelpFindHouse regionHouse = mRegionList.get(position);
        if (regionHouse == null) {
            return;
        }
        holder.checkBox.setChecked(regionHouse.isSelect);
        holder.checkBox.setText(regionHouse.name);
        // The click handler reads the position from this tag, which is refreshed on each bind,
        // instead of capturing the bind-time parameter.
        holder.checkBox.setTag(position);
        //点击之后的状态变化
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    mRegionList.get(position).isSelect = true;
                    //查看有没有其他选中状态的item
                    for (int i = 0; i < mRegionList.size(); i++) {
                        ItemAreaHelpFindHouse item = mRegionList.get(i);
                        if (i != position) {
                            if (item != null && item.isSelect) {
                                item.isSelect = false;
                                notifyItemChanged(i);
                                if (mListener != null) {
                                    mListener.onOneClick(position);
                                }
                                return;
                            }
                        }
                    }
                    if (mListener != null) {
                        mListener.onOneClick(position);
                    }
                } else {
                    // A tap on a checked box unchecks it; setting it back keeps the current
                    // selection, and the listener is not called.
                    checkBox.setChecked(true);
                    notifyItemChanged(position);
                }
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
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_item);
            checkBox.setTextColor(mTextColor);
        }
    }

    public void setClickListener(OnOneClickListener listener) {
        mListener = listener;
    }

    public interface OnOneClickListener {
        void onOneClick(int position);
    }
}
