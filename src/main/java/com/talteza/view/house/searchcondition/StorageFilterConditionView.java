/*
 * Shows a four-tab filter bar for storage listings: region, rent, area and other, each with its
 * own panel. Tab clicks toggle one panel and close the other three. setData stores the response
 * and titles and fills the panels. The region and other confirm callbacks read the stored response
 * to turn the user's choices back into ids. Every confirm writes into the shared FilterInput from
 * setFilterInput, then notifies OnFilterListener and relabels the tab. The title list doubles as
 * the source of fallback labels for empty or multiple selections.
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
import com.talteza.entity.response.OtherFilterConditionOneLevel;
import com.talteza.entity.response.OtherFilterConditionTwoLevel;
import com.talteza.entity.response.StorageFilterConditionResponse;
import com.talteza.ui.R;
import com.talteza.view.common.FilterItemCheckBox;
import com.talteza.view.house.searchcondition.filterarea.FilterAreaView;
import com.talteza.view.house.searchcondition.filterother.FilterOtherView;
import com.talteza.view.house.searchcondition.filterregion.FilterRegionView;
import com.talteza.view.house.searchcondition.filterrent.FilterRentView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description ： 仓库筛选项
 */
public class StorageFilterConditionView extends RelativeLayout implements View.OnClickListener {
    private FilterItemCheckBox mRegionRb;
    private FilterItemCheckBox mRentRb;
    private FilterItemCheckBox mAreaRb;
    private FilterItemCheckBox mOtherRb;

    private FilterRegionView mRegionView;
    private FilterRentView mRentView;
    private FilterAreaView mAreaView;
    private FilterOtherView mOtherView;

    /**
     * Response stored by setData. The region callback maps panel positions back into its region
     * list, and the other callback reads selection flags from its other list.
     */
    private StorageFilterConditionResponse mResponse;

    private OnFilterListener mFilterListener;
    private FilterInput mResultInput;

    /**
     * At least four titles: the region, rent, area and other labels. A fifth entry, when present,
     * is the label for several other selections and is also needed for the region fallback.
     */
    private List<String> mTitleList;

    public StorageFilterConditionView(Context context) {
        super(context);
        init();
    }

