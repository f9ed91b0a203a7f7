/*
 * Three-tab filter bar. Each tab checkbox toggles its own dropdown FilterFloorView and closes the
 * other two. Choices made in the dropdowns are written into a FilterInput shared through
 * setFilterInput, and each change calls OnFilterListener.onFilterClick. The first dropdown picks a
 * top-level FilterConditionOneLevel, and that item's price and mianji lists then fill the second
 * and third dropdowns. setFilterInput must be called before setData, because setData writes
 * houseType into that input when an item is flagged as selected.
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

public class IndustralSecondFilterConditionView extends RelativeLayout implements View.OnClickListener {

    /**
     * Tab checkboxes. Their checked state follows whether the matching dropdown is open, and their
     * text shows the current choice or the default title.
     */
    private FilterItemCheckBox mFloorRb;
    private FilterItemCheckBox mRentRb;
    private FilterItemCheckBox mAreaRb;

    /**
     * The floor dropdown lists mDataList; the rent and area dropdowns list the price and mianji
     * children of the chosen item.
     */
    private FilterFloorView mFloorView;
    private FilterFloorView mRentView;
    private FilterFloorView mAreaView;

    /**
     * Held by reference from setFilterInput; the listeners write houseType, price and mianji
     * directly into it.
     */
    private FilterInput mResultInput;
    private OnFilterListener mFilterListener;
    /**
     * Both are assigned only by setData, and only when titles has at least three entries; indices
     * 0, 1 and 2 are the default labels of the three tabs.
     */
    private List<String> mTitleList;
    private List<FilterConditionOneLevel> mDataList;

    /**
     * Handles a pick of a top-level item. The tab is unchecked first so it closes even when the
     * same id is picked again; that case returns early without notifying. A new id clears price
     * and mianji to 0, because the old rent and area ids belonged to the previous item. This
     * listener reads mResultInput without a null check, so setFilterInput must have been called.
     */
    private FilterFloorView.OnClickListener mFloorListener = new FilterFloorView.OnClickListener() {
        @Override
        public void onClick(int id, String name) {
            mFloorRb.setChecked(false);
            if (mResultInput.houseType == id) {
                return;
            }
            mResultInput.houseType = id;
            mResultInput.price = 0;
            mResultInput.mianji = 0;

            if (mFilterListener != null) {
                mFilterListener.onFilterClick();
            }

            // Fallback label, replaced below by the name of the item whose id matches.
            mFloorRb.setText(name);

            // Every item's lists are reset, not only the chosen one's. For example, picking id 5
            // resets all price and mianji lists, then loads item 5's lists into the rent and area
            // dropdowns.
            for (FilterConditionOneLevel item : mDataList) {
                if (item == null) {
                    continue;
                }
                // reset rent and area selections to the first option
                for (int i = 0; i < item.price.size(); i++) {
                    FilterConditionOneLevel inner = item.price.get(i);
                    if (inner != null) {
                        inner.isSelect = i == 0;
                    }
                }
                for (int i = 0; i < item.mianji.size(); i++) {
                    FilterConditionOneLevel inner = item.mianji.get(i);
                    if (inner != null) {
                        inner.isSelect = i == 0;
                    }
                }
                if (item.id == id) {
                    mFloorRb.setText(item.name);
                    mRentView.setData(item.price);
                    mAreaView.setData(item.mianji);
                }
            }
            // The rent and area tabs show their default titles again, since their selections were
            // just reset.
            mRentRb.setText(mTitleList.get(1));
            mAreaRb.setText(mTitleList.get(2));
        }

        @Override
        public void onGone() {
            mFloorRb.setChecked(false);
        }
    };

    /**
     * Stores the rent id. An empty name falls back to title index 1, or to "" when fewer than
     * three titles are held.
     */
    private FilterFloorView.OnClickListener mRentListener = new FilterFloorView.OnClickListener() {
        @Override
        public void onClick(int id, String name) {
            if (mResultInput == null) {
                return;
            }
            if (TextUtils.isEmpty(name)) {
                name = LibListUtils.isListNullorEmpty(mTitleList) || mTitleList.size() < 3 ? "" : mTitleList.get(1);
            }
            mResultInput.price = id;
            if (mFilterListener != null) {
                mFilterListener.onFilterClick();
            }
            mRentRb.setText(name);
            mRentRb.setChecked(false);
        }

        @Override
        public void onGone() {
            mRentRb.setChecked(false);
        }
    };

    /**
     * Same flow as the rent listener, but for mianji, with title index 2 as the fallback label.
     */
    private FilterFloorView.OnClickListener mAreaListener = new FilterFloorView.OnClickListener() {
        @Override
        public void onClick(int id, String name) {
            if (mResultInput == null) {
                return;
            }
            if (TextUtils.isEmpty(name)) {
                name = LibListUtils.isListNullorEmpty(mTitleList) || mTitleList.size() < 3 ? "" : mTitleList.get(2);
            }
            mResultInput.mianji = id;
            if (mFilterListener != null) {
                mFilterListener.onFilterClick();
            }
            mAreaRb.setText(name);
            mAreaRb.setChecked(false);
        }

        @Override
        public void onGone() {
            mAreaRb.setChecked(false);
        }
    };

    public IndustralSecondFilterConditionView(Context context) {
        super(context);
        init();
    }

    public IndustralSecondFilterConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndustralSecondFilterConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view, wires the tabs to onClick and the dropdowns to their
     * listeners, then starts with every dropdown hidden and every tab unchecked.
     */
    private void init() {
        inflate(getContext(), R.layout.view_industral_second_condition, this);

        mFloorRb = (FilterItemCheckBox) findViewById(R.id.cb1);
        mRentRb = (FilterItemCheckBox) findViewById(R.id.cb2);
        mAreaRb = (FilterItemCheckBox) findViewById(R.id.cb3);

        mFloorRb.setOnClickListener(this);
        mRentRb.setOnClickListener(this);
        mAreaRb.setOnClickListener(this);

        mFloorView = (FilterFloorView) findViewById(R.id.filter_floor_view);
        mRentView = (FilterFloorView) findViewById(R.id.filter_rent_view);
        mAreaView = (FilterFloorView) findViewById(R.id.filter_area_view);

        mFloorView.setClickListener(mFloorListener);
        mRentView.setClickListener(mRentListener);
        mAreaView.setClickListener(mAreaListener);

        hideAllFilterView();
    }

    /**
     * Does nothing unless both lists are non-empty and titles holds at least three entries. For
     * each item flagged isSelect, it loads that item's lists, records its id as houseType and
     * notifies the listener. If several items are flagged, the last one sets the labels and
     * houseType, and each flagged item triggers its own notification. Returns this for chaining.
     */
    public IndustralSecondFilterConditionView setData(List<FilterConditionOneLevel> data, List<String> titles) {
        if (LibListUtils.isListNullorEmpty(titles, data) || titles.size() < 3) {
            return this;
        }
        mDataList = data;
        mTitleList = titles;
        mFloorRb.setText(titles.get(0));
        mRentRb.setText(titles.get(1));
        mAreaRb.setText(titles.get(2));

        mFloorView.initAndSetData(data);

        for (FilterConditionOneLevel item : data) {
            if (item != null && item.isSelect) {
                mFloorRb.setText(item.name);
                mRentView.initAndSetData(item.price, 3);
                mAreaView.initAndSetData(item.mianji);

                mResultInput.houseType = item.id;
                if (mFilterListener != null) {
                    mFilterListener.onFilterClick();
                }
            }
        }
        return this;
    }

    public void setFilterInput(FilterInput filterInput) {
        mResultInput = filterInput;
    }

    private void hideAllFilterView() {
        mFloorView.setVisibility(GONE);
        mRentView.setVisibility(GONE);
        mAreaView.setVisibility(GONE);
        mFloorRb.setChecked(false);
        mRentRb.setChecked(false);
        mAreaRb.setChecked(false);
    }

    /**
     * Returns whether any dropdown was open before everything is hidden, so the caller can tell
     * whether this call closed something.
     */
    public boolean hideAllViews () {
        boolean isShow = mFloorView.getVisibility() == VISIBLE || mRentView.getVisibility() == VISIBLE
                || mAreaView.getVisibility() == VISIBLE;
        hideAllFilterView();
        return isShow;
    }

    /**
     * Each tab reads its checked state, inverts it, and shows or hides its dropdown to match, then
     * closes the other two. For example, an unchecked rent tab gives state false, so the tab
     * becomes checked and the rent view becomes VISIBLE; a second click hides it again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb1:
                boolean state = mFloorRb.isChecked();
                mFloorRb.setChecked(!state);
                mFloorView.setVisibility(state ? GONE : VISIBLE);
                mRentRb.setChecked(false);
                mAreaRb.setChecked(false);
                mRentView.setVisibility(GONE);
                mAreaView.setVisibility(GONE);
                break;
            case R.id.cb2:
                state = mRentRb.isChecked();
                mRentRb.setChecked(!state);
                mRentView.setVisibility(state ? GONE : VISIBLE);
                mFloorRb.setChecked(false);
                mAreaRb.setChecked(false);
                mFloorView.setVisibility(GONE);
                mAreaView.setVisibility(GONE);
                break;
            case R.id.cb3:
                state = mAreaRb.isChecked();
                mAreaRb.setChecked(!state);
                mAreaView.setVisibility(state ? GONE : VISIBLE);
                mFloorRb.setChecked(false);
                mRentRb.setChecked(false);
                mFloorView.setVisibility(GONE);
                mRentView.setVisibility(GONE);
                break;
        }
    }

    public void setFilterListener(OnFilterListener filterListener) {
        mFilterListener = filterListener;
    }

    /**
     * Fired after a value in the shared FilterInput changes, including the change made from
     * setData.
     */
    public interface OnFilterListener {
        void onFilterClick();
    }

}
