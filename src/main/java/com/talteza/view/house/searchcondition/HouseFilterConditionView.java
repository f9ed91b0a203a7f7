/*
 * A search filter bar with four headers: region, rent, area and other. Each header toggles its own
 * drop-down panel, and at most one panel is open at a time. setData stores the response and fills
 * all four panels and labels. Each panel's confirm listener writes its choice into the shared
 * FilterInput, relabels its header and notifies the OnFilterListener. The region confirm resolves
 * up to three nested indexes into a street or subway id. The other confirm collects the selected
 * ids from every group and picks a label from the number of selected items.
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
import com.talteza.entity.response.ShopFilterConditionResponse;
import com.talteza.ui.R;
import com.talteza.view.common.FilterItemCheckBox;
import com.talteza.view.house.searchcondition.filterarea.FilterAreaView;
import com.talteza.view.house.searchcondition.filterother.FilterOtherView;
import com.talteza.view.house.searchcondition.filterregion.FilterRegionView;
import com.talteza.view.house.searchcondition.filterrent.FilterRentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 找房页面筛选条件View
 */
public class HouseFilterConditionView extends RelativeLayout implements View.OnClickListener {

    /**
     * Read again at confirm time by the region and other listeners. It stays null until a setData
     * call passes its checks.
     */
    private ShopFilterConditionResponse mResponse;

    private FilterItemCheckBox mRegionRb, mRentRb, mAreaRb, mOtherRb;
    private FilterRegionView mRegionView;
    private FilterRentView mRentView;
    private FilterAreaView mAreaView;
    private FilterOtherView mOtherView;

    /**
     * Indexes 0 to 3 are the default labels for region, rent, area and other. An optional index 4
     * is the label shown when more than one "other" item is selected.
     */
    private List<String> mTitleList;

    private OnFilterListener mFilterListener;

    /**
     * One object shared with the caller and with mOtherView. The listeners change it in place and
     * ignore confirms while it is null.
     */
    private FilterInput mResultInput;

    public HouseFilterConditionView(Context context) {
        super(context);
        init();
    }

