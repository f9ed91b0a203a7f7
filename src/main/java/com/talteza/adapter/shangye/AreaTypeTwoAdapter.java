/*
 * Lists second-level areas as rows with two checkboxes, both mirroring each item's isSelect, and
 * allows several items to be selected at once. An entry whose siteName is 不限 acts as an exclusive
 * choice: tapping it clears every flag before toggling it. Tapping any other entry unchecks the 不限
 * entry when it sits at index 0. After each tap the whole list is redrawn and OnTwoClickListener
 * receives the tapped index.
 */
package com.talteza.adapter.shangye;

import android.content.Context;
import android.content.res.ColorStateList;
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

public class AreaTypeTwoAdapter extends RecyclerView.Adapter<AreaTypeTwoAdapter.VH> {
         
    private Context mContext;
    /**
     * Public so callers can read the isSelect flags after taps; setData replaces it with the
     * caller's list, which is then changed in place.
     */
    public  List<ItemAreaHelpFindHouse> mTwoLevelList;
    private ColorStateList    mTextColor;
    private OnTwoClickListener mListener;
    /**
     * Button drawable for the right-hand checkbox, applied once in each holder's constructor.
     */
    private int mDrawableId;

    public AreaTypeTwoAdapter(Context context) {
        this.mContext = context;
        this.mTextColor = context.getResources().getColorStateList(R.color.drawable_textcolor_ff7500);
        mDrawableId = R.drawable.drawable_checkbox_orange;
    }

    public AreaTypeTwoAdapter setData(List<ItemAreaHelpFindHouse> dataList) {
        mTwoLevelList = dataList;
        this.notifyDataSetChanged();
        return this;
    }

    public AreaTypeTwoAdapter setTextColor(ColorStateList color) {
        this.mTextColor = color;
        return this;
    }

    @NonNull
    @Override
    public AreaTypeTwoAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext)
                .inflate(R.layout.view_item_yetai_type_two, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, final int position){
        if (LibListUtils.isListNullorEmpty(mTwoLevelList)) {
            return;
        }

        final ItemAreaHelpFindHouse model = mTwoLevelList.get(position);
        if (model == null) {
            return;
        }

        holder.checkBoxR.setVisibility(View.VISIBLE);
        holder.checkBoxR.setChecked(model.isSelect);

        holder.checkBox.setChecked(model.isSelect);
        holder.checkBox.setText(model.siteName);
        holder.checkBox.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mTwoLevelList.get(position).siteName.equals("不限"))
                {
                    // A null entry ends the whole click handler at that point: flags cleared so
                    // far stay cleared, and no toggle, refresh or listener call follows.
                    for (ItemAreaHelpFindHouse itemAreaHelpFindHouse : mTwoLevelList) {
                        if (itemAreaHelpFindHouse == null) {
                            return;
                        }
                        itemAreaHelpFindHouse.isSelect = false;
                    }
                }
                else
                {
                    // 取消不限
                    if(mTwoLevelList.get(0).siteName.equals("不限"))
                    {
                        // Only the entry at index 0 is checked for the name 不限, and only that
                        // entry is unchecked here.
                        mTwoLevelList.get(0).isSelect = false;
                    }
                }
                // After the clearing above, tapping 不限 always turns it on; any other entry flips,
                // so a second tap deselects it.
                mTwoLevelList.get(position).isSelect = !mTwoLevelList.get(position).isSelect;

                //  刷新适配器
                notifyDataSetChanged();

                if (mListener != null) {
                    mListener.onTwoItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return (mTwoLevelList != null?mTwoLevelList.size():0);
    }

    public class VH extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        CheckBox checkBoxR;

        public VH(View convertView) {
            super(convertView);
            checkBox = (CheckBox) convertView.findViewById(R.id.cb_item);
            checkBoxR = (CheckBox) convertView.findViewById(R.id.cb_item_box);
            checkBox.setClickable(false);
            checkBoxR.setClickable(false);
            checkBox.setTextColor(mTextColor);
            // Both checkboxes ignore touches, so the row's click handler is the only way to change
            // a selection.
            checkBoxR.setButtonDrawable(mContext.getResources().getDrawable(mDrawableId));
        }
    }

    public void setClickListener(OnTwoClickListener listener)
    {
        mListener = listener;
    }

    public interface OnTwoClickListener
    {
        public void onTwoItemClick(int position);
    }
}
