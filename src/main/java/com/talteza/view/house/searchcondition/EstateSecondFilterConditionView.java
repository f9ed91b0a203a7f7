/*
 * A filter bar with two headers, rent and area, each of which opens its own drop-down panel below
 * it. At most one panel is open at a time. setData fills the header labels and both panels.
 * setFilterInput supplies a FilterInput object that the panel confirm listeners write into. After
 * a confirm, the listener notifies the OnFilterListener and relabels its header with the chosen
 * title, or with the default label when none is given.
 */
package com.talteza.view.house.searchcondition;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.input.FilterInput;
import com.talteza.entity.response.FilterConditionOneLevel;
import com.talteza.ui.R;
import com.talteza.view.common.FilterItemCheckBox;
import com.talteza.view.house.searchcondition.filterarea.FilterAreaView;
import com.talteza.view.house.searchcondition.filterrent.FilterRentView;

import java.util.List;

public class EstateSecondFilterConditionView extends RelativeLayout implements View.OnClickListener {
    /**
     * The checked state of each header mirrors whether its panel is open; onClick,
     * hideAllFilterView and the listeners keep the two in step.
     */
    private FilterItemCheckBox mRentRb, mAreaRb;
    private FilterRentView mRentView;
    private FilterAreaView mAreaView;

    /**
     * Default header labels: index 0 is for rent and index 1 for area. They are restored on reset,
     * or when a rent confirm gives no title.
     */
    private List<String> mTitleList;
    private OnFilterListener mFilterListener;

    /**
     * Shared with the caller and changed in place by the confirm listeners. While it is null,
     * every confirm returns early, so the caller sees no filter change.
     */
    private FilterInput mResultInput;

    public EstateSecondFilterConditionView(Context context) {
        super(context);
        init();
    }

    public EstateSecondFilterConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EstateSecondFilterConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor. The listener fields used below are already non-null here,
     * because Java runs field initializers after super() returns and before the constructor body
     * continues.
     */
    private void init() {
        inflate(getContext(), R.layout.view_estate_second_condition, this);

        mRentRb = (FilterItemCheckBox) findViewById(R.id.cb1);
        mAreaRb = (FilterItemCheckBox) findViewById(R.id.cb2);

        mRentRb.setOnClickListener(this);
        mAreaRb.setOnClickListener(this);

        mRentView = (FilterRentView) findViewById(R.id.filter_rent_view);
        mAreaView = (FilterAreaView) findViewById(R.id.filter_area_view);

        mRentView.setConfirmListener(mRentListener);
        mAreaView.setConfirmListener(mAreaListener);

        // Starts with both panels hidden and both headers unchecked, so the first tap on either
        // header opens its panel.
        hideAllFilterView();
    }

    /**
     * Needs at least two titles; with fewer, it returns without touching anything, and mTitleList
     * stays unset. When the titles are accepted, response must be non-null because its fields are
     * read directly.
     */
    public EstateSecondFilterConditionView setData(FilterConditionOneLevel response, List<String> titleList) {
        if (LibListUtils.isListNullorEmpty(titleList) || (titleList.size() < 2)) {
            return this;
        }

        mTitleList = titleList;

        mRentRb.setText(titleList.get(0));
        mAreaRb.setText(titleList.get(1));
        mRentView.setData(response.price, 3);
        mAreaView.setData(response.mianji, response.areaSeg, response.areaPer, 3);

        return this;
    }

    public void setFilterInput(FilterInput resultInput) {
        mResultInput = resultInput;
    }

    private void hideAllFilterView() {
        mRentView.setVisibility(GONE);
        mAreaView.setVisibility(GONE);
        mRentRb.setChecked(false);
        mAreaRb.setChecked(false);
    }

    /**
     * 隐藏所有筛选视图，返回隐藏前是否有视图正在显示
     */
    public boolean hideAllViews() {
        // Reads visibility before hiding, so the caller can tell whether this call actually closed
        // a panel.
        boolean isShow = mRentView.getVisibility() == VISIBLE
                || mAreaView.getVisibility() == VISIBLE;
        hideAllFilterView();
        return isShow;
    }

    @Override
    public void onClick(View v) {
        // Flips the tapped header and shows or hides its panel to match, then closes the other
        // one. Example: with rent open, tapping area checks area, shows its panel, and unchecks
        // and hides rent; tapping area again closes it.
        switch (v.getId()) {
            case R.id.cb1:      //按租金
                boolean isChecked = mRentRb.isChecked();
                mRentRb.setChecked(!isChecked);
                mRentView.setVisibility(!isChecked ? VISIBLE : GONE);
                mAreaRb.setChecked(false);
                mAreaView.setVisibility(GONE);
                break;

            case R.id.cb2:      //按面积
                isChecked = mAreaRb.isChecked();
                mAreaRb.setChecked(!isChecked);
                mAreaView.setVisibility(!isChecked ? VISIBLE : GONE);
                mRentRb.setChecked(false);
                mRentView.setVisibility(GONE);
                break;
        }
    }


    /**
     * An empty title falls back to mTitleList.get(0), or "" when no title list was stored. The
     * input is updated before the callback, so the OnFilterListener already sees the new price
     * fields.
     */
    private FilterRentView.OnConfirmListener mRentListener = new FilterRentView.OnConfirmListener() {
        @Override
        public void onConfirmClick(int choiceType, double minValue, double maxValue, String title) {
            if (mResultInput == null) {
                return;
            }

            if (TextUtils.isEmpty(title)) {
                title = (!LibListUtils.isListNullorEmpty(mTitleList) && (mTitleList.size() >= 2))
                        ? mTitleList.get(0) : "";
            }

            mResultInput.price = choiceType;
            mResultInput.priceMin = minValue;
            mResultInput.priceMax = maxValue;

            if (mFilterListener != null) {
                mFilterListener.onFilterClick();
            }

            mRentRb.setText(title);
            mRentRb.setChecked(false);
        }

        // The panel closed on its own, so the header is unchecked to stay in sync with it.
        @Override
        public void onGone() {
            mRentRb.setChecked(false);
        }

        @Override
        public void onReset() {
            String title = (!LibListUtils.isListNullorEmpty(mTitleList) && (mTitleList.size() >= 2))
                    ? mTitleList.get(0) : "";
            mRentRb.setText(title);
        }

    };

    /**
     * Unlike the rent listener, this one uses the given title as is, with no fallback to the
     * default label.
     */
    private FilterAreaView.OnConfirmListener mAreaListener = new FilterAreaView.OnConfirmListener() {
        @Override
        public void onConfirmClick(int choiceType, int minValue, int maxValue, String title) {
            if (mResultInput == null) {
                return;
            }

            mResultInput.mianji = choiceType;
            mResultInput.mianjiMin = minValue;
            mResultInput.mianjiMax = maxValue;

            if (mFilterListener != null) {
                mFilterListener.onFilterClick();
            }

            mAreaRb.setText(title);
            mAreaRb.setChecked(false);
        }

        @Override
        public void onGone() {
            mAreaRb.setChecked(false);
        }

        @Override
        public void onReset() {
            String title = (!LibListUtils.isListNullorEmpty(mTitleList) && (mTitleList.size() >= 2))
                    ? mTitleList.get(1) : "";
            mAreaRb.setText(title);
        }
    };

    public interface OnFilterListener {
        void onFilterClick();
    }

    public void setFilterListener(OnFilterListener listener) {
        mFilterListener = listener;
    }
}
