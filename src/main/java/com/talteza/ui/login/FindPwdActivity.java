/*
 * Resets a password with a phone number and an SMS code. sendSmsCode checks the phone number,
 * disables the get-code button for a 60-second countdown and asks the server for a forgot-password
 * code. findPwd checks the phone, code and both password fields, then posts them to the reset
 * endpoint. It closes the screen only when the server reports success. The countdown is a runnable
 * posted to CountHandler, and onDestroy cancels it.
 */
package com.talteza.ui.login;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.FindPwdInput;
import com.talteza.entity.input.SendSmsInput;
import com.talteza.entity.response.FindPwdResponse;
import com.talteza.ui.R;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView mGetCodeTv;
    private EditText mPhoneEt,mCodeEt,mNewPwd,mNewPwdRepeat;
    private CommonTitleBar mTitleBar;
    /**
     * Seconds left before another code can be requested. It goes down once a second and goes back
     * to 60 when it reaches zero.
     */
    private int mCountNum = 60;
    /**
     * Made in initData. Both sendSmsCode and onDestroy depend on it.
     */
    private CountHandler mCounthandler;

    private void initTitle() {
        // The title comes from the "find_pwd_name" extra, so the page can show different titles
        // depending on the caller.
        String findPwdName = getIntent().getStringExtra("find_pwd_name");
        mTitleBar = findViewById(R.id.titleBar);
        mTitleBar.setTitle(findPwdName);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_find_pwd;
    }

    @Override
    protected void initView() {
        PAGE_NAME = "忘记密码";
        super.whiteStatusBar(findViewById(R.id.tv_status_bar));
        initTitle();

        mGetCodeTv = (TextView) findViewById(R.id.tv_get_code);
        mGetCodeTv.setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        mPhoneEt = (EditText) findViewById(R.id.et_phone);
        mCodeEt = (EditText) findViewById(R.id.et_code);
        mNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        mNewPwdRepeat = (EditText) findViewById(R.id.et_repeat_pwd);
    }

    @Override
    protected void initData() {
        mCounthandler = new CountHandler(this);
    }

    @Override
    protected void onDestroy() {
        if (mCounthandler != null) {
            // Cancels the pending tick so the runnable does not touch mGetCodeTv after the
            // activity is destroyed.
            mCounthandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before either button acts, so a toast or the next screen is not
        // covered.
        SystemUtils.hideSoftInput(mPhoneEt);
        int viewId = v.getId();
        if (viewId == R.id.tv_commit) {
            findPwd();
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
        // The phone number, not trimmed here, must be exactly StringConstant.PHONE_LENGTH
        // characters long.
        if (phone1.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(this,getString(R.string.str_phone_num_error));
            return;
        }
        // The countdown starts as soon as the request is sent, whatever the server replies.
        mGetCodeTv.setEnabled(false);
        mCounthandler.postDelayed(runnable, 1000);
        SendSmsInput sendSmsInput = new SendSmsInput();
        sendSmsInput.mobile = phone1;
        // The FORGET type asks for a code meant for resetting a password, not for binding.
        sendSmsInput.type = SendSmsInput.FORGET;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().GET_SMS_CODE, sendSmsInput, new IHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object object) {
                LibToast.showToast(FindPwdActivity.this,getString(R.string.str_code_send));
            }

            @Override
            public void onFailed(String msg) {
                LibToast.showToast(FindPwdActivity.this,getString(R.string.str_send_later));
            }
        });
    }

    private void findPwd() {
        String phone = mPhoneEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        String newPwd = mNewPwd.getText().toString().trim();
        String repeatPwd = mNewPwdRepeat.getText().toString().trim();
        // Checks run in order and stop at the first failure: phone, code, new password, repeated
        // password, format, then match.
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
        if (TextUtils.isEmpty(newPwd)) {
            LibToast.showToast(this,getString(R.string.str_pls_input_pwd));
            return;
        }
        if (TextUtils.isEmpty(repeatPwd)){
            LibToast.showToast(this, getString(R.string.str_repeat_pwd_not_null));
            return;
        }
        // Both entries must pass LibNumberUtils.isPwdCorrect before they are compared. A badly
        // formatted password is reported as a format error, not as a mismatch.
        if (!LibNumberUtils.isPwdCorrect(newPwd) || !LibNumberUtils.isPwdCorrect(repeatPwd)) {
            LibToast.showToast(this, getString(R.string.str_pwd_format));
            return;
        }
        if (!newPwd.equals(repeatPwd)) {
            LibToast.showToast(this, getString(R.string.str_pwd_not_same));
            return;
        }

        FindPwdInput findPwdInput = new FindPwdInput();
        findPwdInput.mobile = phone;
        findPwdInput.verCode = code;
        findPwdInput.password = newPwd;
        // The repeated password is sent along with the new one.
        findPwdInput.repassword = repeatPwd;

        LibHttp.getInstance().post(this, UrlConstant.getInstance().FIND_PWD, findPwdInput, new IHttpCallBack<FindPwdResponse>() {
            @Override
            public void onSuccess(FindPwdResponse response) {
                // A null reply is treated as a failure and keeps the input so the user can retry.
                if (response == null) {
                    LibToast.showToast(FindPwdActivity.this,getString(R.string.str_send_later));
                    return;
                }
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(FindPwdActivity.this,response.msg);
                }
                // The server message has already been shown. The screen closes only on success.
                if (!response.success) {
                    return;
                }
                finish();
            }

            @Override
            public void onFailed(String msg) {
                // Any transport failure shows the same fixed error text and ignores the message
                // passed in.
                LibToast.showToast(FindPwdActivity.this,getString(R.string.str_login_error));
            }
        });
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the count goes from 60 to 0 over 60 ticks. The 61st tick sets it back to 60,
            // shows the get-again text and enables the button again.
            if (mCountNum <= 0) {
                mCountNum = 60;
                mGetCodeTv.setText(getString(R.string.str_get_verify_code_again));
                mGetCodeTv.setEnabled(true);
                return;
            }
            mCountNum--;
            mGetCodeTv.setText(getString(R.string.str_send_sms_again,String.valueOf(mCountNum)));
            // Schedules the next tick one second later.
            mCounthandler.postDelayed(this,1000);
        }
    };

    /**
     * Gives MHandler the activity. Only posted runnables are used, and handle does nothing beyond
     * its early check.
     */
    private static class CountHandler extends MHandler<FindPwdActivity> {

        public CountHandler(FindPwdActivity findPwdActivity) {
            super(findPwdActivity);
        }

        @Override
        public void handle(FindPwdActivity findPwdActivity, Message msg) {
            if (findPwdActivity == null || findPwdActivity.isFinishing()) {
                return;
            }
        }
    }
}
