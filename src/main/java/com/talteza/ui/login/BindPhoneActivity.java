/*
 * Links a phone number to an account authorised through a third party, using an SMS code. The user
 * key comes from the Intent. sendSmsCode checks the phone number, starts a 60-second countdown on
 * the get-code button and asks the server for a bind code. bind checks the phone and code, then
 * posts them with the user key and the device token. On success it stores the returned session id,
 * posts LoginSuccess and closes the screen.
 */
package com.talteza.ui.login;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.eventbus.LoginSuccess;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.BindPhoneInput;
import com.talteza.entity.input.SendSmsInput;
import com.talteza.entity.response.BindPhoneResponse;
import com.talteza.ui.MyApplication;
import com.talteza.ui.R;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView mGetCodeTv;
    private EditText mPhoneEt,mCodeEt;
    private CommonTitleBar mTitleBar;
    private String mUserKey; //第三方授权id
    /**
     * Seconds left before the get-code button works again. The runnable counts it down and sets it
     * back to 60 when it runs out.
     */
    private int mCountNum = 60;
    /**
     * Handler that runs the countdown runnable. It is made in initData, so sendSmsCode must not
     * run before initData.
     */
    private CountHandler mCounthandler;

    private void initTitle() {
        mTitleBar = findViewById(R.id.titleBar);
        mTitleBar.setTitle(getString(R.string.str_bind_phone));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_bind_phone_num;
    }

    @Override
    protected void initView() {
        super.whiteStatusBar(findViewById(R.id.tv_status_bar));
        // Page name used by the base activity.
        PAGE_NAME = "绑定手机";
        initTitle();
        mGetCodeTv = (TextView) findViewById(R.id.tv_get_code);
        mGetCodeTv.setOnClickListener(this);
        findViewById(R.id.tv_bind).setOnClickListener(this);
        mPhoneEt = (EditText) findViewById(R.id.et_phone);
        mCodeEt = (EditText) findViewById(R.id.et_code);
    }

    @Override
    protected void initData() {
        mCounthandler = new CountHandler(this);
        // Third-party authorisation id sent with the bind request. It is null if the extra is
        // missing.
        mUserKey = getIntent().getStringExtra("user_key");
    }

    @Override
    protected void onDestroy() {
        if (mCounthandler != null) {
            // Removes the pending countdown tick so the runnable does not change the button after
            // the activity is destroyed.
            mCounthandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_bind) {
            bind();
        } else if (viewId == R.id.tv_get_code) {
            sendSmsCode();
        }
    }

    private void sendSmsCode() {
        String phone1 = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phone1)) {
            LibToast.showToast(this,getString(R.string.str_pls_input_phone_num));
            return;
        }
        // The length must equal StringConstant.PHONE_LENGTH exactly. The phone number is not
        // trimmed here.
        if (phone1.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(this,getString(R.string.str_phone_num_error));
            return;
        }
        // The button is disabled and the first tick is scheduled before the request is sent. The
        // countdown therefore runs even if sending fails.
        mGetCodeTv.setEnabled(false);
        mCounthandler.postDelayed(runnable, 1000);
        SendSmsInput sendSmsInput = new SendSmsInput();
        sendSmsInput.mobile = phone1;
        sendSmsInput.type = SendSmsInput.BIND;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().GET_SMS_CODE, sendSmsInput, new IHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object object) {
                LibToast.showToast(BindPhoneActivity.this,getString(R.string.str_code_send));
            }

            @Override
            public void onFailed(String msg) {
                // Any failure shows the same retry-later text and ignores the server message.
                LibToast.showToast(BindPhoneActivity.this,getString(R.string.str_send_later));
            }
        });
    }

    private void bind() {
        String phone = mPhoneEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            LibToast.showToast(this,getString(R.string.str_pls_input_phone_num));
            return;
        }
        if (phone.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(this,getString(R.string.str_phone_num_error));
            return;
        }

        if (TextUtils.isEmpty(code)) {
            LibToast.showToast(this,getString(R.string.str_pls_input_verify_code));
            return;
        }

        BindPhoneInput bindPhoneInput = new BindPhoneInput();
        bindPhoneInput.mobile = phone;
        bindPhoneInput.verCode = code;
        bindPhoneInput.userKey = mUserKey;
        // Reads the push device token from the application object and sends it with the bind
        // request.
        bindPhoneInput.deviceToken = ((MyApplication)getApplication()).UMENG_DEVICE_TOKEN;

        LibHttp.getInstance().post(this, UrlConstant.getInstance().WX_BIND_PHONE, bindPhoneInput, new IHttpCallBack<BindPhoneResponse>() {
            @Override
            public void onSuccess(BindPhoneResponse response) {
                if (response == null) {
                    LibToast.showToast(BindPhoneActivity.this,getString(R.string.str_bind_phone_fail));
                    return;
                }
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(BindPhoneActivity.this,response.msg);
                }
                // The server message, if any, has already been shown. A failed bind keeps the
                // screen open.
                if (!response.success) {
                    return;
                }
                // The session is saved, login is broadcast and the screen closes only when a
                // session id comes back. A successful reply with no session id leaves the screen
                // open.
                if (!TextUtils.isEmpty(response.sessionId)) {
                    LibPreference.put("912_business_info", "key_session", response.sessionId);
                    EventBus.getDefault().post(new LoginSuccess(true));
                    finish();
                }
            }

            @Override
            public void onFailed(String msg) {
                LibToast.showToast(BindPhoneActivity.this,getString(R.string.str_bind_phone_fail));
            }
        });
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace: ticks take the count from 60 down to 0, showing 59 to 0. The next tick finds
            // 0, sets the count back to 60 and enables the button again. The button is disabled
            // for about 61 seconds.
            if (mCountNum <= 0) {
                mCountNum = 60;
                mGetCodeTv.setText(getString(R.string.str_get_verify_code_again));
                mGetCodeTv.setEnabled(true);
                return;
            }
            mCountNum--;
            mGetCodeTv.setText(getString(R.string.str_send_sms_again,String.valueOf(mCountNum)));
            // Schedules the next tick one second later on the same handler.
            mCounthandler.postDelayed(this,1000);
        }
    };

    /**
     * Holds the activity through MHandler. The countdown is driven by posted runnables, not by
     * messages, and handle does nothing further.
     */
    private static class CountHandler extends MHandler<BindPhoneActivity> {

        public CountHandler(BindPhoneActivity bindPhoneActivity) {
            super(bindPhoneActivity);
        }

        @Override
        public void handle(BindPhoneActivity bindPhoneActivity, Message msg) {
            if (bindPhoneActivity == null || bindPhoneActivity.isFinishing()) {
                return;
            }
        }
    }
}
