/*
 * Shows a dropdown list of ItemPeiTao entries centred under an anchor view, each row with an icon
 * and a name. Selection lives in each item's isSelect flag, so the caller's list objects are
 * changed directly. Tapping an unselected row clears every flag, sets the tapped one, reports it
 * and closes the popup. The dismiss listener fires on every close, so a selection gives
 * onClickItem first and then onDismiss. The selected and unselected colours are read in the
 * constructor, before any data can be bound.
 */
package com.talteza.view.popupwindow.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.talteza.entity.response.ItemPeiTao;
import com.talteza.ui.R;

import java.util.List;

public class PeiTaoTypePopupWindow {

    private View mContentView;

    private PopupWindow mPopupWindow;

    private Context mContext;

    /**
     * Text colours for the selected and unselected rows, read once from resources in the
     * constructor.
     */
    private int SelectedColor, UnSelectedColor;

    private SearchTypeAdapter mAdapter;

    private OnClickItemListener mListener;

    public PeiTaoTypePopupWindow(Context mContext) {
        this.mContext = mContext;
        this.mContext = mContext;
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow_peitao_type, null);
        RecyclerView recyclerView = mContentView.findViewById(R.id.rv_type);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this.mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new SearchTypeAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
        initPopupwindow();
        SelectedColor = mContext.getResources().getColor(R.color.color_4a4a4a);
        UnSelectedColor = mContext.getResources().getColor(R.color.color_9b9b9b);

    }

    private void initPopupwindow() {
        mPopupWindow = new PopupWindow(mContentView
                , ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(0);
        BitmapDrawable dw = new BitmapDrawable(mContext.getResources(), (Bitmap) null);
        mPopupWindow.setBackgroundDrawable(dw);
        // Fires on every close: outside taps, the back key, and both dismiss calls in the row
        // click handler.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null)
                    mListener.onDismiss();
            }
        });
    }

    public void show(View view, int XOff, int YOff) {
        mContentView.measure(0, 0);
        // The two lines work out to X = (anchor width - popup width) / 2, which centres the popup
        // under the anchor. Example: an anchor 300 wide and a popup 200 wide give offset 250 and X
        // = 50. If the popup is wider than the anchor, X is negative and the popup shifts left.
        // Integer division drops any half pixel.
        int offset = (view.getWidth() + mContentView.getMeasuredWidth()) / 2;
        int X = -mContentView.getMeasuredWidth() + offset;
        int Y = 0;
        mPopupWindow.showAsDropDown(view, X, Y);
    }

    public void setData(List<ItemPeiTao> dataList) {
        // A null or empty list returns early, so the adapter keeps whatever it showed before.
        if (LibListUtils.isListNullorEmpty(dataList)) {
            return;
        }
        for (ItemPeiTao item : dataList) {

        }
        mAdapter.setData(dataList);
    }

    public void setOnclickListener(OnClickItemListener itemListener) {
        this.mListener = itemListener;
    }

    private class SearchTypeAdapter extends RecyclerView.Adapter<SearchTypeAdapter.VH> {

        private Context mContext;

        private List<ItemPeiTao> mDataList;

        public SearchTypeAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public void setData(List<ItemPeiTao> dataList) {
            this.mDataList = dataList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_choose_peitao_type,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            final ItemPeiTao item = mDataList.get(position);
            // Null entries are left unbound.
            if (item == null) {
                return;
            }
            // Only the last row hides its divider.
            holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            holder.mNameTv.setText(item.name);
            // A selected row loads the item's on image in the darker colour at 15sp; other rows
            // load the off image in the lighter colour at 14sp. setTextSize(float) is in scaled
            // pixels.
            if (item.isSelect) {
                LibImage.getInstance().load(mContext, holder.mImageView, item.on);
                holder.mNameTv.setTextColor(SelectedColor);
                holder.mNameTv.setTextSize(15f);
            } else {
                LibImage.getInstance().load(mContext, holder.mImageView, item.off);
                holder.mNameTv.setTextColor(UnSelectedColor);
                holder.mNameTv.setTextSize(14f);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected only closes the popup and does not
                    // call onClickItem.
                    if (item.isSelect) {
                        mPopupWindow.dismiss();
                        return;
                    }
                    // This loop variable hides the captured item only inside the loop; after it,
                    // item again refers to the tapped entry.
                    for (ItemPeiTao item : mDataList) {
                        item.isSelect = false;
                    }
                    item.isSelect = true;
                    // Called before dismiss, so the caller sees onClickItem before onDismiss.
                    if (mListener != null) {
                        mListener.onClickItem(item);
                    }
                    mPopupWindow.dismiss();
                    // Rebinds all rows so the new selection shows the next time the popup opens.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        public class VH extends RecyclerView.ViewHolder {

            ImageView mImageView;
            TextView  mNameTv;
            View      divider;

            public VH(View itemView) {
                super(itemView);
                mImageView = itemView.findViewById(R.id.iv_image);
                mNameTv = itemView.findViewById(R.id.name);
                divider = itemView.findViewById(R.id.divider);
            }
        }
    }

    public interface OnClickItemListener {
        void onDismiss();
        void onClickItem(ItemPeiTao item);
    }

}
