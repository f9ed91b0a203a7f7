/*
 * Shows a filter bar with three tabs for community searches: region, rent and year. Each tab opens
 * its own dropdown panel, and the tab handler keeps at most one panel open. setData passes the
 * response's region, price and year lists to the panels and puts the first three titles on the
 * tabs. setFilterInput supplies the FilterInput that the panels' confirm callbacks write into.
 * Each confirm updates that input, notifies the OnFilterListener, then relabels and unchecks its
 * tab. Confirms do nothing while no FilterInput is set, and the region confirm also reads the
 * response passed to setData.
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
import com.talteza.entity.response.FilterConditionThreeLevel;
import com.talteza.entity.response.FilterConditionTwoLevel;
import com.talteza.entity.response.ShopFilterConditionResponse;
import com.talteza.ui.R;
import com.talteza.view.common.FilterItemCheckBox;
import com.talteza.view.house.searchcondition.filterfloor.FilterFloorView;
import com.talteza.view.house.searchcondition.filterregion.FilterRegionView;
import com.talteza.view.house.searchcondition.filterrent.FilterRentView;

import java.util.List;

public class CommunityFilterConditionView extends RelativeLayout implements View.OnClickListener {
    private FilterItemCheckBox mRegionRb;
    private FilterItemCheckBox mRentRb;
    private FilterItemCheckBox mYearRb;

    private FilterRegionView mRegionView;
    private FilterRentView mRentView;
    private FilterFloorView mYearView;

    private ShopFilterConditionResponse mResponse;
    /**
     * Tab captions in the order region, rent, year; the callbacks fall back to these when a panel
     * reports an empty title.
     */
    private List<String> mTitleList;//替换标题的列表
    /**
     * Search criteria owned by the caller; the callbacks change it in place and return early while
     * it is null.
     */
    private FilterInput mResultInput;
    private OnFilterListener mFilterListener;


    public CommunityFilterConditionView(Context context) {
        super(context);
        init();
    }

    public CommunityFilterConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommunityFilterConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors: inflates the layout into this view, connects the tabs to
     * onClick and the panels to the listener fields, then starts with every panel hidden and every
     * tab unchecked.
     */
    private void init() {
        inflate(getContext(), R.layout.view_community_filter_condition, this);

        mRegionRb = (FilterItemCheckBox) findViewById(R.id.cb1);
        mRentRb = (FilterItemCheckBox) findViewById(R.id.cb2);
        mYearRb = (FilterItemCheckBox) findViewById(R.id.cb3);

        mRegionRb.setOnClickListener(this);
        mRentRb.setOnClickListener(this);
        mYearRb.setOnClickListener(this);

        mRegionView = (FilterRegionView) findViewById(R.id.filter_region_view);
        mRentView = (FilterRentView) findViewById(R.id.filter_rent_view);
        mYearView = (FilterFloorView) findViewById(R.id.filter_year);

        // The listener fields are instance initializers, which run after super() returns and
        // before init(), so they are already non-null here.
        mRegionView.setConfirmListener(mRegionListener);
        mRentView.setConfirmListener(mRentListener);
        mYearView.setClickListener(mYearListener);

        hideAllFilterView();
    }

    /**
     * Returns this so the call can be chained with setData.
     */
    public CommunityFilterConditionView setFilterInput(FilterInput filterInput) {
        this.mResultInput = filterInput;
        return this;
    }

    /**
     * Changes nothing unless the response is non-null and at least three titles are given; a
     * two-title list, for example, leaves the previous data and captions in place.
     */
    public CommunityFilterConditionView setData(ShopFilterConditionResponse response, List<String> titleList) {
        if(response == null || LibListUtils.isListNullorEmpty(titleList) || titleList.size() < 3){
            return this;
        }
        mTitleList = titleList;
        mResponse = response;

        mRegionView.setData(mResponse.region);
        mRentView.setData(mResponse.price, 3);
        mYearView.setData(mResponse.year);

        mRegionRb.setText(titleList.get(0));
        mRentRb.setText(titleList.get(1));
        mYearRb.setText(titleList.get(2));
        return this;
    }

    /**
     * Turns the three selected indexes into one id and caption. A top-level entry with no children
     * supplies its own id and name; otherwise the chosen second-level entry does, or its chosen
     * third-level child when it has any.
     */
    private FilterRegionView.OnConfirmListener mRegionListener = new FilterRegionView.OnConfirmListener() {
        @Override
        public void onConfirmClick(int parentSelectIndex, int childSelectIndex, int thirdSelectIndex) {
            List<FilterConditionOneLevel> data = mResponse.region;
            if (!LibListUtils.isListNullorEmpty(data) && mResultInput != null) {
                FilterConditionOneLevel oneLevel = data.get(parentSelectIndex);
                String str = "";
                int id = 0;//默认为全区域，
                if (!LibListUtils.isListNullorEmpty(oneLevel.list)) {
                    //选择具体区域
                    FilterConditionTwoLevel twoLevel = oneLevel.list.get(childSelectIndex);
                    if (twoLevel != null) {
                        List<FilterConditionThreeLevel> thirdLevel = twoLevel.list;
                        // E.g. a top-level entry with children, with child 1 having an empty list,
                        // yields that child's id and name, and thirdSelectIndex is ignored.
                        if (LibListUtils.isListNullorEmpty(thirdLevel)) {//选择二级区域
                            id = twoLevel.id;
                            str = twoLevel.name;
                        } else {//具体三级区域
                            FilterConditionThreeLevel three = thirdLevel.get(thirdSelectIndex);
                            if (three != null) {
                                id = three.id;
                                str = three.name;
                            }
                        }
                    }
                } else {//选择切换区域
                    id = oneLevel.id;
                    str = oneLevel.name;
                }
                // The id goes to areaId when the top-level type is "region" and to subwayId when
                // it is "subway". The other field is reset to 0, and both end as 0 for any other
                // type.
                int regionId = 0;
                int subwayId = 0;
                if ("region".equals(oneLevel.type)) {
                    regionId = id;
                }
                if ("subway".equals(oneLevel.type)) {
                    subwayId = id;
                }
                // A null or empty name, for example when the chosen child is null, falls back to
                // the first caption.
                if (TextUtils.isEmpty(str)) {
                    str = (!LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size() >= 1) ? mTitleList.get(0) : "";
                }
                mResultInput.areaId = regionId;
                mResultInput.subwayId = subwayId;
                // The listener runs before the tab is relabelled, so it sees the updated
                // FilterInput while the tab still shows the old caption.
                if (mFilterListener != null) {
                    mFilterListener.onFilterClick();
                }
                mRegionRb.setText(str);
                mRegionRb.setChecked(false);
            }
        }

        // Only unchecks the tab; FilterInput and the caption keep their values.
        @Override
        public void onGone() {
            mRegionRb.setChecked(false);
        }
    };

    private FilterRentView.OnConfirmListener mRentListener = new FilterRentView.OnConfirmListener() {
        @Override
        public void onConfirmClick(int thirdSelectindex, double rentMin, double rentMax, String rentTitle) {
            if (mResultInput == null) {
                return;
            }
            // An empty title falls back to the second caption; the chosen index and the min/max
            // bounds are stored exactly as given.
            if (TextUtils.isEmpty(rentTitle)) {
                rentTitle = (!LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size() >= 2) ? mTitleList.get(1) : "";
            }

            mResultInput.price = thirdSelectindex;
            mResultInput.priceMin = rentMin;
            mResultInput.priceMax = rentMax;
            if (mFilterListener != null) {
                mFilterListener.onFilterClick();
            }
            mRentRb.setText(rentTitle);
            mRentRb.setChecked(false);
        }

        @Override
        public void onReset() {
            String title = (!LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size() >= 2) ? mTitleList.get(1) : "";
            mRentRb.setText(title);
        }

        @Override
        public void onGone() {
            mRentRb.setChecked(false);
        }
    };

    private FilterFloorView.OnClickListener mYearListener = new FilterFloorView.OnClickListener() {


        @Override
        public void onClick(int year, String yearTitle) {
            if (mResultInput == null) {
                return;
            }
            // An empty title falls back to the third caption; year is stored as given.
            if (TextUtils.isEmpty(yearTitle)) {
                yearTitle = (!LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size() >= 3) ? mTitleList.get(2) : "";
            }

            mResultInput.year = year;
            if (mFilterListener != null) {
                mFilterListener.onFilterClick();
            }
            mYearRb.setText(yearTitle);
            mYearRb.setChecked(false);
        }

        @Override
        public void onGone() {
            mYearRb.setChecked(false);
        }
    };

    /**
     * Collapses every panel and unchecks every tab; called at startup and by hideAllViews.
     */
    private void hideAllFilterView() {
        mRegionView.setVisibility(GONE);
        mRentView.setVisibility(GONE);
        mYearView.setVisibility(GONE);

        mRegionRb.setChecked(false);
        mRentRb.setChecked(false);
        mYearRb.setChecked(false);

    }

    /**
     * Reports whether any panel was visible before all were collapsed, so a caller can tell
     * whether this call closed anything.
     */
    public boolean hideAllViews() {
        boolean isShow = (mRegionView.getVisibility() == View.VISIBLE || mRentView.getVisibility() == View.VISIBLE || mYearView.getVisibility() == View.VISIBLE);
        hideAllFilterView();
        return isShow;
    }

    /**
     * Toggles the tapped tab's panel using the checked state read before the toggle, and closes
     * and unchecks the other two. E.g. tapping rent while region is open: rent was unchecked, so
     * it becomes checked and visible, and region is unchecked and hidden.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb1://区域
                boolean isCheck = mRegionRb.isChecked();
                mRegionRb.setChecked(!isCheck);
                mRegionView.setVisibility(isCheck ? GONE : VISIBLE);

                mRentRb.setChecked(false);
                mYearRb.setChecked(false);

                mRentView.setVisibility(GONE);
                mYearView.setVisibility(GONE);
                break;
            case R.id.cb2://租金
                isCheck = mRentRb.isChecked();
                mRentRb.setChecked(!isCheck);
                mRentView.setVisibility(isCheck ? GONE : VISIBLE);

                mRegionRb.setChecked(false);
                mYearRb.setChecked(false);

                mRegionView.setVisibility(GONE);
                mYearView.setVisibility(GONE);
                break;
            case R.id.cb3://年代
                isCheck = mYearRb.isChecked();
                mYearRb.setChecked(!isCheck);
                mYearView.setVisibility(isCheck ? GONE : VISIBLE);

                mRegionRb.setChecked(false);
                mRentRb.setChecked(false);

                mRegionView.setVisibility(GONE);
                mRentView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public void setFilterListener(OnFilterListener filterListener) {
        this.mFilterListener = filterListener;
    }

    /**
     * Takes no arguments; the updated values are in the FilterInput passed to setFilterInput.
     */
    public interface OnFilterListener {
        void onFilterClick();
    }
}
