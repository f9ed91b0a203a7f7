/*
 * Shows a full-screen popup anchored to the bottom of the screen, holding a single-choice list of
 * strings with the current choice drawn in a highlight color. The constructor inflates the layout,
 * attaches the inner adapter to a RecyclerView and builds the PopupWindow. Callers then pass
 * strings to initData, may mark the chosen row with setLastPosition, and call show. Tapping the
 * backdrop or any row closes the window, and a row tap reaches the listener only when it differs
 * from the remembered choice. The outer class and the adapter share the choice index, and the
 * adapter reads it on every bind.
 */
package com.ellazo.agent.view.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.talteza.ui.R;

import java.util.List;

public class AgentOrderListPopup implements View.OnClickListener {
    private PopupWindow mPopupWindow;
    private Context mContext;
    private OnClickItemListener mListener;
    private static final float OCCUPY_SCREEN_HEIGHT = 0.4f; //菜单栏占屏幕高的40%
    private List<String> mDataList;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until
     * setLastPosition or a tap changes it.
     */
    private int mLastSelect = 0;
    private ChooseValueAdapter mAdapter;

    public AgentOrderListPopup(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow_choose_value, null);
        // Taps on the root view, outside the list rows, close the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ChooseValueAdapter(context);
        recyclerView.setAdapter(mAdapter);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // The window fills the screen with clipping disabled, so the list gets a bottom margin
        // equal to the navigation bar height to keep its last rows clear of that bar.
        params.bottomMargin = StatusBarUtils.getNavigationBarHeight(mContext);
        recyclerView.setLayoutParams(params);
        initPopupwindow(view);

    }

    public AgentOrderListPopup initData(List<String> list) {
        // A null or empty list is ignored and the adapter keeps its previous data. The popup is
        // returned either way so calls can be chained.
        if (LibListUtils.isListNullorEmpty(list)) {
            return this;
        }
        mDataList = list;
        mAdapter.setData(mDataList);
        return this;
    }


    private void initPopupwindow(View view) {
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        // The window fills the screen in both directions and is focusable, so it takes key and
        // touch input while shown.
        mPopupWindow = new PopupWindow(view, width, height, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(0);
        mPopupWindow.setClippingEnabled(false);
        // A drawable with no bitmap gives the window a see-through background. The platform's
        // outside-touch dismissal depends on a background being set.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
    }

    public AgentOrderListPopup setLastPosition(int lastPosition) {
        // There is no range check. An index outside the list simply leaves no row highlighted.
        mLastSelect = lastPosition;
        mAdapter.notifyDataSetChanged();
        return this;
    }

    /**
     * 显示popupWindow。
     */
    public void show(View parentV) {
        // The window is MATCH_PARENT, so anchoring it to the bottom with zero offsets covers the
        // whole screen.
        mPopupWindow.showAtLocation(parentV, Gravity.BOTTOM, 0, 0);
    }

    public void setOnclickListener(OnClickItemListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
    }

    public interface OnClickItemListener {
        void onClickItem(int position);
    }

    //--------------------------------adapter begin
    private class ChooseValueAdapter extends RecyclerView.Adapter<ChooseValueAdapter.VH> {

        private Context mContext;
        private List<String> mDataList;

        public class VH extends RecyclerView.ViewHolder {
            public View divider;
            public TextView mTextView;

            public VH(View itemView) {
                super(itemView);
                divider = itemView.findViewById(R.id.divider);
                mTextView = (TextView) itemView.findViewById(R.id.tv_value);
            }
        }

        public ChooseValueAdapter(Context context) {
            mContext = context;
        }

        public void setData(List<String> list) {
            mDataList = list;
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_choose_value, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            holder.mTextView.setText(mDataList.get(position));
            // The selected row is drawn in color_FF7500 and all other rows in color_444444.
            holder.mTextView.setTextColor(position == mLastSelect ? mContext.getResources().getColor(R.color.color_FF7500) : mContext.getResources().getColor(R.color.color_444444));
            // The divider is hidden only under the last row.
            holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window closes before the comparison, so tapping the already-selected row
                    // just closes the popup without notifying the listener.
                    mPopupWindow.dismiss();
                    if (mLastSelect == position) {
                        return;
                    }
                    // Example: with mLastSelect 0, tapping row 2 stores 2, reports 2 to the
                    // listener, and rebinds so row 2 shows the highlight next time.
                    mLastSelect = position;
                    if (mListener != null) {
                        mListener.onClickItem(position);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // With no data, the list has zero rows. This is the case until initData receives a
            // non-empty list.
            return mDataList == null ? 0 : mDataList.size();
        }
    }
    //---------------------------------adapter end
}
