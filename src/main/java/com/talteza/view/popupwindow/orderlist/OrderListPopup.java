/*
 * Shows a full-screen popup with a list of four sort options and reports which one the user picks.
 * The constructor inflates the content view, attaches the adapter, builds the window and then
 * loads the options, so the adapter already exists when data arrives. mLastSelect is shared by the
 * outer class and the adapter: the adapter colours the matching row and overwrites the value on
 * each tap before calling the listener. init() resets the highlight to the first option, and rows
 * show it the next time they are bound.
 */
package com.talteza.view.popupwindow.orderlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序方式选项框
 */

public class OrderListPopup implements View.OnClickListener {

    private Context mContext;

    private PopupWindow mPopupWindow;

    private ChooseValueAdapter mAdapter;

    private List<String> mDataList;

    //屏幕高度的比率
    private static final float OCCUPY_SCREEN_HEIGHT = 0.4f;

    /**
     * Index of the highlighted option; starts at 0, so the first option is highlighted until the
     * user picks another.
     */
    private int mLastSelect = 0;

    private OnClickItemListener mListener;

    public OrderListPopup(Context context) {
        this.mContext = context;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow_choose_value, null);
        // The content view fills the whole screen, so a tap anywhere outside the list lands here
        // and closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPopupWindow is created later in the constructor, but a click can only happen
                // once the popup is shown, so it is set by then.
                mPopupWindow.dismiss();
            }
        });
        RecyclerView listView = contentView.findViewById(R.id.rv_type);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ChooseValueAdapter(mContext);
        //设置距离屏幕底部的距离
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        // Clipping is off and the window fills the screen, so the bottom margin equal to the
        // navigation bar height keeps the last row above that bar.
        layoutParams.bottomMargin = StatusBarUtils.getNavigationBarHeight(mContext);
        listView.setLayoutParams(layoutParams);
        listView.setAdapter(mAdapter);
        initPopupwindow(contentView);
        // Runs after the adapter is attached; setData then notifies the list so the four rows
        // appear at once.
        initData();
    }

    private void initPopupwindow(View contentView) {
        // Focusable is true, so the popup takes touches and the back key while shown.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(0);
        // Lets the window extend past the screen edges, which is why the list needs the bottom
        // margin set above.
        mPopupWindow.setClippingEnabled(false);
        // A BitmapDrawable with no bitmap gives the window a background that draws nothing,
        // leaving the look to the content view.
        BitmapDrawable dw = new BitmapDrawable(mContext.getResources(), (Bitmap) null);
        mPopupWindow.setBackgroundDrawable(dw);
    }


    private void initData() {
        mDataList = new ArrayList<String>();
        // The first two labels come from string resources and the last two are literals; the index
        // passed to the listener follows this order, 0 to 3.
        mDataList.add(mContext.getString(R.string.str_order_default));
        mDataList.add(mContext.getString(R.string.str_order_new));
        mDataList.add("单价从高到低");
        mDataList.add("单价从低到高");
        mAdapter.setData(mDataList);
    }



    @Override
    public void onClick(View v) {

    }

    public void init() {
        mLastSelect = 0;
    }

    public void show(View parnet) {
        mPopupWindow.showAtLocation(parnet, Gravity.BOTTOM, 0, 0);
    }


    private class ChooseValueAdapter extends RecyclerView.Adapter<ChooseValueAdapter.VH> {

        private Context mContext;

        private List<String> mDataList;

        public ChooseValueAdapter(Context context) {
            this.mContext = context;
        }

        public void setData(List<String> datalist) {
            this.mDataList = datalist;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_choose_value, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, final int position) {
            holder.mTextView.setText(mDataList.get(position));
            // Only the row whose position equals mLastSelect gets the highlight colour; every
            // other row gets the normal colour.
            holder.mTextView.setTextColor(position == mLastSelect ? mContext.getResources().getColor(R.color.color_FF7500) : mContext.getResources().getColor(R.color.color_444444));
            // Hides the divider under the last row only; with four options that is position 3.
            if (position == getItemCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            // The tap dismisses the popup, stores the new index, reports it, then rebinds all rows
            // so the highlight has moved when the popup is shown again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    mLastSelect = position;
                    if (mListener != null) {
                        mListener.onClickItem(mLastSelect);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 before setData runs, so an empty list is drawn instead of a null
            // dereference.
            return mDataList == null ? 0 : mDataList.size();
        }

        public class VH extends RecyclerView.ViewHolder {

            public TextView mTextView;

            public View divider;

            public VH(View itemView) {
                super(itemView);
                divider = itemView.findViewById(R.id.divider);
                mTextView = (TextView) itemView.findViewById(R.id.tv_value);
            }
        }


    }

    public void setOnclickListener(OnClickItemListener itemListener) {
        this.mListener = itemListener;
    }


    public interface OnClickItemListener {
        /**
         * Receives the index of the tapped option within the list built in initData.
         */
        void onClickItem(int selectPosChange);
    }


}
