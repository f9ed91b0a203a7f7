/*
 * Lays out the buy-side house request form and relays events between its type chooser, area
 * chooser and extra-info view. Type-chooser callbacks feed visit times and the chosen type into
 * the extra-info view, and a submit there lets the area view fill in the demand. initData uses the
 * views that initView looks up, so initView must run first.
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
import com.talteza.view.personinfo.helpfind.HelpFindHouseChooseTypeOneLevelView;
import com.talteza.view.personinfo.helpfind.HelpFindHouseOtherView;

import java.util.List;

public class FindHouseBuyFragment extends BaseFragment {

    private HelpFindHouseChooseTypeOneLevelView mChooseTypeView;
    private HelpFindHouseChooseAreaView mChooseAreaView;
    private HelpFindHouseOtherView mOtherInfoView;

    /**
     * Filter results and type changes from the type chooser are passed on unchanged to the
     * extra-info view; the fragment keeps no copy of them.
     */
    private HelpFindHouseChooseTypeOneLevelView.OnChooseTypeListener mChooseTypeListener = new HelpFindHouseChooseTypeOneLevelView.OnChooseTypeListener() {
        @Override
        public void onFilterLoadFinish(List<PickerItem> visitDays, List<PickerItem> visitTime) {
            mOtherInfoView.setVisitTimeData(visitDays, visitTime);
        }

        @Override
        public void OnChangeTyppe(int type, int subType, HelpFindHouseFilterDataItem dataItem) {
            mOtherInfoView.setData(type, subType, dataItem);
        }
    };

    /**
     * The area view writes its selection into the demand the extra-info view supplies, and the
     * method returns true whatever the area view holds.
     */
    private HelpFindHouseOtherView.OnFindHouseOhterListener mOtherListener = new HelpFindHouseOtherView.OnFindHouseOhterListener() {
        @Override
        public boolean onSubmit(HelpFindHouseAddDemandInput demand) {
            mChooseAreaView.getInputData(demand);
            return true;
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_findhouse;
    }

    @Override
    public void initView() {

        mChooseTypeView = (HelpFindHouseChooseTypeOneLevelView) mLayoutView.findViewById(R.id.choose_type_view);
        mChooseAreaView = (HelpFindHouseChooseAreaView) mLayoutView.findViewById(R.id.choose_area_view);
        mOtherInfoView = (HelpFindHouseOtherView) mLayoutView.findViewById(R.id.choose_other_view);

        mChooseTypeView.setOnChooseTypeListener(mChooseTypeListener);
        mOtherInfoView.setFindHouseOhterListener(mOtherListener);

    }

    @Override
    public void initData() {

        Bundle bundle = getArguments();
        // Without arguments nothing is themed or requested, so the form shows no filter or area
        // data.
        if (bundle == null) {
            return;
        }
        int rentType = bundle.getInt("sale_type", 1);

        // theme 3: buy
        mOtherInfoView.switchTheme(3);
        // With the default sale_type of 1 the type chooser is hidden, yet it is still themed and
        // still asked for filter data.
        if (rentType == 1) {
            mChooseTypeView.setVisibility(View.GONE);
        }

        mChooseTypeView.switchTheme(3);
        mChooseTypeView.requestFilterData(rentType, 3);

        mChooseAreaView.switchTheme(3).requestAreaData();

    }

    @Override
    public void onShow() {
    }
}
