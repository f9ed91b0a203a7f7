/*
 * A filter bar with three tabs, each opening one drop-down panel for region, rent or other
 * conditions, with at most one panel open at a time. Each panel's confirm callback turns the
 * picked indexes or flags into fields of the GroupListInput given by setFilterInput, notifies the
 * OnFilterListener, relabels its tab and unchecks it. setData must supply the response before a
 * region or other confirm arrives, because those callbacks read their lists from mResponse.
 * Without an input set, every confirm returns without changing anything.
 */
package com.talteza.view.group;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.input.GroupListInput;
import com.talteza.entity.response.FilterConditionOneLevel;
import com.talteza.entity.response.FilterConditionThreeLevel;
import com.talteza.entity.response.FilterConditionTwoLevel;
import com.talteza.entity.response.OtherFilterConditionOneLevel;
import com.talteza.entity.response.OtherFilterConditionTwoLevel;
import com.talteza.entity.response.ShopFilterConditionResponse;
import com.talteza.ui.R;
import com.talteza.view.common.FilterItemCheckBox;
import com.talteza.view.house.searchcondition.filterother.FilterOtherView;
import com.talteza.view.house.searchcondition.filterregion.FilterRegionView;
import com.talteza.view.house.searchcondition.filterrent.FilterRentView;

import java.util.ArrayList;
import java.util.List;

public class GroupFilterConditionView extends RelativeLayout implements View.OnClickListener {

    private FilterRegionView mRegionView;
    private FilterRentView mRentView;
    private FilterOtherView mOtherView;

    private FilterItemCheckBox mRegionRb;
    private FilterItemCheckBox mRentRb;
    private FilterItemCheckBox mOtherRb;

    /**
     * The region and other lists shown by the panels, so the indexes and flags coming back from
     * the panels refer into these lists.
     */
    private ShopFilterConditionResponse mResponse;

    /**
     * A caller-owned object that the confirm callbacks write their results into directly.
     */
    private GroupListInput mResultInput;

    private OnFilterListener mFilterListener;

    /**
     * Resolves the pick to the deepest level that has entries. A first-level item without children
     * is used itself; otherwise the second-level item is used, or its third-level child if it has
     * any. The first-level type picks the field: "region" fills areaId, "subway" fills subwayId,
     * and any other type fills neither.
     */
    private FilterRegionView.OnConfirmListener mRegionListener = new FilterRegionView.OnConfirmListener() {
        @Override
        public void onConfirmClick(int level1Index, int level2Index, int level3Index) {
            List<FilterConditionOneLevel> allData = mResponse.region;
            if (LibListUtils.isListNullorEmpty(allData) || mResultInput == null) {
                return;
            }
            int areaId = 0;
            int subWayId = 0;
            String textStr = "";
            // The indexes go to get unchecked, so the panel must report positions inside these
            // lists.
            FilterConditionOneLevel oneLevelModel = allData.get(level1Index);
            if (LibListUtils.isListNullorEmpty(oneLevelModel.list)) {
                textStr = oneLevelModel.name;
                if ("region".equals(oneLevelModel.type)) {
                    areaId = oneLevelModel.id;
                } else if ("subway".equals(oneLevelModel.type)) {
                    subWayId = oneLevelModel.id;
                }
            } else {
                FilterConditionTwoLevel twoLevelModel = oneLevelModel.list.get(level2Index);
                if (twoLevelModel != null) {
                    List<FilterConditionThreeLevel> threeLevelList = twoLevelModel.list;
                    if (LibListUtils.isListNullorEmpty(threeLevelList)) {
                        textStr = twoLevelModel.name;
                        if ("region".equals(oneLevelModel.type)) {
                            areaId = twoLevelModel.id;
                        } else if ("subway".equals(oneLevelModel.type)) {
                            subWayId = twoLevelModel.id;
                        }
                    } else {
                        // Example: a first-level item of type "subway" whose item at level2Index 1
                        // has stations, with level3Index 2, sets subWayId to the third station's
                        // id and leaves areaId at 0.
                        FilterConditionThreeLevel threeLevelModel = threeLevelList.get(level3Index);
                        if (threeLevelModel != null) {
                            textStr = threeLevelModel.name;
                            if ("region".equals(oneLevelModel.type)) {
                                areaId = threeLevelModel.id;
                            } else if ("subway".equals(oneLevelModel.type)) {
                                subWayId = threeLevelModel.id;
                            }
                        }
                    }
                }
            }
            // An empty name, or a pick that resolved to nothing, falls back to the region title
            // for the tab label.
            if (TextUtils.isEmpty(textStr)) {
                textStr = getContext().getString(R.string.str_region);
            }
            // Both ids are always written, so choosing an area resets a previous subway id to 0,
            // and choosing a subway resets the area id.
            mResultInput.areaId = areaId;
            mResultInput.subwayId = subWayId;
            // The input is updated before the listener runs, so the listener sees the new ids; the
            // tab text and check state change afterwards.
            if(mFilterListener != null){
                mFilterListener.onFilterClick();
            }
            mRegionRb.setText(textStr);
            mRegionRb.setChecked(false);
        }

        @Override
        public void onGone() {
            mRegionRb.setChecked(false);
        }
    };

