/*
 * A full-screen popup anchored at the bottom that lists ItemAreaStreet rows for picking an area
 * and then a street within it. showArea shows whatever rows setData last supplied, while
 * showStreet first loads the chosen area's own list and opens only after an area has been picked.
 * A tapped row is marked through its isSelect flag, recorded as the selected area or street
 * depending on mType, and passed to OnClickItemListener, and then the popup closes. The selection
 * flags live on the row objects themselves, so they persist between openings.
 */
package com.ellazo.agent.view.personinfo;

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
import com.ellazo.agent.entity.response.ItemAreaStreet;
import com.talteza.ui.R;

import java.util.List;

/**
 * @desc 工作区域PopupWindow
 *
 */

public class WorkAreaPopup implements View.OnClickListener{

    public static final int AREA = 1;
    public static final int STREET = 2;

    private View mView;
    private Context mContext;
    private PopupWindow mPopupWindow;
    private ChooseValueAdapter mAdapter;
    private OnClickItemListener mListener;

    /**
     * Share of screen height given to the list area when there are more than six rows.
     */
    private static final float OCCUPY_SCREEN_HEIGHT = 0.4f;
    private int mType = AREA;

    /**
     * Position in the current list of the last selected row. It is set while binding or on a tap and used to
     * unmark that row on the next tap; -1 means none has been seen yet.
     */
    private int mLastSelected = -1;

    private ItemAreaStreet mSelectedArea;
    private ItemAreaStreet mSelectedStreet;

    public WorkAreaPopup(Context mContext) {
        this.mContext = mContext;
        this.mView = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow_work_area, null);
        // Tapping the root view outside any row dismisses the popup.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        RecyclerView mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_type);
        LinearLayoutManager manager = new LinearLayoutManager(this.mContext);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ChooseValueAdapter(this.mContext);
        mRecyclerView.setAdapter(mAdapter);

        initPopupwindow(mView);
    }

    private void initPopupwindow(View view) {
        // Created focusable and MATCH_PARENT in both directions, so the inflated root covers the
        // whole window.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(0);
        mPopupWindow.setClippingEnabled(false);
        // An empty BitmapDrawable gives the window a background drawable with no image.
        BitmapDrawable dw = new BitmapDrawable(mContext.getResources(), (Bitmap) null);
        mPopupWindow.setBackgroundDrawable(dw);
    }

    public void setData(List<ItemAreaStreet> dataList){
        // Long lists get a fixed height: with seven or more rows on a 2000 px tall screen the
        // content becomes 2000 * 0.4 = 800 px tall, while six or fewer rows leave the height as it
        // is.
        if(dataList != null && dataList.size() > 6) {
            View layout = mView.findViewById(R.id.rl_content);
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.height = (int) (LibDensityUtils.getScreenHeight() * OCCUPY_SCREEN_HEIGHT);
        }
        mAdapter.setData(dataList);
    }

    public ItemAreaStreet getArea(){
        return mSelectedArea;
    }

    /**
     * Clears the chosen street's mark, marks the first street of the selected area, then forgets
     * the street; the area choice is kept.
     */
    public void resetSelectedStreet(){
        if(mSelectedStreet != null)
            mSelectedStreet.isSelect = false;

        if(mSelectedArea != null && !LibListUtils.isListNullorEmpty(mSelectedArea.list)){
            mSelectedArea.list.get(0).isSelect = true;
        }

        mSelectedStreet = null;
    }

    public void showArea(View parent) {
        // mType decides whether the next tap is stored as an area or a street.
        mType = AREA;
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void showStreet(View parent) {
        // Without a picked area there is no street list, so nothing is shown.
        if(mSelectedArea != null) {
            mType = STREET;
            setData(mSelectedArea.list);
            mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setOnclickListener(OnClickItemListener listener){
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
    }

    private class ChooseValueAdapter extends RecyclerView.Adapter<ChooseValueAdapter.VH>{

        private List<ItemAreaStreet> mDataList;
        private Context mContext;

        public ChooseValueAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * A new list resets mLastSelected; binding sets it again for any row already flagged
         * isSelect.
         */
        public void setData(List<ItemAreaStreet> dataList) {
            mDataList = dataList;
            mLastSelected = -1;
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(mContext).inflate(R.layout.view_item_choose_value, parent, false);
            return new VH(root);
        }

        @Override
        public void onBindViewHolder(VH holder, final int position) {
            final ItemAreaStreet item = mDataList.get(position);

            holder.mValueTv.setText(item.siteName);
            holder.mValueTv.setTextColor(item.isSelect ? mContext.getResources()
                    .getColor(R.color.color_FF7500) : mContext.getResources().getColor(R.color.color_444444));
            // The position is stored as a tag and read back on click.
            holder.itemView.setTag(position);
            if(item.isSelect)
                mLastSelected = position;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: row 2 was marked and row 5 is tapped; row 2's flag is cleared, row
                    // 5's is set, mLastSelected becomes 5, and the whole list is rebound to
                    // recolor both rows.
                    if(mLastSelected >= 0){
                        mDataList.get(mLastSelected).isSelect = false;
                    }
                    mDataList.get((int) v.getTag()).isSelect = true;
                    mLastSelected = (int) v.getTag();
                    notifyDataSetChanged();
                    // The selection is recorded in mSelectedArea or mSelectedStreet only when a
                    // listener is set, though the flags change either way.
                    if(mListener != null){
                        if(mType == AREA){
                            mSelectedArea = item;
                            mListener.onAreaItem(item);
                        }
                        if(mType == STREET) {
                            mSelectedStreet = item;
                            mListener.onStreetItem(item);
                        }
                    }
                    // Every tap closes the popup after reporting.
                    mPopupWindow.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero rows before any data arrives or after a null list.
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

    public interface OnClickItemListener{
        void onAreaItem(ItemAreaStreet item);
        void onStreetItem(ItemAreaStreet item);
    }
}
