/*
 * Lists the packages of one group as cards showing name, profile, price, a discount badge and a
 * struck-through original price, with each card's background following its item's isSelected flag.
 * Selection is stored on the TailorPackageItem objects themselves, so the owner can read it with
 * getSelectedItem and clear it with cancelAllSelected. A card tap goes through
 * OnItemClickListener, which lets the owner clear every group before this item is marked. The
 * detail link opens a PackageDetailPop for the item.
 */
package com.talteza.view.tailor.choosepackage;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.talteza.entity.response.TailorPackageItem;
import com.talteza.ui.R;
import com.talteza.view.popupwindow.tailor.PackageDetailPop;

import java.util.List;

public class ChoosePackageGroupItemAdapter extends RecyclerView.Adapter<ChoosePackageGroupItemAdapter.VH> {

    private List<TailorPackageItem> mDataList;
    private Context mContext;
    private PackageDetailPop mDetailPop;
    private OnItemClickListener mListener;

    public ChoosePackageGroupItemAdapter(Context context) {
        mContext = context;
        // One popup per adapter, built up front and reused for every item in this group.
        mDetailPop = new PackageDetailPop(mContext);
    }

    public void setData(List<TailorPackageItem> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public ChoosePackageGroupItemAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tailor_choose_package, parent, false);
        return new ChoosePackageGroupItemAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(ChoosePackageGroupItemAdapter.VH holder, int position) {
        TailorPackageItem item = mDataList.get(position);
        if (item == null) {
            return;
        }
        holder.mTitleTv.setText(item.title);
        holder.mTitleDescTv.setText(item.profile);

        holder.mPriceTv.setText(LibNumberUtils.toDouble(item.price) == 0 ?
                mContext.getString(R.string.str_free)
                : mContext.getString(R.string.str_yuan, item.price));

        holder.mContentRl.setBackground(item.isSelected ? mContext.getResources().getDrawable(R.drawable.drawable_package_choose)
                : mContext.getResources().getDrawable(R.drawable.drawable_package_unchoose));
        // Both branches set visibility because holders are recycled, and without this a card could
        // keep the badge of the item it showed before. A discount of 8 is passed into str_discount
        // as "8".
        if (item.discount == 0) {
            holder.mCountTv.setVisibility(View.GONE);
        } else {
            holder.mCountTv.setText(mContext.getString(R.string.str_discount, String.valueOf(item.discount)));
            holder.mCountTv.setVisibility(View.VISIBLE);
        }

        if (LibNumberUtils.toDouble(item.costPrice) == 0) {
            holder.mOriginPriceTv.setVisibility(View.GONE);
        } else {
            holder.mOriginPriceTv.setVisibility(View.VISIBLE);
            holder.mOriginPriceTv.setText(mContext.getString(R.string.str_yuan, item.costPrice));
            // setFlags replaces every paint flag with strike-through and so drops anti-aliasing,
            // which the next line turns back on.
            holder.mOriginPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mOriginPriceTv.getPaint().setAntiAlias(true);//抗锯齿
        }

        // Taps do nothing until a listener is set. The order matters: onItemClick clears every
        // selection first, so marking this item earlier would be undone, and notifyAllData then
        // redraws all backgrounds.
        holder.mContentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick();
                    item.isSelected = true;
                    mListener.notifyAllData();
                }
            }
        });

        holder.mDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDetailPop.show(item, holder.mContentRl);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Only resets the flags and does not notify, so the caller must rebind to update the
     * backgrounds.
     */
    public void cancelAllSelected() {
        if (LibListUtils.isListNullorEmpty(mDataList)) {
            return;
        }
        for (TailorPackageItem item : mDataList) {
            if (item == null) {
                continue;
            }
            item.isSelected = false;
        }
    }

    /**
     * Returns the first selected item and skips nulls. Returns null for a null or empty list or
     * when nothing is selected.
     */
    public TailorPackageItem getSelectedItem() {
        if (LibListUtils.isListNullorEmpty(mDataList)) {
            return null;
        }
        for (TailorPackageItem item : mDataList) {
            if (item == null) {
                continue;
            }
            if (item.isSelected) {
                return item;
            }
        }
        return null;
    }

    public class VH extends RecyclerView.ViewHolder {
        private RelativeLayout mContentRl;
        private TextView mDetailTv;
        private TextView mTitleTv;
        private TextView mTitleDescTv;
        private TextView mPriceTv;
        private TextView mCountTv;
        private TextView mOriginPriceTv;

        public VH(View itemView) {
            super(itemView);
            mContentRl = itemView.findViewById(R.id.rl_package1);
            mDetailTv = itemView.findViewById(R.id.tv_package_detail);
            mTitleTv = itemView.findViewById(R.id.tv_package_name);
            mTitleDescTv = itemView.findViewById(R.id.tv_package_desc);
            mPriceTv = itemView.findViewById(R.id.tv_price);
            mCountTv = itemView.findViewById(R.id.tv_count_down);
            mOriginPriceTv = itemView.findViewById(R.id.tv_origin_price);
        }
    }

    /**
     * onItemClick runs before the tapped item is marked, and notifyAllData runs after it.
     */
    public interface OnItemClickListener {
        void onItemClick();
        void notifyAllData();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
