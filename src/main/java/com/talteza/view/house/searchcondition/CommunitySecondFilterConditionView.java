/*
 * Shows a second filter bar for community searches with three tabs: rent, area and other. Each tab
 * opens its own dropdown panel, and the tab handler keeps at most one open. setData passes the
 * response's price, area and other data to the panels and puts the first three titles on the tabs.
 * setFilterInput supplies the FilterInput that the confirm callbacks fill in. Each confirm writes
 * its fields, notifies OnFilterListener, then relabels and unchecks its tab. The other panel's
 * confirm rebuilds the id list from selection flags kept on the response's option objects, so it
 * depends on the response passed to setData.
 */
package com.talteza.view.house.searchcondition;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.input.FilterInput;
import com.talteza.entity.response.CommunitySecondFilterConditionItem;
import com.talteza.entity.response.OtherFilterConditionOneLevel;
import com.talteza.entity.response.OtherFilterConditionTwoLevel;
import com.talteza.ui.R;
import com.talteza.view.common.FilterItemCheckBox;
import com.talteza.view.house.searchcondition.filterarea.FilterAreaView;
import com.talteza.view.house.searchcondition.filterother.FilterOtherView;
import com.talteza.view.house.searchcondition.filterrent.FilterRentView;

import java.util.ArrayList;
import java.util.List;

public class CommunitySecondFilterConditionView extends RelativeLayout implements View.OnClickListener {
    private FilterItemCheckBox mRentRb;
    private FilterItemCheckBox mAreaRb;
    private FilterItemCheckBox mOtherRb;

    private FilterRentView mRentView;
    private FilterAreaView mAreaView;
    private FilterOtherView mOtherView;

    private CommunitySecondFilterConditionItem mResponse;
    /**
     * Index 0 is rent, 1 area, 2 other. Index 3, when present, is the caption used when more than
     * one other option is counted.
     */
    private List<String> mTitleList;//替换标题的列表
    private FilterInput mResultInput;
    private OnFilterListener mFilterListener;

    public CommunitySecondFilterConditionView(Context context) {
        super(context);
        init();
    }

    public CommunitySecondFilterConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommunitySecondFilterConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all constructors: inflates the layout, connects the tabs to onClick and the panels
     * to the listener fields (already set by the instance initializers), then hides every panel.
     */
    private void init() {
        inflate(getContext(), R.layout.view_community_second_condition, this);

        mRentRb = (FilterItemCheckBox) findViewById(R.id.cb1);
        mAreaRb = (FilterItemCheckBox) findViewById(R.id.cb2);
        mOtherRb = (FilterItemCheckBox) findViewById(R.id.cb3);

        mRentRb.setOnClickListener(this);
        mAreaRb.setOnClickListener(this);
        mOtherRb.setOnClickListener(this);

        mRentView = (FilterRentView) findViewById(R.id.filter_rent_view);
        mAreaView = (FilterAreaView) findViewById(R.id.filter_area_view);
        mOtherView = (FilterOtherView) findViewById(R.id.filter_other_view);

        mRentView.setConfirmListener(mRentListener);
        mAreaView.setConfirmListener(mAreaListener);
        mOtherView.setConfirmListener(mOtherListener);

        hideAllFilterView();
    }

    /**
     * Changes nothing unless the response is non-null and at least three titles are given. The
     * trailing 3 is passed to the rent and area panels unchanged.
     */
    public CommunitySecondFilterConditionView setData(CommunitySecondFilterConditionItem response, List<String> titleList) {
        if (response == null || LibListUtils.isListNullorEmpty(titleList) || titleList.size() < 3) {
            return this;
        }
        mTitleList = titleList;
        mResponse = response;

        mRentView.setData(mResponse.price, 3);
        mAreaView.setData(mResponse.mianji, mResponse.areaSeg, mResponse.areaPer, 3);
        mOtherView.setData(mResponse.other);

        mRentRb.setText(titleList.get(0));
        mAreaRb.setText(titleList.get(1));
        mOtherRb.setText(titleList.get(2));
        return this;
    }

    /**
     * Returns void, so unlike setData it cannot be chained; the confirms return early until this
     * has been called.
     */
    public void setFilterInput(FilterInput filterInput) {
        this.mResultInput = filterInput;
    }

