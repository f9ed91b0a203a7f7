/*
 * Lists ItemYeTai entries as checkbox rows whose behavior on tap depends on mTypeModel. Modes 1
 * and 3 toggle items independently, while mode 2 keeps a single selection tracked by selectPos.
 * Each item's isSelect drives both checkboxes, and every tap that changes state redraws the list
 * and passes the tapped index to OnTwoClickListener. The two setData overloads differ in how
 * selectPos is set: one forces the first item selected, the other derives the index from the flags
 * already present.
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
import com.talteza.entity.response.ItemYeTai;
import com.talteza.ui.R;

import java.util.List;

public class TeTaiTypeTwoAdapter extends RecyclerView.Adapter<TeTaiTypeTwoAdapter.VH> {
         
    private Context mContext;
    public  List<ItemYeTai> mTwoLevelList;
    private ColorStateList    mTextColor;
    private OnTwoClickListener mListener;
    private int mDrawableId;
    private int mTypeModel;
    /**
     * Index of the single selected item in mode 2, or -1 when none is known.
     */
    private int selectPos = -1;

    public TeTaiTypeTwoAdapter(Context context) {
        this.mContext = context;
        this.mTextColor = context.getResources().getColorStateList(R.color.drawable_textcolor_ff7500);
        mDrawableId = R.drawable.drawable_checkbox_orange;
    }

    /**
     * Expects a non-empty list, because index 0 is flagged selected; mTypeModel keeps whatever
     * value it had before, which is 0 until the other overload sets it.
     */
    public TeTaiTypeTwoAdapter setData(List<ItemYeTai> dataList) {
        mTwoLevelList = dataList;
        selectPos = 0;
        dataList.get(0).isSelect = true;
        this.notifyDataSetChanged();
        return this;
    }

    public TeTaiTypeTwoAdapter setData(List<ItemYeTai> dataList, int typeModel) {
        mTwoLevelList = dataList;
        mTypeModel = typeModel;
        // selectPos becomes the last index flagged isSelect. If none is flagged, or the list is
        // null or empty, selectPos is -1.
        selectPos = -1;
        // Example: flags false, true, false, true give selectPos 3.
        if (!LibListUtils.isListNullorEmpty(dataList)) {
            for (int i = 0; i < dataList.size(); i++) {
                ItemYeTai itemYeTai = dataList.get(i);
                if (itemYeTai != null) {
                    if (itemYeTai.isSelect) {
                        selectPos = i;
                    }
                }
            }
        }
        this.notifyDataSetChanged();
        return this;
    }

    public TeTaiTypeTwoAdapter setTextColor(ColorStateList color) {
        this.mTextColor = color;
        return this;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext)
                .inflate(R.layout.view_item_yetai_type_two, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, final int position){
        if (LibListUtils.isListNullorEmpty(mTwoLevelList)) {
            return;
        }
        // Mode 2 hides the right-hand checkbox, leaving only the text checkbox to show the choice.
        if (mTypeModel == 2) {
            holder.checkBoxR.setVisibility(View.GONE);
        }
        else {
            holder.checkBoxR.setVisibility(View.VISIBLE);
        }
        final ItemYeTai model = mTwoLevelList.get(position);
        if (model == null) {
            return;
        }
        holder.checkBoxR.setChecked(model.isSelect);
        holder.checkBox.setChecked(model.isSelect);
        holder.checkBox.setText(model.name);
        holder.checkBox.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               // Any other mode changes no flag but still redraws the list and notifies the
               // listener.
               if (mTypeModel == 1 || mTypeModel == 3) {
                   //多选
                   mTwoLevelList.get(position).isSelect = !mTwoLevelList.get(position).isSelect;
               }
               else if (mTypeModel == 2) {
                   //单选
                   if (selectPos == position) {
                       // Tapping the item that is already selected returns before the refresh, so
                       // the listener is not called.
                       return;
                   }
                   // A value of -1 means there is nothing to clear. Example: with selectPos 1, a
                   // tap on item 3 clears item 1, sets item 3 and stores 3.
                   if (selectPos >= 0) {
                       mTwoLevelList.get(selectPos).isSelect = false;
                   }
                   mTwoLevelList.get(position).isSelect = true;
                   selectPos = position;
               }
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
            // Both checkboxes ignore touches, and the text color is read when a holder is created,
            // so setTextColor affects only rows created afterwards.
            checkBoxR.setButtonDrawable(mContext.getResources().getDrawable(mDrawableId));
        }
    }

    public void setClickListener(OnTwoClickListener listener)
    {
        mListener = listener;
    }

    public interface OnTwoClickListener
    {
        void onTwoItemClick(int position);
    }
}
