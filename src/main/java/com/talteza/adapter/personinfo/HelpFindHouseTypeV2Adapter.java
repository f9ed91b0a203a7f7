/*
 * Presents HelpFindHouseFilterDataItem entries as single-choice check boxes labelled with
 * houseName. Each check box uses a configurable background resource. A tap makes the tapped item
 * the only selected one in the shared list and requests a rebind. It then reports the item to the
 * optional OnClickListener. The background is set through setBackGroundDrawable, which returns the
 * adapter for chaining. The new background applies only to holders created afterwards.
 */
package com.talteza.adapter.personinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.HelpFindHouseFilterDataItem;
import com.talteza.ui.R;

import java.util.List;

public class HelpFindHouseTypeV2Adapter extends RecyclerView.Adapter<HelpFindHouseTypeV2Adapter.VH> {
    private OnClickListener mListener;
    private List<HelpFindHouseFilterDataItem> mTypeList;
    private Context mContext;
    /**
     * Background resource read in the VH constructor; it defaults to the filter text background
     * set in the constructor.
     */
    private int mBackGroundId;

    public HelpFindHouseTypeV2Adapter(Context context) {
        mContext = context;

        mBackGroundId = R.drawable.drawable_filter_text_background;
    }

    /**
     * Chainable; call it before the RecyclerView creates holders, because existing holders keep
     * their old background.
     */
    public HelpFindHouseTypeV2Adapter setBackGroundDrawable(int backGroundDrawable) {
        this.mBackGroundId = backGroundDrawable;
        return this;
    }

    public void setData(List<HelpFindHouseFilterDataItem> typeList) {
        mTypeList = typeList;

        notifyDataSetChanged();
    }

    @Override
    public HelpFindHouseTypeV2Adapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_filt_grid_common, parent, false);
        return new HelpFindHouseTypeV2Adapter.VH(view);
    }

    @Override
    public void onBindViewHolder(HelpFindHouseTypeV2Adapter.VH holder, int position) {
        final HelpFindHouseFilterDataItem item = mTypeList.get(position);

        if (item == null) return;

        holder.checkBox.setChecked(item.isSelect);
        // The label uses houseName, while the isSelect flag drives the checked state.
        holder.checkBox.setText(item.houseName);

        // The view tag carries the bound position for the click handler below.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();

                // Single choice: tapping index 1 of four clears indexes 0, 2 and 3 and sets index
                // 1.
                for (int i = 0; i < mTypeList.size(); i ++) {
                    mTypeList.get(i).isSelect = i == position;
                }

                notifyDataSetChanged();
                if (null != mListener) {
                    mListener.onItemClick(mTypeList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until a non-null list has been set.
        return null == mTypeList ? 0 : mTypeList.size();
    }

    public void setClickListener(HelpFindHouseTypeV2Adapter.OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void onItemClick(HelpFindHouseFilterDataItem item);
    }

    public class VH extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public VH(View view) {
            super(view);

            checkBox = view.findViewById(R.id.cb_item);

            // Uses the adapter's mBackGroundId at the moment the holder is built.
            Drawable drawable = mContext.getResources().getDrawable(mBackGroundId);
            checkBox.setBackground(drawable);
        }
    }
}
