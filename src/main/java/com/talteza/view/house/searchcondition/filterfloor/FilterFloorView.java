/*
 * Pop-up panel listing FilterConditionOneLevel options in a grid through FilterFloorAdapter.
 * Tapping an option closes the panel and reports that option's id and name to the registered
 * OnClickListener. Tapping the dimmed backdrop closes the panel and calls onGone instead.
 * Selection flags are written by the adapter into the shared list, not by this view.
 */
package com.talteza.view.house.searchcondition.filterfloor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.response.FilterConditionOneLevel;
import com.talteza.ui.R;

import java.util.List;

/**
 * 筛选楼层\通用弹窗
 */

public class FilterFloorView extends RelativeLayout implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private List<FilterConditionOneLevel> mDataList;
    private FilterFloorAdapter mRentAdapter;
    private OnClickListener mListener;
    private Context mContext;
    private View mAlpha;

    /**
     * Both shorter constructors chain to the three-argument one, so init runs exactly once.
     */
    public FilterFloorView(Context context) {
        this(context, null);
    }

    public FilterFloorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterFloorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_floor_filter, this);
        mRecyclerView = findViewById(R.id.rv_filter);
        mAlpha = findViewById(R.id.view_alpha);
        mAlpha.setOnClickListener(this);
    }

    /**
     * Builds a new four-column grid and a new adapter on each call, replacing any previous ones.
     */
    public void initAndSetData(List<FilterConditionOneLevel> dataList) {
        this.mDataList = dataList;
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(manager);
        mRentAdapter = new FilterFloorAdapter(mContext);
        mRentAdapter.setClickListener(onClickListener);
        mRecyclerView.setAdapter(mRentAdapter);
        mRentAdapter.setData(dataList);
    }

    /**
     * Same as the four-column version but with a caller-given column count, which
     * GridLayoutManager requires to be at least 1.
     */
    public void initAndSetData(List<FilterConditionOneLevel> dataList, int column) {
        this.mDataList = dataList;
        GridLayoutManager manager = new GridLayoutManager(getContext(), column);
        mRecyclerView.setLayoutManager(manager);
        mRentAdapter = new FilterFloorAdapter(mContext);
        mRentAdapter.setClickListener(onClickListener);
        mRecyclerView.setAdapter(mRentAdapter);
        mRentAdapter.setData(dataList);
    }

    /**
     * Creates the grid on first use. Later calls only pass the new list to the existing adapter,
     * keeping its column count.
     */
    public void setData(List<FilterConditionOneLevel> dataList) {
        if (mRentAdapter == null) {
            initAndSetData(dataList);
        } else {
            this.mDataList = dataList;
            mRentAdapter.setData(dataList);
        }
    }

    private FilterFloorAdapter.OnClickListener onClickListener = new FilterFloorAdapter.OnClickListener() {
        @Override
        public void onItemClick(int position) {
            // An empty list or an out-of-range index just hides the panel and reports nothing.
            if (LibListUtils.isListNullorEmpty(mDataList) || position >= mDataList.size()) {
                setVisibility(GONE);
                return;
            }
            if (mListener != null) {
                // The entry's id is always sent, but the name is empty for index 0 and the entry's
                // name otherwise.
                mListener.onClick(mDataList.get(position).id, position != 0 ? mDataList.get(position).name : "");
            }
            // Hides the panel after reporting, whether or not a listener is set.
            setVisibility(GONE);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_alpha) {
            setVisibility(GONE);
            if (mListener != null) {
                mListener.onGone();
            }
        }
    }

    public void setClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * onClick gets the chosen entry's id and name (empty for the first entry); onGone signals a
     * dismissal through the backdrop.
     */
    public interface OnClickListener {
        void onClick(int id, String name);

        void onGone();
    }
}
