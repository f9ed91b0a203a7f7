/*
 * Signs the user in either by phone number plus SMS code or through WeChat authorization, then
 * stores the returned session and broadcasts a LoginSuccess event. initView reads the caller's
 * extras and wires the views. initData fetches the policy links, registers with EventBus and
 * creates the handler that the SMS countdown runnable posts to, so sendSmsCode relies on initData
 * having run. Both login paths validate input, post to the server through LibHttp, save the
 * session under the same preference key, post LoginSuccess and finish. The activity's own
 * subscriber also finishes on that event, so a login completed on another screen closes this one
 * too.
 */
package com.talteza.ui.login;

import android.content.Intent;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.MHandler;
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
import com.talteza.entity.input.QuickLoginInput;
import com.talteza.entity.input.SendSmsInput;
import com.talteza.entity.input.UserProtocolInput;
import com.talteza.entity.input.WXLoginInput;
import com.talteza.entity.response.AppControlResponse;
import com.talteza.entity.response.PwdLoginResponse;
import com.talteza.entity.response.UserProtocolResponse;
import com.talteza.entity.response.WXLoginResponse;
import com.talteza.ui.MyApplication;
import com.talteza.ui.R;
import com.talteza.ui.ShangYeMainActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickLoginActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitleBar mTitleBar;
    private TextView mGetCodeTv;

    /**
     * Seconds left in the resend countdown. The runnable resets it to 60 once it reaches zero, so
     * the next send starts a full count again.
     */
    private int mCountNum = 60;
    private EditText mPhoneEt;
    private EditText mCodeEt;
    private TextView tvProtocol;
    private String privacyUrl;
    private String agreementUrl;
    /**
     * Window in milliseconds within which a second back press counts as a double press in
     * onKeyDown.
     */
    private final long CLICK_EXIT_WAIT_TIME = 500;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows the toast, because the current millis minus 0 is far above 500.
     */
    private long mTime = 0;
    private CheckBox cb;

    /**
     * Defaults to USER and is overwritten from the "user_type" extra in initView. It decides which
     * title bar buttons appear, is sent as userType by both login requests, and changes the
     * back-key handling.
     */
    public int mUserType = StringConstant.UserType.USER;

    /**
     * Acts as the Handler on which the countdown runnable is posted and removed. handle only
     * checks that the activity still exists.
     */
    private static class CountHandler extends MHandler<QuickLoginActivity> {

        public CountHandler(QuickLoginActivity activity) {
            super(activity);
        }

        @Override
        public void handle(QuickLoginActivity quickLoginActivity, Message message) {
            if (quickLoginActivity != null && !quickLoginActivity.isFinishing()) {

            }
        }
    }
    private CountHandler mCounthandler;

    private String mTaFrom;
    /**
     * Runs once a second after a send. Starting from 60, runs 1 to 60 count down to 0 and show
     * each value, and run 61 resets to 60 and re-enables the button. The button is therefore
     * available again about 61 seconds after the tap.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mCountNum <= 0) {
                mCountNum = 60;
                mGetCodeTv.setText(getString(R.string.str_get_verify_code_again));
                mGetCodeTv.setEnabled(true);
            } else {
                mCountNum--;
                mGetCodeTv.setText(getString(R.string.str_send_sms_again, String.valueOf(mCountNum)));
                // Reposting itself keeps the chain going. onDestroy removes it so no tick touches
                // a destroyed activity.
                mCounthandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Only USER gets a close icon on the left and a register text button on the right. For other
     * types the left module stays hidden and no right module is set.
     */
    private void initTitle() {
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        View viewDivider = mTitleBar.findViewById(R.id.view_divider);
        viewDivider.setVisibility(View.GONE);
        mTitleBar.setLeftVisible(false);
        if (mUserType == StringConstant.UserType.USER) {
            mTitleBar.setLeftModule(IconModuleBuilder.getInstance().setLeftImageIcon(this, R.drawable.cancel_x).setOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            }));
            mTitleBar.setLeftVisible(true);

            // The full height combined with 20dp horizontal padding gives the register text a tap
            // area larger than its glyphs.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            TextView view = new TextView(this);
            view.setText(getString(R.string.str_register));
            view.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            view.setTextSize(15f);
            view.setGravity(Gravity.CENTER);
            view.setPadding(LibDensityUtils.dp2px(20), 0, LibDensityUtils.dp2px(20), 0);
            view.setLayoutParams(layoutParams);
            mTitleBar.setRightModule(IconModuleBuilder.getInstance().setRightView(view).setOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(QuickLoginActivity.this, RegisterActivity.class);
                    // Forwards the source-page value so the registration screen can report the
                    // same origin.
                    intent.putExtra("ta_string", mTaFrom);
                    startActivity(intent);
                }
            }));
        }
    }

    @Override
    protected void initView() {
        PAGE_NAME = "手机快捷登录";
        whiteStatusBar(findViewById(R.id.tv_status_bar));
        // Both extras must be read before initTitle, because initTitle branches on mUserType.
        mTaFrom = getIntent().getStringExtra("ta_string");
        mUserType = getIntent().getIntExtra("user_type", StringConstant.UserType.USER);
        initTitle();
        mGetCodeTv = (TextView) findViewById(R.id.tv_get_code);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_pwd_login).setOnClickListener(this);
        findViewById(R.id.tv_wechat_login).setOnClickListener(this);
        mGetCodeTv.setOnClickListener(this);
        mPhoneEt = (EditText) findViewById(R.id.et_phone);
        mCodeEt = (EditText) findViewById(R.id.et_code);
        tvProtocol = (TextView) findViewById(R.id.tv_protocol);
        addForeColorSpan(tvProtocol);
        cb = (CheckBox) findViewById(R.id.checkbox);
    }

    /**
     * Builds str_protocol with two clickable ranges: characters 6 up to 14 open agreementUrl, and
     * 15 to the end open privacyUrl. Both are drawn in color_4a4a4a without underline. The offsets
     * are fixed, so editing the string resource means revising them. The span is appended to
     * whatever text the view already holds.
     */
    private void addForeColorSpan(TextView tvProtocol) {
        SpannableString spanString = new SpannableString(getResources().getString(R.string.str_protocol));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_4a4a4a));
        // ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_4a4a4a));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View v) {
                // A transparent highlight stops the selected span from flashing a colour when
                // tapped.
                if (v instanceof TextView) {
                    ((TextView) v).setHighlightColor(getResources().getColor(android.R.color.transparent));
                }
                // The URL is read at tap time, so it holds whatever getPrivacy has stored by then,
                // and it stays null until that request succeeds.
                JumpUtils.jumpX5H5Activity(QuickLoginActivity.this, agreementUrl);
            }
        }, 6, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_4a4a4a));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View v) {
                if (v instanceof TextView) {
                    ((TextView) v).setHighlightColor(getResources().getColor(android.R.color.transparent));
                }
                JumpUtils.jumpX5H5Activity(QuickLoginActivity.this, privacyUrl);
            }
        }, 15, getResources().getString(R.string.str_protocol).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(colorSpan, 5, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4a4a4a)), 15, getResources().getString(R.string.str_protocol).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.append(spanString);
    }

    /**
     * Runs after the views are bound. It starts the policy request, subscribes to LoginSuccess and
     * creates mCounthandler, which sendSmsCode and onDestroy use.
     */
    @Override
    protected void initData() {
        getPrivacy();
        EventBus.getDefault().register(this);
        mCounthandler = new CountHandler(this);
    }

    /**
     * Sends the previously saved launch time and saves the current one. On the first launch the
     * preference default "" is sent. The current stamp is divided by 1000 and truncated, so
     * 12345678 is stored as "12345".
     */
    void getPrivacy() {
        CheckInput input = new CheckInput();
        long currentTimeStamp = LibTimeUtils.getCurrentTimeStamp();
        String t = String.valueOf(currentTimeStamp / 1000);
        input.lastStartTime = (String) LibPreference.get("912_common_data", "key_last_launch_time_stamp", "");
        // The new time is saved before the request goes out, so even a failed request advances the
        // stored value.
        LibPreference.put("912_common_data", "key_last_launch_time_stamp", t);
        LibHttp.getInstance().get(this, UrlConstant.getInstance().APP_CONTROL, input, new IHttpCallBack<AppControlResponse>() {
            @Override
            public void onSuccess(AppControlResponse appControlResponse) {
                privacyUrl = appControlResponse.privacyUrl;
                agreementUrl = appControlResponse.agreementUrl;
            }

            @Override
            public void onFailed(String errMsg) {

            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_quick_login;
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard first for every click, whichever button it was.
        SystemUtils.hideSoftInput(mPhoneEt);
        switch (v.getId()) {
            case R.id.tv_get_code:
                sendSmsCode();
                break;
            case R.id.tv_login:
                quickLogin();
                // The analytics click is recorded after quickLogin returns, including when
                // validation stopped it early.
                Map<String, String> map = TaClickUtils.getClearTaMap();
                map.put("页面来源", mTaFrom);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a21), "登录点击", map);
                break;
            case R.id.tv_pwd_login:
                Intent intent = new Intent(this, PwdLoginActivity.class);
                intent.putExtra("ta_string", mTaFrom);
                intent.putExtra("user_type", mUserType);
                startActivity(intent);
                break;
            case R.id.tv_wechat_login:
                // WeChat sign-in requires the consent checkbox. Requesting an SMS code does not.
                if (!cb.isChecked()) {
                    LibToast.showToast(QuickLoginActivity.this, "请同意用户协议和隐私协议");
                    return;
                }
                // The outcome arrives through authListener, which shows and dismisses the loading
                // view and calls wxlogin.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the "register" agreement URL and opens it in the web page activity. A null response
     * is ignored, and a failure shows the try-later toast.
     */
    private void showProtoclo() {
        UserProtocolInput input = new UserProtocolInput();
        input.type = "register";
        LibHttp.getInstance().get(this, UrlConstant.getInstance().USER_PROTOCOL, input, new IHttpCallBack<UserProtocolResponse>() {
            @Override
            public void onSuccess(UserProtocolResponse response) {
                if (response == null) {
                    return;
                }
                JumpUtils.jumpX5H5Activity(QuickLoginActivity.this, response.agreementUrl);
            }

            @Override
            public void onFailed(String errMsg) {
                LibToast.showToast(QuickLoginActivity.this, getString(R.string.str_send_later));
            }
        });
    }

    private void sendSmsCode() {
        // Unlike quickLogin, the number is not trimmed here, so surrounding spaces count toward
        // PHONE_LENGTH.
        String phone = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            LibToast.showToast(this, getString(R.string.str_pls_input_phone_num));
            return;
        } else if (phone.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(this, getString(R.string.str_phone_num_error));
            return;
        }
        // The button is disabled and the countdown started before the request, so a failed send
        // still waits the full count before another try.
        mGetCodeTv.setEnabled(false);
        mCounthandler.postDelayed(runnable, 1000);
        SendSmsInput input = new SendSmsInput();
        input.mobile = phone;
        input.type = SendSmsInput.LOGIN;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().GET_SMS_CODE, input, new IHttpCallBack<Object>() {

            @Override
            public void onSuccess(Object response) {
                LibToast.showToast(QuickLoginActivity.this, getString(R.string.str_code_send));
            }

            @Override
            public void onFailed(String errMsg) {
                LibToast.showToast(QuickLoginActivity.this, getString(R.string.str_send_later));
            }
        });
    }

    /**
     * The checks run in order, and only the first failing one shows its toast: empty phone, wrong
     * length, empty code, then unchecked consent.
     */
    private void quickLogin() {
        String phone = mPhoneEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            LibToast.showToast(this, getString(R.string.str_pls_input_phone_num));
            return;
        } else if (phone.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(this, getString(R.string.str_phone_num_error));
            return;
        } else if (TextUtils.isEmpty(code)) {
            LibToast.showToast(this, getString(R.string.str_pls_input_verify_code));
            return;
        } else if(!cb.isChecked()) {
            LibToast.showToast(QuickLoginActivity.this, "请同意用户协议和隐私协议");
            return;
        }

        QuickLoginInput input = new QuickLoginInput();
        input.mobile = phone;
        input.verCode = code;
        input.userType = mUserType;
        // Sends the device token currently held by the application object along with the login.
        input.deviceToken=((MyApplication)getApplication()).UMENG_DEVICE_TOKEN;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().QUICK_LOGIN, input, new IHttpCallBack<PwdLoginResponse>() {

            @Override
            public void onSuccess(PwdLoginResponse response) {
                if (response == null) {
                    LibToast.showToast(QuickLoginActivity.this, getString(R.string.str_login_error));
                    return;
                }
                // A server message is shown whenever present, on success or failure, before
                // success is checked.
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(QuickLoginActivity.this, response.msg);
                }
                if (!response.success) {
                    return;
                }
                String session = response.sessionId;
                // A successful response without a session is treated as a login error, and nothing
                // is stored.
                if (TextUtils.isEmpty(session)) {
                    LibToast.showToast(QuickLoginActivity.this, getString(R.string.str_login_error));
                    return;
                }
                // The session goes into the shared preference before LoginSuccess is posted, so
                // subscribers reading it see the new value. This activity's own subscriber also
                // receives the event.
                LibPreference.put("912_business_info", "key_session", session);
                EventBus.getDefault().post(new LoginSuccess(true));
                finish();
            }

            @Override
            public void onFailed(String errMsg) {
                LibToast.showToast(QuickLoginActivity.this, getString(R.string.str_login_error));
            }
        });
    }

    /**
     * A successful response without a sessionId starts BindPhoneActivity with the returned userKey
     * and leaves this screen open. A sessionId is stored and broadcast exactly as in quickLogin. A
     * null response returns silently.
     */
    private void wxlogin(String access_token, String openid) {
        WXLoginInput input = new WXLoginInput();
        input.accessToken = access_token;
        input.openid = openid;
        input.userType = mUserType;
        input.deviceToken=((MyApplication)getApplication()).UMENG_DEVICE_TOKEN;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().WX_LOGIN, input, new IHttpCallBack<WXLoginResponse>() {

            @Override
            public void onSuccess(WXLoginResponse response) {
                if (response == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(QuickLoginActivity.this, response.msg);
                }
                if (!response.success) {
                    return;
                }

                if (TextUtils.isEmpty(response.sessionId)) {
                    //跳转到绑定手机
                    Intent intent = new Intent(QuickLoginActivity.this, BindPhoneActivity.class);
                    intent.putExtra("user_key", response.userKey);
                    startActivity(intent);
                } else {
                    LibPreference.put("912_business_info", "key_session", response.sessionId);
                    EventBus.getDefault().post(new LoginSuccess(true));
                    finish();
                }
            }

            @Override
            public void onFailed(String errMsg) {
                LibToast.showToast(QuickLoginActivity.this, getString(R.string.str_login_error));
            }
        });
    }


    /**
     * Shows the loading view when authorization starts and dismisses it on completion, error and
     * cancel alike.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            PageLoadingView.getInstance(QuickLoginActivity.this).show();
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            PageLoadingView.getInstance(QuickLoginActivity.this).dismiss();
            if (data == null) {
                LibToast.showToast(QuickLoginActivity.this, getString(R.string.str_login_error));
                return ;
            }
            // Reads the "accessToken" and "openid" entries from the returned map. A missing entry
            // is passed on to wxlogin as null.
            wxlogin(data.get("accessToken"), data.get("openid"));
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            PageLoadingView.getInstance(QuickLoginActivity.this).dismiss();
            // Only dismisses the loading view and calls SystemUtils.isWxInstalled. No login
            // request is made.
            SystemUtils.isWxInstalled(QuickLoginActivity.this);
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            PageLoadingView.getInstance(QuickLoginActivity.this).dismiss();
        }
    };

    /**
     * Delivered on the main thread for every LoginSuccess post, including this activity's own, and
     * finishes only when the flag is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccess(LoginSuccess event) {
        if (event.loginSuccess) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops the countdown chain, which would otherwise keep reposting for up to a minute after
        // the activity is gone.
        mCounthandler.removeCallbacks(runnable);
        super.onDestroy();
    }


    /**
     * For AGENT, back never closes the screen. The first press shows the exit toast and records
     * the time, and a second press within 500 ms opens ShangYeMainActivity. For example, presses
     * at 1000 and 1300 ms differ by 300, so the second opens it. Presses at 1000 and 1600 differ
     * by 600, so the toast shows again and the time resets.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mUserType == StringConstant.UserType.AGENT) {
                if (System.currentTimeMillis() - mTime > CLICK_EXIT_WAIT_TIME) {
                    LibToast.showToast(QuickLoginActivity.this, getString(R.string.exit_app));
                    mTime = System.currentTimeMillis();
                } else {
                    Intent intent = new Intent(this, ShangYeMainActivity.class);
                    startActivity(intent);
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
