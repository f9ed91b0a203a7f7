/*
 * A drop-down panel for picking a rent range, either by tapping one preset in a grid (four columns
 * unless setData is given a span count) or by typing a minimum and maximum. The two ways exclude
 * each other: focusing either field moves the grid selection back to item 0, and tapping a preset
 * empties both fields. mSelectedPosition tracks the checked preset, and item 0 stands for no
 * preset. Showing the panel records that position, and hiding it without confirm puts the old
 * selection back, so only the confirm button commits a change.
 */
package com.talteza.view.house.searchcondition.filterrent;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.talteza.entity.response.FilterConditionOneLevel;
import com.talteza.ui.R;

import java.util.List;

public class FilterRentView extends RelativeLayout implements View.OnClickListener, FilterRentAdapter.OnClickListener {
    private RecyclerView mRecyclerView;
    private List<FilterConditionOneLevel> mPriceDataList;
    private FilterRentAdapter mRentAdapter;
    private EditText mMinEt, mMaxEt;
    /**
     * Index of the checked item in mPriceDataList; 0 is the first item, which confirm treats as no
     * preset chosen.
     */
    private int mSelectedPosition = 0;
    /**
     * 确认 按钮
     */
    private TextView mConfirmTv;
    private OnConfirmListener mConfirmListener;
    private RelativeLayout mPriceInputRl;
    /**
     * Set by confirm just before hiding, so setVisibility keeps the new selection instead of
     * rolling it back; cleared again whenever the panel is shown.
     */
    private boolean mIsConfirm;
    /**
     * 打开页面之前的选中位置
     */
    private int mOriginPosition;

    public FilterRentView(Context context) {
        super(context);
        init();
    }