    private FilterRentView.OnConfirmListener mRentListener = new FilterRentView.OnConfirmListener() {
        @Override
        public void onConfirmClick(int index, double priceMin, double priceMax, String price) {
            if (mResultInput == null) {
                return;
            }
            if (TextUtils.isEmpty(price)) {
                price = getContext().getString(R.string.str_rent);
            }
            mResultInput.price = index;
            mResultInput.priceMin = priceMin;
            mResultInput.priceMax = priceMax;
            if(mFilterListener != null){
                mFilterListener.onFilterClick();
            }
            mRentRb.setText(price);
            mRentRb.setChecked(false);
        }

        @Override
        public void onReset() {
            mRentRb.setText(getContext().getString(R.string.str_rent));
        }

        @Override
        public void onGone() {
            mRentRb.setChecked(false);
        }
    };

    /**
     * Rebuilds ids from scratch on each confirm. Each group adds at most the id of its first
     * selected child, because the inner loop breaks after one match.
     */
    private FilterOtherView.OnConfirmListener mOtherListener = new FilterOtherView.OnConfirmListener() {
        @Override
        public void onConfirmClick() {
            List<OtherFilterConditionOneLevel> allData = mResponse.other;
            if (LibListUtils.isListNullorEmpty(allData) || mResultInput == null) {
                return;
            }
            if (mResultInput.ids == null) {
                mResultInput.ids = new ArrayList<>();
            }
            mResultInput.ids.clear();
            String resultStr = "";
            int size = 0;//判单被选的个数
            for (OtherFilterConditionOneLevel oneLevelModel : allData) {
                if (oneLevelModel == null) {
                    continue;
                }
                List<OtherFilterConditionTwoLevel> childrenList = oneLevelModel.list;
                if (!LibListUtils.isListNullorEmpty(childrenList)) {
                    List itemIdList = new ArrayList<>();
                    for (OtherFilterConditionTwoLevel twoLevelModel : childrenList) {
                        if (twoLevelModel == null) {
                            continue;
                        }
                        if (twoLevelModel.isSelect) {
                            itemIdList.add(twoLevelModel.id);
                            // When exactly one group has a selection, this name is the one shown;
                            // otherwise it is replaced below.
                            resultStr = twoLevelModel.name;
                            size++;
                            break;
                        }
                    }
                    mResultInput.ids.addAll(itemIdList);
                }
            }
            // Example: child 5 selected in one group and child 9 in another gives ids [5, 9] and
            // size 2, so the tab shows the multi-select string. With nothing selected, ids is
            // empty and the tab shows the type string.
            if (size > 1) {
                resultStr = getContext().getString(R.string.str_other_duoxuan);
            }else if(size < 1){
                resultStr = getContext().getString(R.string.str_type);
            }
            if(mFilterListener != null){
                mFilterListener.onFilterClick();
            }
            mOtherRb.setText(resultStr);
            mOtherRb.setChecked(false);
        }

        @Override
        public void onGone() {
            mOtherRb.setChecked(false);
        }

        @Override
        public void onReset() {
            // Resets only the label; the ids list keeps its contents.
            mOtherRb.setText(getContext().getString(R.string.str_other));
        }
    };

