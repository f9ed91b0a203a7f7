/*
 * Builds a four-tab filter bar in which each check box opens one dropdown panel, and at most one
 * panel is open at a time. setData fills the panels and the tab titles from a response.
 * setFilterInput hands in the input object that each panel's confirm callback writes its choice
 * into. On confirm, a callback turns the picked positions into ids or values, stores them in that
 * shared input, calls OnFilterListener, then relabels and unchecks its tab. Confirm callbacks
 * return early until setFilterInput has supplied an input.
 */
package com.talteza.view.house.searchcondition;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.input.XuanZhiFilterInput;
import com.talteza.entity.response.FilterConditionOneLevel;
import com.talteza.entity.response.FilterConditionThreeLevel;
import com.talteza.entity.response.FilterConditionTwoLevel;
import com.talteza.entity.response.XuanZhiFilterConditionResponse;
import com.talteza.ui.R;
import com.talteza.view.common.FilterItemCheckBox;
import com.talteza.view.house.searchcondition.filterarea.FilterAreaView;
import com.talteza.view.house.searchcondition.filterregion.FilterRegionView;
import com.talteza.view.house.searchcondition.filterrent.FilterRentView;

import java.util.List;

/**
 * Tabs, panels and titles are paired by index: cb1 to cb4 open the fenlei, shangquan, area and
 * rent panels in that order, and mTitleList entries 0 to 3 hold their default titles.
 */
