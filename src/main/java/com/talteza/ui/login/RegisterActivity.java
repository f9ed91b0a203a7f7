/*
 * Registration screen that checks the phone number, SMS code, password pair and agreement checkbox
 * before posting them, and on success stores the returned session, broadcasts a LoginSuccess event
 * and closes. The "get code" button posts an SMS request and starts a one-second countdown that a
 * Runnable drives through CountHandler; onDestroy cancels it. getPrivacy, started from initData,
 * fetches the agreement and privacy URLs that the two clickable parts of the protocol text open.
 * Until that request succeeds, both URL fields are null.
 */
package com.talteza.ui.login;

import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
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
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.CheckInput;
import com.talteza.entity.input.RegisterInput;
import com.talteza.entity.input.SendSmsInput;
import com.talteza.entity.input.UserProtocolInput;
import com.talteza.entity.response.AppControlResponse;
import com.talteza.entity.response.RegisterResponse;
import com.talteza.entity.response.UserProtocolResponse;
import com.talteza.ui.MyApplication;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhoneEt, mCodeEt, mNewPwd, mNewPwdRepeat;
    private CommonTitleBar mTitleBar;
    private TextView mGetCodeTv;
    /**
     * Seconds left before the "get code" button is enabled again. The runnable resets it to 60
     * when the countdown ends.
     */
    private int mCountNum = 60;
    /**
     * Used only to post and cancel the countdown runnable. Its handle method receives no messages
     * from this class.
     */
    private CountHandler mCounthandler;
    private String mTaFrom;
    /**
     * Filled only by a successful getPrivacy response. The privacy link opens this value, which is
     * null before then.
     */
    private String privacyUrl;
    /**
     * Filled only by a successful getPrivacy response. The agreement link opens this value, which
     * is null before then.
     */
    private String agreementUrl;
    private CheckBox cb;
    private TextView tvProtocol;

    /**
     * Countdown tick that reschedules itself every 1000 ms. Starting from 60, the tick at 1 shows
     * "0" and posts once more, so the next tick sees 0, restores the "get again" text and enables
     * the button. That is 61 ticks, about 61 seconds.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mCountNum <= 0) {
                mCountNum = 60;
                mGetCodeTv.setText(getString(R.string.str_get_verify_code_again));
                mGetCodeTv.setEnabled(true);
                return;
            }
            mCountNum--;
            mGetCodeTv.setText(getString(R.string.str_send_sms_again, String.valueOf(mCountNum)));
            // Posting through the handler lets onDestroy remove the pending tick, so the tick does
            // not keep updating a finished screen.
            mCounthandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.activity_register;
    }

    private static class CountHandler extends MHandler<RegisterActivity> {
        public CountHandler(RegisterActivity activity) {
            super(activity);
        }

        @Override
        public void handle(RegisterActivity activity, Message msg) {
            // Stops early for a null or finishing activity. Otherwise it does nothing, because the
            // countdown runs as a posted Runnable and not as messages.
            if (activity == null || activity.isFinishing()) {
                return;
            }
        }
    }

    private void initTitle() {
        mTitleBar = findViewById(R.id.titleBar);
        // Hides the title bar's divider view.
        mTitleBar.findViewById(R.id.view_divider).setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        PAGE_NAME = "注册";
        initTitle();
        whiteStatusBar(findViewById(R.id.tv_status_bar));
        mGetCodeTv = findViewById(R.id.tv_get_code);
        mGetCodeTv.setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        mPhoneEt = findViewById(R.id.et_phone);
        mCodeEt = findViewById(R.id.et_code);
        mNewPwd = findViewById(R.id.et_new_pwd);
        mNewPwdRepeat = findViewById(R.id.et_repeat_pwd);
        tvProtocol = findViewById(R.id.tv_protocol);
        // tvProtocol must be assigned before this call because addForeColorSpan sets the movement
        // method on the field and appends to its parameter, which here is the same view.
        addForeColorSpan(tvProtocol);
        cb = findViewById(R.id.checkbox);
    }

    /**
     * Builds the protocol sentence from str_protocol. Characters 6 to 14 become a link to
     * agreementUrl, and 15 to the end become a link to privacyUrl. Colour spans cover 5 to 14 and
     * 15 to the end. The offsets are fixed, so they must be changed if the string's wording
     * changes length.
     */
    private void addForeColorSpan(TextView tipsTV) {
        SpannableString content = new SpannableString(getResources().getString(R.string.str_protocol));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_4a4a4a));
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        content.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_4a4a4a)); // 设置可点击字体颜色
                ds.setUnderlineText(false); // 去掉下划线
            }

            @Override
            public void onClick(View widget) {
                // Setting a transparent highlight colour removes the coloured flash the TextView
                // draws behind a tapped span.
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(RegisterActivity.this.getResources().getColor(android.R.color.transparent));
                }
                JumpUtils.jumpX5H5Activity(RegisterActivity.this, agreementUrl);
            }
        }, 6, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_4a4a4a)); // 设置可点击字体颜色
                ds.setUnderlineText(false); // 去掉下划线
            }

            @Override
            public void onClick(View widget) {
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(RegisterActivity.this.getResources().getColor(android.R.color.transparent));
                }
                Log.e("privacysds", String.valueOf(privacyUrl));
                JumpUtils.jumpX5H5Activity(RegisterActivity.this, privacyUrl);
            }
        }, 15, getResources().getString(R.string.str_protocol).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 从起始位置到结束位置设置前景色
        content.setSpan(colorSpan, 5, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4a4a4a)), 15, getResources().getString(R.string.str_protocol).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsTV.append(content);
    }

    @Override
    protected void initData() {
        getPrivacy();
        // Source page passed in by the caller under "ta_string". It is reported with each register
        // tap.
        mTaFrom = getIntent().getStringExtra("ta_string");
        // The handler must exist before sendSmsCode runs, since that method posts the countdown on
        // it.
        mCounthandler = new CountHandler(RegisterActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check covers a destroy that happens before initData created the handler.
        if (mCounthandler != null) {
            mCounthandler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard for any click, including the default case.
        SystemUtils.hideSoftInput(mPhoneEt);
        switch (v.getId()) {
            //获取验证码
            case R.id.tv_get_code:
                sendSmsCode();
                break;
            //注册
            case R.id.tv_register:
                register();

                // The analytics event is sent on every register tap, whether or not register()
                // passed validation or sent a request.
                Map<String, String> map = TaClickUtils.getClearTaMap();
                map.put("页面来源", mTaFrom);
                TaClickUtils.ClickTa(RegisterActivity.this, getString(R.string.ta_id_a22), "注册点击", map);
                break;
            default:
                break;
        }
    }

    private void showProtoclo() {
        UserProtocolInput input = new UserProtocolInput();
        input.type = "register";
        LibHttp.getInstance().get(this, UrlConstant.getInstance().USER_PROTOCOL, input, new IHttpCallBack<UserProtocolResponse>() {
            @Override
            public void onSuccess(UserProtocolResponse response) {
                if (response == null)
                    return;
                JumpUtils.jumpX5H5Activity(RegisterActivity.this, response.agreementUrl);
            }

            @Override
            public void onFailed(String msg) {
                LibToast.showToast(RegisterActivity.this, getString(R.string.str_send_later));
            }
        });
    }

    /**
     * Validates the untrimmed phone text, empty first and then exact length
     * StringConstant.PHONE_LENGTH. It then disables the button and starts the countdown before the
     * request, so a failed send still shows the toast and leaves the button locked until the
     * countdown ends.
     */
    private void sendSmsCode() {
        String phone = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            LibToast.showToast(RegisterActivity.this, getString(R.string.str_pls_input_phone_num));
            return;
        }
        if (phone.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(RegisterActivity.this, getString(R.string.str_phone_num_error));
            return;
        }
        mGetCodeTv.setEnabled(false);
        // The first tick comes one second later, so the button label changes from 60 to 59 at that
        // point.
        mCounthandler.postDelayed(runnable, 1000);
        SendSmsInput smsInput = new SendSmsInput();
        smsInput.mobile = phone;
        smsInput.type = SendSmsInput.REGISTER;
        LibHttp.getInstance().post(RegisterActivity.this, UrlConstant.getInstance().GET_SMS_CODE, smsInput, new IHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object response) {
                LibToast.showToast(RegisterActivity.this, getString(R.string.str_code_send));
            }

            @Override
            public void onFailed(String msg) {
                LibToast.showToast(RegisterActivity.this, getString(R.string.str_send_later));
            }
        });
    }

    /**
     * 注册
     */
    private void register() {
        // Inputs are trimmed, so a field holding only spaces counts as empty below.
        String phone = mPhoneEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        String password = mNewPwd.getText().toString().trim();
        String rePassword = mNewPwdRepeat.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            LibToast.showToast(RegisterActivity.this, getString(R.string.str_pls_input_phone_num));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            LibToast.showToast(RegisterActivity.this, getString(R.string.str_pls_input_verify_code));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            LibToast.showToast(RegisterActivity.this, getString(R.string.str_pls_input_pwd));
            return;
        }
        if (TextUtils.isEmpty(rePassword)) {
            LibToast.showToast(RegisterActivity.this, getString(R.string.str_repeat_pwd_not_null));
            return;
        }
        // Both passwords must pass LibNumberUtils.isPwdCorrect before equality and the checkbox
        // are checked. A format failure goes to the else branch and shows str_pwd_format instead.
        if (LibNumberUtils.isPwdCorrect(password) && LibNumberUtils.isPwdCorrect(rePassword)) {
            if (!password.equals(rePassword)) {
                LibToast.showToast(RegisterActivity.this, getString(R.string.str_pwd_not_same));
                return;
            }
            if (!cb.isChecked()) {
                LibToast.showToast(RegisterActivity.this, "请同意用户使用协议和隐私协议");
                return;
            }

            RegisterInput input = new RegisterInput();
            input.mobile = phone;
            input.verCode = code;
            input.password = password;
            input.repassword = rePassword;
            MyApplication application = (MyApplication) getApplication();
            // Device token read from the application object and sent with the registration.
            input.deviceToken = application.UMENG_DEVICE_TOKEN;
            LibHttp.getInstance().post(RegisterActivity.this,
                    UrlConstant.getInstance().REGISTER, input, new IHttpCallBack<RegisterResponse>() {
                        @Override
                        public void onSuccess(RegisterResponse response) {
                            // A null response is treated as a failure.
                            if (response == null) {
                                LibToast.showToast(RegisterActivity.this, getString(R.string.str_login_error));
                                return;
                            }
                            String sessionId = response.sessionId;
                            // A server message is shown whenever present, success or not.
                            if (!TextUtils.isEmpty(response.msg)) {
                                LibToast.showToast(RegisterActivity.this, response.msg);
                            }
                            // Without a sessionId registration is not treated as successful. The
                            // generic error toast is added only when the server sent no message,
                            // so the user never gets two toasts.
                            if (TextUtils.isEmpty(sessionId)) {
                                if (TextUtils.isEmpty(response.msg))
                                    LibToast.showToast(RegisterActivity.this, getString(R.string.str_login_error));
                                return;
                            }
                            // Saves the session under key_session in the 912_business_info store.
                            LibPreference.put("912_business_info", "key_session", sessionId);
                            // The session is saved before the LoginSuccess event is posted, then
                            // the screen closes.
                            EventBus.getDefault().post(new LoginSuccess(true));
                            finish();
                        }

                        @Override
                        public void onFailed(String msg) {
                            LibToast.showToast(RegisterActivity.this, getString(R.string.str_login_error));
                        }
                    });
        } else {
            LibToast.showToast(RegisterActivity.this, getString(R.string.str_pwd_format));
        }
    }

    /**
     * Sends the launch timestamp stored by the previous call, or "" if none is stored, then stores
     * the current one in seconds before the request returns. For example, 12345678 ms is stored as
     * "12345". The cast expects that preference to hold a String.
     */
    void getPrivacy() {
        CheckInput input = new CheckInput();
        String lastChecktime = String.valueOf((LibTimeUtils.getCurrentTimeStamp()) / 1000L);
        input.lastStartTime = (String) LibPreference.get("912_common_data", "key_last_launch_time_stamp", "");
        LibPreference.put("912_common_data", "key_last_launch_time_stamp", lastChecktime);
        LibHttp.getInstance().get(this, UrlConstant.getInstance().APP_CONTROL, input, new IHttpCallBack<AppControlResponse>() {
            @Override
            public void onSuccess(AppControlResponse response) {
                // A null response leaves both URLs unchanged, and failures are ignored, so the
                // protocol links keep their earlier values.
                if (response == null)
                    return;
                privacyUrl = response.privacyUrl;
                agreementUrl = response.agreementUrl;
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }
}
