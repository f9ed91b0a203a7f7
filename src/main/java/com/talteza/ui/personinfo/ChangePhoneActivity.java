/*
 * Lets the user move their account to a new phone number, confirmed by an SMS code. initData
 * creates the CountHandler and loads the current number from the user-info endpoint into a
 * TextView. Tapping the get-code text sends a code to the number typed in and starts a
 * once-a-second countdown through runnable, which keeps that text disabled until the countdown
 * ends. The save label in the title bar runs changePhone, which validates the inputs and posts the
 * old number, new number and code. On success it broadcasts a LoginSuccess event and closes the
 * page, and onDestroy removes any countdown tick still pending.
 */
package com.talteza.ui.personinfo;

import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.eventbus.LoginSuccess;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.ChangeInfoInput;
import com.talteza.entity.input.SendSmsInput;
import com.talteza.entity.input.UserInfoInput;
import com.talteza.entity.response.ChangeInfoResponse;
import com.talteza.entity.response.UserInfoResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;

import org.greenrobot.eventbus.EventBus;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener{

    private View mStatusBar;
    private TextView mOldPhoneTv;
    private EditText mNewPhoneEt;
    private EditText mCodeEt;
    private TextView mGetCodeTv;

    /**
     * Seconds left in the countdown. It is set back to 60 when a countdown ends, so the next send
     * starts again from 60.
     */
    private int mCountNum = 60;
    private CountHandler mCounthandler;
    /**
     * Each run is one countdown tick on mCounthandler. Starting from 60, the first tick one second
     * after the tap shows 59, and each later tick lowers the number by one. The tick that reaches
     * 0 shows 0 and schedules one more.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // That extra tick finds 0. It restores the counter to 60, shows the get-again text and
            // re-enables the text, about 61 seconds after the tap.
            if (mCountNum <= 0) {
                mCountNum = 60;
                mGetCodeTv.setText(getString(R.string.str_get_verify_code_again));
                mGetCodeTv.setEnabled(true);
                return;
            }
            mCountNum -= 1;
            String num = String.valueOf(mCountNum);
            mGetCodeTv.setText(getString(R.string.str_send_sms_again, num));
            // The runnable reposts itself, and that is what keeps the countdown going; sendSmsCode
            // only posts the first tick.
            mCounthandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.activity_change_phone;
    }

    /*
    页面title
     */
    private void initHeader() {

        mStatusBar = findViewById(R.id.tv_status_bar);
        setStatusBarColorAndTextColor(mStatusBar, getResources().getColor(R.color.color_f5f5f5), true);
        CommonTitleBar mTitleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        mTitleBar.setTitle(getString(R.string.str_change_phone));
        mTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        mTitleBar.setDividerVisible(View.GONE);

        TextView mRightTv = new TextView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mRightTv.setGravity(Gravity.CENTER);
        mRightTv.setLayoutParams(params);
        params.setMargins(0, 0, LibDensityUtils.dp2px(15), 0);
        mRightTv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        mRightTv.setTextSize(14.0f);
        mRightTv.setText(getString(R.string.str_save));
        mTitleBar.setRightModule(IconModuleBuilder.getInstance().setRightView(mRightTv).setOnclickListener(mRightIconClickListener));
    }

    @Override
    protected void initView() {

        PAGE_NAME = "更改电话";

        initHeader();
        // The new number is read from et_new_one_pwd and the code from et_new_two_pwd. mOldPhoneTv
        // is filled only by getUserInfo.
        mOldPhoneTv = (TextView) findViewById(R.id.et_old_phone);
        mNewPhoneEt = (EditText) findViewById(R.id.et_new_one_pwd);
        mCodeEt = (EditText) findViewById(R.id.et_new_two_pwd);
        mGetCodeTv = (TextView) findViewById(R.id.tv_get_code);
        mGetCodeTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The handler has to exist before sendSmsCode uses it. onDestroy checks it for null in
        // case the page is destroyed before this line runs.
        mCounthandler = new CountHandler(this);
        getUserInfo();

    }

    private void getUserInfo() {

        UserInfoInput input = new UserInfoInput();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_GET_USER_INFO,
                input, false, new IHttpCallBack<UserInfoResponse>() {
                    @Override
                    public void onSuccess(UserInfoResponse userInfoResponse) {

                        // If the body is null, the mobile is empty or the call fails, the
                        // old-number view stays empty. changePhone then refuses with the
                        // old-phone-failed toast.
                        if (userInfoResponse == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(userInfoResponse.mobile)) {
                            mOldPhoneTv.setText(userInfoResponse.mobile);
                        }
                    }

                    @Override
                    public void onFailed(String result) {

                    }
                });
    }

    /*
    发送短信验证码
     */
    private void sendSmsCode() {

        // This text is used untrimmed and only checked for being empty; the length check happens
        // in changePhone.
        String mobile = mNewPhoneEt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            LibToast.showToast(this, getString(R.string.str_pls_input_phone_num));
            return;
        }
        // The text is disabled and the first tick is scheduled before the request goes out. The
        // countdown therefore runs whatever the request returns, and a second tap cannot start a
        // parallel countdown until this one ends.
        mGetCodeTv.setEnabled(false);
        mCounthandler.postDelayed(runnable, 1000);

        SendSmsInput input = new SendSmsInput();
        input.mobile = mobile;
        input.type = SendSmsInput.EDIT_INFO;
        LibHttp.getInstance().post(this,
                UrlConstant.getInstance().GET_SMS_CODE,
                input, new IHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {

                LibToast.showToast(ChangePhoneActivity.this, getString(R.string.str_code_send));
            }

            @Override
            public void onFailed(String result) {

                LibToast.showToast(ChangePhoneActivity.this, getString(R.string.str_send_later));
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_get_code:
                sendSmsCode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops runnable from updating mGetCodeTv after the page is
        // gone.
        if (mCounthandler != null) {
            mCounthandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * CountHandler is the Handler that runnable is posted to directly. Its handle method takes no
     * action on messages.
     */
    private static class CountHandler extends MHandler<ChangePhoneActivity> {
        public CountHandler(ChangePhoneActivity c) {
            super(c);
        }

        @Override
        public void handle(ChangePhoneActivity v, Message msg) {
            if (v != null && !v.isFinishing()) {

            }
        }
    }

    private View.OnClickListener mRightIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            changePhone();
        }
    };

    private void changePhone() {

        // The checks run in order and stop at the first problem. The old number must be present,
        // the trimmed new number must be non-empty and exactly StringConstant.PHONE_LENGTH
        // characters long, and the code must be non-empty. Only then is the request built.
        String oldPhone = mOldPhoneTv.getText().toString().trim();
        if (TextUtils.isEmpty(oldPhone)) {
            LibToast.showToast(this, getString(R.string.str_old_phone_get_failed));
            return;
        }
        String newPhone = mNewPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(newPhone)) {
            LibToast.showToast(this, getString(R.string.str_pls_input_new_phone));
            return;
        }
        if (newPhone.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(this, getString(R.string.str_phone_num_error));
            return;
        }
        String code = mCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            LibToast.showToast(this, getString(R.string.str_pls_input_verify_code));
            return;
        }

        ChangeInfoInput input = new ChangeInfoInput();
        input.sessionId = AppConfig.getSessionId();
        input.oldMobile = oldPhone;
        input.mobile = newPhone;
        input.verCode = code;
        LibHttp.getInstance().post(this,
                UrlConstant.getInstance().MINE_CHANGE_PHONE,
                input, new IHttpCallBack<ChangeInfoResponse>() {
            @Override
            public void onSuccess(ChangeInfoResponse changeInfoResponse) {

                // Results are handled as on the nickname page. A null body counts as a failure and
                // any server message is shown. Only a true success flag posts LoginSuccess with
                // changeInfo set and closes the page.
                if (changeInfoResponse == null) {

                    LibToast.showToast(ChangePhoneActivity.this, getString(R.string.str_change_later));
                    return;
                }
                if (!TextUtils.isEmpty(changeInfoResponse.msg)) {
                    LibToast.showToast(ChangePhoneActivity.this, changeInfoResponse.msg);
                }
                if (changeInfoResponse.success) {
                    LoginSuccess event = new LoginSuccess();
                    event.changeInfo = true;
                    EventBus.getDefault().post(event);
                    finish();
                }
            }

            @Override
            public void onFailed(String result) {

                LibToast.showToast(ChangePhoneActivity.this, getString(R.string.str_change_later));
            }
        });
    }
}
