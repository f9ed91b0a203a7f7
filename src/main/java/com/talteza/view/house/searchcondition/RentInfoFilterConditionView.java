/*
 * Builds a four-tab filter bar in which each tab checkbox opens its own drop-down panel: region or
 * subway, price, area, and location type. At most one panel is open at a time, because onClick
 * toggles the tapped tab and closes the other three. setData fills the panels and tab captions
 * from a ShopFilterConditionResponse and a list of at least four titles. setFilterInput supplies
 * the FilterInput that each panel's callback writes into. A callback stores the chosen values,
 * notifies OnFilterListener, then shows the choice as the tab caption and unchecks the tab.
 */
package com.talteza.view.house.searchcondition;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.input.FilterInput;
import com.talteza.entity.response.FilterConditionOneLevel;
import com.talteza.entity.response.FilterConditionThreeLevel;
import com.talteza.entity.response.FilterConditionTwoLevel;
import com.talteza.entity.response.ShopFilterConditionResponse;
import com.talteza.ui.R;
import com.talteza.view.common.FilterItemCheckBox;
import com.talteza.view.house.searchcondition.filterarea.FilterAreaView;
import com.talteza.view.house.searchcondition.filterfloor.FilterFloorView;
import com.talteza.view.house.searchcondition.filterregion.FilterRegionView;
import com.talteza.view.house.searchcondition.filterrent.FilterRentView;

import java.util.List;

public class RentInfoFilterConditionView extends RelativeLayout implements View.OnClickListener{
    private FilterItemCheckBox mRegionRb;
    private FilterItemCheckBox mRentRb;
    private FilterItemCheckBox mAreaRb;
    private FilterItemCheckBox mTypeRb;
    private View mDivider3;

    private FilterRegionView mRegionView;
    private FilterRentView mRentView;
    private FilterAreaView mAreaView;
    private FilterFloorView mYearView;
    
    private FilterInput mResultInput;
    /**
     * Must be set by setData before a region confirm, because the region callback reads it without
     * a null check.
     */
    private ShopFilterConditionResponse mResponse;

    /**
     * Default tab captions from setData. Indexes 0 to 3 match the region, price, area and type
     * tabs, and the callbacks fall back to these when a picked title is empty.
     */
    private List<String> mTitleList;
    private OnFilterListener mFilterListener;

    public RentInfoFilterConditionView(Context context) {
        super(context);
        init();
    }

