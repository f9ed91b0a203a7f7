/*
 * A full-screen bottom popup for choosing a viewing date and a time slot from two vertical lists.
 * setData fills both adapters and records the first date and the first time as the current choice.
 * It then reports that pair to the listener straight away. Taps in either list overwrite
 * mSelectedDate or mSelectedTime, and the confirm button reports the pair again before dismissing.
 * These two outer fields are the only state shared between the list taps and confirm. A listener
 * set after setData misses the initial report.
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
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.response.SeeHouseDateItem;
import com.talteza.entity.response.SeeHouseTimeItem;
import com.talteza.entity.response.SeeHouseTimeResponse;
import com.talteza.ui.R;

import java.util.List;

/**
 * 类说明：看房时间
 */
public class ChooseSeeHouseTimePopup implements View.OnClickListener {

    /**
     * Fraction of the screen height given to the content area. For example, on a 2000-px-tall
     * screen the content gets (int)(2000 * 0.4) = 800 px.
     */
    private static final float OCCUPY_SCREEN_HEIGHT = 0.4f;

    private PopupWindow mPopupWindow;
    private ChooseDateAdapter mDateAdapter;
    private ChooseTimeAdapter mTimeAdapter;
    private Context mContext;
    private OnClickItemListener mListener;
    /**
     * Current date choice. It stays null until a non-empty date list arrives, and the date adapter
     * replaces it on each tap.
     */
    private SeeHouseDateItem mSelectedDate;
    /**
     * Current time choice. It follows the same rules as mSelectedDate, and the time adapter
     * replaces it on each tap.
     */
    private SeeHouseTimeItem mSelectedTime;

