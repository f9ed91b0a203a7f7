/*
 * Shows a two-tab filter bar for shop listings (rent and area), each tab opening its own drop-down
 * panel. A tab click toggles its own panel and always closes the other one. A pick in a panel is
 * written into the shared FilterInput given by setFilterInput, the OnFilterListener is notified,
 * and the tab label is changed to the picked title. setData supplies the tab labels, which are
 * kept as fallbacks for picks with an empty title. hideAllViews lets a host close both panels and
 * learn whether one was open.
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
import com.talteza.view.house.searchcondition.filterfloor.FilterFloorView;

import java.util.List;

/**
 * Description : 商铺筛选项（二级）（租金，面积）
 */
public class ShangYeSecondFilterConditionView extends RelativeLayout implements View.OnClickListener {


    private FilterItemCheckBox mRentRb;
    private FilterItemCheckBox mAreaRb;

    private FilterFloorView mRentView;
    private FilterFloorView mAreaView;

    /**
     * Shared input object from the host. The panel callbacks write price and mianji into it, and
     * drop every pick while it is null.
     */
    private FilterInput mResultInput;
    private OnFilterListener mFilterListener;

    /**
     * Titles from setData. Index 0 is the rent fallback and index 1 the area fallback when a
     * picked item has an empty title.
     */
    private List<String> mTitleList;

    public ShangYeSecondFilterConditionView(Context context) {
        super(context);
        init();
    }

    public ShangYeSecondFilterConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShangYeSecondFilterConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_shangye_second_condition, this);
        mRentRb = (FilterItemCheckBox) findViewById(R.id.cb2);
        mAreaRb = (FilterItemCheckBox) findViewById(R.id.cb3);

        mRentRb.setOnClickListener(this);
        mAreaRb.setOnClickListener(this);

        mRentView = (FilterFloorView) findViewById(R.id.filter_rent_view);
        mAreaView = (FilterFloorView) findViewById(R.id.filter_area_view);

        mRentView.setClickListener(mRentListener);
        mAreaView.setClickListener(mAreaListener);
        // Start with both panels gone and both tabs unchecked, so the first tab click opens its
        // panel.
        hideAllFilterView();
    }

    /**
     * 数据
     *
     * @param titleList
     */
    public ShangYeSecondFilterConditionView setData(List<String> titleList) {
        // A list with fewer than two entries is ignored entirely, so earlier labels and fallback
        // titles stay in place.
        if (!LibListUtils.isListNullorEmpty(titleList) && titleList.size() >= 2) {
            mTitleList = titleList;
            mRentRb.setText(titleList.get(0));
            mAreaRb.setText(titleList.get(1));
        }

        return this;
    }

    /**
     * 租金
     *
     * @param priceList
     */
    public ShangYeSecondFilterConditionView setPrice(List<FilterConditionOneLevel> priceList) {
        // Only the rent panel gets the extra argument 3; the area panel uses the one-argument
        // overload.
        mRentView.initAndSetData(priceList, 3);
        return this;
    }

    /**
     * 面积
     *
     * @param areaList
     */
    public ShangYeSecondFilterConditionView setArea(List<FilterConditionOneLevel> areaList) {
        mAreaView.initAndSetData(areaList);
        return this;
    }

    /**
     * 设置筛选input
     *
     * @param filterInput
     */
    public void setFilterInput(FilterInput filterInput) {
        mResultInput = filterInput;
    }

    /**
     * 隐藏所有筛选项
     */
    private void hideAllFilterView() {
        mRentView.setVisibility(GONE);
        mAreaView.setVisibility(GONE);

        mRentRb.setChecked(false);
        mAreaRb.setChecked(false);
    }

    /**
     * 隐藏所有看板
     *
     * @return
     */
    public boolean hideAllViews() {
        // Visibility is read before hiding. With the rent panel open the first call returns true
        // and an immediate second call returns false.
        boolean isVisible = mRentView.getVisibility() == View.VISIBLE || mAreaView.getVisibility() == View.VISIBLE;
        hideAllFilterView();
        return isVisible;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb2:
                // A checked tab becomes unchecked with its panel gone, and an unchecked tab opens
                // its panel. In either case the area tab is unchecked and its panel hidden, so at
                // most one panel shows.
                boolean rentRbIsCheck = mRentRb.isChecked();
                mRentRb.setChecked(!rentRbIsCheck);
                mRentView.setVisibility(!rentRbIsCheck ? View.VISIBLE : View.GONE);

                mAreaRb.setChecked(false);
                mAreaView.setVisibility(GONE);
                break;

            case R.id.cb3:
                boolean areaRbIsCheck = mAreaRb.isChecked();
                mAreaRb.setChecked(!areaRbIsCheck);
                mAreaView.setVisibility(!areaRbIsCheck ? View.VISIBLE : View.GONE);

                mRentRb.setChecked(false);
                mRentView.setVisibility(GONE);
                break;
        }
    }

    /**
     * 租金点击
     */
    private FilterFloorView.OnClickListener mRentListener = new FilterFloorView.OnClickListener() {

        @Override
        public void onClick(int price, String title) {
            // Without a FilterInput, neither the input, the listener nor the tab label changes for
            // this pick.
            if (mResultInput == null) {
                return;
            }

            // 项为空时，填默认值
            if (TextUtils.isEmpty(title)) {
                // Falls back to the first setData title. For example, titles ["Rent","Area"] turn
                // an empty pick title into "Rent"; with no titles stored the label becomes empty.
                if (!LibListUtils.isListNullorEmpty(mTitleList)
                        && mTitleList.size() >= 2) {
                    title = mTitleList.get(0);

                } else {
                    title = "";
                }
            }

            // The input is updated before the listener runs, so onFilterClick already sees the new
            // price.
            mResultInput.price = price;
            if (mFilterListener != null) {
                mFilterListener.onFilterClick();
            }

            mRentRb.setText(title);
            // Unchecking the tab here means its next click is treated as opening the panel again.
            mRentRb.setChecked(false);
        }

        @Override
        public void onGone() {
            // Only unchecks the tab; the input and the label keep their current values.
            mRentRb.setChecked(false);
        }
    };

    /**
     * 面积点击
     */
    private FilterFloorView.OnClickListener mAreaListener = new FilterFloorView.OnClickListener() {

        @Override
        public void onClick(int area, String title) {
            if (mResultInput == null) {
                return;
            }

            // 项为空时，填默认值
            if (TextUtils.isEmpty(title)) {
                if (!LibListUtils.isListNullorEmpty(mTitleList)
                        && mTitleList.size() >= 2) {
                    // The area fallback is the second setData title, e.g. "Area" for
                    // ["Rent","Area"].
                    title = mTitleList.get(1);

                } else {
                    title = "";
                }
            }

            // Written before the listener fires, so the host reads the new area value in
            // onFilterClick.
            mResultInput.mianji = area;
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
    };

    public void setFilterListener(OnFilterListener filterListener) {
        mFilterListener = filterListener;
    }

    /**
     * Fired after a rent or area pick has been written into the FilterInput, and only when that
     * input is set.
     */
    public interface OnFilterListener {
        void onFilterClick();
    }
}