    public GroupFilterConditionView(Context context) {
        super(context);
        init();
    }

    public GroupFilterConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupFilterConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout maps cb1 to the other tab, cb2 to region and cb3 to rent. Confirm listeners are
     * attached here, so callbacks can arrive as soon as a panel is shown.
     */
    private void init() {
        inflate(getContext(), R.layout.view_group_filter_condition, this);
        mOtherRb = (FilterItemCheckBox) findViewById(R.id.cb1);
        mRegionRb = (FilterItemCheckBox) findViewById(R.id.cb2);
        mRentRb = (FilterItemCheckBox) findViewById(R.id.cb3);
        mRentRb.setOnClickListener(this);
        mRegionRb.setOnClickListener(this);
        mOtherRb.setOnClickListener(this);
        mRentView = (FilterRentView) findViewById(R.id.filter_rent_view);
        mOtherView = (FilterOtherView) findViewById(R.id.filter_other_view);
        mRegionView = (FilterRegionView) findViewById(R.id.filter_region_view);
        mRegionView.setConfirmListener(mRegionListener);
        mRentView.setConfirmListener(mRentListener);
        mOtherView.setConfirmListener(mOtherListener);
        hideAllFilterView();//最开始全部隐藏
    }

    public void setData(ShopFilterConditionResponse response) {
        // A null response is ignored, and any earlier data stays in place.
        if (response == null) {
            return;
        }
        mResponse = response;
        mRegionView.setData(response.region);
        mRentView.setData(response.price);
        mOtherView.setData(response.other);
    }

    public void setFilterInput(GroupListInput input) {
        mResultInput = input;
    }

    private void hideAllFilterView() {
        mRegionView.setVisibility(View.GONE);
        mRentView.setVisibility(View.GONE);
        mOtherView.setVisibility(View.GONE);
    }

    /**
     * Returns whether any panel was open before the call. Either way, every panel ends hidden and
     * every tab unchecked.
     */
    public boolean hideAllViews() {
        //判断有没有视图显示着
        boolean isShow = (mRegionView.getVisibility() == View.VISIBLE
                || mRentView.getVisibility() == View.VISIBLE
                || mOtherView.getVisibility() == View.VISIBLE);
        //隐藏所有搜索视图
        hideAllFilterView();
        mRegionRb.setChecked(false);
        mRentRb.setChecked(false);
        mOtherRb.setChecked(false);
        return isShow;
    }

    @Override
    public void onClick(View v) {
        // Hiding every panel first and then showing at most the clicked tab's panel keeps only one
        // open.
        hideAllFilterView();
        switch (v.getId()) {
            case R.id.cb1:
                // The checked state before the click decides the toggle: a checked tab becomes
                // unchecked with its panel left hidden, and an unchecked tab becomes checked with
                // its panel shown. Example: with the region panel open, tapping cb3 hides region,
                // shows rent and unchecks the region tab.
                boolean isCb1Checked = mOtherRb.isChecked();
                mOtherRb.setChecked(!isCb1Checked);
                mOtherView.setVisibility(isCb1Checked ? View.GONE : View.VISIBLE);
                //-------其他两个按钮不被选中
                mRegionRb.setChecked(false);
                mRentRb.setChecked(false);
                break;
            case R.id.cb2:
                boolean isCb2Checked = mRegionRb.isChecked();
                mRegionRb.setChecked(!isCb2Checked);
                mRegionView.setVisibility(isCb2Checked ? View.GONE : View.VISIBLE);
                mRentRb.setChecked(false);
                mOtherRb.setChecked(false);
                break;
            case R.id.cb3:
                boolean isCb3Checked = mRentRb.isChecked();
                mRentRb.setChecked(!isCb3Checked);
                mRentView.setVisibility(isCb3Checked ? View.GONE : View.VISIBLE);
                mRegionRb.setChecked(false);
                mOtherRb.setChecked(false);
                break;
        }
    }

    public void setFilterListener(OnFilterListener filterListener){
        mFilterListener = filterListener;
    }

    public interface OnFilterListener{
        void onFilterClick();
    }
}