public class XuanZhiFilterConditionView extends RelativeLayout
        implements View.OnClickListener {

    private FilterItemCheckBox mFenLeiRb;
    private FilterItemCheckBox mShangQuanRb;
    private FilterItemCheckBox mAreaRb;
    private FilterItemCheckBox mRentRb;

    private FilterRegionView mFenLeiView;
    private FilterRegionView mShangQuanView;
    private FilterAreaView mAreaView;
    private FilterRentView mRentView;

    /**
     * Kept so the fenlei and shangquan confirm callbacks can map the picked positions back to
     * entries in cate and street.
     */
    private XuanZhiFilterConditionResponse mResponse;

    /**
     * Owned by the caller and changed in place: the confirm callbacks write cateId, streetId,
     * mianji, rentPrice, priceMin and priceMax here, and the caller reads them after
     * onFilterClick.
     */
    private XuanZhiFilterInput mResultInput;

    /**
     * Default tab titles, reused as the tab label whenever a confirmed choice yields an empty name
     * or keyword.
     */
    private List<String> mTitleList;

    private OnFilterListener mFilterListener;

    public XuanZhiFilterConditionView(Context context) {
        super(context);
        init();
    }

    public XuanZhiFilterConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XuanZhiFilterConditionView(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The listener fields are set by their initializers before any constructor body runs, so they
     * are already non-null when they are handed to the panels here.
     */
    private void init() {
        inflate(getContext(), R.layout.view_xuanzhi_filter_condition, this);
        mFenLeiRb = (FilterItemCheckBox) findViewById(R.id.cb1);
        mShangQuanRb = (FilterItemCheckBox) findViewById(R.id.cb2);
        mAreaRb = (FilterItemCheckBox) findViewById(R.id.cb3);
        mRentRb = (FilterItemCheckBox) findViewById(R.id.cb4);
        mFenLeiRb.setOnClickListener(this);
        mShangQuanRb.setOnClickListener(this);
        mAreaRb.setOnClickListener(this);
        mRentRb.setOnClickListener(this);

        mFenLeiView = (FilterRegionView) findViewById(R.id.filter_fenlei_view);
        mShangQuanView = (FilterRegionView) findViewById(R.id.filter_shangquan_view);
        mAreaView = (FilterAreaView) findViewById(R.id.filter_area_view);
        mRentView = (FilterRentView) findViewById(R.id.filter_rent_view);
        mFenLeiView.setConfirmListener(mFenLeiListener);
        mShangQuanView.setConfirmListener(mShangQuanListener);
        mAreaView.setConfirmListener(mAreaListener);
        mRentView.setConfirmListener(mRentListener);

        // Starts with every panel hidden and every tab unchecked, so the bar opens collapsed.
        hideAllFilterView();
    }

    /**
     * Does nothing unless there is a response and at least four titles, because tab i takes title
     * i. After an early return, the panels keep whatever data they had before.
     */
    public void setData(XuanZhiFilterConditionResponse response, List<String> filterTitles) {
        if (response == null || LibListUtils.isListNullorEmpty(filterTitles)
                || filterTitles.size() < 4) {
            return;
        }
        mTitleList = filterTitles;
        mResponse = response;
        mFenLeiView.setData(mResponse.cate, false);
        mShangQuanView.setData(mResponse.street, false);
        mAreaView.setData(mResponse.mianji, 3);
        mRentView.setData(mResponse.rentPrice, 3);
        mFenLeiRb.setText(mTitleList.get(0));
        mShangQuanRb.setText(mTitleList.get(1));
        mAreaRb.setText(mTitleList.get(2));
        mRentRb.setText(mTitleList.get(3));
    }

    /**
     * The reference is stored as given, so the callbacks below change the caller's own object.
     */
    public void setFilterInput(XuanZhiFilterInput input) {
        this.mResultInput = input;
    }

    private void hideAllFilterView() {
        mFenLeiView.setVisibility(GONE);
        mShangQuanView.setVisibility(GONE);
        mAreaView.setVisibility(GONE);
        mRentView.setVisibility(GONE);

        mFenLeiRb.setChecked(false);
        mShangQuanRb.setChecked(false);
        mAreaRb.setChecked(false);
        mRentRb.setChecked(false);
    }

    /**
     * Reports whether any panel was open before collapsing, so the caller can tell whether this
     * call closed something.
     */
    public boolean hideAllViews() {
        boolean isShow = false;
        if (mFenLeiView.getVisibility() == View.VISIBLE
                || mShangQuanView.getVisibility() == View.VISIBLE
                || mAreaView.getVisibility() == View.VISIBLE
            || mRentView.getVisibility() == View.VISIBLE) {
            isShow = true;
        }
        hideAllFilterView();
        return isShow;
    }


    /**
     * Confirm callbacks for the fenlei panel. Positions index the cate tree level by level, and
     * position2 and position3 are only read when the level above has children.
     */
    private FilterRegionView.OnConfirmListener mFenLeiListener = new FilterRegionView.OnConfirmListener() {
        // The panel hid itself, so the tab is unchecked to stay in step.
        @Override
        public void onGone() {
            mFenLeiRb.setChecked(false);
        }

        @Override
        public void onConfirmClick(int position1, int position2, int position3) {
            List<FilterConditionOneLevel> cateList = mResponse.cate;
            if (LibListUtils.isListNullorEmpty(cateList)) {
                return;
            }
            if (mResultInput == null) {
                return;
            }
            // Walks down while the current level has children. For example, if position1 picks an
            // entry with a child list and position2 picks a child with no list, id is that child's
            // id. If the child's name is 不限, the label shows the parent's name.
            int id = 0;
            String name = "";
            FilterConditionOneLevel data = cateList.get(position1);
            if (LibListUtils.isListNullorEmpty(data.list)) {
                id = data.id;
                name = data.name;
            } else {
                FilterConditionTwoLevel data2 = data.list.get(position2);
                if (data2 != null) {
                    if (LibListUtils.isListNullorEmpty(data2.list)) {
                        id = data2.id;
                        if (data2.name.equals("不限")) {
                            name = data.name;
                        } else {
                            name = data2.name;
                        }
                    } else {
                        FilterConditionThreeLevel data3 = data2.list.get(position3);
                        if (data3 != null) {
                            id = data3.id;
                            if (data3.name.equals("不限")) {
                                name = data2.name;
                            } else {
                                name = data3.name;
                            }
                        }
                    }
                }
            }
            // Commits only when the first-level entry has type "cate". Any other type returns
            // without writing the input, notifying, or relabeling the tab.
            if ("cate".equals(data.type)) {
                // An empty resolved name falls back to title 0, or to "" when fewer than four
                // titles are known.
                if (TextUtils.isEmpty(name)) {
                    name = (LibListUtils.isListNullorEmpty(mTitleList) || mTitleList.size() < 4)
                            ? "" : mTitleList.get(0);
                }
                mResultInput.cateId = id;
            } else {
                return;
            }
            // The listener is notified before the tab text changes, so it sees the new cateId but
            // the old label.
            if (mFilterListener != null) {
                mFilterListener.onFilterClick();
            }
            mFenLeiRb.setText(name);
            mFenLeiRb.setChecked(false);
        }
    };

    /**
     * Confirm callbacks for the shangquan panel. They use the same three-level walk as fenlei, but
     * over the street tree.
     */
    private FilterRegionView.OnConfirmListener mShangQuanListener = new FilterRegionView.OnConfirmListener() {
        @Override
        public void onGone() {
            mShangQuanRb.setChecked(false);
        }

        @Override
        public void onConfirmClick(int position1, int position2, int position3) {
            List<FilterConditionOneLevel> streetList = mResponse.street;
            if (LibListUtils.isListNullorEmpty(streetList)) {
                return;
            }
            if (mResultInput == null) {
                return;
            }
            int id = 0;
            String name = "";
            FilterConditionOneLevel data = streetList.get(position1);
            if (LibListUtils.isListNullorEmpty(data.list)) {
                id = data.id;
                name = data.name;
            } else {
                FilterConditionTwoLevel data2 = data.list.get(position2);
                if (data2 != null) {
                    if (LibListUtils.isListNullorEmpty(data2.list)) {
                        id = data2.id;
                        if (data2.name.equals("不限")) {
                            name = data.name;
                        } else {
                            name = data2.name;
                        }
                    } else {
                        FilterConditionThreeLevel data3 = data2.list.get(position3);
                        if (data3 != null) {
                            id = data3.id;
                            if (data3.name.equals("不限")) {
                                name = data2.name;
                            } else {
                                name = data3.name;
                            }
                        }
                    }
                }
            }
            // Unlike the fenlei callback, an entry whose type is not "street" still commits and
            // notifies, but streetId is written as 0.
            if (!"street".equals(data.type)) {
                id = 0;
            }

            // An empty name falls back to title 1.
            if (TextUtils.isEmpty(name)) {
                name = (LibListUtils.isListNullorEmpty(mTitleList) || mTitleList.size() < 4)
                        ? "" : mTitleList.get(1);
            }
            mResultInput.streetId = id;
            if (mFilterListener != null) {
                mFilterListener.onFilterClick();
            }
            mShangQuanRb.setText(name);
            mShangQuanRb.setChecked(false);
        }
    };

    /**
     * Confirm callbacks for the area panel. The panel itself supplies both the chosen index and
     * the label text.
     */
    private FilterAreaView.OnConfirmListener mAreaListener = new FilterAreaView.OnConfirmListener() {
        @Override
        public void onGone() {
            mAreaRb.setChecked(false);
        }

        @Override
        public void onConfirmClick(int position, int editMin, int editMax, String keyword) {
            if (mResultInput == null) {
                return;
            }
            // Only the selected position is recorded as mianji. The label comes straight from
            // keyword, with no title fallback here.
            mResultInput.mianji = position;
            if (mFilterListener != null) {
                mFilterListener.onFilterClick();
            }
            mAreaRb.setText(keyword);
            mAreaRb.setChecked(false);
        }

        // Restores the tab label to default title 2, or "" when fewer than four titles are known.
        @Override
        public void onReset() {
            String name = (LibListUtils.isListNullorEmpty(mTitleList) || mTitleList.size() < 4)
                    ? "" : mTitleList.get(2);
            mAreaRb.setText(name);
        }
    };

    /**
     * Confirm callbacks for the rent panel. They record the index and the typed min and max as
     * separate fields.
     */
    private FilterRentView.OnConfirmListener mRentListener = new FilterRentView.OnConfirmListener() {
        @Override
        public void onGone() {
            mRentRb.setChecked(false);
        }

        @Override
        public void onConfirmClick(int position, double editMin, double editMax, String keyword) {
            if (mResultInput == null) {
                return;
            }
            // An empty keyword is swapped for default title 3 before it becomes the tab label.
            if (TextUtils.isEmpty(keyword)) {
                keyword = (LibListUtils.isListNullorEmpty(mTitleList) || mTitleList.size() < 4)
                        ? "" : mTitleList.get(3);
            }
            // Position and both typed bounds are written together, so the input holds one
            // consistent rent choice after each confirm.
            mResultInput.rentPrice = position;
            mResultInput.priceMin = editMin;
            mResultInput.priceMax = editMax;
            if (mFilterListener != null) {
                mFilterListener.onFilterClick();
            }
            mRentRb.setText(keyword);
            mRentRb.setChecked(false);
        }

        // Reset leaves the rent tab label as it was.
        @Override
        public void onReset() {
        }
    };


    /**
     * Works as an accordion: the clicked tab toggles its own panel, and every other tab is
     * unchecked and its panel hidden. For example, clicking cb1 while it is checked gives
     * isChecked true, so cb1 becomes unchecked and its panel GONE, leaving all four closed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb1: {
                boolean isChecked = mFenLeiRb.isChecked();
                mFenLeiRb.setChecked(!isChecked);
                mFenLeiView.setVisibility(!isChecked ? View.VISIBLE : View.GONE);
                mShangQuanRb.setChecked(false);
                mAreaRb.setChecked(false);
                mRentRb.setChecked(false);
                mShangQuanView.setVisibility(View.GONE);
                mAreaView.setVisibility(View.GONE);
                mRentView.setVisibility(View.GONE);
            }
            break;
            case R.id.cb2: {
                boolean isChecked = mShangQuanRb.isChecked();
                mShangQuanRb.setChecked(!isChecked);
                mShangQuanView.setVisibility(!isChecked ? View.VISIBLE : View.GONE);
                mFenLeiRb.setChecked(false);
                mAreaRb.setChecked(false);
                mRentRb.setChecked(false);
                mFenLeiView.setVisibility(View.GONE);
                mAreaView.setVisibility(View.GONE);
                mRentView.setVisibility(View.GONE);
            }
            break;
            case R.id.cb3: {
                boolean isChecked = mAreaRb.isChecked();
                mAreaRb.setChecked(!isChecked);
                mAreaView.setVisibility(!isChecked ? View.VISIBLE : View.GONE);
                mFenLeiRb.setChecked(false);
                mShangQuanRb.setChecked(false);
                mRentRb.setChecked(false);
                mFenLeiView.setVisibility(View.GONE);
                mShangQuanView.setVisibility(View.GONE);
                mRentView.setVisibility(View.GONE);
            }
            break;
            case R.id.cb4: {
                boolean isChecked = mRentRb.isChecked();
                mRentRb.setChecked(!isChecked);
                mRentView.setVisibility(!isChecked ? View.VISIBLE : View.GONE);
                mFenLeiRb.setChecked(false);
                mShangQuanRb.setChecked(false);
                mAreaRb.setChecked(false);
                mFenLeiView.setVisibility(View.GONE);
                mShangQuanView.setVisibility(View.GONE);
                mAreaView.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * Called after each committed confirm, before the tab label updates. A fenlei confirm whose
     * type is not "cate" never reaches it.
     */
    public void setFilterListener(OnFilterListener filterListener) {
        this.mFilterListener = filterListener;
    }

    /**
     * Carries no data; the receiver reads the new values from the input passed to setFilterInput.
     */
    public interface OnFilterListener {
        void onFilterClick();
    }
}
