/*
 * A settings screen that clears the app cache, checks for updates, syncs two push-notification
 * switches with the server, logs out, and opens a dial dialog once the phone-call permission is
 * granted. Each switch change sends the new state to the server. The stored preference changes
 * only when the server accepts it; otherwise the switch is set back from the stored value with its
 * listener detached, so the reset sends no second request. Logout ends the server session first,
 * then revokes WeChat authorization through Umeng if it exists, and finally clears the local
 * session, posts a LoginSuccess event and closes the screen.
 */
package com.talteza.ui.personinfo;

import android.Manifest;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.dradebex.library.LibFrame;
import com.dradebex.library.LibUtils.CacheUtils;
import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.permission.LibPermissionUtil;
import com.dradebex.library.LibUtils.store.LibAppConfig;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.eventbus.LoginSuccess;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.dradebex.library.view.dialog.PageLoadingView;
import com.ellazo.agent.utils.DialogUtils.DialPhoneDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.LogoutInput;
import com.talteza.entity.input.PushSwitchInput;
import com.talteza.entity.response.CheckVersionResponse;
import com.talteza.entity.response.HomeBroadResponse;
import com.talteza.entity.response.WXLoginResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ConfigActivity extends BaseActivity implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener{

    private TextView mCacheTv;
    private TextView mLogoutTv;
    private TextView mVNumTv;
    /**
     * Assigned in initData rather than at declaration; the clear-cache click posts to it, so
     * initData must have run before that click.
     */
    private DeleteHandler mHandler;
    private DialPhoneDialog mPhoneDialog;//拨号弹窗
    private String sessionId;
    /**
     * Mirrors the "key_push_switch" preference; switchMsg2 below mirrors "key_push_switch2" in the
     * same store.
     */
    private Switch switchMsg;
    private Switch switchMsg2;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            isQuitGetMsg(1,buttonView.getId());
        }else{
            isQuitGetMsg(0,buttonView.getId());
        }
    }

    private void initHeader() {
        CommonTitleBar titleBar = findViewById(R.id.ctb_titlebar);
        titleBar.setTitle(getString(R.string.str_config));
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        titleBar.setDividerVisible(View.GONE);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_config;
    }

    @Override
    protected void initView() {
        initHeader();
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.rl_check_update).setOnClickListener(this);
        mCacheTv = (TextView) findViewById(R.id.tv_cache_size);
        mLogoutTv = (TextView) findViewById(R.id.tv_logout);
        mVNumTv = (TextView) findViewById(R.id.tv_v_num);
        mLogoutTv.setOnClickListener(this);

        // The logout entry shows only while a session id exists; logout() hides it again.
        mLogoutTv.setVisibility(TextUtils.isEmpty(AppConfig.getSessionId()) ? View.GONE : View.VISIBLE);

        switchMsg = (Switch) findViewById(R.id.switch_msg);
        sessionId = AppConfig.getSessionId();
        findViewById(R.id.rl_is_open_msg);
        findViewById(R.id.rl_is_open_msg2);
        //设置开关
        Boolean switchState = (Boolean) LibPreference.get("912_common_data", "key_push_switch", true);
        switchMsg.setChecked(switchState);
        // The listener is attached only after setChecked, so applying the stored state does not
        // send a request.
        switchMsg.setOnCheckedChangeListener(this);

        switchMsg2 = (Switch) findViewById(R.id.switch_msg2);
        //设置开关
        Boolean switchState2 = (Boolean) LibPreference.get("912_common_data", "key_push_switch2", true);
        switchMsg2.setChecked(switchState2);
        switchMsg2.setOnCheckedChangeListener(this);

        findViewById(R.id.logOff).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mHandler = new DeleteHandler(this);
        // The size text comes straight from CacheUtils; the clear-cache runnable later replaces it
        // with "0M" without measuring again.
        mCacheTv.setText(CacheUtils.CacheSize(ConfigActivity.this));
        mVNumTv.setText(LibFrame.getVerName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_clear_cache:
                // The loading view shown here is dismissed by the posted runnable once the data is
                // cleared.
                PageLoadingView.getInstance(this).show();
                mHandler.post(runnable);
                break;
            case R.id.rl_check_update:
                checkVersion();
                break;
            case R.id.tv_logout:
                logoutRequest();
                break;
            case R.id.logOff:
                // The dialog is created on the first grant and reused afterwards; a denial shows
                // only the guide dialog.
                LibPermissionUtil.requestPermissions(this, 100, new String[]{Manifest.permission.CALL_PHONE}, new LibPermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (mPhoneDialog == null) {
                            mPhoneDialog = new DialPhoneDialog(ConfigActivity.this);
                        }
                        mPhoneDialog.setData("000-00000000");
                        mPhoneDialog.show();
                    }

                    @Override
                    public void onPermissionDenied() {
                        LibPermissionUtil.showPermissionTipDialog(ConfigActivity.this);//权限未开通引导
                    }
                });
                break;
            default:
                break;
        }
    }

    //是否接受推送信息
    private void isQuitGetMsg(final int isPush, final int viewId) {
        // Both switches send the same request; only viewId decides which preference and switch the
        // response updates.
        PushSwitchInput input = new PushSwitchInput();
        input.sessionId = AppConfig.getSessionId();
        input.isPush = isPush;
        // Only success and msg of the WXLoginResponse are read here.
        LibHttp.getInstance().post(this, UrlConstant.getInstance().PUSH_SWITCH, input, new IHttpCallBack<WXLoginResponse>() {
            @Override
            public void onSuccess(WXLoginResponse response) {
                switchMsg.setOnCheckedChangeListener(ConfigActivity.this);
                switchMsg2.setOnCheckedChangeListener(ConfigActivity.this);
                switch (viewId){
                    case R.id.switch_msg:
                        // The preference is written only on success, so it always holds the last
                        // state the server accepted.
                        if(response.success){
                            // 设置状态
                            if(isPush == 1){
                                LibPreference.put("912_common_data", "key_push_switch", true);
                            }else{
                                LibPreference.put("912_common_data", "key_push_switch", false);
                            }
                        }else{
                            // 设置失败，恢复开关状态
                            Boolean switchState = (Boolean) LibPreference.get("912_common_data", "key_push_switch", true);
                            switchMsg.setOnCheckedChangeListener(null);
                            switchMsg.setChecked(switchState);
                            switchMsg.setOnCheckedChangeListener(ConfigActivity.this);
                            // With no message the callback ends quietly after the revert;
                            // otherwise the message is shown centred.
                            if (TextUtils.isEmpty(response.msg))
                                return;
                            LibToast.showToastCenter(ConfigActivity.this, response.msg);
                        }
                        break;
                    case R.id.switch_msg2:
                        if(response.success){
                            // 设置状态
                            if(isPush == 1){
                                LibPreference.put("912_common_data", "key_push_switch2", true);
                            }else{
                                LibPreference.put("912_common_data", "key_push_switch2", false);
                            }
                        }else{
                            // 设置失败，恢复开关状态
                            Boolean switchState = (Boolean) LibPreference.get("912_common_data", "key_push_switch2", true);
                            switchMsg2.setOnCheckedChangeListener(null);
                            switchMsg2.setChecked(switchState);
                            switchMsg2.setOnCheckedChangeListener(ConfigActivity.this);
                            if (TextUtils.isEmpty(response.msg))
                                return;
                            LibToast.showToastCenter(ConfigActivity.this, response.msg);
                        }
                        break;
                }

            }

            @Override
            public void onFailed(String msg) {
                // A failed request reverts the switch the same way as a refusal, but always shows
                // the failure text first.
                switch (viewId){
                    case R.id.switch_msg:
                        LibToast.showToastCenter(ConfigActivity.this, msg);
                        Boolean switchState = (Boolean) LibPreference.get("912_common_data", "key_push_switch", true);
                        switchMsg.setOnCheckedChangeListener(null);
                        switchMsg.setChecked(switchState);
                        switchMsg.setOnCheckedChangeListener(ConfigActivity.this);
                        break;
                    case R.id.switch_msg2:
                        LibToast.showToastCenter(ConfigActivity.this, msg);
                        Boolean switchState2 = (Boolean) LibPreference.get("912_common_data", "key_push_switch2", true);
                        switchMsg2.setOnCheckedChangeListener(null);
                        switchMsg2.setChecked(switchState2);
                        switchMsg2.setOnCheckedChangeListener(ConfigActivity.this);
                        break;
                }
            }
        });
    }

    private static class DeleteHandler extends MHandler<ConfigActivity> {
        public DeleteHandler(ConfigActivity activity) {
            super(activity);
        }

        @Override
        public void handle(ConfigActivity activity, Message msg) {
            // Returns early once the activity is gone; no message leads to any further work here.
            if (activity == null || activity.isFinishing())
                return;
        }
    }

    /**
     * Runs from mHandler after the click: it clears the app data, then dismisses the loading view,
     * then sets the size text to "0M" and confirms with a toast.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            CacheUtils.cleanApplicationData(ConfigActivity.this);
            PageLoadingView.getInstance(ConfigActivity.this).dismiss();
            mCacheTv.setText("0M");
            LibToast.showToast(ConfigActivity.this, getString(R.string.str_clear_done));
        }
    };

    /**
     * Only reports: a null response or a failed request shows the "try later" text, and a response
     * message is shown when present. Nothing is downloaded here.
     */
    private void checkVersion(){
        LibHttp.getInstance().get(this, UrlConstant.getInstance().CHECK_UPDATE, null, new IHttpCallBack<CheckVersionResponse>() {
            @Override
            public void onSuccess(CheckVersionResponse response) {
                if(response == null){
                    LibToast.showToast(ConfigActivity.this, getString(R.string.str_send_later));
                    return;
                }
                if (TextUtils.isEmpty(response.msg))
                    return;
                LibToast.showToast(ConfigActivity.this, response.msg);
            }

            @Override
            public void onFailed(String msg) {
                LibToast.showToast(ConfigActivity.this, getString(R.string.str_send_later));
            }
        });
    }
    /**
     * The server session is ended first. If WeChat authorization exists through UMShare, it is
     * revoked, and local logout waits for authListener.onComplete. Otherwise local logout runs at
     * once. A failed request shows the "try later" text, and the user stays logged in.
     */
    private void logoutRequest() {
        // The server request carries the current session id and the stored user type.
        LogoutInput input = new LogoutInput();
        input.sessionId = AppConfig.getSessionId();
        input.userType = LibAppConfig.getUserType();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().LOGOUT, input, new IHttpCallBack<HomeBroadResponse>() {
            @Override
            public void onSuccess(HomeBroadResponse response) {
                //删除用户的信息权限
                if (UMShareAPI.get(ConfigActivity.this).isAuthorize(ConfigActivity.this, SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform)) {
                    UMShareAPI.get(ConfigActivity.this).deleteOauth(ConfigActivity.this, SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform, authListener);
                } else
                    logout();
            }

            @Override
            public void onFailed(String msg) {
                LibToast.showToast(ConfigActivity.this, getString(R.string.str_send_later));
            }
        });
    }

    /**
     * Only onComplete leads to local logout. onError shows the "try later" text, and onCancel just
     * hides the loading view, so in both cases the user stays logged in locally.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            PageLoadingView.getInstance(ConfigActivity.this).show();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            PageLoadingView.getInstance(ConfigActivity.this).dismiss();
            logout();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            PageLoadingView.getInstance(ConfigActivity.this).dismiss();
            LibToast.showToast(ConfigActivity.this, getString(R.string.str_send_later));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            PageLoadingView.getInstance(ConfigActivity.this).dismiss();
        }
    };

    /**
     * Removes the "key_session" entry from the "912_business_info" store and hides the logout
     * entry. It then posts a LoginSuccess event with logoutSuccess set to true for subscribers,
     * and closes the screen.
     */
    private void logout() {
        LibToast.showToast(this, getString(R.string.str_logout_success));
        LibPreference.remove("912_business_info", "key_session");
        mLogoutTv.setVisibility(View.GONE);
        LoginSuccess success = new LoginSuccess();
        success.logoutSuccess = true;
        EventBus.getDefault().post(success);
        finish();
    }

}
