/*
 * Loads the list of business types from the turnover-screen endpoint and hands it to an
 * AroundBusinessTypeView, together with a circle size and a coordinate taken from the fragment
 * arguments. initView finds the view and initData starts the request. The success callback writes
 * to that view and reads mDistance and mInput as they stand when it runs.
 */
package com.talteza.fragment.shangye;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.baidu.mapapi.model.LatLng;
import com.talteza.common.BaseFragment;
import com.talteza.entity.input.YingYeEReportInput;
import com.talteza.entity.response.YingYeEOneLevelResponse;
import com.talteza.ui.R;
import com.talteza.view.newban.AroundBusinessTypeView;

/**
 * 营业额预估
 */
public class YingYeEGuJiFragment extends BaseFragment {
    private AroundBusinessTypeView mBusinessTypeView;

    /** 圈圈大小，取自参数 circle_width */
    private int mDistance;

    /** 当前位置的经纬度 */
    private YingYeEReportInput mInput;

    @Override
    public void initView() {
        mBusinessTypeView = (AroundBusinessTypeView) mLayoutView.findViewById(R.id.around_business_type);
    }
    @Override
    public void initData() {
        // The request starts before the arguments are read. Its callback reads mDistance and
        // mInput when the response arrives, not when the request is sent.
        mInput = new YingYeEReportInput();
        getAroundBusiness();

        LatLng currentLoc = getArguments().getParcelable("current_loc");
        // Without a "current_loc" argument, mDistance stays 0 and the coordinates keep
        // YingYeEReportInput's initial values. The request has already been sent, so its result
        // still reaches the view.
        if (currentLoc == null) {
            return;
        }
        mDistance = getArguments().getInt("circle_width", 0);
        mInput.lat = currentLoc.latitude;
        mInput.lng = currentLoc.longitude;

    }
    /** 获取业态列表，返回参数类：YingYeEOneLevelResponse */
    private void getAroundBusiness() {
        // No request parameters are passed; null goes in their place.
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().GET_TURN_OVER_SCREEN, null,
                new IHttpCallBack<YingYeEOneLevelResponse>() {
                    @Override
                    public void onSuccess(YingYeEOneLevelResponse response) {
                        // A null response or an empty list leaves the view as it is. onFailed does
                        // nothing either, so a failed load changes nothing on screen.
                        if (response == null || LibListUtils.isListNullorEmpty(response.list)) {
                            return;
                        }
                        mBusinessTypeView.setData(response.list, mDistance, mInput.lat, mInput.lng);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_yingyee_guji;
    }
}
