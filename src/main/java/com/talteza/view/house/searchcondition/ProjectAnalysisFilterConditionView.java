/*
 * Hosts two stacked filter panels, a category list (FilterFloorView) and a grouped option list
 * (FilterOtherView), and shows at most one of them at a time. setData fills both panels from a
 * ProjectAnalysisFilterResponse. setFilterInput supplies the FilterInput that the panels'
 * callbacks write into, and the callbacks skip that write while it is null. Picking a category
 * switches which option groups the other panel shows and stores the category. Confirming the other
 * panel collects the selected option ids. Each change is then reported through OnFilterListener.
 */
package com.talteza.view.house.searchcondition;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.input.FilterInput;
import com.talteza.entity.response.OtherFilterConditionOneLevel;
import com.talteza.entity.response.OtherFilterConditionTwoLevel;
import com.talteza.entity.response.ProjectAnalysisFilterResponse;
import com.talteza.ui.R;
import com.talteza.view.house.searchcondition.filterfloor.FilterFloorView;
import com.talteza.view.house.searchcondition.filterother.FilterOtherView;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目分析页面更多筛选
 */

public class ProjectAnalysisFilterConditionView extends RelativeLayout implements View.OnClickListener{
    private FilterOtherView mOtherView;
    private FilterFloorView mFilterView;

    private FilterInput mResultInput;
    private ProjectAnalysisFilterResponse mResponse;
    /**
     * Option groups currently shown in the other panel. setData sets this to otherFirst and the
     * category callback switches it, and the confirm callback reads the selections from this same
     * list.
     */
    private List<OtherFilterConditionOneLevel> otherFilter;

    private OnFilterListener mFilterListener;

    public ProjectAnalysisFilterConditionView(Context context) {
        super(context);
        init();
    }

    public ProjectAnalysisFilterConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProjectAnalysisFilterConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.view_project_analysis_filter_condition,this);
        mOtherView = (FilterOtherView) findViewById(R.id.filter_other_view);
        mFilterView = (FilterFloorView) findViewById(R.id.filter_floor_view);
        mOtherView.setConfirmVisible(2);

        mFilterView.setClickListener(mCategoryListener);
        mOtherView.setConfirmListener(mOtherListener);
    }

    private FilterFloorView.OnClickListener mCategoryListener = new FilterFloorView.OnClickListener() {
        @Override
        public void onGone() {

        }

        @Override
        public void onClick(int type, String title) {
            // A title equal to the literal "个铺" switches the other panel to the otherTwo groups.
            // Any other title, including an empty one, uses otherFirst.
            if(title.equals("个铺")){
                otherFilter = mResponse.otherTwo;
            }else{
                otherFilter = mResponse.otherFirst;
            }

            // An empty title is replaced by the first category's name before it is reported, so
            // the listener gets an empty title only if that name is empty too.
            if(TextUtils.isEmpty(title)){
                title=mResponse.category.get(0).name;
            }
            // The option panel is refreshed before the FilterInput check, so the groups change
            // even when no FilterInput is set. Only storing the category and notifying are skipped
            // in that case.
            mOtherView.setData(otherFilter);
            if(mResultInput == null) return;
            mResultInput.category = type;
            if(mFilterListener != null){
                mFilterListener.onFilterClick(title);
            }
        }
    };

    private FilterOtherView.OnConfirmListener mOtherListener = new FilterOtherView.OnConfirmListener() {

        @Override
        public void onReset() {

        }

        @Override
        public void onGone() {

        }

        @Override
        public void onConfirmClick() {
            if(mResponse == null) return;
            List<OtherFilterConditionOneLevel> list = otherFilter;
            if(LibListUtils.isListNullorEmpty(list)) return;
            if(mResultInput == null) return;
            // ids is created on first use and then cleared rather than replaced, so each confirm
            // overwrites the previous selection inside the same list object.
            if(mResultInput.ids == null){
                mResultInput.ids = new ArrayList<>();
            }
            mResultInput.ids.clear();
            List<String> ids;
            OtherFilterConditionOneLevel oneLevel;
            // Walks every group and appends the ids of its selected children in list order. For
            // example, a single-choice group with its second child (id "5") selected, followed by
            // a multi-choice group with "7" and "9" selected, gives ids ["5","7","9"].
            for(int i = 0; i < list.size(); i++){
                oneLevel = list.get(i);
                if(oneLevel == null) continue;
                //二级列表为空
                List<OtherFilterConditionTwoLevel> twoLevelList = oneLevel.list;
                if(LibListUtils.isListNullorEmpty(twoLevelList)) continue;
                ids = new ArrayList<>();
                //单选
                if(oneLevel.choiceType == 1){
                    OtherFilterConditionTwoLevel twoLevel;
                    for(int j = 0; j < twoLevelList.size(); j++){
                        twoLevel = twoLevelList.get(j);
                        if(twoLevel == null) continue;
                        //有选择
                        if(twoLevel.isSelect){
                            String name2 = twoLevel.name;
                            ids.add(twoLevel.id);
                            break;
                        }
                    }
                }
                //多选
                if(oneLevel.choiceType == 2){
                    OtherFilterConditionTwoLevel twoLevel;
                    for(int j = 0; j < twoLevelList.size(); j++){
                        twoLevel = twoLevelList.get(j);
                        if(twoLevel == null) continue;
                        //有选择
                        if(twoLevel.isSelect){
                            String name2 = twoLevel.name;
                            ids.add(twoLevel.id);
                        }
                    }
                }
                mResultInput.ids.addAll(ids);
            }
            // The listener is notified even when no option was selected, and then ids is empty.
            if(mFilterListener != null){
                mFilterListener.onShaiXuanClick();
            }
        }
    };
    public ProjectAnalysisFilterConditionView setData(ProjectAnalysisFilterResponse response){
        if(response == null) return this;
        mResponse = response;
        otherFilter = response.otherFirst;
        mOtherView.setData(mResponse.otherFirst, 3);
        mFilterView.initAndSetData(response.category, 3);
        return this;
    }

    public ProjectAnalysisFilterConditionView setFilterInput(FilterInput input){
        mResultInput = input;
        return this;
    }

    /**
     * Toggles the category panel. A call while it is showing hides everything; otherwise the
     * option panel is hidden and the category panel is shown.
     */
    public void showFilter(){
        boolean isShowing = getVisibility()==VISIBLE && mFilterView.getVisibility()==VISIBLE;
        if(isShowing){
            hide();
        }else{

            mOtherView.setVisibility(GONE);
            mFilterView.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        }
    }

    /**
     * Same toggle as showFilter, but for the option panel.
     */
    public void showOther(){
        boolean isShowing = getVisibility()==VISIBLE && mOtherView.getVisibility()==VISIBLE;
        if(isShowing){
            hide();
        }else{

            mFilterView.setVisibility(GONE);
            mOtherView.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        }
    }

    public void hide(){
        setVisibility(GONE);
        mOtherView.setVisibility(GONE);
        mFilterView.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
    }

    public void setFilterListener(OnFilterListener filterListener){
        mFilterListener = filterListener;
    }

    /**
     * onFilterClick carries the chosen category title. onShaiXuanClick fires after the selected
     * option ids have been written into the FilterInput.
     */
    public interface OnFilterListener{
        void onFilterClick(String title);
        void onShaiXuanClick();
    }

}