    public StorageFilterConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StorageFilterConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_storage_condition, this);
        mRegionRb = (FilterItemCheckBox) findViewById(R.id.cb1);
        mRentRb = (FilterItemCheckBox) findViewById(R.id.cb2);
        mAreaRb = (FilterItemCheckBox) findViewById(R.id.cb3);
        mOtherRb = (FilterItemCheckBox) findViewById(R.id.cb4);
        mRegionRb.setOnClickListener(this);
        mRentRb.setOnClickListener(this);
        mAreaRb.setOnClickListener(this);
        mOtherRb.setOnClickListener(this);

        mRegionView = (FilterRegionView) findViewById(R.id.filter_region_view);
        mRentView = (FilterRentView) findViewById(R.id.filter_rent_view);
        mAreaView = (FilterAreaView) findViewById(R.id.filter_area_view);
        mOtherView = (FilterOtherView) findViewById(R.id.filter_other_view);

        mRegionView.setConfirmListener(mRegionListener);
        mRentView.setConfirmListener(mRentListener);
        mAreaView.setConfirmListener(mAreaListener);
        mOtherView.setConfirmListener(mOtherListener);

        hideAllFilterView();
    }

    /**
     * 数据
     *
     * @param response
     * @param titleList
     */
    public void setData(StorageFilterConditionResponse response, List<String> titleList) {
        // Any missing piece aborts the whole call, so the panels, tab labels and stored response
        // keep their earlier state.
        if (response == null
                || LibListUtils.isListNullorEmpty(titleList)
                || titleList.size() < 4) {
            return;
        }

        mTitleList = titleList;
        mResponse = response;

        mRegionView.setData(response.region);
        mRentView.setData(response.price, 3);
        mAreaView.setData(response.mianji, response.areaSeg, response.areaPer, 3);
        mOtherView.setData(response.other);

        mRegionRb.setText(titleList.get(0));
        mRentRb.setText(titleList.get(1));
        mAreaRb.setText(titleList.get(2));
        mOtherRb.setText(titleList.get(3));
    }

    /**
     * 设置筛选input
     *
     * @param filterInput
     */
    public void setFilterInput(FilterInput filterInput) {
        mResultInput = filterInput;
        // Only the other panel also receives this input; the region, rent and area panels get
        // none.
        mOtherView.setFilterInput(mResultInput);
    }

    /**
     * 隐藏所有筛选项
     */
    private void hideAllFilterView() {
        mRegionView.setVisibility(GONE);
        mRentView.setVisibility(GONE);
        mAreaView.setVisibility(GONE);
        mOtherView.setVisibility(GONE);

        mRegionRb.setChecked(false);
        mRentRb.setChecked(false);
        mAreaRb.setChecked(false);
        mOtherRb.setChecked(false);
    }

    /**
     * 隐藏所有看板
     *
     * @return
     */
    public boolean hideAllViews() {
        // Sampled before hiding, so the result tells whether any of the four panels was open at
        // call time.
        boolean isVisible = mRegionView.getVisibility() == View.VISIBLE
                || mRentView.getVisibility() == View.VISIBLE
                || mAreaView.getVisibility() == View.VISIBLE
                || mOtherView.getVisibility() == View.VISIBLE;
        hideAllFilterView();
        return isVisible;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb1:
                // Same toggle as the other cases: flip this tab and its panel, then uncheck and
                // hide the remaining three.
                boolean regionRbIsCheck = mRegionRb.isChecked();
                mRegionRb.setChecked(!regionRbIsCheck);
                mRegionView.setVisibility(!regionRbIsCheck ? View.VISIBLE : View.GONE);

                mRentRb.setChecked(false);
                mAreaRb.setChecked(false);
                mOtherRb.setChecked(false);

                mRentView.setVisibility(GONE);
                mAreaView.setVisibility(GONE);
                mOtherView.setVisibility(GONE);
                break;

            case R.id.cb2:
                boolean rentRbIsCheck = mRentRb.isChecked();
                mRentRb.setChecked(!rentRbIsCheck);
                mRentView.setVisibility(!rentRbIsCheck ? View.VISIBLE : View.GONE);

                mRegionRb.setChecked(false);
                mAreaRb.setChecked(false);
                mOtherRb.setChecked(false);

                mRegionView.setVisibility(GONE);
                mAreaView.setVisibility(GONE);
                mOtherView.setVisibility(GONE);
                break;

            case R.id.cb3:
                boolean areaRbIsCheck = mAreaRb.isChecked();
                mAreaRb.setChecked(!areaRbIsCheck);
                mAreaView.setVisibility(!areaRbIsCheck ? View.VISIBLE : View.GONE);

                mRegionRb.setChecked(false);
                mRentRb.setChecked(false);
                mOtherRb.setChecked(false);

                mRegionView.setVisibility(GONE);
                mRentView.setVisibility(GONE);
                mOtherView.setVisibility(GONE);
                break;

            case R.id.cb4:
                boolean otherRbIsCheck = mOtherRb.isChecked();
                mOtherRb.setChecked(!otherRbIsCheck);
                mOtherView.setVisibility(!otherRbIsCheck ? View.VISIBLE : View.GONE);

                mRegionRb.setChecked(false);
                mRentRb.setChecked(false);
                mAreaRb.setChecked(false);

                mRegionView.setVisibility(GONE);
                mRentView.setVisibility(GONE);
                mAreaView.setVisibility(GONE);
                break;
        }
    }

    /**
     * 区域点击
     */
    private FilterRegionView.OnConfirmListener mRegionListener = new FilterRegionView.OnConfirmListener() {

        @Override
        public void onConfirmClick(int groupPosition, int childPosition, int grandChildPosition) {
            // The three positions index into the stored region list, and how deep the lookup goes
            // depends on which levels have child lists.
            List<FilterConditionOneLevel> regionList = mResponse.region;
            if (LibListUtils.isListNullorEmpty(regionList)
                    || mResultInput == null) {
                return;
            }

            FilterConditionOneLevel oneLevel = regionList.get(groupPosition);
            int id = 0;
            String title = "";
            // A group with no children yields its own id and name. Otherwise a child with no
            // children yields the child's id and name, and else the grandchild's. A null child or
            // grandchild leaves id 0 and title "", so the fallback title applies.
            if (LibListUtils.isListNullorEmpty(oneLevel.list)) {
                id = oneLevel.id;
                title = oneLevel.name;

            } else {
                FilterConditionTwoLevel twoLevel = oneLevel.list.get(childPosition);
                if (twoLevel != null) {
                    List<FilterConditionThreeLevel> list = twoLevel.list;
                    if (LibListUtils.isListNullorEmpty(list)) {
                        id = twoLevel.id;
                        title = twoLevel.name;

                    } else {
                        FilterConditionThreeLevel threeLevel = list.get(grandChildPosition);
                        if (threeLevel != null) {
                            id = threeLevel.id;
                            title = threeLevel.name;
                        }
                    }
                }
            }

            // 按类型区分区域id和地铁id
            int areaId = "region".equals(oneLevel.type) ? id : 0;
            // The group type decides which field gets the id, and the other field gets 0. For
            // example, type "subway" with id 12 gives areaId 0 and subwayId 12, while any other
            // type sets both to 0.
            int subwayId = "subway".equals(oneLevel.type) ? id : 0;

            // 项为空时，填默认值
            if (TextUtils.isEmpty(title)) {
                // This fallback needs five titles although setData accepts four. With exactly four
                // titles, an empty region title leaves the tab label empty.
                if (!LibListUtils.isListNullorEmpty(mTitleList)
                        && mTitleList.size() >= 5) {
                    title = mTitleList.get(0);

                } else {
                    title = "";
                }
            }

            // Both ids are overwritten on every confirm, so picking a subway stop clears any
            // earlier region id.
            mResultInput.areaId = areaId;
            mResultInput.subwayId = subwayId;
            if (mFilterListener != null) {
                mFilterListener.onFilterClick();
            }

            mRegionRb.setText(title);
            mRegionRb.setChecked(false);
        }

        @Override
        public void onGone() {
            mRegionRb.setChecked(false);
        }
    };

    /**
     * 租金点击
     */
    private FilterRentView.OnConfirmListener mRentListener = new FilterRentView.OnConfirmListener() {

        @Override
        public void onConfirmClick(int price, double priceGt, double priceLt, String title) {
            // Without a FilterInput, the price, the listener and the label are all left untouched.
            if (mResultInput == null) {
                return;
            }

            // 项为空时，填默认值
            if (TextUtils.isEmpty(title)) {
                // An empty rent title falls back to the second setData title when at least four
                // are stored.
                if (!LibListUtils.isListNullorEmpty(mTitleList)
                        && mTitleList.size() >= 4) {
                    title = mTitleList.get(1);

                } else {
                    title = "";
                }
            }

            // The price code and its two bounds are stored together before the listener runs, so
            // the host sees a consistent set.
            mResultInput.price = price;
            mResultInput.priceMin = priceGt;
            mResultInput.priceMax = priceLt;
            if (mFilterListener != null) {
                mFilterListener.onFilterClick();
            }

            mRentRb.setText(title);
            mRentRb.setChecked(false);
        }

        @Override
        public void onGone() {
            mRentRb.setChecked(false);
        }

        @Override
        public void onReset() {
            // Reset restores only the label, from the second setData title or empty; the
            // FilterInput keeps its price values.
            String title = "";
            if (!LibListUtils.isListNullorEmpty(mTitleList)
                    && mTitleList.size() >= 4) {
                title = mTitleList.get(1);

            } else {
                title = "";
            }
            mRentRb.setText(title);
        }
    };

    /**
     * 面积点击
     */
    private FilterAreaView.OnConfirmListener mAreaListener = new FilterAreaView.OnConfirmListener() {

        @Override
        public void onConfirmClick(int area, int areaGt, int areaLt, String title) {
            if (mResultInput == null) {
                return;
            }

            // Unlike rent, the area title is used exactly as given, with no fallback for an empty
            // title.
            mResultInput.mianji = area;
            mResultInput.mianjiMin = areaGt;
            mResultInput.mianjiMax = areaLt;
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
            String title = "";
            if (!LibListUtils.isListNullorEmpty(mTitleList)
                    && mTitleList.size() >= 4) {
                // Reset puts back the third setData title as the area label, or empty when fewer
                // than four titles are stored; the input is left unchanged.
                title = mTitleList.get(2);

            } else {
                title = "";
            }
            mAreaRb.setText(title);
        }
    };

    /**
     * 其他点击
     */
    private FilterOtherView.OnConfirmListener mOtherListener = new FilterOtherView.OnConfirmListener() {

        @Override
        public void onConfirmClick() {
            // Rebuilds the selected ids from the isSelect flags on the stored response's options,
            // not from any value passed to this callback.
            List<OtherFilterConditionOneLevel> levelOneList = mResponse.other;
            if (LibListUtils.isListNullorEmpty(levelOneList)
                    || mResultInput == null) {
                return;
            }

            String title = "";
            int count = 0;
            if (mResultInput.ids == null) {
                mResultInput.ids = new ArrayList<>();
            }
            // Cleared first, so options deselected since an earlier confirm do not linger in ids.
            mResultInput.ids.clear();
            for (OtherFilterConditionOneLevel oneLevel : levelOneList) {
                if (oneLevel == null) {
                    continue;
                }

                List<OtherFilterConditionTwoLevel> list = oneLevel.list;
                if (LibListUtils.isListNullorEmpty(list)) {
                    continue;
                }

                // For a group with choiceType 1, only the first selected option counts. For
                // choiceType 2, every selected option counts. Any other choiceType adds nothing.
                // The title always ends as the name of the last option counted.
                List<String> idList = new ArrayList<>();

                // 单选
                if (oneLevel.choiceType == 1) {
                    for (int i = 0; i < list.size(); i++) {
                        OtherFilterConditionTwoLevel twoLevel = list.get(i);
                        if (twoLevel != null && twoLevel.isSelect) {
                            idList.add(twoLevel.id);
                            count++;
                            title = twoLevel.name;
                            break;
                        }
                    }
                }

                // 多选
                if (oneLevel.choiceType == 2) {
                    for (int i = 0; i < list.size(); i++) {
                        OtherFilterConditionTwoLevel twoLevel = list.get(i);
                        if (twoLevel != null && twoLevel.isSelect) {
                            idList.add(twoLevel.id);
                            count++;
                            title = twoLevel.name;
                        }
                    }
                }

                mResultInput.ids.addAll(idList);
            }

            // Exactly one selection shows that option's name. More than one shows the fifth title,
            // so two picks give mTitleList.get(4), or "" with only four titles. None shows the
            // fourth title.
            if (count > 1) {
                if (!LibListUtils.isListNullorEmpty(mTitleList)
                        && mTitleList.size() >= 5) {
                    title = mTitleList.get(4);

                } else {
                    title = "";
                }

            } else if (count < 1) {
                if (!LibListUtils.isListNullorEmpty(mTitleList)
                        && mTitleList.size() >= 4) {
                    title = mTitleList.get(3);

                } else {
                    title = "";
                }
            }

            // Fired after ids has been rebuilt, so the host sees the complete new set.
            if (mFilterListener != null) {
                mFilterListener.onFilterClick();
            }

            mOtherRb.setText(title);
            mOtherRb.setChecked(false);
        }

        @Override
        public void onGone() {
            mOtherRb.setChecked(false);
        }

        @Override
        public void onReset() {
            // Reset takes its label from a string resource rather than from mTitleList, and leaves
            // ids untouched.
            String title = getContext().getString(R.string.str_other);
            mOtherRb.setText(title);
        }
    };

    public void setFilterListener(OnFilterListener filterListener) {
        mFilterListener = filterListener;
    }

    /**
     * Fired after a region, rent, area or other confirm has written into the FilterInput.
     */
    public interface OnFilterListener {
        void onFilterClick();
    }
}
