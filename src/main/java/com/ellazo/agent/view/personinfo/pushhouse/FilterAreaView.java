/*
 * Presents an area filter panel where the user either taps one preset in a four-column grid or
 * drags a two-thumb range bar, then confirms or resets. The two inputs exclude each other. The
 * grid listener clears the range, and the range listener clears the grid choice, so only one kind
 * of choice is pending at a time. setData fills both controls from a FilterHouseTypeItem.
 * Confirming passes the pending choice to OnFilterAreaListener and hides the panel.
 */
package com.ellazo.agent.view.personinfo.pushhouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.view.CustomGridLayoutManager;
import com.dradebex.library.view.seekbar.DoubleSlideSeekBarView;
import com.ellazo.agent.adapter.pushhouse.FilterAreaAdapter;
import com.ellazo.agent.entity.response.FilterHouseTypeItem;
import com.ellazo.agent.entity.response.GridItem;
import com.talteza.ui.R;

public class FilterAreaView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private FilterAreaAdapter mGridAdapter;
    private DoubleSlideSeekBarView mAreaSeekBar;
    /**
     * Range chosen on the seek bar. Both values stay 0 when a grid preset is chosen or after
     * reset.
     */
    private float mMin;
    private float mMax;
    /**
     * Grid preset waiting to be confirmed. It is null when the range bar was used last or after
     * reset.
     */
    private GridItem mSelectedItem;
    private FilterHouseTypeItem mDataItem;
    private OnFilterAreaListener mListener;

    public FilterAreaView(Context context) {
        this(context, null);
    }

    public FilterAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_agent_filter_area, this);
        mRecyclerView = findViewById(R.id.rv_filter_area);
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(getContext(), 4);
        layoutManager.setCanScrollVertically(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mGridAdapter = new FilterAreaAdapter(mContext);
        mGridAdapter.setClickListener(mAdapterListener);
        mRecyclerView.setAdapter(mGridAdapter);

        mAreaSeekBar = findViewById(R.id.double_slide_seekbar);
        mAreaSeekBar.setOnRangeListener(mAreaListener);

        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        // Tapping this area only hides the panel. The listener is not notified and the pending
        // choice is kept for the next confirm.
        findViewById(R.id.view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    public void setData(FilterHouseTypeItem item) {
        mDataItem = item;
        // A null item is stored, but the grid and range bar keep showing whatever they held
        // before.
        if(null == mDataItem) return;
        mGridAdapter.setData(mDataItem.areaList);
        mAreaSeekBar.setData("面积", mDataItem.areaSeg, mDataItem.areaPer);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reset) {
            mGridAdapter.reset();
            mAreaSeekBar.reset();
            mMin = 0;
            mMax = 0;
            mSelectedItem = null;

        } else if (v.getId() == R.id.tv_confirm) {
            if (null != mListener) {
                // Confirming with nothing chosen reports (null, 0, 0). The listener can tell a
                // preset from a range by whether item is null.
                mListener.onFilterArea(mSelectedItem, mMin, mMax);
            }
            setVisibility(GONE);
        }
    }

    /**
     * Dragging the range bar drops any grid preset. For example, tapping a preset and then sliding
     * to 50 and 90 makes confirm report (null, 50, 90).
     */
    private DoubleSlideSeekBarView.onRangeListener mAreaListener = new DoubleSlideSeekBarView.onRangeListener() {
        @Override
        public void onRange(float min, float max) {
            mGridAdapter.reset();
            mMin = min;
            mMax = max;
            mSelectedItem = null;
        }
    };

    /**
     * Tapping a preset resets the range bar and zeroes mMin and mMax, so only the preset is
     * reported on confirm.
     */
    private FilterAreaAdapter.OnClickListener mAdapterListener = new FilterAreaAdapter.OnClickListener() {
        @Override
        public void onItemClick(GridItem item) {
            mAreaSeekBar.reset();
            mMin = 0;
            mMax = 0;
            mSelectedItem = item;
        }
    };

    public void setOnFilterAreaListener(OnFilterAreaListener listener) {
        mListener = listener;
    }

    public interface OnFilterAreaListener {
        void onFilterArea(GridItem item, float min, float max);
    }
}
