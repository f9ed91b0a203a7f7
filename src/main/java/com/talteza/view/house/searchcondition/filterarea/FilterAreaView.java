/*
 * Pop-up panel for choosing an area filter, either by picking one preset from a grid of
 * FilterConditionOneLevel items or by dragging a two-thumb range on DoubleSlideSeekBarView. The
 * two inputs exclude each other: picking a preset clears the range, and moving the range reselects
 * item 0. mSelectedPosition holds the chosen preset and mMinValue/mMaxValue hold the range;
 * confirm turns them into an id, bounds and a label for OnConfirmListener. setVisibility takes a
 * snapshot of the selection on show and restores it on hide, unless the panel was closed by
 * confirm. A setData overload must run before item clicks or resets reach the adapter, since it
 * creates the adapter.
 */
package com.talteza.view.house.searchcondition.filterarea;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.view.seekbar.DoubleSlideSeekBarView;
import com.talteza.entity.response.FilterConditionOneLevel;
import com.talteza.ui.R;

import java.util.List;

/**
 * 自定义面积筛选弹窗
 */

public class FilterAreaView extends RelativeLayout implements View.OnClickListener, FilterAreaAdapter.OnClickListener {

    private RecyclerView mRecyclerView;
    private List<FilterConditionOneLevel> mAreaList;
    private FilterAreaAdapter mAreaAdapter;
    private DoubleSlideSeekBarView mSeekBarView;
    private OnConfirmListener mConfirmListener;
    /**
     * Index of the chosen preset; index 0 is the default entry, and on confirm it is reported as
     * id 0 with the default label.
     */
    private int mSelectedPosition = 0;

    public FilterAreaView(Context context) {
        super(context);
        init();
    }