    public FilterRentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterRentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_filter_rent, this);
        mRecyclerView = findViewById(R.id.rv_filter_rent);
        mMinEt = findViewById(R.id.et1);
        mMaxEt = findViewById(R.id.et2);
        mConfirmTv = findViewById(R.id.tv_confirm);
        mPriceInputRl = findViewById(R.id.rl_price_input);

        mMinEt.setOnFocusChangeListener(mFocusChangeListener);
        mMaxEt.setOnFocusChangeListener(mFocusChangeListener);

        mConfirmTv.setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.view_alpha).setOnClickListener(this);
        // Any listener, even an empty one, makes the panel clickable, so taps on its blank area
        // are consumed and do not reach views behind it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Each call builds a new grid and adapter on the given list and then resets, so the panel
     * starts with empty fields and item 0 checked.
     */
    public FilterRentView setData(List<FilterConditionOneLevel> list) {
        mPriceDataList = list;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRentAdapter = new FilterRentAdapter(getContext());
        mRentAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mRentAdapter);
        mRentAdapter.setData(mPriceDataList);
        reset();
        return this;
    }

    /**
     * Same as the one-argument form, but with spanCount columns instead of four.
     */
    public FilterRentView setData(List<FilterConditionOneLevel> list, int spanCount) {
        mPriceDataList = list;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRentAdapter = new FilterRentAdapter(getContext());
        mRentAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mRentAdapter);
        mRentAdapter.setData(mPriceDataList);
        reset();
        return this;
    }

    /**
     * 设置自定义输入价格可见性
     */
    public FilterRentView setInputVisible(boolean visible) {
        mPriceInputRl.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public FilterRentView setConfirmText(String confirmText) {
        if (TextUtils.isEmpty(confirmText)) {
            return this;
        }
        mConfirmTv.setText(confirmText);
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_alpha) {
            setVisibility(View.GONE);
            if (mConfirmListener != null) {
                mConfirmListener.onGone();
            }
        } else if (id == R.id.tv_confirm) {
            if (mConfirmListener != null) {
                float minPrice = LibNumberUtils.toFloat(mMinEt.getText().toString());
                float maxPrice = LibNumberUtils.toFloat(mMaxEt.getText().toString());
                FilterConditionOneLevel remotePrice = null;
                String priceStr = "";
                // A positive maximum means a typed range, which wins over any preset; e.g. min
                // 2000 and max 1500 shows a toast and leaves the panel open, while min 1500 and
                // max 3000 sends id 0 and the two trimZero-formatted numbers joined by "-".
                if (maxPrice > 0) {
                    if (maxPrice < minPrice) {
                        LibToast.showToast(getContext(), "最小值不能大于最大值");
                        return;
                    }
                    priceStr = LibNumberUtils.trimZero(minPrice) + "-" + LibNumberUtils.trimZero(maxPrice);
                } else {
                    // When the maximum is zero or less, the checked preset is sent with its id and
                    // name, unless it is item 0, which sends id 0 and an empty string; the typed
                    // minimum is passed either way.
                    if (mSelectedPosition > 0) {
                        remotePrice = mPriceDataList.get(mSelectedPosition);
                        priceStr = remotePrice.name;
                    }
                }
                // The float prices widen to the interface's double parameters.
                mConfirmListener.onConfirmClick(remotePrice == null ? 0 : remotePrice.id, minPrice, maxPrice, priceStr);
            }
            // Must be set before setVisibility(GONE), which would otherwise restore the selection
            // held when the panel opened; it is set even when no listener is registered.
            mIsConfirm = true;
            setVisibility(View.GONE);
            mMinEt.clearFocus();
            mMaxEt.clearFocus();
            SystemUtils.hideSoftInput(this);
        } else if (id == R.id.tv_reset) {
            // Reset leaves the panel open; it only clears the inputs, checks item 0 and tells the
            // listener through onReset.
            reset();
            hideSoftInput();
            if (mConfirmListener != null) {
                mConfirmListener.onReset();
            }
        }
    }

    /**
     * Fires both when either field gains focus and when it loses it, and each time moves the grid
     * selection back to item 0.
     */
    private View.OnFocusChangeListener mFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            clearlistStatus();
        }
    };

    /**
     * Unchecks the current preset and checks item 0, and sets mSelectedPosition to 0 only when the
     * current item is not null; with an empty list or an out-of-range position nothing changes.
     */
    private void clearlistStatus() {
        if (!LibListUtils.isListNullorEmpty(mPriceDataList) && mSelectedPosition >= 0 && mSelectedPosition < mPriceDataList.size()) {
            FilterConditionOneLevel filterConditionOneLevel = mPriceDataList.get(mSelectedPosition);
            if (filterConditionOneLevel != null) {
                filterConditionOneLevel.isSelect = false;
                mSelectedPosition = 0;
            }
            FilterConditionOneLevel first = mPriceDataList.get(0);
            if (first != null) {
                first.isSelect = true;
            }
            mRentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重置
     */
    private void reset() {
        mMinEt.setText("");
        mMaxEt.setText("");
        clearlistStatus();
    }

    @Override
    public void onItemClick(int i) {
        // Clearing the typed range first keeps a preset and a custom range from being sent
        // together.
        hideSoftInput();
        if (mSelectedPosition < 0) {
            mSelectedPosition = i;
            return;
        }
        // Unchecks the previous item and checks the tapped one; if the previous item is null, the
        // tap is ignored and mSelectedPosition stays as it was.
        FilterConditionOneLevel preRent = mPriceDataList.get(mSelectedPosition);
        if (preRent == null) {
            return;
        }
        preRent.isSelect = false;
        FilterConditionOneLevel curRent = mPriceDataList.get(i);
        if (curRent != null) {
            curRent.isSelect = true;
        }
        mRentAdapter.notifyDataSetChanged();
        mSelectedPosition = i;
    }

    /**
     * Empties both price fields as well as dropping their focus and hiding the keyboard, so every
     * caller also discards a typed range.
     */
    private void hideSoftInput() {
        mMinEt.setText("");
        mMaxEt.setText("");
        mMinEt.clearFocus();
        mMaxEt.clearFocus();
        SystemUtils.hideSoftInput(this);
    }

    @Override
    public void setVisibility(int visibility) {
        // Showing records the selection to roll back to; hiding by any path other than confirm
        // clears every isSelect and checks that recorded position again. E.g. open with item 2
        // checked, tap item 3, then tap view_alpha: item 2 is checked again.
        if (visibility == View.VISIBLE) {
            // 显示
            mOriginPosition = mSelectedPosition;
            mIsConfirm = false;
        } else {
            // 隐藏
            if (!mIsConfirm) {
                mSelectedPosition = mOriginPosition;
                if (!LibListUtils.isListNullorEmpty(mPriceDataList)) {
                    for (FilterConditionOneLevel price : mPriceDataList) {
                        if (price == null) continue;
                        price.isSelect = false;
                    }
                    mPriceDataList.get(mOriginPosition).isSelect = true;
                    mRentAdapter.notifyDataSetChanged();
                }
            }
        }
        super.setVisibility(visibility);
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.mConfirmListener = listener;
    }

    /**
     * onConfirmClick follows the confirm button, onGone a tap on view_alpha, and onReset the reset
     * button.
     */
    public interface OnConfirmListener {
        void onConfirmClick(int id, double minPrice, double maxPrice, String priceStr);

        void onGone();

        void onReset();
    }

}
