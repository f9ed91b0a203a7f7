/*
 * Shows a list of GridItem entries as check boxes in a RecyclerView and keeps a single choice. A
 * tap clears every other item's isSelect flag, sets the tapped one, requests a full rebind and
 * then passes the item to the optional OnClickListener. The selection lives on the GridItem
 * objects, so the list given to setData shares that state with its caller, and reset clears it.
 * The check box background comes from mBackGroundId. It applies only to holders created after
 * setBackGroundDrawable is called.
 */
package com.talteza.adapter.personinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.response.GridItem;
import com.talteza.ui.R;

import java.util.List;

public class HelpFindHouseChooseAreaAdapter extends RecyclerView.Adapter<HelpFindHouseChooseAreaAdapter.VH> {
    private OnClickListener mListener;
    private List<GridItem> mTypeList;
    private Context mContext;
    /**
     * Drawable resource applied to each check box in the VH constructor, so a later change reaches
     * only newly created holders.
     */
    private int mBackGroundId;

    public HelpFindHouseChooseAreaAdapter(Context context) {
        mContext = context;

        mBackGroundId = R.drawable.drawable_filter_text_background;
    }

    /**
     * Returns this so the call can be chained straight after the constructor.
     */
    public HelpFindHouseChooseAreaAdapter setBackGroundDrawable(int backGroundDrawable) {
        this.mBackGroundId = backGroundDrawable;
        return this;
    }

    public void setData(List<GridItem> typeList) {
        mTypeList = typeList;

        notifyDataSetChanged();
    }

    public void reset() {
        // A null or empty list does nothing, not even a refresh, and null entries inside the list
        // are skipped.
        if (LibListUtils.isListNullorEmpty(mTypeList)) return;

        for (GridItem grid : mTypeList) {
            if (grid == null) continue;

            grid.isSelect = false;
        }

        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_filt_grid_common, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final GridItem item = mTypeList.get(position);

        if (item == null) return;

        holder.checkBox.setChecked(item.isSelect);
        holder.checkBox.setText(item.name);

        // The bound position is stored on the view, and the click handler reads it back to know
        // which row was tapped.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();

                // Single choice: tapping position 2 of four items leaves index 2 as the only item
                // with isSelect true.
                for (int i = 0; i < mTypeList.size(); i ++) {
                    mTypeList.get(i).isSelect = i == position;
                }

                // Rebinds all rows so the previously checked box is drawn unchecked; the listener
                // is called after the flags are already updated.
                notifyDataSetChanged();
                if (null != mListener) {
                    mListener.onItemClick(mTypeList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until setData receives a non-null list.
        return null == mTypeList ? 0 : mTypeList.size();
    }

    public void setClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void onItemClick(GridItem item);
    }

    public class VH extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public VH(View view) {
            super(view);

            checkBox = view.findViewById(R.id.cb_item);

            // Reads the outer adapter's current mBackGroundId, which is why VH is an inner class
            // rather than a static one.
            Drawable drawable = mContext.getResources().getDrawable(mBackGroundId);
            checkBox.setBackground(drawable);
        }
    }

}
