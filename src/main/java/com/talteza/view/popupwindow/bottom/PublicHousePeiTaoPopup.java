/*
 * A full-screen bottom popup showing checkbox chips in a four-column grid for picking several
 * options. Each checkbox tap writes its new state straight into the PickerItem's isSelect flag, so
 * the selection lives in the caller's list. Confirm calls onConfirm with no data before closing,
 * and the caller then reads those flags back. On a setData call made while no preset ids are held,
 * the listener supplies the preset ids and matching items are ticked. The content is lifted above
 * the navigation bar and capped in height for long lists.
 */
package com.talteza.view.popupwindow.bottom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.talteza.entity.response.PickerItem;
import com.talteza.ui.R;

import java.util.List;

/**
 * 类说明：房屋配套
 */
public class PublicHousePeiTaoPopup implements View.OnClickListener {

    /**
     * Share of the screen height used when the grid has more than eight full rows.
     */
    private static final float OCCUPY_SCREEN_HEIGHT = 0.5f;

    private PopupWindow mPopupWindow;
    private ChooseValueAdapter mAdapter;
    private Context mContext;
    private OnClickItemListener mListener;
    private View mView;
    /**
     * The content container. Its bottom margin and height cap are both set on it.
     */
    private LinearLayout mContiner;
    /**
     * Preset ids from the listener. They are only requested while this is null or empty, so after
     * a non-empty result, later setData calls no longer apply presets.
     */
    private List<Integer> mSelectedList;
    private int mOriginHeight;

    public PublicHousePeiTaoPopup(Context context) {
        mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow_choose_peitao, null);
        mContiner = mView.findViewById(R.id.rl_content);
        // The cast assumes the container's parent is a RelativeLayout. A bottom margin equal to
        // the navigation bar height keeps the content clear of that bar.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContiner.getLayoutParams();
        lp.bottomMargin = StatusBarUtils.getNavigationBarHeight(mContext);
        mContiner.setLayoutParams(lp);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // Confirm passes no selection, and cancel or an outside tap leaves any ticks made already
        // in the items' isSelect flags.
        mView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirm();
                }
                mPopupWindow.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.rv_type);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapter = new ChooseValueAdapter(mContext);
        recyclerView.setAdapter(mAdapter);

        initPopupwindow(mView);

    }

    private void initPopupwindow(View view) {
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(0);
        // With clipping off, the window may extend past the screen bounds, which lets the
        // full-screen popup reach under the navigation bar.
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
    }

    public void setData(List<PickerItem> data) {
        if (data != null) {
            // 8 * 4 means eight rows of four columns. For example, 33 items need a ninth row and
            // trigger the half-screen cap, while 32 items do not.
            if (data.size() > 8 * 4) {
                ViewGroup.LayoutParams layoutParams = mContiner.getLayoutParams();
                layoutParams.height = (int) (LibDensityUtils.getScreenHeight() * OCCUPY_SCREEN_HEIGHT);
            }
        }

        // Presets are fetched only once a listener is set. Calling setData before
        // setOnclickListener skips them on that call.
        if (LibListUtils.isListNullorEmpty(mSelectedList) && mListener != null) {
            mSelectedList = mListener.onInitGetSelected();
            if (!LibListUtils.isListNullorEmpty(mSelectedList)) {
                for (Integer id : mSelectedList) {
                    // For each preset id, the first item with a matching id is ticked and the
                    // inner loop stops, so one id marks at most one item.
                    for (PickerItem item : data) {
                        if (item == null) {
                            continue;
                        }
                        if (id == item.id) {
                            item.isSelect = true;
                            break;
                        }
                    }
                }

            }
        }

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
        private List<PickerItem> mDataList;

        public ChooseValueAdapter(Context context) {
            mContext = context;
        }

        public void setData(List<PickerItem> dataList) {
            mDataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_filt_grid_common, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, final int position) {
            final PickerItem pickerItem = mDataList.get(position);
            if (pickerItem == null) {
                return;
            }
            // The checked state is set before the click listener is attached. Programmatic
            // setChecked does not fire an OnClickListener, so binding never writes back to the
            // item.
            holder.checkBox.setChecked(pickerItem.isSelect);
            holder.checkBox.setText(pickerItem.name);
            holder.checkBox.setTag(position);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs, the click has already toggled the box, so
                    // isChecked() gives the new state.
                    pickerItem.isSelect = ((CheckBox) v).isChecked();
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list is shown as zero rows.
            return mDataList == null ? 0 : mDataList.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            CheckBox checkBox;

            public VH(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.cb_item);
            }
        }
    }


    public interface OnClickItemListener {
        void onItemClick(PickerItem pickerItem);

        /**
         * 初始化获取设置默认被选中项
         */
        List<Integer> onInitGetSelected();

        /**
         * Carries no data. The caller reads each item's isSelect flag from the list it passed to
         * setData.
         */
        void onConfirm();
    }
}
