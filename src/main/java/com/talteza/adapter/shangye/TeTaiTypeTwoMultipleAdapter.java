/*
 * Shows a list of IdAndName entries as rows that each toggle on their own. A click on a row flips
 * that entry's isSelect flag in the caller's list and rebinds only that row, so the caller reads
 * the choices back from the same list it passed to setData. Each row has two non-clickable check
 * boxes that both mirror the flag: one shows the name, the other uses the orange check drawable.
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
import com.talteza.entity.response.IdAndName;
import com.talteza.ui.R;

import java.util.List;

public class TeTaiTypeTwoMultipleAdapter
        extends RecyclerView.Adapter<TeTaiTypeTwoMultipleAdapter.VH> {

    private Context mContext;
    private List<IdAndName> mTwoLevelList;
    /**
     * This colour is applied in the VH constructor, so a colour passed to setTextColor only
     * reaches rows created after the call.
     */
    private ColorStateList mTextColor;
    /**
     * This is fixed in the constructor and applied to the second check box of every holder.
     */
    private int mDrawableId;

    public TeTaiTypeTwoMultipleAdapter(Context context) {
        mContext = context;
        mTextColor = context.getResources().getColorStateList(R.color.drawable_textcolor_ff7500);
        mDrawableId = R.drawable.drawable_checkbox_orange;
    }

    public TeTaiTypeTwoMultipleAdapter setData(List<IdAndName> twoLevelList) {
        mTwoLevelList = twoLevelList;
        notifyDataSetChanged();
        return this;
    }

    public TeTaiTypeTwoMultipleAdapter setTextColor(ColorStateList textColor) {
        mTextColor = textColor;
        return this;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_yetai_type_two, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // With no list or an empty list, the row is left showing whatever it was last bound to.
        if (LibListUtils.isListNullorEmpty(mTwoLevelList)) {
            return;
        }

        final IdAndName twoLevel = mTwoLevelList.get(position);
        if (twoLevel == null) {
            return;
        }

        holder.checkBoxR.setVisibility(View.VISIBLE);
        holder.checkBoxR.setChecked(twoLevel.isSelect);

        holder.checkBox.setChecked(twoLevel.isSelect);
        holder.checkBox.setText(twoLevel.name);
        holder.checkBox.setTag(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click toggles the flag in place, using the position captured at bind time.
                // For example, an entry with isSelect false becomes true, and the rebind checks
                // both boxes.
                mTwoLevelList.get(position).isSelect = !mTwoLevelList.get(position).isSelect;
                // Only this row changes, so only this row is rebound rather than the whole list.
                TeTaiTypeTwoMultipleAdapter.this.notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTwoLevelList == null ? 0 : mTwoLevelList.size();
    }

    public class VH extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        CheckBox checkBoxR;

        public VH(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_item);
            checkBoxR = itemView.findViewById(R.id.cb_item_box);
            // Both boxes are non-clickable so that touches reach itemView's listener, which is the
            // only place the flag changes.
            checkBox.setClickable(false);
            checkBoxR.setClickable(false);
            checkBox.setTextColor(mTextColor);
            checkBoxR.setButtonDrawable(mContext.getResources().getDrawable(mDrawableId));
        }
    }
}
