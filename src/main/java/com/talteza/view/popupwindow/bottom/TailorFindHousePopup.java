/*
 * Presents TailorFilterItem names in a full-screen popup shown from the bottom of a view and
 * reports the tapped one to OnClickItemListener. The constructor inflates the choose-value layout,
 * attaches the inner adapter to its RecyclerView and builds the PopupWindow. setData sizes the
 * content and fills the adapter, and show displays the popup. Unlike the house-type and city
 * popups, setData reports no default item, so the listener hears only real taps, and it may be set
 * at any time before a tap.
 */
package com.talteza.view.popupwindow.bottom;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.talteza.entity.response.TailorFilterItem;
import com.talteza.ui.R;

import java.util.List;

public class TailorFindHousePopup implements View.OnClickListener {

    /**
     * Once the list is long, the content takes this share of screen height; 0.4 of 2400 pixels is
     * 960.
     */
    private static final float OCCUPY_SCREEN_HEIGHT = 0.4f;
    private Context mContext;
    private PopupWindow mPopupWindow;
    private View mView;
    private OnClickItemListener mListener;
    private ChooseValueAdapter mAdapter;

    public TailorFindHousePopup(Context mContext) {
        this.mContext = mContext;

        mView = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow_choose_value_max_height, null);
        // The root covers the whole window, so any tap not taken by a row closes the popup.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        RecyclerView rv_type = (RecyclerView) mView.findViewById(R.id.rv_type);
        rv_type.setLayoutManager(new LinearLayoutManager(this.mContext));
        mAdapter = new ChooseValueAdapter(this.mContext);
        rv_type.setAdapter(mAdapter);

        initPopupwindow(mView);
    }

    private void initPopupwindow(View view) {
        // Matches the parent in both directions, and is focusable through the final argument so
        // the back key can close it.
        mPopupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(0);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
    }

    public void setData(List<TailorFilterItem> list) {
        // Lists longer than four set rl_content to the capped height so rows scroll; shorter lists
        // keep the layout height. The edit is made to the existing params and shows at the next
        // layout pass.
        if (list != null && list.size() > 4) {
            int maxHeight = (int) (LibDensityUtils.getScreenHeight() * OCCUPY_SCREEN_HEIGHT);
            View rl_content = mView.findViewById(R.id.rl_content);
            ViewGroup.LayoutParams layoutParams = rl_content.getLayoutParams();
            layoutParams.height = maxHeight;
        }

        // Passing null leaves the popup empty, because the adapter then counts zero rows.
        mAdapter.setData(list);
    }

    public void show(View view) {
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void setOnclickListener(OnClickItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
    }

    private class ChooseValueAdapter extends RecyclerView.Adapter<ChooseValueAdapter.VH> {
        private Context mContext;
        private List<TailorFilterItem> mDataList;

        public ChooseValueAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public void setData(List<TailorFilterItem> mDataList) {
            this.mDataList = mDataList;
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            VH holder = new VH(LayoutInflater.from(this.mContext).inflate(R.layout.view_item_choose_value, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(TailorFindHousePopup.ChooseValueAdapter.VH holder, int position) {
            final TailorFilterItem item = this.mDataList.get(position);
            holder.mValueTv.setText(item.name);

            // A fresh handler per bind captures this row's item, so recycled holders report the
            // row they now display.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the listener is called; without a listener the tap
                    // only closes it.
                    mPopupWindow.dismiss();
                    if (mListener != null) {
                        mListener.onClickItem(item);
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return this.mDataList == null ? 0 : this.mDataList.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            public TextView mValueTv;
            public View divider;

            public VH(View view) {
                super(view);
                this.mValueTv = (TextView) view.findViewById(R.id.tv_value);
                this.divider = view.findViewById(R.id.divider);
            }
        }
    }

    /**
     * Receives only the row the user tapped.
     */
    public interface OnClickItemListener {
        public void onClickItem(TailorFilterItem bean);
    }

}
