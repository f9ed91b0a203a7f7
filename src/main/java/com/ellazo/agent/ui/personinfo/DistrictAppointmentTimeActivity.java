/*
 * Shows one order's houses that are still waiting for a viewing time and lets the agent book a
 * time for each. The intent supplies the order id and house count, and a header view and adapter
 * are built from them. When the header reports its house count, a page of unverified items is
 * loaded into mUnVerifyList, and the refresh layout's load-more fetches further pages. After the
 * adapter confirms a time, the booking is posted and a result dialog is chosen by how many items
 * were pending. Then the list reloads from page 1 and a DistrictVerifyModel event is broadcast. A
 * bottom bar offers a call to the phone number from the last list response.
 */
package com.ellazo.agent.ui.personinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.view.AutoHeightSmartRefreshLayout;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.ellazo.agent.adapter.usercenter.DistrictAppointmentTimeAdapter;
import com.ellazo.agent.entity.eventbus.DistrictVerifyModel;
import com.ellazo.agent.entity.eventbus.GotoCheckRouteModel;
import com.ellazo.agent.entity.input.AppointmentTimeInput;
import com.ellazo.agent.entity.input.AppointmentTimeResponse;
import com.ellazo.agent.entity.input.DistrictAppointmentTimeInput;
import com.ellazo.agent.entity.response.AppointmentTimeItem;
import com.ellazo.agent.entity.response.DistrictAppointmentResponse;
import com.ellazo.agent.utils.UrlUtils.UrlConstant;
import com.ellazo.agent.view.dialog.AgentTwoChoiceDialog;
import com.talteza.common.BaseActivity;
import com.talteza.helper.CallPhoneHelper;
import com.talteza.ui.R;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.view.personinfo.order.DistrictDetailHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DistrictAppointmentTimeActivity extends BaseActivity implements View.OnClickListener {

    private View mStatusBar;
    private DistrictDetailHeaderView mHeaderView;
    /**
     * Latest list response, kept for the call button; it is overwritten even with null, so a null
     * response turns calling off.
     */
    private DistrictAppointmentResponse mResponse;
    private RecyclerView mRecommendRv;
    private View mShadowView;
    private LinearLayout mBottomRl;
    private DistrictAppointmentTimeAdapter mAdapter;
    /**
     * House count from the intent; a value of 0 or less means nothing is fetched and load-more
     * stays off.
     */
    private int mHouseTotalNum;
    /**
     * All pages loaded so far, appended in order; only created in onHouseNumSet, and the booking
     * callback relies on it.
     */
    private List<AppointmentTimeItem> mUnVerifyList;
    private int mOrderId;
    /**
     * Request for the unverified list, holding the order id as relId and the page cursor that
     * advances on each non-empty page.
     */
    private DistrictAppointmentTimeInput mAppointmentInput;
    private DialPhoneDialog mPhoneDialog;
    private AutoHeightSmartRefreshLayout mRefreshLayout;
    private DistrictDetailHeaderView.OnOrderDetailHeaderListener  mHeadeListener = new DistrictDetailHeaderView.OnOrderDetailHeaderListener() {
        @Override
        public void onHouseNumSet(int num) {
            // Whether to load is decided by mHouseTotalNum from the intent. A positive count
            // starts a fresh list and request each time, so a repeat call discards any pages
            // already loaded.
            if(mHouseTotalNum > 0) {
                mUnVerifyList = new ArrayList<>();
                mAppointmentInput=new DistrictAppointmentTimeInput();
                mAppointmentInput.relId=mOrderId;
                mRefreshLayout.setEnableLoadMore(true);
                getAppointmentList();
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
        }

        @Override
        public void onCheckClick(boolean isUnverify) {

        }
    };

    private DistrictAppointmentTimeAdapter.OnAppointmentTimeListener mAppointmentTimeListener =
            new DistrictAppointmentTimeAdapter.OnAppointmentTimeListener() {
        // Called by the adapter with the item id and the chosen time string, which are posted as
        // seeId and orderTime.
        @Override
        public void onConfirmTime(int id, String time) {
            AppointmentTimeInput appointmentTimeInput= new AppointmentTimeInput();
            appointmentTimeInput.seeId = id;
            appointmentTimeInput.orderTime = time;
            LibHttp.getInstance().post(DistrictAppointmentTimeActivity.this, UrlConstant.getInstance().AGENT_DISTRICT_APPOINTMENT_TIME,
                    appointmentTimeInput, new IHttpCallBack<AppointmentTimeResponse>() {
                @Override
                public void onSuccess(AppointmentTimeResponse response) {
                    if(response == null) {
                        return;
                    }

                    if(response.success) {
                        AgentTwoChoiceDialog mCheckDialog = new AgentTwoChoiceDialog(DistrictAppointmentTimeActivity.this);
                        // The list still holds the item just booked, so its size is checked
                        // against 1. For example, 3 pending before booking leaves 2, and the
                        // "continue" dialog is shown. A size of 1 means that was the last house,
                        // and the "none left" dialog is shown.
                        if(mUnVerifyList.size() > 1) {
                            mCheckDialog.setImageTip(getResources().getDrawable(R.drawable.success_orange))
                                    .setBt1(getString(R.string.str_check_route))
                                    .setBt2(getString(R.string.str_continue_appointment))
                                    .setTv1("您已预约成功")
                                    .setLeftOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The route screen opens on top of this one, which
                                            // stays alive so the agent can come back and keep
                                            // booking.
                                            Intent intent = new Intent(DistrictAppointmentTimeActivity.this, AgentCheckHouseDateActivity.class);
                                            startActivity(intent);
                                            mCheckDialog.dismiss();
                                        }
                                    })
                                    .setRightOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mCheckDialog.dismiss();
                                        }
                                    });
                            mCheckDialog.show();
                        } else {
                            mCheckDialog.setImageTip(getResources().getDrawable(R.drawable.success_orange))
                                    .setBt1(getString(R.string.str_check_route))
                                    .setBt2(getString(R.string.str_back))
                                    .setTv1("您已没有待预约房源")
                                    .setLeftOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mCheckDialog.dismiss();
                                            // On the last booking, the route choice asks other
                                            // screens to show the route through an event and
                                            // closes this one, while the back choice only closes.
                                            EventBus.getDefault().post(new GotoCheckRouteModel());
                                            finish();
                                        }
                                    })
                                    .setRightOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mCheckDialog.dismiss();
                                            finish();
                                        }
                                    });
                            mCheckDialog.show();
                        }
                        // After any successful booking the list is rebuilt from page 1, so the
                        // booked item drops out and paging restarts.
                        mAppointmentInput.page = 1;
                        mUnVerifyList.clear();
                        getAppointmentList();
                        // Tells other screens that this order got an appointment, identified by
                        // mOrderId.
                        DistrictVerifyModel model = new DistrictVerifyModel();
                        model.appointment = true;
                        model.id = mOrderId;
                        EventBus.getDefault().post(model);
                    } else {
                        if(!TextUtils.isEmpty(response.msg)) {
                            LibToast.showToast(DistrictAppointmentTimeActivity.this, response.msg);
                        }
                    }
                }

                @Override
                public void onFailed(String errorMessage) {

                }
            });
        }
    };

    private void initTitle(){
        mStatusBar=findViewById(R.id.tv_status_bar);
        // The status bar is hidden and its placeholder made transparent, so the white-arrow title
        // bar sits over the page background.
        super.hideStatusBar();
        super.setStatusBarColor(mStatusBar,getResources().getColor(R.color.color_transparent));
        CommonTitleBar titleBar  = (CommonTitleBar)findViewById(R.id.ctb_titlebar);
        titleBar.setTitle(getString(R.string.str_appointment_time)).setTextColor(R.color.white);
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftWhiteArrow(this));
        titleBar.setDividerVisible(View.GONE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.color_transparent));
    }

    @Override
    protected void initView() {
        initTitle();
        mBottomRl = findViewById(R.id.rl_bottom);
        mShadowView = findViewById(R.id.shadow_view);
        findViewById(R.id.tv_button).setOnClickListener(this);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off. Load-more also starts off and is only turned on by onHouseNumSet
        // when there are houses to page through.
        mRefreshLayout.setEnableRefresh(false);
        mRecommendRv = findViewById(R.id.rv_order_recommend);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecommendRv.setLayoutManager(linearLayoutManager);
        mRefreshLayout.setEnableLoadMore(false);
        // Each load-more reuses mAppointmentInput, so it requests whatever page the cursor has
        // reached.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> getAppointmentList());
    }

    @Override
    protected void initData() {
        // Int extras are read first. String extras override them only when both are non-empty; for
        // example, "42" and "3" give order 42 with 3 houses. If only one string extra is present,
        // both int values are kept.
        mOrderId = getIntent().getIntExtra("order_id", 0);
        mHouseTotalNum = getIntent().getIntExtra("house_total_num", 0);

        String orderId = getIntent().getStringExtra("order_id");
        String houseTotalNum = getIntent().getStringExtra("house_total_num");

        if(!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(houseTotalNum)) {
            mOrderId = LibNumberUtils.toInt(orderId);
            mHouseTotalNum = LibNumberUtils.toInt(houseTotalNum);
        }

        mPhoneDialog = new DialPhoneDialog(this);
        mHeaderView = new DistrictDetailHeaderView(this);
        // The header listener is registered before the adapter receives the header and requests
        // data, so any callback the header makes during that request already reaches
        // mHeadeListener.
        mHeaderView.setOrderDetailHeaderListener(mHeadeListener);

        mAdapter = new DistrictAppointmentTimeAdapter(this);
        mAdapter.setViews(mHeaderView, mPhoneDialog);
        mRecommendRv.setAdapter(mAdapter);
        mAdapter.requestData(mOrderId, mHouseTotalNum);

        mAdapter.setListener(mAppointmentTimeListener);
    }

    private void getAppointmentList() {
        LibHttp.getInstance().get(this, UrlConstant.getInstance().AGENT_DISTRICT_UNVERIFY_LIST, mAppointmentInput,
                new IHttpCallBack<DistrictAppointmentResponse>() {
            @Override
            public void onSuccess(DistrictAppointmentResponse response) {
                // The load-more spinner is stopped first on every outcome, including a null
                // response.
                mRefreshLayout.finishLoadMore();
                mResponse = response;
                if(response == null) {
                    return;
                }

                // The call bar and its shadow are shown or hidden together, and only when the
                // response carries a phone number.
                mBottomRl.setVisibility(TextUtils.isEmpty(response.userPhone) ? View.GONE : View.VISIBLE);
                mShadowView.setVisibility(TextUtils.isEmpty(response.userPhone) ? View.GONE : View.VISIBLE);

                // An empty page only changes the screen when nothing has been loaded yet; the
                // header then expands and the adapter gets the empty list. An empty later page
                // leaves the list and page cursor unchanged.
                if(LibListUtils.isListNullorEmpty(response.list)) {
                    if(LibListUtils.isListNullorEmpty(mUnVerifyList)) {
                        mHeaderView.expand();
                        mAdapter.setData(mUnVerifyList, response.isH5);
                    }
                } else {
                    // The page cursor advances only on a page that returned items. For example,
                    // after pages 1 and 2 return items, the next load-more asks for page 3.
                    mAppointmentInput.page ++;
                    mUnVerifyList.addAll(response.list);
                    mAdapter.setData(mUnVerifyList, response.isH5);
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_button:
                // Calling uses the phone number from the latest response; it does nothing before a
                // response arrives or when no number is given.
                if(mResponse != null && !TextUtils.isEmpty(mResponse.userPhone)) {
                    CallPhoneHelper.callPhone(this,mPhoneDialog,mResponse.userPhone);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open phone dialog and consumes the key, and only a second back
        // reaches the activity.
        if(keyCode==KeyEvent.KEYCODE_BACK&&mPhoneDialog!=null&&mPhoneDialog.isShowing()){
            mPhoneDialog.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_district_appointment_time;
    }
}
