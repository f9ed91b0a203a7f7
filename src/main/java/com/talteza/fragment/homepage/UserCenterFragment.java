/*
 * Builds the personal-center screen: a header with avatar and name, order and message badges, an
 * ad banner, and rows that open other screens. initView binds the views and routes every clickable
 * row to onClick. initData registers for EventBus events, shows a default avatar, and fetches the
 * settings and banner ads once. onResume refetches the user info on every visit. The settings
 * reply fills mModule: a non-empty H5 URL there makes several rows open a web page instead of a
 * native activity. Login state is always read from the session id in AppConfig. EventBus login and
 * logout events refresh or reset the header.
 */
package com.talteza.fragment.homepage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.LibBitmapUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.permission.LibPermissionUtil;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.eventbus.LoginSuccess;
import com.dradebex.library.view.dialog.CommonDialog;
import com.google.gson.Gson;
import com.ellazo.agent.entity.eventbus.RenLingModel;
import com.ellazo.agent.ui.AgentMainActivity;
import com.ellazo.agent.ui.personinfo.RegisterAgentActiity;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.talteza.adapter.imageloader.BannerGlideImageLoader;
import com.talteza.common.BaseFragment;
import com.talteza.entity.input.AdInput;
import com.talteza.entity.input.ChangeUserTypeInput;
import com.talteza.entity.input.UserInfoInput;
import com.talteza.entity.response.AdItem;
import com.talteza.entity.response.AdResponse;
import com.talteza.entity.response.ChangeUserTypeResponse;
import com.talteza.entity.response.ControlModule;
import com.talteza.entity.response.UserCenterSettingResponse;
import com.talteza.entity.response.UserInfoResponse;
import com.talteza.ui.R;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.personinfo.AboutUsActivity;
import com.talteza.ui.personinfo.CheckHouseDateActivity;
import com.talteza.ui.personinfo.ConfigActivity;
import com.talteza.ui.personinfo.MyPublishHouseListActivity;
import com.talteza.ui.personinfo.OrderCenterActivity;
import com.talteza.ui.personinfo.PersonInfoActivity;
import com.talteza.ui.shop.MessageActivity;
import com.talteza.ui.wenda.MyWenDaListActivity;
import com.talteza.ui.xinban.MyFavorTypeActivity;
import com.talteza.ui.xinban.ReportListActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.banner.HomeBannerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 个人中心
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set from getContext() in initView and used by the click handlers and the banner request.
     */
    private Context               mContext;
    /**
     * Created on the first granted call-permission request and reused after that; onKeyDown checks
     * whether it is showing.
     */
    private DialPhoneDialog       mPhoneDialog;
    private ImageView             mChangeTv;
    private ImageView             mHeaderIv;
    private TextView              mNameTv;
    private TextView              mOrderNum;
    private TextView              mSeeHouseNum;
    private TextView              mMessageTotalTv;
    private TextView              mMessageCountTv;
    private TextView              mOrderTotalNumTv;
    private TextView              mSeeTotalNumTv;
    private TextView              mTelPhoneTv;
    /**
     * Number to dial, taken from callTel in the settings reply; while it is empty, the
     * service-phone row does nothing after tracking.
     */
    private String                mPhoneNum;
    /**
     * Last non-null user-info reply. It stays null until the first reply arrives, so the invite
     * and edit-info taps are ignored until then.
     */
    private UserInfoResponse      mUserInfo;
    private HomeBannerView        mBannerView;
    private RelativeLayout editInfoLayout;
    /**
     * Per-row web URLs from the settings reply. While null, because settings have not arrived or
     * the reply had no module, every row falls back to its native screen.
     */
    private ControlModule mModule;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_usercenter;
    }

    /**
     * The views bound here are used without null checks by initData, onResume and the network
     * callbacks.
     */
    @Override
    public void initView() {
        mContext = getContext();
        PAGE_NAME = "普通用户-个人中心";
        mOrderNum = (TextView) mLayoutView.findViewById(R.id.tv_order_msg);
        mSeeHouseNum = (TextView) mLayoutView.findViewById(R.id.tv_see_msg);
        mMessageTotalTv = (TextView) mLayoutView.findViewById(R.id.tv_message_total);
        mMessageCountTv = (TextView) mLayoutView.findViewById(R.id.tv_message_msg);
        mBannerView = (HomeBannerView) mLayoutView.findViewById(R.id.banner);
        // The loader renders the image URLs that getOnlineData passes to setImages.
        mBannerView.setImageLoader(new BannerGlideImageLoader());
        // The banner is shown without an indicator.
        mBannerView.setBannerStyle(BannerConfig.NOT_INDICATOR);
        mLayoutView.findViewById(R.id.iv_yaoqing).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_pub_house).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_my_pub_house).setOnClickListener(this);
        mLayoutView.findViewById(R.id.iv_config).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_edit_person_info).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_help_find_house).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_my_favor).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_my_ask).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_my_order).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_service_phone).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_about_us).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_my_message).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_my_report).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_my_trip).setOnClickListener(this);
        mChangeTv = (ImageView) mLayoutView.findViewById(R.id.tv_change_identity);
        mHeaderIv = (ImageView) mLayoutView.findViewById(R.id.iv_header);
        mChangeTv.setOnClickListener(this);
        mHeaderIv.setOnClickListener(this);
        // This tap and the avatar tap leave the switch with break, so they only reach the login
        // check at the end of onClick.
        mLayoutView.findViewById(R.id.editInfoLayout).setOnClickListener(this);
        mLayoutView.findViewById(R.id.editMsg).setOnClickListener(this);
        mNameTv = (TextView) mLayoutView.findViewById(R.id.tv_name);
        mOrderTotalNumTv = (TextView) mLayoutView.findViewById(R.id.tv_order_total);
        mSeeTotalNumTv = (TextView) mLayoutView.findViewById(R.id.tv_see_total);
        mTelPhoneTv = (TextView) mLayoutView.findViewById(R.id.tv_tel_phone);
    }

    @Override
    public void onShow() {
        // Reapplies the status bar text color each time the fragment is shown, since other screens
        // may change it.
        StatusBarUtils.setStatusBarTextColor(getActivity(), true);
    }

    @Override
    public void initData() {
        // Paired with unregister in onDestroyView; this is what delivers the LoginSuccess and
        // RenLingModel events to the handlers below.
        EventBus.getDefault().register(this);
        // Placeholder round avatar that stays until a reply with a non-empty logoImg replaces it.
        mHeaderIv.setImageBitmap(LibBitmapUtils.getRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.head_default)));
        getSetting();
        // Requests the ads for position 5; getOnlineData hides the banner when the reply is empty
        // or the request fails.
        getOnlineData(5);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no session id, the edit-info and switch-identity controls are hidden; a later
        // logoImg reply can show the switch button again.
        if (TextUtils.isEmpty(AppConfig.getSessionId())) {
            mLayoutView.findViewById(R.id.editMsg).setVisibility(View.GONE);
            mChangeTv.setVisibility(View.GONE);
        } else {
            mLayoutView.findViewById(R.id.editMsg).setVisibility(View.VISIBLE);
            mChangeTv.setVisibility(View.VISIBLE);
        }
        // Refetches on every resume so badges and name reflect changes made in other screens.
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Every case returns except the avatar and editInfoLayout cases; those break out of the
        // switch and only send a logged-out user to login.
        switch (v.getId()) {
            case R.id.rl_pub_house: //发布房源
                // Tracking is sent before the login check, so taps by logged-out users are counted
                // too.
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a50), "个人中心发布房源点击");
                //判断登录
                if (!isLoginAndLogin("个人中心发布房源点击")) {
                    return;
                }
                // Opens the entry page with the arguments 2 and the shop house type.
                JumpUtils.JumpLuruPage(mContext, 2, StringConstant.HouseType.SHOP);
                return;
            // Logged out opens login. Logged in but before the first user-info reply the tap is
            // ignored. Otherwise codeUrl from the reply opens in a web page.
            case R.id.iv_yaoqing:
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    //跳转到登录页面.
                    JumpUtils.jumpToLoginActivity(mContext);
                    return;
                }
                if (mUserInfo == null) {
                    return;
                }
                JumpUtils.jumpX5H5Activity(mContext, mUserInfo.codeUrl);
                return;
            case R.id.tv_change_identity:
                if (!isLoginAndLogin("个人中心top")) {
                    return;
                }
                // Asks for confirmation first; only the yes button calls changeToAgent, and both
                // buttons dismiss the dialog.
                final CommonDialog commonDialog = new CommonDialog(getContext());
                commonDialog.setDialogData(getString(R.string.str_change_to_agent), getString(R.string.str_no), getString(R.string.str_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                        changeToAgent();
                    }
                });
                commonDialog.show();
                return;
            case R.id.rl_my_trip://看房行程
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a13), mContext.getString(R.string.ta_usercenter_route_click));
                //判断登录
                if (!isLoginAndLogin("个人中心看房行程")) {
                    return;
                }
                // A non-empty schedule URL from settings takes precedence over the native schedule
                // screen; the same pattern applies to the favor, order, edit and help rows.
                if (mModule != null && !TextUtils.isEmpty(mModule.scheduleH5Url)){
                    JumpUtils.jumpX5H5Activity(getContext(), mModule.scheduleH5Url);
                }else {
                    startActivity(new Intent(getContext(), CheckHouseDateActivity.class));
                }
                return;
            case R.id.rl_my_favor:
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a26), "我的关注点击");
                //判断登录
                if (!isLoginAndLogin("个人中心我的关注")) {
                    return;
                }
                if (mModule != null && !TextUtils.isEmpty(mModule.followH5Url)){
                    JumpUtils.jumpX5H5Activity(getContext(), mModule.followH5Url);
                }else {
                    startActivity(new Intent(getContext(), MyFavorTypeActivity.class));
                }
                return;
            case R.id.rl_my_ask:
                //判断登录
                if (!isLoginAndLogin("个人中心我的问答")) {
                    return;
                }
                startActivity(new Intent(getContext(), MyWenDaListActivity.class));
                return;
            case R.id.rl_my_order:
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a23), "订单中心点击");
                //判断登录
                if (!isLoginAndLogin("个人中心订单中心")) {
                    return;
                }
                if (mModule != null && !TextUtils.isEmpty(mModule.orderH5Url)){
                    JumpUtils.jumpX5H5Activity(getContext(), mModule.orderH5Url);
                }else {
                    startActivity(new Intent(getContext(), OrderCenterActivity.class));
                }
                return;
            case R.id.iv_config:
                startActivity(new Intent(getContext(), ConfigActivity.class));
                return;
            // Falls through to the session check after the switch.
            case R.id.iv_header:
                break;
            case R.id.rl_about_us:
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a28), "关于我们点击");
                Intent guanyu = new Intent(getContext(), AboutUsActivity.class);
                startActivity(guanyu);
                return;
            case R.id.editInfoLayout:
                break;
            case R.id.editMsg:
                if (!isLoginAndLogin("个人中心top")) {
                    return;
                }
                // If there is no edit URL and no user info yet, the tap does nothing.
                if (mModule != null && !TextUtils.isEmpty(mModule.editH5Url)){
                    JumpUtils.jumpX5H5Activity(getContext(), mModule.editH5Url);
                }else if (mUserInfo != null) {
                    Intent info = new Intent(getContext(), PersonInfoActivity.class);
                    startActivity(info);
                }
                return;
            case R.id.rl_help_find_house:  //帮你寻找房源
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a15), mContext.getString(R.string.ta_usercenter_helpfind_click));
                // This row does not require login, unlike most others.
                if (mModule != null && !TextUtils.isEmpty(mModule.helpH5Url)){
                    JumpUtils.jumpX5H5Activity(getContext(), mModule.helpH5Url);
                }else {
                    JumpUtils.jumpXuanZhiFindPage(mContext);
                }
                return;
            case R.id.rl_service_phone:
                TaClickUtils.ClickTa(getContext(), getString(R.string.ta_id_a63), "400电话拨打", "页面来源", "个人中心");
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a14), mContext.getString(R.string.ta_usercenter_kefu_phone_click));
                // Exits before asking for permission while settings have not supplied a number.
                if (TextUtils.isEmpty(mPhoneNum)) return;
                // Request code 100. The dial dialog is only built and shown once CALL_PHONE is
                // granted; a denial shows a tip dialog instead.
                LibPermissionUtil.requestPermissions(getContext(), 100, new String[] { Manifest.permission.CALL_PHONE }, new LibPermissionUtil.OnPermissionListener() {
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
                return;
            case R.id.rl_my_message:
                //判断登录
                if (!isLoginAndLogin("")) {
                    return;
                }
                TaClickUtils.ClickTa(getContext(), getContext().getString(R.string.ta_id_a59), "消息点击", "页面来源", "我的");
                Intent intent = new Intent(mContext, MessageActivity.class);
                startActivity(intent);
                return;
            case R.id.rl_my_report:
                //判断登录
                if (!isLoginAndLogin("")) {
                    return;
                }
                Intent report = new Intent(getContext(), ReportListActivity.class);
                // Passes type 1 to the report list screen.
                report.putExtra("type", 1);
                startActivity(report);
                return;
            case R.id.rl_my_pub_house://我的房源
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a53), "个人中心我的房源点击");
                //判断登录
                if (!isLoginAndLogin("个人中心我的房源点击")) {
                    return;
                }
                startActivity(new Intent(getContext(), MyPublishHouseListActivity.class));
                return;
            default:
                return;
        }
        // Reached only by the avatar and editInfoLayout taps.
        if (TextUtils.isEmpty(AppConfig.getSessionId())) {
            //未登陆则跳转登录
            JumpUtils.jumpToLoginActivity(mContext);
        }
    }

    /**
     * Returns true when a session id exists. Otherwise it opens QuickLoginActivity with the label
     * under "ta_string" and returns false, so the caller drops the tap. The action is not resumed
     * after login; the user has to tap again.
     */
    private boolean isLoginAndLogin(String taLoginStr) {
        boolean isLogin = !TextUtils.isEmpty(AppConfig.getSessionId());
        if (!isLogin) {
            Intent intent = new Intent(getContext(), QuickLoginActivity.class);
            intent.putExtra("ta_string", taLoginStr);
            startActivity(intent);
        }
        return !isLogin ? false : true;
    }

    private void setHeaderStatus() {
        // Only writes the login prompt when logged out. When logged in the name is left as is, for
        // getUserInfo to fill.
        if (TextUtils.isEmpty(AppConfig.getSessionId())) { //未登录
            mNameTv.setText(getString(R.string.str_click_login_register));
        }
    }

    //切换到经纪人
    private void changeToAgent() {
        // Sends the type "UTA" with the current session id to change the user type. Failures are
        // silently ignored.
        ChangeUserTypeInput input = new ChangeUserTypeInput();
        input.type = "UTA";
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().post(getContext(), UrlConstant.getInstance().CHANGE_USER_TYPE, input, new IHttpCallBack<ChangeUserTypeResponse>() {
            @Override
            public void onSuccess(ChangeUserTypeResponse response) {
                if (response == null) {
                    return;
                }
                // The server message, if any, is shown whatever the status.
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(getContext(), response.msg);
                }
                // Status 0 opens agent registration. Status 1 opens the agent main screen and
                // finishes the host activity. Any other value only shows the toast.
                if (response.agentStatus == 0) {
                    Intent intent = new Intent(getContext(), RegisterAgentActiity.class);
                    startActivity(intent);
                } else if (response.agentStatus == 1) {
                    Intent intent = new Intent(getContext(), AgentMainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailed(String failMsg) {

            }
        });
    }

    private void getSetting() {
        // Sends an input with no session id, so the settings do not depend on the user.
        UserInfoInput input = new UserInfoInput();
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().MINE_USER_CENTER_SETTING, input, new IHttpCallBack<UserCenterSettingResponse>() {
            @Override
            public void onSuccess(UserCenterSettingResponse response) {
                if (response == null) {
                    return;
                }
                // The dialed number (callTel) and the displayed text (telphone) come from separate
                // fields.
                mPhoneNum = response.callTel;
                mTelPhoneTv.setText(response.telphone);
                mModule = response.module;
            }

            @Override
            public void onFailed(String failMsg) {

            }
        });
    }

    //获取个人信息
    private void getUserInfo() {
        // Sets the logged-out prompt first; the request is still sent, using an empty session id
        // when logged out.
        setHeaderStatus();
        UserInfoInput input = new UserInfoInput();
        input.sessionId = AppConfig.getSessionId();
        Log.i("TAGXXXXXXXXXXXX", "input--------------------->" + input.toString());
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().MINE_GET_USER_INFO, input, false, new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                Log.e("sfdfsfsdf", "onSuccess: " + new Gson().toJson(response));
                Log.e("TAGXXXXXXXXXXXX", "onSuccess: " + new Gson().toJson(response));
                if (response == null) {
                    return;
                }
                mUserInfo = response;
                // A non-empty avatar URL is loaded as a circle and also reveals the
                // switch-identity button.
                if (!TextUtils.isEmpty(response.logoImg)) {
                    LibImage.getInstance().loadCircleView(getContext(), mHeaderIv, response.logoImg);
                    mChangeTv.setVisibility(View.VISIBLE);
                } else {
                    mHeaderIv.setImageBitmap(LibBitmapUtils.getRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.head_default)));
                }
                //名字
                if (!TextUtils.isEmpty(response.nickname)) {
                    mNameTv.setText(response.nickname);
                } else if (!TextUtils.isEmpty(response.username)) {
                    mNameTv.setText(response.username);
                }
                //未完成订单及消息数量
                if (response.demandCount == 0) {
                    mOrderNum.setVisibility(View.GONE);
                } else {
                    mOrderNum.setText(String.valueOf(response.demandCount));
                    mOrderNum.setVisibility(View.VISIBLE);
                }
                if (response.messageCount == 0) {
                    mMessageCountTv.setVisibility(View.GONE);
                } else {
                    mMessageCountTv.setText(String.valueOf(response.messageCount));
                    mMessageCountTv.setVisibility(View.VISIBLE);
                }

                //总共订单及消息数量
                mOrderTotalNumTv.setText(response.demandTotal > 0 ? "(" + response.demandTotal + ")" : "");
                mMessageTotalTv.setText(response.messageTotal > 0 ? "(" + response.messageTotal + ")" : "");
            }

            @Override
            public void onFailed(String failMsg) {
                Log.e("sfdfsfsdf", "onSuccess: failed");
            }
        });
    }

    /**
     * Runs on the main thread so it can update views. A login or profile change refetches the user
     * info. A logout resets the name prompt, hides the switch button, and clears the order and
     * viewing counters and the avatar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void LoginSuccess(LoginSuccess event) {
        if (event.loginSuccess || event.changeInfo) {
            getUserInfo();
        }
        if (event.logoutSuccess) {
            setHeaderStatus();
            mChangeTv.setVisibility(View.GONE);
            mOrderNum.setText("");
            mOrderNum.setVisibility(View.GONE);
            mSeeHouseNum.setText("");
            mSeeHouseNum.setVisibility(View.GONE);
            mOrderTotalNumTv.setText("");
            mSeeTotalNumTv.setText("");
            mHeaderIv.setVisibility(View.VISIBLE);
            mHeaderIv.setImageBitmap(LibBitmapUtils.getRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.head_default)));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void renlingResult(RenLingModel model) {
        boolean success = model.success;
    }

    /**
     * Fetches the ads for the given position and fills the banner; the banner is hidden when the
     * list is null or empty, or the request fails.
     */
    private void getOnlineData(int position) {
        final AdInput input = new AdInput();
        input.position = position;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().HOMEPAGE_HOME_ADVERTISEMENT, input, new IHttpCallBack<AdResponse>() {
            @Override
            public void onSuccess(final AdResponse response) {    //banner广告
                if (response != null && !LibListUtils.isListNullorEmpty(response.list)) {
                    mBannerView.setVisibility(View.VISIBLE);
                    List<String> list = new ArrayList<>();
                    // Kept in step with the image list so that a click position maps to its item.
                    // Null entries are skipped in both lists. For example, [A, null, B] gives
                    // images [A.imgUrl, B.imgUrl] and items [A, B], so tapping position 1 opens
                    // B.mUrl.
                    final List<AdItem> items = new ArrayList<>();
                    // Set before the items are added; the listener reads items at click time, when
                    // the list is already filled.
                    mBannerView.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            String mUrl = items.get(position).mUrl;
                            // Ads without a link ignore taps.
                            if (TextUtils.isEmpty(mUrl)) return;
                            JumpUtils.jumpX5H5Activity(mContext, mUrl);
                        }
                    });
                    for (AdItem item : response.list) {
                        if (item == null) {
                            continue;
                        }
                        items.add(item);
                        list.add(item.imgUrl);
                    }
                    // Images must be set before start() so the banner has pages to show.
                    mBannerView.setImages(list);
                    mBannerView.start();
                } else {
                    mBannerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(String failMsg) {
                mBannerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so event handlers stop touching views that are
        // gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, not a key repeat, is considered. It closes an open phone
        // dialog and consumes the key; otherwise false lets the caller handle back.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                mPhoneDialog.dismiss();
                return true;
            }
        }
        return false;
    }

}
