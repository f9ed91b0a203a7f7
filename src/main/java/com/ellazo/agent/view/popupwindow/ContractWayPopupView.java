/*
 * Shows a full-screen, bottom-anchored popup offering two fixed choices built from string
 * resources when the popup is constructed. The first row is styled as an outlined blue button with
 * a blue phone icon, and the second as a filled blue button with a white one. Tapping a row closes
 * the window and reports that row's position to the listener. Tapping outside the rows closes it
 * without a report. No choice is remembered, so every row tap is reported, including repeated taps
 * on the same row.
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

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

public class ContractWayPopupView implements View.OnClickListener {
    private PopupWindow mPopupWindow;
    private Context mContext;
    private OnClickItemListener mListener;
    private static final float OCCUPY_SCREEN_HEIGHT = 0.4f; //菜单栏占屏幕高的40%
    private List<String> mDataList;
    private ChooseValueAdapter mAdapter;

    public ContractWayPopupView(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow_choose_value, null);
        // Taps on the root view, outside the rows, close the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ChooseValueAdapter(context);
        RelativeLayout.LayoutParams rel_btn = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // The window fills the screen unclipped, so the list is lifted by the navigation bar
        // height to keep its rows clear of that bar.
        rel_btn.bottomMargin = StatusBarUtils.getNavigationBarHeight(mContext);
        recyclerView.setLayoutParams(rel_btn);
        recyclerView.setAdapter(mAdapter);
        initPopupwindow(view);
        // This runs after mAdapter is assigned, because initData hands its list straight to the
        // adapter.
        initData();
    }

    private void initPopupwindow(View view) {
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        mPopupWindow = new PopupWindow(view, width, height, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(0);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
    }

    private void initData() {
        // The insertion order fixes the positions the listener receives: 0 for str_contract_agent
        // and 1 for str_contract_rent.
        mDataList = new ArrayList<>();
        mDataList.add(mContext.getString(R.string.str_contract_agent));
        mDataList.add(mContext.getString(R.string.str_contract_rent));
        mAdapter.setData(mDataList);
    }

    /**
     * 显示popupWindow。
     */
    public void show(View parentV) {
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
            public TextView mTextView;
            /**
             * Records the row's bottom margin from its layout when the holder is created, so a
             * recycled holder can get it back.
             */
            public int mBottomMargin;

            public VH(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.tv_value);
                mBottomMargin = ((RelativeLayout.LayoutParams) mTextView.getLayoutParams()).bottomMargin;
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
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_choose_contrat_way, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, final int position) {
            holder.mTextView.setText(mDataList.get(position));
            // The last row gets a 20dp bottom margin. Other rows get the recorded margin back,
            // because a recycled holder that last showed the final row would otherwise keep the
            // 20dp.
            if (position == getItemCount() - 1) {
                RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) holder.mTextView.getLayoutParams();
                ps.bottomMargin = LibDensityUtils.dp2px(20);
                holder.mTextView.setLayoutParams(ps);
            } else {
                RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) holder.mTextView.getLayoutParams();
                ps.bottomMargin = holder.mBottomMargin;
                holder.mTextView.setLayoutParams(ps);
            }
            // Row 0 uses the outlined style with blue text. Every other row uses the filled style
            // with white text.
            if (position == 0) {
                holder.mTextView.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_radius_stroke_2685f5));
                holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.color_2685F5));
                holder.mTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable
                        .phone_blue_32), null, null, null);
            } else {
                holder.mTextView.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_radius5_back_2685f5));
                holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.mTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable
                        .phone_white), null, null, null);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window closes before the listener hears the position, so the listener
                    // runs after the popup is gone.
                    mPopupWindow.dismiss();
                    if (mListener != null) {
                        mListener.onClickItem(position);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // With no data, the list has zero rows.
            return mDataList == null ? 0 : mDataList.size();
        }
    }
    //---------------------------------adapter end
}
