/*
 * Lays out the rental house request form and relays events between a type chooser, an area
 * chooser, a rent chooser and an extra-info view. A type change reaches both the extra-info view
 * and the rent chooser. The rent chooser's pricing type and room counts go to the extra-info view,
 * and a submit there lets the area view fill in the demand. initView looks up the views and wires
 * all three listeners, so it must run before initData, which applies theme 1 and starts the filter
 * and area requests.
 */
package com.talteza.fragment.findhouse;

import android.os.Bundle;
import android.view.View;

import com.talteza.common.BaseFragment;
import com.talteza.entity.input.HelpFindHouseAddDemandInput;
import com.talteza.entity.response.HelpFindHouseFilterDataItem;
import com.talteza.entity.response.PickerItem;
import com.talteza.ui.R;
import com.talteza.view.personinfo.helpfind.HelpFindHouseChooseAreaView;
import com.talteza.view.personinfo.helpfind.HelpFindHouseChooseRentView;
import com.talteza.view.personinfo.helpfind.HelpFindHouseChooseTypeOneLevelView;
import com.talteza.view.personinfo.helpfind.HelpFindHouseOtherView;

import java.util.List;

public class FindHouseRentFragment extends BaseFragment {

    private HelpFindHouseChooseTypeOneLevelView mChooseTypeView;
    private HelpFindHouseChooseAreaView mChooseAreaView;
    private HelpFindHouseOtherView mOtherInfoView;
    private HelpFindHouseChooseRentView mChooseRentView;


    /**
     * Both callbacks only forward to other views; the fragment keeps no state of its own.
     */
    private HelpFindHouseChooseTypeOneLevelView.OnChooseTypeListener mChooseTypeListener = new HelpFindHouseChooseTypeOneLevelView.OnChooseTypeListener() {
        @Override
        public void onFilterLoadFinish(List<PickerItem> visitDays, List<PickerItem> visitTime) {
            mOtherInfoView.setVisitTimeData(visitDays, visitTime);
        }

        @Override
        public void OnChangeTyppe(int type, int subType, HelpFindHouseFilterDataItem dataItem) {
            mOtherInfoView.setData(type, subType, dataItem);
            // The rent chooser receives the same data item the extra-info view was just given.
            mChooseRentView.setSubSubData(dataItem);

        }
    };

    private HelpFindHouseOtherView.OnFindHouseOhterListener mOtherListener = new HelpFindHouseOtherView.OnFindHouseOhterListener() {
        @Override
        public boolean onSubmit(HelpFindHouseAddDemandInput demand) {

            mChooseAreaView.getInputData(demand);

            // Always true, whatever the area view holds.
            return true;
        }
    };

    //租金定价选择
    private HelpFindHouseChooseRentView.OnChooseTypeListener mChooseRentListener = new HelpFindHouseChooseRentView.OnChooseTypeListener() {
        @Override
        public void onChangeType(int type) {
            mOtherInfoView.setRentType(type);
        }

        // Room counts arrive as three ints and are passed straight through, with no check here.
        @Override
        public void onChooseHuXing(int shi, int ting, int wei) {
            mOtherInfoView.setHuXing(shi, ting, wei);
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.fragment_findhouse_house_rent;
    }

    @Override
    public void initView() {

        mChooseTypeView = (HelpFindHouseChooseTypeOneLevelView) mLayoutView.findViewById(R.id.choose_type_view);
        mChooseAreaView = (HelpFindHouseChooseAreaView) mLayoutView.findViewById(R.id.choose_area_view);
        mOtherInfoView = (HelpFindHouseOtherView) mLayoutView.findViewById(R.id.choose_other_view);

        mChooseRentView = (HelpFindHouseChooseRentView) mLayoutView.findViewById(R.id.choose_rent_view);


        mChooseTypeView.setOnChooseTypeListener(mChooseTypeListener);
        mOtherInfoView.setFindHouseOhterListener(mOtherListener);
        mChooseRentView.setOnChooseTypeListener(mChooseRentListener);

    }

    @Override
    public void initData() {

        Bundle bundle = getArguments();
        // Without arguments nothing is themed or requested.
        if (bundle == null) {
            return;
        }

        int rentType = bundle.getInt("sale_type", 1); //租房类型


        //按照主题样式设置选择控件的样式
        mOtherInfoView.switchTheme(1);

        // A rentType of 1, which is also the default, hides the type chooser, though it is still
        // themed and asked for filter data with that rentType.
        if (rentType == 1) {
            mChooseTypeView.setVisibility(View.GONE);
        }
        mChooseTypeView.switchTheme(1);
        mChooseTypeView.requestFilterData(rentType, 1);

        mChooseAreaView.switchTheme(1).requestAreaData();

    }

    @Override
    public void onShow() {

    }
}
