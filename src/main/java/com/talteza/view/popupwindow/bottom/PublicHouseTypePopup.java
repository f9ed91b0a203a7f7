/*
 * Shows a full-screen popup anchored to the bottom of a view that lists GetHouseTypeItem titles
 * and reports the chosen one through OnClickItemListener. The constructor inflates the layout,
 * attaches the adapter and builds the PopupWindow. setData then loads the list, caps the content
 * height for long lists and at once reports the first entry as a default choice. The inner adapter
 * uses the outer mPopupWindow and mListener, so a row tap closes the popup and notifies that same
 * listener. Call setOnclickListener before setData, or the default first item is not delivered.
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
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.response.GetHouseTypeItem;
import com.talteza.ui.R;

import java.util.List;

/**
 * 发布房源 房源类型点击 弹出框
 */
public class PublicHouseTypePopup implements View.OnClickListener {

    /**
     * Fraction of screen height given to the content once the list is long; a 2000-pixel screen
     * gives (int)(2000 * 0.4) = 800 pixels.
     */
    private static final float OCCUPY_SCREEN_HEIGHT = 0.4f;
    private Context mContext;
    private PopupWindow mPopupWindow;
    private View mView;
    private OnClickItemListener mListener;
    private ChooseValueAdapter mAdapter;

    public PublicHouseTypePopup(Context mContext) {
        this.mContext = mContext;

        mView = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow_choose_value_max_height, null);
        // The root fills the whole window, so a tap on it rather than on a row closes the popup.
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
        // Both sizes match the parent, and the final true makes the popup focusable so it receives
        // the back key.
        mPopupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(0);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
    }

    public void setData(List<GetHouseTypeItem> list) {
        // More than four entries fixes rl_content at 40% of the screen so the list scrolls, while
        // four or fewer keep the layout's own height. The params are changed in place, so the new
        // height applies at the next layout pass, such as when the popup is shown.
        if (list != null && list.size() > 4) {
            int maxHeight = (int) (LibDensityUtils.getScreenHeight() * OCCUPY_SCREEN_HEIGHT);
            View rl_content = mView.findViewById(R.id.rl_content);
            ViewGroup.LayoutParams layoutParams = rl_content.getLayoutParams();
            layoutParams.height = maxHeight;
        }

        if (!LibListUtils.isListNullorEmpty(list)) {
            // The first item is reported before the adapter gets the list, so the caller starts
            // with a selection without any tap.
            final GetHouseTypeItem item = list.get(0);
            if (mListener != null) {
                mListener.onClickItem(item);
            }
        }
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
        private List<GetHouseTypeItem> mDataList;

        public ChooseValueAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public void setData(List<GetHouseTypeItem> mDataList) {
            this.mDataList = mDataList;
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            VH holder = new VH(LayoutInflater.from(this.mContext).inflate(R.layout.view_item_choose_value, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(PublicHouseTypePopup.ChooseValueAdapter.VH holder, int position) {
            final GetHouseTypeItem hangItem = this.mDataList.get(position);
            holder.mValueTv.setText(hangItem.title);

            // Each bind sets a new listener that captures this position's item, so a recycled row
            // reports what it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means listener code runs with the popup already closed.
                    mPopupWindow.dismiss();
                    if (mListener != null) {
                        mListener.onClickItem(hangItem);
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
     * Receives the tapped row, and also the first item of each non-empty list passed to setData.
     */
    public interface OnClickItemListener {
        public void onClickItem(GetHouseTypeItem bean);
    }

}