    private FilterRentView.OnConfirmListener mRentListener = new FilterRentView.OnConfirmListener() {
        @Override
        public void onConfirmClick(int thirdSelectindex, double rentMin, double rentMax, String rentTitle) {
            if (mResultInput == null) {
                return;
            }
            // An empty title falls back to the first caption. The fallback needs at least three
            // captions, which setData already requires before storing the list.
            if (TextUtils.isEmpty(rentTitle)) {
                rentTitle = (!LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size() >= 3) ? mTitleList.get(0) : "";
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
            String title = (!LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size() >= 3) ? mTitleList.get(0) : "";
            mRentRb.setText(title);
        }

        @Override
        public void onGone() {
            mRentRb.setChecked(false);
        }
    };

    private FilterAreaView.OnConfirmListener mAreaListener = new FilterAreaView.OnConfirmListener() {
        @Override
        public void onConfirmClick(int areaSelectindex, int areaMin, int areaMax, String areaTitle) {
            if (mResultInput == null) {
                return;
            }

            mResultInput.mianji = areaSelectindex;
            mResultInput.mianjiMin = areaMin;
            mResultInput.mianjiMax = areaMax;
            if (mFilterListener != null) {
                mFilterListener.onFilterClick();
            }
            mAreaRb.setText(areaTitle);
            mAreaRb.setChecked(false);
        }

        // Restores only the area caption; FilterInput's area fields keep their last values.
        @Override
        public void onReset() {
            String title = (!LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size() >= 3) ? mTitleList.get(1) : "";
            mAreaRb.setText(title);
        }

        @Override
        public void onGone() {
            mAreaRb.setChecked(false);
        }

    };

    /**
     * Rebuilds ids from the isSelect flags of each top-level entry in the response's other list. A
     * choiceType 1 entry contributes at most its first selected option, a choiceType 2 entry
     * contributes every selected option, and any other type contributes nothing. Null entries and
     * entries with empty lists are skipped.
     */
    private FilterOtherView.OnConfirmListener mOtherListener = new FilterOtherView.OnConfirmListener() {
        @Override
        public void onConfirmClick() {
            List<OtherFilterConditionOneLevel> dataOne = mResponse.other;
            if (!LibListUtils.isListNullorEmpty(dataOne) && mResultInput != null) {
                if (mResultInput.ids == null) {
                    mResultInput.ids = new ArrayList<>();
                }
                // Cleared before refilling, so ids holds only the current selections; an existing
                // list object is reused.
                mResultInput.ids.clear();

                // size counts selected options that are not at index 0 of their list; otherTitle
                // ends as the name of the last such option.
                int size = 0;
                String otherTitle = "";
                for (OtherFilterConditionOneLevel one : dataOne) {
                    if (one == null) {
                        continue;
                    }
                    List<OtherFilterConditionTwoLevel> dataTwo = one.list;
                    if (LibListUtils.isListNullorEmpty(dataTwo)) {
                        continue;
                    }

                    List<String> tempList = new ArrayList<String>();
                    if (one.choiceType == 1) {//单选
                        for (int i = 0; i < dataTwo.size(); i++) {
                            OtherFilterConditionTwoLevel two = dataTwo.get(i);
                            if (two != null && two.isSelect) {
                                tempList.add(two.id);
                                // An option at index 0 still adds its id, but it neither counts
                                // nor changes the caption.
                                if (i != 0) {
                                    otherTitle = two.name;
                                    size++;
                                }
                                break;
                            }
                        }
                    }

                    if (one.choiceType == 2) {//多选
                        for (int i = 0; i < dataTwo.size(); i++) {
                            OtherFilterConditionTwoLevel two = dataTwo.get(i);
                            if (two != null && two.isSelect) {
                                tempList.add(two.id);
                                if (i != 0) {
                                    otherTitle = two.name;
                                    size++;
                                }
                            }
                        }
                    }
                    mResultInput.ids.addAll(tempList);
                }

                // E.g. one counted option keeps its own name, two use caption 3, and none use
                // caption 2. Both fallbacks need four captions and otherwise give an empty
                // caption.
                if (size > 1) {//选择多个
                    otherTitle = (!LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size() >= 4) ? mTitleList.get(3) : "";
                } else if (size < 1) {//没有选择
                    otherTitle = (!LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size() >= 4) ? mTitleList.get(2) : "";
                }
                if (mFilterListener != null) {
                    mFilterListener.onFilterClick();
                }
                mOtherRb.setText(otherTitle);
                mOtherRb.setChecked(false);
            }
        }

        // Resets the caption to a string resource rather than to an entry of the title list; ids
        // are left as they are.
        @Override
        public void onReset() {
            String title = getContext().getString(R.string.str_other);
            mOtherRb.setText(title);
        }

        @Override
        public void onGone() {
            mOtherRb.setChecked(false);
        }
    };

    /**
     * Collapses every panel and unchecks every tab; called at startup and by hideAllViews.
     */
    private void hideAllFilterView() {
        mRentView.setVisibility(GONE);
        mAreaView.setVisibility(GONE);
        mOtherView.setVisibility(GONE);

        mRentRb.setChecked(false);
        mAreaRb.setChecked(false);
        mOtherRb.setChecked(false);

    }

    /**
     * Returns whether any panel was open before all were collapsed, so the caller knows whether
     * this call closed something.
     */
    public boolean hideAllViews() {
        boolean isShow = (mRentView.getVisibility() == View.VISIBLE || mAreaView.getVisibility() == View.VISIBLE || mOtherView.getVisibility() == View.VISIBLE);
        hideAllFilterView();
        return isShow;
    }

    /**
     * Toggles the tapped tab's panel from its checked state before the tap, and hides and unchecks
     * the other two. E.g. tapping area twice opens its panel and then closes it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb1://租金
                boolean isCheck = mRentRb.isChecked();
                mRentRb.setChecked(!isCheck);
                mRentView.setVisibility(isCheck ? GONE : VISIBLE);

                mAreaRb.setChecked(false);
                mOtherRb.setChecked(false);

                mAreaView.setVisibility(GONE);
                mOtherView.setVisibility(GONE);
                break;
            case R.id.cb2://面积
                isCheck = mAreaRb.isChecked();
                mAreaRb.setChecked(!isCheck);
                mAreaView.setVisibility(isCheck ? GONE : VISIBLE);

                mRentRb.setChecked(false);
                mOtherRb.setChecked(false);

                mRentView.setVisibility(GONE);
                mOtherView.setVisibility(GONE);
                break;
            case R.id.cb3://其他
                isCheck = mOtherRb.isChecked();
                mOtherRb.setChecked(!isCheck);
                mOtherView.setVisibility(isCheck ? GONE : VISIBLE);

                mRentRb.setChecked(false);
                mAreaRb.setChecked(false);

                mRentView.setVisibility(GONE);
                mAreaView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public void setFilterListener(OnFilterListener filterListener) {
        this.mFilterListener = filterListener;
    }

    /**
     * Takes no arguments; the receiver reads the updated values from the FilterInput passed to
     * setFilterInput.
     */
    public interface OnFilterListener {
        void onFilterClick();
    }
}