    public ChooseSeeHouseTimePopup(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_popupwindow_choose_see_house_time, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        // The popup fills the screen, so a tap that reaches the root view instead of a child works
        // as a tap outside the content and closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // The params object is changed in place before the view is shown, so the fixed height
        // applies at the first layout.
        ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.rl_content).getLayoutParams();
        layoutParams.height = (int) (LibDensityUtils.getScreenHeight() * OCCUPY_SCREEN_HEIGHT);
        RecyclerView recyclerViewDate = (RecyclerView) view.findViewById(R.id.rv_date);
        recyclerViewDate.setLayoutManager(new LinearLayoutManager(mContext));
        mDateAdapter = new ChooseDateAdapter(mContext);
        recyclerViewDate.setAdapter(mDateAdapter);
        RecyclerView recyclerViewTime = (RecyclerView) view.findViewById(R.id.rv_time);
        recyclerViewTime.setLayoutManager(new LinearLayoutManager(mContext));
        mTimeAdapter = new ChooseTimeAdapter(mContext);
        recyclerViewTime.setAdapter(mTimeAdapter);
        initPopupwindow(view);

    }

    /**
     * Must run last in the constructor, because the dismiss handlers above read mPopupWindow,
     * which is only assigned here.
     */
    private void initPopupwindow(View view) {
        // MATCH_PARENT in both directions lets the root view catch outside taps. The final true
        // makes the window focusable so it gets key events such as back.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(0);
        // A background drawable holding no bitmap draws nothing, but PopupWindow needs a non-null
        // background to dismiss on outside touches and the back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
    }

    /**
     * The given view only supplies the window. The popup is pinned to that window's bottom edge
     * with no offset.
     */
    public void show(View view) {
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * A null response returns early and leaves the old lists and choices in place. An empty or
     * null list keeps the previous choice for that side. If both sides were never filled, the
     * listener receives (null, null).
     */
    public void setData(SeeHouseTimeResponse response) {
        if (response == null) {
            return;
        }
        List<SeeHouseDateItem> list = response.list;
        List<SeeHouseTimeItem> extend = response.extend;
        if (!LibListUtils.isListNullorEmpty(list)) {
            mSelectedDate = list.get(0);
        }
        if (!LibListUtils.isListNullorEmpty(extend)) {
            mSelectedTime = extend.get(0);
        }
        // Reports the default pair at once, without waiting for confirm, so the caller can show it
        // as the initial value.
        if (mListener != null) {
            mListener.onClickItem(mSelectedDate, mSelectedTime);
        }
        // The adapters keep the caller's list references and mark selection by setting isSelected
        // on those same items.
        mDateAdapter.setData(list);
        mTimeAdapter.setData(extend);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes without reporting. Confirm reports whatever the fields hold, even if the
        // user changed nothing or a field is still null.
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_confirm) {
            if (mListener != null) {
                mListener.onClickItem(mSelectedDate, mSelectedTime);
            }
            mPopupWindow.dismiss();
        }
    }

    public void setOnclickListener(OnClickItemListener listener) {
        this.mListener = listener;
    }

    /**
     * 数据加载adapter
     */
    private class ChooseDateAdapter extends RecyclerView.Adapter<ChooseDateAdapter.VH> {

        /**
         * Holds a reference to the same context as the outer class, which is used for inflating
         * rows and resolving colours.
         */
        private Context mContext;
        private List<SeeHouseDateItem> mDataList;

        public ChooseDateAdapter(Context context) {
            mContext = context;
        }

        public void setData(List<SeeHouseDateItem> dataList) {
            mDataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_choose_date_time, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // A null entry returns before any text, colour or click listener is bound to the row.
            final SeeHouseDateItem item = mDataList.get(position);
            if (item == null) {
                return;
            }
            holder.mTextTv.setText(item.planDesc);
            // The colour reflects the item's own isSelected flag, so it stays correct when rows
            // are recycled and rebound.
            if (item.isSelected) {
                holder.mTextTv.setTextColor(mContext.getResources().getColor(R.color.color_4A90E2));
            } else {
                holder.mTextTv.setTextColor(mContext.getResources().getColor(R.color.color_444444));
            }
            // Hides the divider only on the last row. For example, with 3 items, rows 0 and 1 show
            // a divider and row 2 does not.
            holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single choice: clears the flag on every non-null item, marks the tapped one,
                    // and stores it in the outer mSelectedDate. The full refresh then recolours
                    // every row.
                    for (SeeHouseDateItem dateItem : mDataList) {
                        if (dateItem == null) {
                            continue;
                        }
                        dateItem.isSelected = false;
                    }
                    item.isSelected = true;
                    mSelectedDate = item;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list is shown as zero rows, which also keeps onBindViewHolder from being
            // called on it.
            return mDataList == null ? 0 : mDataList.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            public TextView mTextTv;
            public View divider;

            public VH(View itemView) {
                super(itemView);
                mTextTv = (TextView) itemView.findViewById(R.id.tv_text);
                divider = itemView.findViewById(R.id.divider);

            }
        }
    }

    /**
     * 数据加载adapter
     */
    private class ChooseTimeAdapter extends RecyclerView.Adapter<ChooseTimeAdapter.VH> {

        private Context mContext;
        private List<SeeHouseTimeItem> mDataList;

        public ChooseTimeAdapter(Context context) {
            mContext = context;
        }

        public void setData(List<SeeHouseTimeItem> dataList) {
            mDataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_choose_date_time, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // Null entries are skipped as in the date list. The row text comes from title instead
            // of planDesc.
            final SeeHouseTimeItem item = mDataList.get(position);
            if (item == null) {
                return;
            }
            holder.mTextTv.setText(item.title);
            if (item.isSelected) {
                holder.mTextTv.setTextColor(mContext.getResources().getColor(R.color.color_4A90E2));
            } else {
                holder.mTextTv.setTextColor(mContext.getResources().getColor(R.color.color_444444));
            }
            holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same single-choice pass as the date list, but the result goes into
                    // mSelectedTime.
                    for (SeeHouseTimeItem timeItem : mDataList) {
                        if (timeItem == null) {
                            continue;
                        }
                        timeItem.isSelected = false;
                    }
                    item.isSelected = true;
                    mSelectedTime = item;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            public TextView mTextTv;
            public View divider;

            public VH(View itemView) {
                super(itemView);
                mTextTv = (TextView) itemView.findViewById(R.id.tv_text);
                divider = itemView.findViewById(R.id.divider);

            }
        }
    }

    /**
     * Receives the current date and time pair. Either item may be null when its list was never
     * filled.
     */
    public interface OnClickItemListener {
        void onClickItem(SeeHouseDateItem dateItem, SeeHouseTimeItem timeItem);
    }
}
