/*
 * Shows a sign-in screen where the user logs in with a phone number and password, or through
 * SHARE_MEDIA.WEIXIN authorization via UMShareAPI. initView reads the intent extras, builds the
 * title bar, and builds the clickable agreement and privacy text. initData then requests the link
 * targets for that text and registers the activity with EventBus. Both login paths store the
 * returned session under the same preference key and post a LoginSuccess event. This activity
 * subscribes to that event and closes itself when it arrives. It unregisters in onDestroy.
 */
package com.talteza.ui.login;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.LibUtils.time.LibTimeUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.eventbus.LoginSuccess;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.dradebex.library.view.dialog.PageLoadingView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.CheckInput;
import com.talteza.entity.input.PwdLoginInput;
import com.talteza.entity.input.UserProtocolInput;
import com.talteza.entity.input.WXLoginInput;
import com.talteza.entity.response.AppControlResponse;
import com.talteza.entity.response.PwdLoginResponse;
import com.talteza.entity.response.UserProtocolResponse;
import com.talteza.entity.response.WXLoginResponse;
import com.talteza.ui.MyApplication;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PwdLoginActivity extends BaseActivity implements View.OnClickListener {
    private CommonTitleBar mTitleBar;
    private EditText mPhoneEt, mPwdEt;
    private TextView tvProtocol;
    /**
     * Overwritten from the "user_type" extra in initView. It decides whether the title bar gets
     * close and register buttons, and it is sent as userType in both login requests.
     */
    public int mUserType = StringConstant.UserType.USER;  //用户类型
    private CheckBox cb;
    /**
     * Read from the "ta_string" extra and may be null when the extra is absent. It is forwarded to
     * RegisterActivity and put into the click-statistics map.
     */
    private String mTaFrom; //ta统计来源
    /**
     * Both stay null until the request in getPrivacy succeeds, so tapping a link before then
     * passes null to JumpUtils.
     */
    private String privacyUrl, agreementUrl;


    @Override
    protected int setContentView() {
        return R.layout.activity_pwd_login;
    }

    /**
     * The left module is hidden first. Only the USER type gets a close icon and a "register" text
     * button; any other user type gets a title bar with neither.
     */
    private void initTitle() {
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftVisible(false);
        mTitleBar.findViewById(R.id.view_divider).setVisibility(View.GONE);
        if (mUserType == StringConstant.UserType.USER) {
            mTitleBar.setLeftModule(IconModuleBuilder.getInstance().setLeftImageIcon(this, R.drawable.cancel_x).setOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            }));
            mTitleBar.setLeftVisible(true);
            // The register label fills the bar's height, and its text is centred with 20dp of
            // horizontal padding, so the whole strip is tappable.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            TextView textView = new TextView(this);
            textView.setText(getString(R.string.str_register));
            textView.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            textView.setTextSize(15);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(LibDensityUtils.dp2px(20), 0, LibDensityUtils.dp2px(20), 0);
            textView.setLayoutParams(params);
            mTitleBar.setRightModule(IconModuleBuilder.getInstance().setRightView(textView).setOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the same statistics source on, so registration is attributed to the
                    // same origin as this page.
                    Intent intent = new Intent(PwdLoginActivity.this, RegisterActivity.class);
                    intent.putExtra("ta_string", mTaFrom);
                    startActivity(intent);
                }
            }));
        }
    }

    @Override
    protected void initView() {
        PAGE_NAME = "账号密码登录";
        super.whiteStatusBar(findViewById(R.id.tv_status_bar));
        // Must be read before initTitle, which branches on mUserType; otherwise the default USER
        // type would always be used for the title bar.
        mUserType = getIntent().getIntExtra("user_type", StringConstant.UserType.USER);
        mTaFrom = getIntent().getStringExtra("ta_string");
        initTitle();
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_quick_login).setOnClickListener(this);
        findViewById(R.id.tv_wechat_login).setOnClickListener(this);

        mPhoneEt = findViewById(R.id.et_phone);
        mPwdEt = findViewById(R.id.et_pwd);
        tvProtocol = findViewById(R.id.tv_protocol);
        // Called after the field is assigned, because addForeColorSpan sets the movement method on
        // the field rather than on its parameter.
        addForeColorSpan(tvProtocol);

        cb = findViewById(R.id.checkbox);

    }

    /**
     * Without LinkMovementMethod on the TextView, the ClickableSpans would be drawn but would
     * never receive taps.
     */
    private void addForeColorSpan(TextView tvProtocol) {
        SpannableString spanString = new SpannableString(getResources().getString(R.string.str_protocol));
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_4a4a4a));
        MovementMethod movementMethod = LinkMovementMethod.getInstance();
        this.tvProtocol.setMovementMethod(movementMethod);
        ClickableSpan clickableSpan = new ClickableSpan() {
            // Draws the link in the same grey as the surrounding colour span and removes the
            // default underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_4a4a4a));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // A transparent highlight stops the tapped range from flashing a selection
                // background.
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                }
                // Opens whatever agreementUrl holds at tap time, so a successful getPrivacy
                // response after the view is built is still picked up.
                JumpUtils.jumpX5H5Activity(PwdLoginActivity.this, agreementUrl);
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_4a4a4a));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                }
               JumpUtils.jumpX5H5Activity(PwdLoginActivity.this, privacyUrl);
            }
        };
        // The offsets are fixed. The str_protocol text must be at least 15 characters long and
        // keep its two link phrases at [6,14) and [15,end), or setSpan throws and the links land
        // on the wrong words. The first range opens agreementUrl and the second opens privacyUrl.
        spanString.setSpan(clickableSpan, 6, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(clickableSpan1, 15, getResources().getString(R.string.str_protocol).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour span starts one character before the first link, at index 5, so that
        // character is tinted too but is not clickable.
        spanString.setSpan(span, 5, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4a4a4a)), 15, getResources().getString(R.string.str_protocol).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appends rather than replaces, so any text already set in the layout stays in front of
        // the spanned string.
        tvProtocol.append(spanString);
    }

    @Override
    protected void initData() {
        //获取隐私政策
        getPrivacy();
        // Paired with the unregister in onDestroy. It is needed so that the LoginSuccess event
        // this activity posts comes back and finishes it.
        EventBus.getDefault().register(this);
    }

    /**
     * Sends the previous launch timestamp and then stores the current one, so each call reports
     * the time of the prior call. The value is in seconds: 1700000000123 ms / 1000 gives
     * "1700000000". On the first run the stored default is an empty string. A failed request is
     * ignored and leaves both URLs null.
     */
    void getPrivacy(){
        CheckInput checkInput=new CheckInput();
        String time= String.valueOf(LibTimeUtils.getCurrentTimeStamp()/1000);
        checkInput.lastStartTime= (String) LibPreference.get("912_common_data","key_last_launch_time_stamp","");
        LibPreference.put("912_common_data","key_last_launch_time_stamp",time);
        LibHttp.getInstance().get(this, UrlConstant.getInstance().APP_CONTROL, checkInput, new IHttpCallBack<AppControlResponse>() {
            @Override
            public void onSuccess( final AppControlResponse obj) {
                privacyUrl=obj.privacyUrl;
                agreementUrl=obj.agreementUrl;
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }



    /**
     * The checks run in order: empty phone, phone length not exactly StringConstant.PHONE_LENGTH,
     * empty password, then the unchecked consent box. The first check that fails shows its toast
     * and stops. The phone is not checked for digits.
     */
    private void login() {
        String phone = mPhoneEt.getText().toString();
        String pwd = mPwdEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            LibToast.showToast(PwdLoginActivity.this, getString(R.string.str_enter_phone_num));
            return;
        }
        if (phone.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(PwdLoginActivity.this, getString(R.string.str_phone_num_error));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            LibToast.showToast(PwdLoginActivity.this, getString(R.string.str_pls_input_pwd));
            return;
        }

        if (!cb.isChecked()){
            LibToast.showToast(this,"请同意用户协议和隐私协议");
            return;
        }

        // The Umeng device token is read from the application object at send time and sent as is,
        // even if it has not been set yet.
        String deviceToken = ((MyApplication) getApplication()).UMENG_DEVICE_TOKEN;
        PwdLoginInput pwdLoginInput = new PwdLoginInput();
        pwdLoginInput.mobile = phone;
        pwdLoginInput.password = pwd;
        pwdLoginInput.userType = mUserType;
        pwdLoginInput.deviceToken = deviceToken;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().PWD_LOGIN, pwdLoginInput, new IHttpCallBack<PwdLoginResponse>() {
            @Override
            public void onSuccess(PwdLoginResponse obj) {
                if (obj == null) {
                    LibToast.showToast(PwdLoginActivity.this, getString(R.string.str_login_error));
                    return;
                }
                // A server message is shown whether or not the login succeeded; success alone
                // decides whether the flow goes on.
                if (!TextUtils.isEmpty(obj.msg))
                    LibToast.showToast(PwdLoginActivity.this, obj.msg);
                if (!obj.success)
                    return;

                String sessionId = obj.sessionId;

                // A successful response without a session is still treated as a login error.
                if (TextUtils.isEmpty(sessionId)) {
                    LibToast.showToast(PwdLoginActivity.this, getString(R.string.str_login_error));
                    return;
                }
                // Same store and key as the WEIXIN path, so either login overwrites the other's
                // session.
                LibPreference.put("912_business_info", "key_session", sessionId);
                LoginSuccess event = new LoginSuccess(true);
                event.lastLogin = obj.lastLogin;
                // Every subscriber receives this event, including this activity's own LoginSuccess
                // handler, which closes the page.
                EventBus.getDefault().post(event);

            }

            @Override
            public void onFailed(String msg) {
                LibToast.showToast(PwdLoginActivity.this, getString(R.string.str_login_error));
            }
        });

    }


    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every handled click, before the switch on the view id.
        SystemUtils.hideSoftInput(mPhoneEt);
        switch (view.getId()) {
            case R.id.tv_forget_pwd:
                Intent intent = new Intent(PwdLoginActivity.this, FindPwdActivity.class);
                intent.putExtra("find_pwd_name", getString(R.string.str_find_pwd));
                startActivity(intent);
                break;
            case R.id.tv_login:
                // login() returns as soon as the request is sent or validation fails. The
                // statistics click below is therefore recorded even when validation rejected the
                // input.
                login();
                Map<String,String> map= TaClickUtils.getClearTaMap();
                map.put("页面来源",mTaFrom);
                TaClickUtils.ClickTa(this,getString(R.string.ta_id_a21),"登录点击",map);
                break;
            case R.id.tv_wechat_login:
                // Only consent is checked for this path; phone and password fields are ignored.
                if (!cb.isChecked()){
                    LibToast.showToast(this,"请同意用户协议和隐私协议");
                    return;
                }
                // The result arrives asynchronously in authListener, which calls wxlogin on
                // completion.
                UMShareAPI.get(PwdLoginActivity.this).getPlatformInfo(PwdLoginActivity.this, SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform, authListener);
                break;
            case R.id.tv_quick_login:
                // Quick login just closes this page and returns to the previous screen.
                finish();
                break;
        }
    }

    /**
     * Requests the "register" type protocol URL and opens it. An empty response is skipped
     * silently, and a failure shows a "try later" toast.
     */
    private void showProtoclo() {
        UserProtocolInput userProtocolInput = new UserProtocolInput();
        userProtocolInput.type = "register";
        LibHttp.getInstance().get(this, UrlConstant.getInstance().USER_PROTOCOL, userProtocolInput, new IHttpCallBack<UserProtocolResponse>() {
            @Override
            public void onSuccess(UserProtocolResponse obj) {
                if (obj==null) return;
             JumpUtils.jumpX5H5Activity(PwdLoginActivity.this, obj.agreementUrl);
            }

            @Override
            public void onFailed(String msg) {
                LibToast.showToast(PwdLoginActivity.this, getString(R.string.str_send_later));
            }
        });
    }

    /**
     * Unlike login(), a null response returns without any toast.
     */
    private void wxlogin(String accessToken, String openId) {
        WXLoginInput wxLoginInput = new WXLoginInput();
        wxLoginInput.accessToken = accessToken;
        wxLoginInput.openid = openId;
        wxLoginInput.userType = mUserType;
        wxLoginInput.deviceToken = ((MyApplication) getApplication()).UMENG_DEVICE_TOKEN;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().WX_LOGIN, wxLoginInput, new IHttpCallBack<WXLoginResponse>() {
            @Override
            public void onSuccess(WXLoginResponse obj) {
                if (obj==null) return;
                if (!TextUtils.isEmpty(obj.msg))
                    LibToast.showToast(PwdLoginActivity.this, obj.msg);
                if(!obj.success)
                    return;
                String sessionId = obj.sessionId;
                // No session means the account still has to be linked. The user key is handed to
                // BindPhoneActivity, and this activity stays open underneath it.
                if (TextUtils.isEmpty(sessionId)) {
                    Intent intent = new Intent(PwdLoginActivity.this, BindPhoneActivity.class);
                    intent.putExtra("user_key", obj.userKey);
                    startActivity(intent);
                    return;
                }

                LibPreference.put("912_business_info", "key_session", sessionId);
                LoginSuccess event = new LoginSuccess(true);
                event.lastLogin = obj.lastLogin;
                EventBus.getDefault().post(event);

            }

            @Override
            public void onFailed(String msg) {
                LibToast.showToast(PwdLoginActivity.this, getString(R.string.str_login_error));
            }
        });
    }

    /**
     * Shows the loading view when authorization starts, and each of the three ending callbacks
     * dismisses it.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            PageLoadingView.getInstance(PwdLoginActivity.this).show();
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            PageLoadingView.getInstance(PwdLoginActivity.this).dismiss();
            String token = "";
            String openid = "";
            if (data == null) {
                LibToast.showToast(PwdLoginActivity.this, getString(R.string.str_login_error));
                return;
            }
            // Missing keys yield null, which is passed to wxlogin unchanged.
            token = data.get("accessToken");
            openid = data.get("openid");
            wxlogin(token, openid);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            PageLoadingView.getInstance(PwdLoginActivity.this).dismiss();
            // Besides dismissing the loading view, the error path calls SystemUtils.isWxInstalled
            // with this activity.
            SystemUtils.isWxInstalled(PwdLoginActivity.this);
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            PageLoadingView.getInstance(PwdLoginActivity.this).dismiss();
        }
    };

    /**
     * MAIN thread mode makes sure finish() runs on the UI thread, even if the event was posted
     * from a network callback thread. Events whose loginSuccess flag is false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccess(LoginSuccess event) {
        if (event.loginSuccess) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering events to a
        // destroyed activity and from keeping a reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
