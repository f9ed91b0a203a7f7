/*
 * Lists first-level areas as checkbox rows and keeps the index of the current area in selectPos. A
 * tap on a different area marks it selected and adjusts the previously current area's flag based
 * on its sub-areas. It then stores the new index in selectPos and passes it to OnOneClickListener.
 * Selection lives in each item's isSelect, which the rows read when they are rebound after
 * notifyDataSetChanged, and cancelAll may also clear flags inside the sub-area lists.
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

public class AreaTypeOneAdapter extends RecyclerView.Adapter<AreaTypeOneAdapter.VH> {
         
    private Context            mContext;
    private List<ItemAreaHelpFindHouse> mRegionList;
    /**
     * Index of the current area; it starts at 0 and is kept within the list by setData, because
     * click handling reads mRegionList.get(selectPos).
     */
    private int                selectPos;
    private OnOneClickListener mListener;
    private ColorStateList    mTextColor;


    public AreaTypeOneAdapter(Context context) {
        this.mContext = context;
        this.mTextColor = context.getResources().getColorStateList(R.color.drawable_textcolor_ff7500);
    }

    public int getPosition() {
        return selectPos;
    }

    /**
     * selectPos is kept while it is within the new list, so it points at the same index there;
     * otherwise it falls back to 0.
     */
    public AreaTypeOneAdapter setData(List<ItemAreaHelpFindHouse> dataList) {
        mRegionList = dataList;
        // Example: with selectPos 4, a new list of five items keeps 4, while a list of four resets
        // it to 0.
        if (dataList == null || selectPos >= dataList.size()) {
            selectPos = 0;
        }
        this.notifyDataSetChanged();
        return this;
    }

    public AreaTypeOneAdapter setTextColor(ColorStateList color) {
        this.mTextColor = color;
        return this;
    }

    @NonNull
    @Override
    public AreaTypeOneAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext)
                .inflate(R.layout.view_item_yetai_first, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position){
        final ItemAreaHelpFindHouse model = mRegionList.get(position);
        if (model == null) {
            return;
        }
        // The divider is hidden only under the last row.
        boolean isLast = position == (getItemCount() - 1);
        holder.divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
        holder.checkBox.setChecked(model.isSelect);
        holder.checkBox.setText(model.siteName);

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Areas are compared by postSiteId, so a tap on the current area, or on another
                // entry with the same id, changes nothing and does not call the listener.
                if(mRegionList.get(selectPos).postSiteId.equals(mRegionList.get(position).postSiteId))
                {
                    return;
                }
                else {
                    // An area without sub-areas clears every other area and all of their sub-areas
                    // through cancelAll.
                    if (LibListUtils.isListNullorEmpty(model.list)) {
                        cancelAll(position);
                    }
                    else {
                        if (!LibListUtils.isListNullorEmpty(mRegionList.get(selectPos).list)) {
                            // The previous area stays checked only if at least one of its
                            // sub-areas is selected: for sub-areas flagged false, true, false, the
                            // loop sets false, then true, and stops.
                            for (ItemAreaHelpFindHouse itemAreaHelpFindHouse : mRegionList.get(selectPos).list) {
                                if (itemAreaHelpFindHouse.isSelect) {
                                    mRegionList.get(selectPos).isSelect = true;
                                    break;
                                }
                                else {
                                    mRegionList.get(selectPos).isSelect = false;
                                }
                            }
                        }
                        else {
                            mRegionList.get(selectPos).isSelect = false;
                        }
                    }
                    mRegionList.get(position).isSelect = true;
                    // 刷新适配器
                    notifyDataSetChanged();
                    selectPos = position;

                    if (mListener != null)
                    {
                        // The listener receives the new index, which getPosition also returns from
                        // this point on.
                        mListener.onOneClick(selectPos);
                    }
                }
            }
        });

    }

    // 全部取消
    private void cancelAll(int position) {
        // Skips null entries and leaves the entry at position untouched; the caller sets that
        // entry's flag afterwards.
        for (int i = 0; i < mRegionList.size(); i++) {
            ItemAreaHelpFindHouse obj = mRegionList.get(i);
            if (obj == null) {
                continue;
            }
            if (i != position) {
                obj.isSelect = false;
                if (!LibListUtils.isListNullorEmpty(obj.list)) {
                    for (ItemAreaHelpFindHouse obj1 : obj.list) {
                        if (obj1 == null) {
                            continue;
                        }
                        obj1.isSelect = false;
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return (mRegionList != null ? mRegionList.size()  : 0);
    }

    public class VH extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        View divider;

        public VH(View convertView) {
            super(convertView);
            checkBox = (CheckBox) convertView.findViewById(R.id.cb_item);
            // The color is read when a holder is created, so setTextColor only affects rows
            // created after the call; the checkbox ignores touches so that taps reach the row's
            // own click handler.
            checkBox.setTextColor(mTextColor);
            checkBox.setClickable(false);
            divider = convertView.findViewById(R.id.divider);
        }
    }

    public void setClickListener(OnOneClickListener listener)
    {
        mListener = listener;
    }

    public interface OnOneClickListener
    {
        public void onOneClick(int pos);
    }
}
