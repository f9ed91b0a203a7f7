/*
 * A full-screen bottom popup listing choices in one vertical list. Tapping a row closes the popup
 * first and then passes that row's item to the listener. Tapping outside the content closes it
 * without a result. The content height is only capped to a share of the screen when the list has
 * more than four entries; shorter lists use the layout's own height.
 */
package com.talteza.view.popupwindow.bottom;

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
import com.talteza.entity.response.OpenShopGetHangItem;
import com.talteza.ui.R;

import java.util.List;

/**
 * 类说明：选择行业
 */
public class OpenShopChooseHangPopup implements View.OnClickListener {

    /**
     * Share of the screen height used when the list is long. For example, a 2000-px-tall screen
     * gives (int)(2000 * 0.4) = 800 px.
     */
    private static final float OCCUPY_SCREEN_HEIGHT = 0.4f;

    private PopupWindow mPopupWindow;
    private ChooseValueAdapter mAdapter;
    private Context mContext;
    private OnClickItemListener mListener;
    private View mView;

    public OpenShopChooseHangPopup(Context context) {
        mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow_choose_value_max_height, null);
        // The root view fills the screen, so taps that reach it rather than a row close the popup
        // without reporting anything.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.rv_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ChooseValueAdapter(mContext);
        recyclerView.setAdapter(mAdapter);

        initPopupwindow(mView);

    }

    private void initPopupwindow(View view) {
        // Full-screen and focusable, so the root view catches outside taps and the window gets the
        // back key.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(0);
        // A non-null background that draws nothing, which PopupWindow needs for outside-touch and
        // back-key dismissal.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
    }

    /**
     * With five or more items the content height is set to the cap. No branch here resets it, so
     * it stays capped for later calls with four or fewer items. A null list skips the cap and
     * shows zero rows.
     */
    public void setData(List<OpenShopGetHangItem> data) {
        if (data != null) {
            if (data.size() > 4) {
                ViewGroup.LayoutParams layoutParams = mView.findViewById(R.id.rl_content).getLayoutParams();
                layoutParams.height = (int) (LibDensityUtils.getScreenHeight() * OCCUPY_SCREEN_HEIGHT);
            }
        }
        // The adapter keeps the caller's list itself rather than a copy made here, so changing
        // that list outside needs another setData call to be shown.
        mAdapter.setData(data);
    }

    public void show(View view) {
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {


    }

    public void setOnclickListener(OnClickItemListener listener) {
        this.mListener = listener;
    }

    /**
     * 数据加载adapter
     */
    private class ChooseValueAdapter extends RecyclerView.Adapter<ChooseValueAdapter.VH> {

        private Context mContext;
        private List<OpenShopGetHangItem> mDataList;

        public ChooseValueAdapter(Context context) {
            mContext = context;
        }

        public void setData(List<OpenShopGetHangItem> dataList) {
            mDataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_choose_value, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, final int position) {
            // Each row's click handler captures its own item. A tap therefore reports the entry
            // that was bound to the row.
            final OpenShopGetHangItem hangItem = mDataList.get(position);
            holder.mValueTv.setText(hangItem.title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before the callback, so the popup is already closing when the
                    // caller reacts to the choice.
                    mPopupWindow.dismiss();
                    if (mListener != null) {
                        mListener.onClickItem(hangItem);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list is shown as zero rows.
            return mDataList == null ? 0 : mDataList.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            public TextView mValueTv;
            public View divider;

            public VH(View itemView) {
                super(itemView);
                mValueTv = (TextView) itemView.findViewById(R.id.tv_value);
                divider = itemView.findViewById(R.id.divider);
            }
        }
    }


    public interface OnClickItemListener {
        void onClickItem(OpenShopGetHangItem hangItem);
    }
}