    public HouseFilterConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HouseFilterConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_house_filter_condition, this);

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

        // These listener fields are already assigned here, because field initializers run before
        // the constructor body that calls init().
        mRegionView.setConfirmListener(mRegionListener);
        mRentView.setConfirmListener(mRentListener);
        mAreaView.setConfirmListener(mAreaListener);
        mOtherView.setConfirmListener(mOtherListener);

        hideAllFilterView();
    }

    /**
     * Needs a non-null response and at least four titles. Otherwise it returns unchanged and
     * leaves mResponse null, which later makes the other confirm a no-op.
     */
    public HouseFilterConditionView setData(ShopFilterConditionResponse response, List<String> titleList) {
        if (response == null || LibListUtils.isListNullorEmpty(titleList) || (titleList.size() < 4)) {
            return this;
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

        return this;
    }

    /**
     * 控制找房页面筛选"其他条件"按钮是否显示
     */
    public HouseFilterConditionView setOtherVisible(boolean isShow) {
        // Hides or shows the header together with its divider. An "other" panel that is already
        // open is left as it is.
        findViewById(R.id.divider3).setVisibility(isShow ? VISIBLE : GONE);
        mOtherRb.setVisibility(isShow ? VISIBLE : GONE);
        return this;
    }

    public HouseFilterConditionView setFilterInput(FilterInput resultInput) {
        mResultInput = resultInput;
        // Passes the same instance on, so the other panel and these listeners write into one
        // FilterInput.
        mOtherView.setFilterInput(mResultInput);
        return this;
    }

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
     * 当前显示的区域文字
     */
    public String getRegionText() {
        // This is either a default label from mTitleList or the title set by the last region
        // confirm.
        return mRegionRb.getText();
    }

    /**
     * 隐藏所有筛选视图，返回隐藏前是否有视图正在显示
     */
    public boolean hideAllViews() {
        // Checks visibility before hiding, so it returns true only if this call closed an open
        // panel.
        boolean isShow = mRegionView.getVisibility() == VISIBLE
                || mRentView.getVisibility() == VISIBLE
                || mAreaView.getVisibility() == VISIBLE
                || mOtherView.getVisibility() == VISIBLE;
        hideAllFilterView();
        return isShow;
    }

    @Override
    public void onClick(View v) {
        // Each case flips the tapped header, shows its panel to match, and unchecks and hides the
        // other three. Tapping an open header closes it again.
        switch (v.getId()) {
            case R.id.cb1:      //按区域
                boolean isChecked = mRegionRb.isChecked();
                mRegionRb.setChecked(!isChecked);
                mRegionView.setVisibility(!isChecked ? VISIBLE : GONE);
                mRentRb.setChecked(false);
                mAreaRb.setChecked(false);
                mOtherRb.setChecked(false);
                mRentView.setVisibility(GONE);
                mAreaView.setVisibility(GONE);
                mOtherView.setVisibility(GONE);
                break;

            case R.id.cb2:      //按租金
                isChecked = mRentRb.isChecked();
                mRentRb.setChecked(!isChecked);
                mRentView.setVisibility(!isChecked ? VISIBLE : GONE);
                mRegionRb.setChecked(false);
                mAreaRb.setChecked(false);
                mOtherRb.setChecked(false);
                mRegionView.setVisibility(GONE);
                mAreaView.setVisibility(GONE);
                mOtherView.setVisibility(GONE);
                break;

            case R.id.cb3:      //按面积
                isChecked = mAreaRb.isChecked();
                mAreaRb.setChecked(!isChecked);
                mAreaView.setVisibility(!isChecked ? VISIBLE : GONE);
                mRegionRb.setChecked(false);
                mRentRb.setChecked(false);
                mOtherRb.setChecked(false);
                mRegionView.setVisibility(GONE);
                mRentView.setVisibility(GONE);
                mOtherView.setVisibility(GONE);
                break;

            case R.id.cb4:      //其他
                isChecked = mOtherRb.isChecked();
                mOtherRb.setChecked(!isChecked);
                mOtherView.setVisibility(!isChecked ? VISIBLE : GONE);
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
     * index1 picks the top-level entry, index2 a second-level entry, and index3 a third-level
     * entry. The deepest level that exists supplies the id. An index of 0 at the last level means
     * the whole parent, so the parent's name is shown. Example: with no third level and index2 ==
     * 0, the id is that second-level entry's id and the title is the top-level name.
     */
    private FilterRegionView.OnConfirmListener mRegionListener = new FilterRegionView.OnConfirmListener() {
        @Override
        public void onConfirmClick(int index1, int index2, int index3) {
            // Relies on setData having stored mResponse; only the list and the input are checked
            // here.
            List<FilterConditionOneLevel> list = mResponse.region;
            if (LibListUtils.isListNullorEmpty(list) || (mResultInput == null)) {
                return;
            }

            FilterConditionOneLevel oneLevel = list.get(index1);
            int id = 0;
            String title = "";
            if (!LibListUtils.isListNullorEmpty(oneLevel.list)) {
                FilterConditionTwoLevel twoLevel = oneLevel.list.get(index2);
                if (twoLevel != null) {
                    List<FilterConditionThreeLevel> threeLevelList = twoLevel.list;
                    if (LibListUtils.isListNullorEmpty(threeLevelList)) {    //没有三级数据
                        id = twoLevel.id;
                        title = (index2 == 0) ? oneLevel.name : twoLevel.name;
                    } else {
                        FilterConditionThreeLevel threeLevel = threeLevelList.get(index3);
                        if (threeLevel != null) {
                            id = threeLevel.id;
                            title = (index3 == 0) ? twoLevel.name : threeLevel.name;
                        }
                    }
                }
            } else {
                // A top-level entry without sub-entries supplies its own id and name directly.
                id = oneLevel.id;
                title = oneLevel.name;
            }

            // Both ids are always written, so choosing one kind clears the other. Example: type
            // "subway" with id 12 gives streetId 0 and subwayId 12. Any other type gives 0 for
            // both.
            int streetId = "region".equals(oneLevel.type) ? id : 0;
            int subwayId = "subway".equals(oneLevel.type) ? id : 0;
            // An empty title, for example when a null level was hit, falls back to the default
            // region label.
            title = !TextUtils.isEmpty(title) ? title :
                    (!LibListUtils.isListNullorEmpty(mTitleList) && (mTitleList.size() >= 4))
                            ? mTitleList.get(0) : "";

            mResultInput.streetId = streetId;
            mResultInput.subwayId = subwayId;

            // The header is relabeled before the callback runs here, while rent and area notify
            // first; both orders leave the input already updated.
            mRegionRb.setText(title);
            mRegionRb.setChecked(false);

            if (mFilterListener != null) {
                mFilterListener.onFilterClick();
            }
        }

        @Override
        public void onGone() {
            mRegionRb.setChecked(false);
        }
    };

    /**
     * An empty title falls back to mTitleList.get(1), the default rent label.
     */
    private FilterRentView.OnConfirmListener mRentListener = new FilterRentView.OnConfirmListener() {
        @Override
        public void onConfirmClick(int choiceType, double minValue, double maxValue, String title) {
            if (mResultInput == null) {
                return;
            }

            if (TextUtils.isEmpty(title)) {
                title = (!LibListUtils.isListNullorEmpty(mTitleList) && (mTitleList.size() >= 4))
                        ? mTitleList.get(1) : "";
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

        @Override
        public void onGone() {
            mRentRb.setChecked(false);
        }

        @Override
        public void onReset() {
            String title = (!LibListUtils.isListNullorEmpty(mTitleList) && (mTitleList.size() >= 4))
                    ? mTitleList.get(1) : "";
            mRentRb.setText(title);
        }

    };

    /**
     * The area title is used as given, with no fallback to the default label.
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
            // Restores the default area label, index 2, or "" when no title list was stored.
            String title = (!LibListUtils.isListNullorEmpty(mTitleList) && (mTitleList.size() >= 4))
                    ? mTitleList.get(2) : "";
            mAreaRb.setText(title);
        }
    };

    /**
     * Rebuilds mResultInput.ids from the isSelect flags in the response. The ids list is created
     * if needed and cleared, so it holds only the current selection.
     */
    private FilterOtherView.OnConfirmListener mOtherListener = new FilterOtherView.OnConfirmListener() {
        @Override
        public void onConfirmClick() {
            if (mResponse == null) {
                return;
            }

            List<OtherFilterConditionOneLevel> list = mResponse.other;
            if (LibListUtils.isListNullorEmpty(list) || (mResultInput == null)) {
                return;
            }

            if (mResultInput.ids == null) {
                mResultInput.ids = new ArrayList<>();
            }
            mResultInput.ids.clear();

            String title = "";  //默认为空
            int checkedCount = 0;

            //遍历一级数据
            for (OtherFilterConditionOneLevel responseOne : list) {
                if (responseOne == null) {
                    continue;
                }
                List<OtherFilterConditionTwoLevel> responseTwoList = responseOne.list;
                if (LibListUtils.isListNullorEmpty(responseTwoList)) {
                    continue;
                }

                List<String> ids = new ArrayList<>();

                //单选
                if (responseOne.choiceType == 1) {
                    for (int j = 0; j < responseTwoList.size(); j++) {
                        OtherFilterConditionTwoLevel level = responseTwoList.get(j);
                        if (level == null) {
                            continue;
                        }

                        if (level.isSelect) {       //单选且已选中，（其实同一组最多只能有一个已选中，因为是单选）
                            ids.add(level.id);
                            checkedCount++;
                            title = level.name;     //记录选中项的name，用于显示title（单选模式只有一个）。
                            break;
                        }
                    }
                }

                //多选
                if (responseOne.choiceType == 2) {
                    // choiceType 2 takes every selected item. title ends up as the name of the
                    // last selected item seen across all groups.
                    for (int j = 0; j < responseTwoList.size(); j++) {
                        OtherFilterConditionTwoLevel level = responseTwoList.get(j);
                        if (level == null) {
                            continue;
                        }

                        if (level.isSelect) {       //多选且已选中
                            ids.add(level.id);
                            checkedCount++;
                            title = level.name;     //记录某一个child的name，为了在最后统计个数为1时，方便取title
                        }
                    }
                }

                mResultInput.ids.addAll(ids);
            }

            // Example: two selected items give checkedCount 2, so index 4 is used if mTitleList
            // has five or more entries, else "". Exactly one keeps that item's name. Zero falls
            // back to index 3.
            if (checkedCount > 1) {         //统计最后总共选中几项，大于1表示显示“多个条件”，等于1显示选中项的title。
                title = (!LibListUtils.isListNullorEmpty(mTitleList) && (mTitleList.size() > 4))
                        ? mTitleList.get(4) : "";
            } else if (checkedCount < 1) {     //小于1表示显示“其他”两个字
                title = (!LibListUtils.isListNullorEmpty(mTitleList) && (mTitleList.size() >= 4))
                        ? mTitleList.get(3) : "";

            }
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
            // The label comes from a string resource, not from mTitleList.
            mOtherRb.setText(getContext().getString(R.string.str_other));
        }
    };


    public interface OnFilterListener {
        void onFilterClick();
    }

    public void setFilterListener(OnFilterListener listener) {
        mFilterListener = listener;
    }
}
