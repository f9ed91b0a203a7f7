/*
 * Lists CityAreaItem names in a full-screen popup shown from the bottom of a view and passes the
 * chosen city to OnClickItemListener. The constructor inflates the shared choose-value layout,
 * wires the RecyclerView to the inner adapter and creates the PopupWindow. setData limits the
 * height for long lists, reports the first city as the default and hands the list to the adapter.
 * Row taps dismiss the shared mPopupWindow before calling mListener, so the listener has to be
 * registered before setData for the default to arrive.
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
import com.talteza.entity.response.CityAreaItem;
import com.talteza.ui.R;

import java.util.List;

/**
 * 发布房源城市筛选弹出对话框
 */
public class PublishHouseCityPopup implements View.OnClickListener {

    /**
     * Content height as a share of screen height when there are many cities, for example 0.4 of
     * 1600 pixels is 640.
     */
    private static final float OCCUPY_SCREEN_HEIGHT = 0.4f;
    private Context mContext;
    private PopupWindow mPopupWindow;
    private View mView;
    private OnClickItemListener mListener;
    private ChooseValueAdapter mAdapter;

    public PublishHouseCityPopup(Context mContext) {
        this.mContext = mContext;

        mView = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow_choose_value_max_height, null);
        // Taps outside the list land on this full-window root and close the popup.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // The city list reuses the rv_type id because it shares its layout with the other
        // choose-value popups.
        RecyclerView rv_city = (RecyclerView) mView.findViewById(R.id.rv_type);
        rv_city.setLayoutManager(new LinearLayoutManager(this.mContext));
        mAdapter = new ChooseValueAdapter(this.mContext);
        rv_city.setAdapter(mAdapter);

        initPopupwindow(mView);
    }

    private void initPopupwindow(View view) {
        // Full-width and full-height, and focusable through the last argument, so the back key
        // reaches it.
        mPopupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(0);
        // The empty BitmapDrawable draws nothing but still gives the window a background.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
    }

    public void setData(List<CityAreaItem> list) {
        // Five or more cities set rl_content to 40% of the screen so the list scrolls inside it;
        // four or fewer keep the layout height. The height is written into the existing params, so
        // it takes effect on the next layout pass.
        if (list != null && list.size() > 4) {
            int maxHeight = (int) (LibDensityUtils.getScreenHeight() * OCCUPY_SCREEN_HEIGHT);
            View rl_content = mView.findViewById(R.id.rl_content);
            ViewGroup.LayoutParams layoutParams = rl_content.getLayoutParams();
            layoutParams.height = maxHeight;
        }

        if (!LibListUtils.isListNullorEmpty(list)) {
            // Reporting the first city here gives the caller a default before the user picks, and
            // happens before the adapter is refreshed.
            final CityAreaItem item = list.get(0);
            if (mListener != null) {
                mListener.onClickItem(item);
            }
        }
        // A null list is also handed over and shows as zero rows.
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
        private List<CityAreaItem> mDataList;

        public ChooseValueAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public void setData(List<CityAreaItem> mDataList) {
            this.mDataList = mDataList;
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            VH holder = new VH(LayoutInflater.from(this.mContext).inflate(R.layout.view_item_choose_value, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            final CityAreaItem hangItem = this.mDataList.get(position);
            holder.mValueTv.setText(hangItem.name);

            // The click handler is replaced on every bind and holds this row's item, so reused
            // holders never report a stale city.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    if (mListener != null) {
                        mListener.onClickItem(hangItem);
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            // A null list yields an empty popup instead of an exception.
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

    public interface OnClickItemListener {
        public void onClickItem(CityAreaItem bean);
    }

}