    public RentInfoFilterConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RentInfoFilterConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.view_rent_info_filter_condition,this);

        mRegionRb = (FilterItemCheckBox) findViewById(R.id.cb1);
        mRentRb = (FilterItemCheckBox) findViewById(R.id.cb2);
        mAreaRb = (FilterItemCheckBox) findViewById(R.id.cb3);
        mTypeRb = (FilterItemCheckBox) findViewById(R.id.cb4);

        mRegionRb.setOnClickListener(this);
        mRentRb.setOnClickListener(this);
        mAreaRb.setOnClickListener(this);
        mTypeRb.setOnClickListener(this);

        mDivider3 = findViewById(R.id.divider3);

        mRegionView = (FilterRegionView) findViewById(R.id.filter_region_view);
        mRentView = (FilterRentView) findViewById(R.id.filter_rent_view);
        mAreaView = (FilterAreaView) findViewById(R.id.filter_area_view);
        mYearView =(FilterFloorView) findViewById(R.id.filter_year);

        mRegionView.setConfirmListener(mRegionListener);
        mRentView.setConfirmListener(mRentListener);
        mAreaView.setConfirmListener(mAreaListener);
        mYearView.setClickListener(mYearListener);

        // Starts with every panel hidden and every tab unchecked.
        hideAllFilterView();

    }

    public RentInfoFilterConditionView setData(ShopFilterConditionResponse response, List<String> titleList){
        // At least four titles are needed because each tab reads one by index. With fewer titles
        // or a null response nothing is set and any earlier data stays.
        if(response == null || LibListUtils.isListNullorEmpty(titleList) || titleList.size() < 4) return this;
        mTitleList = titleList;
        mResponse = response;
        mRegionView.setData(response.region);
        mRentView.setData(mResponse.price,3);
        mAreaView.setData(response.mianji, response.areaSeg, response.areaPer,3);
        mYearView.setData(response.locationType);
        mRegionRb.setText(titleList.get(0));
        mRentRb.setText(titleList.get(1));
        mAreaRb.setText(titleList.get(2));
        mTypeRb.setText(titleList.get(3));
        return this;
    }

    /**
     * Hides the divider before the fourth tab and sets that tab's weight to 0 so it no longer
     * takes a share of the row's spare width. The cast requires the tab's parent to be a
     * LinearLayout.
     */
    public void hideFourthFilter(){
        mDivider3.setVisibility(GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTypeRb.getLayoutParams();
        params.weight = 0;
        mTypeRb.setLayoutParams(params);
    }

    public RentInfoFilterConditionView setFilterInput(FilterInput input){
        mResultInput = input;
        return this;
    }

    private FilterRegionView.OnConfirmListener mRegionListener = new FilterRegionView.OnConfirmListener() {
        @Override
        public void onGone() {
            mRegionRb.setChecked(false);
        }

        // The three indexes pick a first-level entry, then a second-level and a third-level child.
        // A level is used only when the level above it has children.
        @Override
        public void onConfirmClick(int provinceSelect, int citySelect, int distinctSelect) {
            List<FilterConditionOneLevel> list = mResponse.region;
            if(LibListUtils.isListNullorEmpty(list)) return;
            if(mResultInput == null) return;
            FilterConditionOneLevel oneLevel = list.get(provinceSelect);
            FilterConditionTwoLevel twoLevel;
            FilterConditionThreeLevel threeLevel;
            // Both ids start at 0 and only the one matching the first level's type is set. Picking
            // a subway therefore clears any earlier region id, and vice versa.
            String name = "";
            int regionId = 0;
            int subwayId = 0;
            List<FilterConditionThreeLevel> threeLevelList;
            // A first level with no children supplies its own id and name.
            if(LibListUtils.isListNullorEmpty(oneLevel.list)){
                if("region".equals(oneLevel.type)){
                    regionId = oneLevel.id;

                }else if("subway".equals(oneLevel.type)){
                    subwayId = oneLevel.id;
                }
                name = oneLevel.name;
            }else{
                twoLevel = oneLevel.list.get(citySelect);
                if(twoLevel != null){
                    threeLevelList = twoLevel.list;

                    if(LibListUtils.isListNullorEmpty(threeLevelList)){
                        if("region".equals(oneLevel.type)){
                            regionId = twoLevel.id;

                        }else if("subway".equals(oneLevel.type)){
                            subwayId = twoLevel.id;
                        }
                        // Index 0 of the second level shows the default region caption instead of
                        // the item's name. For example, citySelect 2 in a "subway" group with no
                        // third level sets subwayId to that item's id, areaId to 0, and the
                        // caption to the item's name.
                        name = citySelect==0?mTitleList.get(0):twoLevel.name;
                    }else {
                        threeLevel = threeLevelList.get(distinctSelect);
                        if(threeLevel != null){
                            if("region".equals(oneLevel.type)){
                                regionId = threeLevel.id;

                            }else if("subway".equals(oneLevel.type)){
                                subwayId = threeLevel.id;
                            }
                            // With a third level, index 0 shows the second-level name instead, so
                            // the caption names the parent entry.
                            name = distinctSelect==0?twoLevel.name:threeLevel.name;
                        }
                    }
                }
            }
            // An empty name falls back to the first default caption, provided at least four titles
            // are set.
            if(TextUtils.isEmpty(name)){
                if(!LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size()>=4){
                    name = mTitleList.get(0);
                }else{
                    name = "";
                }
            }

            // areaId and subwayId are both written on every confirm, so a new pick always replaces
            // both values from the previous pick.
            mResultInput.areaId = regionId;
            mResultInput.subwayId = subwayId;
            // The listener runs before the caption changes, so it sees the updated FilterInput
            // while the tab still shows the old text.
            if(mFilterListener != null){
                mFilterListener.onFilterClick();
            }
            mRegionRb.setText(name);
            mRegionRb.setChecked(false);
        }
    };

    private FilterRentView.OnConfirmListener mRentListener = new FilterRentView.OnConfirmListener() {
        @Override
        public void onReset() {

        }

        @Override
        public void onGone() {
            mRentRb.setChecked(false);
        }

        @Override
        public void onConfirmClick(int typeId, double priceStart, double priceEnd, String title) {
            if(mResultInput == null) return;
            // An empty price title falls back to the second default caption.
            if(TextUtils.isEmpty(title)){
                if(!LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size() >= 4){
                    title = mTitleList.get(1);
                }else{
                    title = "";
                }
            }
            // typeId and the start and end values from the panel are stored exactly as given, with
            // no range check here.
            mResultInput.price = typeId;
            mResultInput.priceMin = priceStart;
            mResultInput.priceMax = priceEnd;
            if(mFilterListener != null){
                mFilterListener.onFilterClick();
            }
            mRentRb.setText(title);
            mRentRb.setChecked(false);
        }
    };

    private FilterAreaView.OnConfirmListener mAreaListener = new FilterAreaView.OnConfirmListener() {
        @Override
        public void onReset() {

        }

        @Override
        public void onGone() {
            mAreaRb.setChecked(false);
        }

        @Override
        public void onConfirmClick(int typeId, int areaStart, int areaEnd, String title) {
            if(mResultInput == null) return;

            // Unlike the other callbacks, the area title is used as given, without falling back to
            // a default caption.
            mResultInput.mianji = typeId;
            mResultInput.mianjiMin = areaStart;
            mResultInput.mianjiMax = areaEnd;
            if(mFilterListener != null){
                mFilterListener.onFilterClick();
            }
            mAreaRb.setText(title);
            mAreaRb.setChecked(false);
        }
    };

    private FilterFloorView.OnClickListener mYearListener = new FilterFloorView.OnClickListener() {
        @Override
        public void onGone() {
            mTypeRb.setChecked(false);
        }

        @Override
        public void onClick(int type, String title) {
            if(mResultInput == null) return;
            // An empty type title falls back to the fourth default caption.
            if(TextUtils.isEmpty(title)){
                if(!LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size() >= 4){
                    title = mTitleList.get(3);
                }else{
                    title = "";
                }
            }
            mResultInput.locationType = type;
            if(mFilterListener != null){
                mFilterListener.onFilterClick();
            }
            mTypeRb.setText(title);
            mTypeRb.setChecked(false);
        }
    };

    private void hideAllFilterView(){
        mRegionView.setVisibility(GONE);
        mRentView.setVisibility(GONE);
        mAreaView.setVisibility(GONE);
        mYearView.setVisibility(GONE);
        mRegionRb.setChecked(false);
        mRentRb.setChecked(false);
        mAreaRb.setChecked(false);
        mTypeRb.setChecked(false);
    }

    /**
     * Closes every panel and returns whether any panel was open beforehand, so a caller can tell
     * whether anything was dismissed.
     */
    public boolean hideAllViews(){
        boolean anyShow = mRegionView.getVisibility()==VISIBLE||mRentView.getVisibility()==VISIBLE||mAreaView.getVisibility()==VISIBLE||mYearView.getVisibility()==VISIBLE;
        hideAllFilterView();
        return anyShow;
    }

    @Override
    public void onClick(View view) {
        // Each case reads the tapped tab's old state first. A checked tab becomes unchecked and
        // its panel hidden; an unchecked tab becomes checked and its panel shown. The other three
        // tabs and panels are always reset, keeping at most one panel open.
        switch (view.getId()) {
            case R.id.cb1:
                boolean isChecked = mRegionRb.isChecked();
                mRegionRb.setChecked(!isChecked);
                mRegionView.setVisibility(isChecked?GONE:VISIBLE);
                mRentRb.setChecked(false);
                mAreaRb.setChecked(false);
                mTypeRb.setChecked(false);
                mRentView.setVisibility(GONE);
                mAreaView.setVisibility(GONE);
                mYearView.setVisibility(GONE);
                break;
            case R.id.cb2:
                isChecked = mRentRb.isChecked();
                mRentRb.setChecked(!isChecked);
                mRentView.setVisibility(isChecked?GONE:VISIBLE);
                mRegionRb.setChecked(false);
                mAreaRb.setChecked(false);
                mTypeRb.setChecked(false);
                mRegionView.setVisibility(GONE);
                mAreaView.setVisibility(GONE);
                mYearView.setVisibility(GONE);
                break;
            case R.id.cb3:
                isChecked = mAreaRb.isChecked();
                mAreaRb.setChecked(!isChecked);
                mAreaView.setVisibility(isChecked?GONE:VISIBLE);
                mRegionRb.setChecked(false);
                mRentRb.setChecked(false);
                mTypeRb.setChecked(false);
                mRegionView.setVisibility(GONE);
                mRentView.setVisibility(GONE);
                mYearView.setVisibility(GONE);
                break;
            case R.id.cb4:
                isChecked = mTypeRb.isChecked();
                mTypeRb.setChecked(!isChecked);
                mYearView.setVisibility(isChecked?GONE:VISIBLE);
                mRegionRb.setChecked(false);
                mRentRb.setChecked(false);
                mAreaRb.setChecked(false);
                mAreaView.setVisibility(GONE);
                mRegionView.setVisibility(GONE);
                mRentView.setVisibility(GONE);
                break;
        }
    }

    public void setFilterListener(OnFilterListener filterListener){
        mFilterListener = filterListener;
    }

    /**
     * Called after a panel's choice has been written into the FilterInput. It carries no data, so
     * the receiver reads the FilterInput itself.
     */
    public interface OnFilterListener{
        void onFilterClick();
    }
}