    public FilterAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_filter_area, this);
        mRecyclerView = findViewById(R.id.rv_filter_rent);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.view_alpha).setOnClickListener(this);
        mSeekBarView = findViewById(R.id.double_slide_seekbar);
        mSeekBarView.setOnRangeListener(mRangeListener);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //屏蔽点击事件
            }
        });
    }

    /**
     * Defaults to a four-column grid.
     */
    public FilterAreaView setData(List<FilterConditionOneLevel> areaList, List<Integer> areaSeg, List<Float> areaData) {
        return setData(areaList, areaSeg, areaData, 4);
    }

    /**
     * Preset-only variant: it hides the range bar and leaves mAreaSeg as it was.
     */
    public FilterAreaView setData(List<FilterConditionOneLevel> areaList, int spanCount) {
        mAreaList = areaList;
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        mRecyclerView.setLayoutManager(manager);
        mAreaAdapter = new FilterAreaAdapter(getContext());
        mAreaAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mAreaAdapter);
        mAreaAdapter.setData(mAreaList);
        mSeekBarView.setVisibility(GONE);
        // reset marks item 0 and zeroes the range, so each new data set starts from the default.
        reset();
        return this;
    }

    public FilterAreaView setData(List<FilterConditionOneLevel> areaList, List<Integer> areaSeg, List<Float> areaData, int spanCount) {
        mAreaList = areaList;
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        mRecyclerView.setLayoutManager(manager);
        mAreaAdapter = new FilterAreaAdapter(getContext());
        mAreaAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mAreaAdapter);
        mAreaAdapter.setData(mAreaList);
        // Kept so that confirm can compare the range ends with the first and last segment values.
        this.mAreaSeg = areaSeg;
        mSeekBarView.setData("自定义面积", areaSeg, areaData);
        reset();
        return this;
    }

    public FilterAreaView setScrollBarVisible(boolean visible) {
        mSeekBarView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    private List<Integer> mAreaSeg;

    private int mMaxValue = 0, mMinValue = 0;

    /**
     * Any range move drops the preset choice, because recyclerReset reselects item 0. Bounds are
     * truncated to int, e.g. 45.7 becomes 45.
     */
    private DoubleSlideSeekBarView.onRangeListener mRangeListener = new DoubleSlideSeekBarView.onRangeListener() {
        @Override
        public void onRange(float min, float max) {
            mMaxValue = (int) (max);
            mMinValue = (int) (min);
            recyclerReset();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reset) {
            reset();
            if (mConfirmListener != null) {
                mConfirmListener.onReset();
            }
        } else if (id == R.id.tv_confirm) {
            if (mConfirmListener != null) {
                String showText = getContext().getString(R.string.str_area2);
                FilterConditionOneLevel conditionOneLevel = null;
                // The range is used only when mAreaSeg has at least three values and max is
                // positive. Otherwise the preset at mSelectedPosition applies, and position 0
                // keeps the str_area2 text.
                if (LibListUtils.isListNullorEmpty(mAreaSeg) ||
                        mAreaSeg.size() <= 2 || mMaxValue <= 0) {
                    if (mSelectedPosition > 0) {
                        conditionOneLevel = mAreaList.get(mSelectedPosition);
                        showText = conditionOneLevel.name;
                    }
                } else {
                    // Example with segments [0, 50, 100, 150]: a range of 50..150 gives "50㎡-不限",
                    // 0..100 gives "0㎡-100㎡", 50..100 gives "50㎡-100㎡", and 0..150 keeps the
                    // default text.
                    if (mAreaSeg.get(0) != mMinValue && mAreaSeg.get(mAreaSeg.size() - 1) == mMaxValue) {
                        showText = mMinValue + "㎡-不限";
                    }
                    if (mAreaSeg.get(mAreaSeg.size() - 1) != mMaxValue) {
                        showText = mMinValue + "㎡-" + mMaxValue + "㎡";
                    }
                }
                // The preset id is 0 whenever the range was used or position 0 was chosen; both
                // bounds are 0 when no range was set.
                mConfirmListener.onConfirmClick(conditionOneLevel != null ? conditionOneLevel.id : 0, mMinValue, mMaxValue, showText);
            }
            // Set before hiding so that setVisibility keeps the new selection instead of restoring
            // the snapshot.
            mIsConfirm = true;
            setVisibility(GONE);
        } else if (id == R.id.view_alpha) {
            // Tapping the dimmed backdrop hides the panel without confirming, so setVisibility
            // rolls the selection back to the snapshot.
            setVisibility(GONE);
            if (mConfirmListener != null) {
                mConfirmListener.onGone();
            }
        }
    }

    private void reset() {
        scrollReset();
        recyclerReset();
    }

    /**
     * Zeroing both bounds makes confirm fall back to the preset, because mMaxValue <= 0.
     */
    private void scrollReset() {
        mSeekBarView.reset();
        mMaxValue = 0;
        mMinValue = 0;
    }

    /**
     * Clears the current entry's flag and marks item 0. mSelectedPosition returns to 0 only when
     * the current entry is non-null. This relies on mAreaAdapter having been created by setData.
     */
    private void recyclerReset() {
        if (!LibListUtils.isListNullorEmpty(mAreaList) &&
                mSelectedPosition >= 0 && mSelectedPosition < mAreaList.size()) {
            FilterConditionOneLevel data = mAreaList.get(mSelectedPosition);
            if (data != null) {
                data.isSelect = false;
                mSelectedPosition = 0;
            }
            data = mAreaList.get(0);
            if (data != null) {
                data.isSelect = true;
            }
            mAreaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int position) {
        if (mSelectedPosition < 0 || LibListUtils.isListNullorEmpty(mAreaList)) {
            mSelectedPosition = position;
            return;
        }
        scrollReset();
        FilterConditionOneLevel tempData = mAreaList.get(mSelectedPosition);
        if (tempData == null) {
            return;
        }
        tempData.isSelect = false;
        tempData = mAreaList.get(position);
        if (tempData != null) {
            tempData.isSelect = true;
        }
        mAreaAdapter.notifyDataSetChanged();
        mSelectedPosition = position;
    }

    private int mOriginPosition;
    private boolean mIsConfirm;

    @Override
    public void setVisibility(int visibility) {
        // Showing the panel records the current preset so that a dismissal can restore it.
        if (visibility == VISIBLE) {
            mOriginPosition = mSelectedPosition;
            mIsConfirm = false;
        } else if (!mIsConfirm) {
            mSelectedPosition = mOriginPosition;
            if (mOriginPosition > 0) {
                scrollReset();
            }
            if (!LibListUtils.isListNullorEmpty(mAreaList)) {
                for (FilterConditionOneLevel item : mAreaList) {
                    if (item == null) continue;
                    item.isSelect = false;
                }
                mAreaList.get(mOriginPosition).isSelect = true;
                mAreaAdapter.notifyDataSetChanged();
            }
        }
        // The base visibility change is applied after the bookkeeping in every case.
        super.setVisibility(visibility);
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        mConfirmListener = confirmListener;
    }


    /**
     * onConfirmClick receives the preset id (named priceId), the range bounds and the label to
     * display; onReset follows the reset button, and onGone follows a backdrop dismissal.
     */
    public interface OnConfirmListener {
        void onConfirmClick(int priceId, int minArea, int maxArea, String showText);

        void onReset();

        void onGone();
    }
}
