/*
 * Shows the agent's personal center: a profile header, badge and total counters for orders,
 * viewings and managed items, and menu rows that open native screens, H5 pages, a dial dialog or a
 * switch to the user side. Data comes from three GET requests. The home controller may prompt for
 * an update, the center settings supply the service phone and optional H5 URLs, and the agent info
 * fills the header and counters. initView must bind the views before initData, resumes, shows or
 * EventBus events trigger the requests, because every callback writes straight into those views.
 * EventBus registration in initData is paired with unregistration in onDestroyView, and login,
 * order and district events reload the agent info.
 */
package com.ellazo.agent.fragment.homepage;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.LibBitmapUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.permission.LibPermissionUtil;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.store.LibAppConfig;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.eventbus.LoginSuccess;
import com.dradebex.library.entity.eventbus.NewMsgNumModel;
import com.dradebex.library.view.dialog.CommonDialog;
import com.ellazo.agent.entity.eventbus.AgentOrderModel;
import com.ellazo.agent.entity.eventbus.DistrictVerifyModel;
import com.ellazo.agent.entity.input.UserInfoInput;
import com.ellazo.agent.entity.response.ControlModule;
import com.ellazo.agent.entity.response.HomeSetResponse;
import com.ellazo.agent.entity.response.UserCenterSettingResponse;
import com.ellazo.agent.entity.response.UserInfoResponse;
import com.ellazo.agent.ui.AgentMyPublishHouseListActivity;
import com.ellazo.agent.ui.personinfo.AgentCheckHouseDateActivity;
import com.ellazo.agent.ui.personinfo.AgentLuruChooseTypeActivity;
import com.ellazo.agent.ui.personinfo.AgentOrderManagerActivity;
import com.ellazo.agent.ui.personinfo.GetOrderCenterActivity;
import com.ellazo.agent.ui.personinfo.PersonInfoActivity;
import com.ellazo.agent.utils.DialogUtils.DialPhoneDialog;
import com.ellazo.agent.utils.UrlUtils.UrlConstant;
import com.talteza.common.BaseFragment;
import com.talteza.ui.R;
import com.talteza.ui.ShangYeMainActivity;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.personinfo.AboutUsActivity;
import com.talteza.ui.personinfo.ConfigActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.JumpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Clicks from every menu row go through onClick. The fields below cache the bound views plus data
 * from the last successful responses, and that data decides what some clicks do.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mHeaderIv;
    private TextView mIdentityTv;
    private TextView mNameTv;
    private TextView mTelPhoneTv;
    private TextView mOrderNum;
    private TextView mOrderTotalNumTv;
    private TextView mSeeHouseNum;
    private TextView mSeeTotalNumTv;
    /**
     * Dial number from the settings response, separate from the displayed hotline text; until it
     * arrives the service-phone row ignores taps.
     */
    private String mPhoneNum;
    private RelativeLayout mOrderManagerRl;
    private DialPhoneDialog mPhoneDialog;
    /**
     * Cleared the first time the update dialog appears, so that dialog is shown at most once for
     * this fragment instance.
     */
    private boolean mFirstEnter = true;
    /**
     * Last successful agent info; null until the first response, and while null the edit-profile
     * and invite rows do nothing for a logged-in user.
     */
    private UserInfoResponse mUserInfo;
    private TextView mManagerNumTv;
    private TextView mManagerTotalNumTv;
    /**
     * Settings module whose H5 URLs, when present, replace the native order, manager and schedule
     * screens.
     */
    private ControlModule mModule;
    /**
     * Shows the response's mlResult tip and is emptied when the user opens the published-house
     * list.
     */
    private TextView mMyHouseTipsTv;

    @Override
    public int getLayoutId() {
        return R.layout.agent_fragment_usercenter;
    }

    @Override
    public void initView() {
        PAGE_NAME = "自由经纪人-个人中心";
        mLayoutView.findViewById(R.id.iv_config).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_edit_person_info).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_get_order).setOnClickListener(this);
        // Kept in a field, unlike the other rows; its click listener is attached a few lines below
        // like theirs.
        mOrderManagerRl = (RelativeLayout) mLayoutView.findViewById(R.id.rl_order_manager);
        mLayoutView.findViewById(R.id.rl_my_trip).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_service_phone).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_about_us).setOnClickListener(this);
        mLayoutView.findViewById(R.id.tv_change_identity).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_pub_house).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_my_pub_house).setOnClickListener(this);
        mOrderManagerRl.setOnClickListener(this);
        mMyHouseTipsTv = (TextView) mLayoutView.findViewById(R.id.tv_my_house_tips);

        mHeaderIv = (ImageView) mLayoutView.findViewById(R.id.iv_header);
        mIdentityTv = (TextView) mLayoutView.findViewById(R.id.tv_identity_desc);
        mNameTv = (TextView) mLayoutView.findViewById(R.id.tv_name);
        mTelPhoneTv = (TextView) mLayoutView.findViewById(R.id.tv_tel_phone);
        mOrderNum = (TextView) mLayoutView.findViewById(R.id.tv_order_msg);
        mSeeHouseNum = (TextView) mLayoutView.findViewById(R.id.tv_see_msg);
        mOrderTotalNumTv = (TextView) mLayoutView.findViewById(R.id.tv_order_total);
        mSeeTotalNumTv = (TextView) mLayoutView.findViewById(R.id.tv_see_total);
        mManagerNumTv = (TextView) mLayoutView.findViewById(R.id.tv_order_manager_msg);
        mManagerTotalNumTv = (TextView) mLayoutView.findViewById(R.id.tv_order_manager_total);
        mLayoutView.findViewById(R.id.rl_invite).setOnClickListener(this);
    }

    @Override
    public void onShow() {
        StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_transparent));
        StatusBarUtils.setStatusBarTextColor(getActivity(), false);
        // The user info is refreshed every time the page is shown, as well as in onResume. The
        // first show comes before initView, and onResume loads it then.
        if (mNameTv != null) {
            // mNameTv is only set by initView, so a null check here skips the request when the
            // views are not yet bound.
            getUserInfo();
        }
    }

    @Override
    public void initData() {
        // Must be registered before any event can arrive; onDestroyView unregisters it, so events
        // after the view is gone are not delivered here.
        EventBus.getDefault().register(this);
        // Placeholder round avatar that stays until getUserInfo gets a non-empty logoImg.
        mHeaderIv.setImageBitmap(LibBitmapUtils.getRoundBitmap(BitmapFactory.decodeResource(getResources()
                , R.drawable.head_default)));
        // These two requests run only when data is initialised, while getUserInfo reruns on every
        // resume, show and relevant event.
        requestSet();
        getSetting();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume lets counters change by screens opened from here show up on
        // return.
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_config) {
            startActivity(new Intent(getContext(), ConfigActivity.class));
        } else if (v.getId() == R.id.tv_change_identity) {
            // Left button ("no") only closes the dialog; right button ("yes") closes it and leaves
            // for the user-side main screen.
            final CommonDialog commonDialog = new CommonDialog(getContext());
            commonDialog.setDialogData(getString(R.string.str_change_to_user)
                    , getString(R.string.str_no)
                    , getString(R.string.str_yes)
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                        }
                    }
                    , new View.OnClickListener() {//确定
                        @Override
                        public void onClick(View v) {
                            //切换为用户端
                            commonDialog.dismiss();
                            changeToUser();
                        }
                    }).setRightTextColor(getContext().getResources().getColor(R.color.color_2685F5));
            commonDialog.show();
        } else if (v.getId() == R.id.rl_edit_person_info) {
            // When not logged in, isLoginAndLogin has already opened the login screen, so the
            // click stops here.
            if (!isLoginAndLogin()) {
                return;
            }
            // Profile editing waits until the agent info has loaded at least once.
            if (mUserInfo == null) {
                return;
            }
            startActivity(new Intent(getContext(), PersonInfoActivity.class));
        } else if (v.getId() == R.id.rl_order_manager) {
            if (!isLoginAndLogin()) {
                return;
            }
            // A non-empty H5 URL from the settings wins; if settings have not loaded or the URL is
            // empty, the native screen is used. The same rule applies to the order and schedule
            // rows below.
            if (mModule != null && !TextUtils.isEmpty(mModule.managerH5Url)) {
                JumpUtils.jumpX5H5Activity(getContext(), mModule.managerH5Url);
            } else {
                startActivity(new Intent(getContext(), AgentOrderManagerActivity.class));
            }
        } else if (v.getId() == R.id.rl_get_order) {
            if (!isLoginAndLogin()) {
                return;
            }
            if (mModule != null && !TextUtils.isEmpty(mModule.orderH5Url)) {
                JumpUtils.jumpX5H5Activity(getContext(), mModule.orderH5Url);
            } else {
                startActivity(new Intent(getContext(), GetOrderCenterActivity.class));
            }
        } else if (v.getId() == R.id.rl_my_trip) {
            if (!isLoginAndLogin()) {
                return;
            }
            if (mModule != null && !TextUtils.isEmpty(mModule.scheduleH5Url)) {
                JumpUtils.jumpX5H5Activity(getContext(), mModule.scheduleH5Url);
            } else {
                startActivity(new Intent(getContext(), AgentCheckHouseDateActivity.class));
            }
        } else if (v.getId() == R.id.rl_service_phone) {
            // No dial number has come from the settings yet, so the tap is ignored.
            if (TextUtils.isEmpty(mPhoneNum)) {
                return;
            }
            // Asks for CALL_PHONE with request code 100. On grant the dial dialog is created once
            // and reused, and it gets the current number on every show because getSetting may have
            // replaced it. On denial a tip dialog is shown.
            LibPermissionUtil.requestPermissions(getContext()
                    , 100, new String[]{"android.permission.CALL_PHONE"}, new LibPermissionUtil.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            if (mPhoneDialog == null) {
                                mPhoneDialog = new DialPhoneDialog(getContext());
                            }
                            mPhoneDialog.setData(mPhoneNum);
                            mPhoneDialog.show();
                        }

                        @Override
                        public void onPermissionDenied() {
                            LibPermissionUtil.showPermissionTipDialog(getContext());
                        }
                    });
        } else if (v.getId() == R.id.rl_about_us) {
            startActivity(new Intent(getContext(), AboutUsActivity.class));
        } else if (v.getId() == R.id.rl_pub_house) {
            startActivity(new Intent(mContext, AgentLuruChooseTypeActivity.class));
        } else if (v.getId() == R.id.rl_my_pub_house) {
            // Clears the tip before leaving; the next agent info response sets it again.
            mMyHouseTipsTv.setText("");
            startActivity(new Intent(mContext, AgentMyPublishHouseListActivity.class));
        } else if (v.getId() == R.id.rl_invite) {
            // Without a session this goes to the general login screen. With a session but no agent
            // info loaded yet, the tap does nothing.
            if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                JumpUtils.jumpToLoginActivity(mContext);
            } else if (mUserInfo != null) {
                JumpUtils.jumpX5H5Activity(mContext, mUserInfo.codeUrl);
            }
        }
    }

    /**
     * 判断是否登录，未登录则跳转登录页
     */
    private boolean isLoginAndLogin() {
        // Logged in means a non-empty session id. Otherwise the quick-login screen opens with the
        // agent user type, and false tells the caller to stop.
        boolean login = !TextUtils.isEmpty(LibAppConfig.getSessionId());
        if (!login) {
            Intent quick = new Intent(getContext(), QuickLoginActivity.class);
            quick.putExtra("user_type", StringConstant.UserType.AGENT);
            startActivity(quick);
        }
        return login;
    }

    /**
     * 未登录时设置头部名称
     */
    private void setHeaderStatus() {
        // Only the logged-out case is handled, by showing the login/register prompt; when logged
        // in the name is left for getUserInfo to fill.
        boolean isLogin = !TextUtils.isEmpty(LibAppConfig.getSessionId());
        if (!isLogin) {
            mNameTv.setText(getString(R.string.str_click_login_register));
        }
    }

    /**
     * 切换为c端
     */
    private void changeToUser() {
        //当前页面进入C页面
        Intent intent = new Intent(getContext(), ShangYeMainActivity.class);
        intent.putExtra("shortcut2main", 3);
        getActivity().startActivity(intent);
        getActivity().finish();//因为是当前activity进入C端MainActivity则finish
    }

    private void getSetting() {
        UserInfoInput input = new UserInfoInput();
        // Sent even when empty, so logged-out users still get the settings.
        input.sessionId = LibAppConfig.getSessionId();
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().MINE_AGENT_CENTER_SETTING
                , input, new IHttpCallBack<UserCenterSettingResponse>() {
                    @Override
                    public void onSuccess(UserCenterSettingResponse response) {
                        if (response == null) {
                            return;
                        }
                        // callTel is the number actually dialled; telphone is only the text shown
                        // on the row.
                        mPhoneNum = response.callTel;
                        mTelPhoneTv.setText(response.telphone);
                        mModule = response.module;
                    }

                    @Override
                    public void onFailed(String errMsg) {

                    }
                });
    }

    private void getUserInfo() {
        setHeaderStatus();
        UserInfoInput input = new UserInfoInput();
        input.sessionId = LibAppConfig.getSessionId();
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().MINE_GET_AGENT_INFO
                , input, false, new IHttpCallBack<UserInfoResponse>() {
                    @Override
                    public void onSuccess(final UserInfoResponse response) {
                        if (response == null) {
                            return;
                        }
                        // Stored before the isAdded check, so click handling sees the latest info
                        // even if the views are not updated.
                        mUserInfo = response;
                        //我发布的房源提示
                        mMyHouseTipsTv.setText(response.mlResult);
                        //经纪人角色记录
                        if (response.isManager) {
                            // Saves the district user type to preferences for managers; this
                            // method never writes any other value there.
                            LibPreference.put("912_business_info", "key_user_type", StringConstant.UserType.DISTRICT);
                        }
                        // getResources and getString below need the fragment attached, so a
                        // response arriving after detach stops here.
                        if (!isAdded()) {
                            return;
                        }
                        mIdentityTv.setText(response.isManager ? getResources().getText(R.string.str_district_agent) :
                                getResources().getText(R.string.str_agent));

                        //头像
                        if (!TextUtils.isEmpty(response.logoImg)) {
                            LibImage.getInstance().load(getContext(), mHeaderIv, response.logoImg);
                        }
                        //昵称
                        if (!TextUtils.isEmpty(response.nickname)) {
                            // Nickname first, then username; if both are empty the name view keeps
                            // its previous text, such as the login prompt.
                            mNameTv.setText(response.nickname);
                        } else if (!TextUtils.isEmpty(response.username)) {
                            mNameTv.setText(response.username);
                        }

                        // A zero count hides the badge. A count of 3 shows "3". The two badges
                        // below follow the same rule.
                        if (response.demandCount == 0) {
                            mOrderNum.setVisibility(View.GONE);
                        } else {
                            mOrderNum.setText(String.valueOf(response.demandCount));
                            mOrderNum.setVisibility(View.VISIBLE);
                        }

                        if (response.seePlanCount == 0) {
                            mSeeHouseNum.setVisibility(View.GONE);
                        } else {
                            mSeeHouseNum.setText(String.valueOf(response.seePlanCount));
                            mSeeHouseNum.setVisibility(View.VISIBLE);
                        }

                        //小红点
                        if (response.manageCount == 0) {
                            mManagerNumTv.setVisibility(View.GONE);
                        } else {
                            mManagerNumTv.setText(String.valueOf(response.manageCount));
                            mManagerNumTv.setVisibility(View.VISIBLE);
                        }

                        // 总数
                        mOrderTotalNumTv.setText(response.demandTotal > 0 ? "(" + response.demandTotal + ")" : "");
                        mSeeTotalNumTv.setText(response.seePlanTotal > 0 ? "(" + response.seePlanTotal + ")" : "");
                        mManagerTotalNumTv.setText(response.manageTotal > 0 ? "(" + response.manageTotal + ")" : "");

                        //处理订单数量
                        NewMsgNumModel msgNumModel = new NewMsgNumModel();
                        // Posts the unhandled demand count so other EventBus subscribers can show
                        // it outside this page.
                        msgNumModel.agentDemandCount = response.demandCount;
                        EventBus.getDefault().post(msgNumModel);
                    }

                    @Override
                    public void onFailed(String errMsg) {

                    }
                });
    }

    private void requestSet() {
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().HOME_CONTROLLER
                , null, new IHttpCallBack<HomeSetResponse>() {
                    @Override
                    public void onSuccess(final HomeSetResponse response) {
                        // The dialog needs a context, so nothing is shown when the response is
                        // empty or the fragment is detached.
                        if (response == null || !isAdded()) {
                            return;
                        }
                        // A non-empty tipsUrl means an update is offered. The left button opens
                        // that URL in a browser, and the right button only dismisses.
                        if (!TextUtils.isEmpty(response.tipsUrl) && mFirstEnter) {
                            mFirstEnter = false;
                            final CommonDialog commonDialog = new CommonDialog(getContext());
                            commonDialog.setDialogData(getString(R.string.str_pls_update)
                                    , getString(R.string.str_update)
                                    , getString(R.string.str_update_later)
                                    , new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            JumpUtils.openBrowser(getContext(), response.tipsUrl);
                                            commonDialog.dismiss();
                                        }
                                    }
                                    , new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            commonDialog.dismiss();
                                        }
                                    });
                            commonDialog.show();
                        }
                    }

                    @Override
                    public void onFailed(String errMsg) {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccess(LoginSuccess loginSuccess) {
        // A login or a profile change reloads the agent info; a logout takes the reset branch
        // below.
        if (loginSuccess.loginSuccess || loginSuccess.changeInfo) {
            getUserInfo();
        }
        // Resets the header name and clears only the order and viewing badges and totals. Manager
        // counters, avatar, identity text and the cached mUserInfo keep their last values.
        if (loginSuccess.logoutSuccess) {
            setHeaderStatus();
            mOrderNum.setText("");
            mOrderNum.setVisibility(View.GONE);
            mSeeHouseNum.setText("");
            mSeeHouseNum.setVisibility(View.GONE);
            mOrderTotalNumTv.setText("");
            mSeeTotalNumTv.setText("");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OrderStatus(AgentOrderModel agentOrderModel) {
        // A refused or successfully pushed order changes the counters, so the agent info is
        // reloaded.
        if (agentOrderModel.refuse ||
                agentOrderModel.pushsuccess) {
            getUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DistrictRefresh(DistrictVerifyModel districtVerifyModel) {
        // District appointment or verification events can change the manager role and counts, so
        // the agent info is reloaded.
        if (districtVerifyModel.appointment || districtVerifyModel.verify) {
            getUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops subscriber methods from writing into views that no longer
        // exist.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
