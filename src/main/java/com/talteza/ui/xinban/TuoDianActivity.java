/*
 * Shows a form where the user enters a name and phone number and posts them, with an SMS code when
 * needed, to the brand-add endpoint. On start it loads the profile; a saved nickname and phone are
 * filled in, and the code field and button are hidden while the typed phone matches the profile
 * phone. Three text watchers copy trimmed input into one shared TuoDianInput and recompute the
 * submit box, whose checked state marks the form as ready. Sending a code starts a one-second
 * runnable on CountHandler that counts down on the button label until it can be pressed again.
 */
package com.talteza.ui.xinban;

import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.CommonResponse;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.SendSmsInput;
import com.talteza.entity.input.TuoDianInput;
import com.talteza.entity.input.UserInfoInput;
import com.talteza.entity.response.UserInfoResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;

public class TuoDianActivity extends BaseActivity implements View.OnClickListener {

    private EditText mNameEt;
    private EditText mPhoneEt;
    private EditText mCodeEt;
    private CheckBox mGetCodeCb;
    private CheckBox mSubmitCb;
    private TuoDianInput mTuoDianInput;
    private String mPhoneNumOrigin; //用户信息中的手机号,初始化时存入;输入与其一致时隐藏验证码(8),否则显示(0)
    /**
     * Seconds left in the countdown. A tap posts the first tick after 1 s, so the label runs 59,
     * 58 … 0 and the button comes back on the tick after 0, about 61 s after the tap.
     */
    private int mCountNum = 60;
    /**
     * True while the countdown runnable is scheduled.
     */
    private boolean mCounting;
    /**
     * Static nested class, so it holds no implicit reference to the activity. The activity passes
     * itself to the constructor and gets it back in handle, which returns early once it is null or
     * finishing.
     */
    private static class CountHandler extends MHandler<TuoDianActivity>{
        public CountHandler(TuoDianActivity activity) {
            super(activity);
        }

        @Override
        public void handle(TuoDianActivity activity, Message msg) {
            if(activity == null || activity.isFinishing()) return;
        }
    }
    private CountHandler mCounthandler;
    /**
     * One countdown tick. Each tick either reposts itself or ends the countdown, so only one chain
     * runs per send.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // End of the countdown: the counter is reset for the next send, and the button is
            // re-enabled and relabelled.
            if(mCountNum <= 0){
                mCountNum = 60;
                mCounting = false;
                mGetCodeCb.setText(getString(R.string.str_get_verify_code_again));
                mGetCodeCb.setEnabled(true);
                mGetCodeCb.setChecked(true);
            }else{
                // Decrement before showing, so from 60 the first tick shows 59.
                mCountNum--;
                mGetCodeCb.setText(getString(R.string.str_send_sms_again,String.valueOf(mCountNum)));
                // The chain stops only in the reset branch above or when onDestroy removes the
                // runnable.
                mCounthandler.postDelayed(this, 1000);
            }
        }
    };

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String phoneNum = editable.toString().trim();
            // Only an 11-character number is written to mobile. Shorter edits disable the code
            // button and clear mobile.
            if(phoneNum.length() == StringConstant.PHONE_LENGTH){
                mGetCodeCb.setChecked(true);
                // While a countdown runs, retyping a valid number checks the button but keeps it
                // disabled.
                mGetCodeCb.setEnabled(!mCounting);
                mTuoDianInput.mobile = phoneNum;
            }else{
                mGetCodeCb.setChecked(false);
                mGetCodeCb.setEnabled(false);
                mTuoDianInput.mobile = null;
            }
            //与用户信息中的手机号一致时无需验证码
            if(!TextUtils.isEmpty(mPhoneNumOrigin)){
                if(mPhoneNumOrigin.equals(phoneNum)){
                    showCodeViews(View.GONE);
                }else{
                    showCodeViews(View.VISIBLE);
                }
            }
            // Called after mobile and visibility are updated, because showConfirmEnable reads both
            // to decide which fields are required.
            showConfirmEnable();
        }
    };

    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String name = editable.toString().trim();
            // Stored on every edit, so clearing the field clears username too.
            mTuoDianInput.username = name;
            showConfirmEnable();
        }
    };

    private TextWatcher verCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String verCode = editable.toString().trim();
            // Kept even while the code views are hidden, and sent with the request as is.
            mTuoDianInput.verCode = verCode;
            showConfirmEnable();
        }
    };


    @Override
    protected int setContentView() {
        return R.layout.activity_woyao_tuodian;
    }

    @Override
    protected void initView() {
        View statusBar = findViewById(R.id.tv_status_bar);
        super.hideStatusBar();
        // Alpha 0 makes the status-bar view fully transparent.
        super.setStatusBarColor(statusBar, Color.argb(0,245,245,245));
        mNameEt = findViewById(R.id.et_name);
        mPhoneEt = findViewById(R.id.et_phone);
        mCodeEt = findViewById(R.id.et_code);
        mGetCodeCb = findViewById(R.id.cb_getcode);
        mSubmitCb = findViewById(R.id.cb_submit);
        // The watchers write into mTuoDianInput, which initData creates, so the field text must
        // not change before initData runs.
        mPhoneEt.addTextChangedListener(phoneWatcher);
        mNameEt.addTextChangedListener(nameWatcher);
        mCodeEt.addTextChangedListener(verCodeWatcher);
        mGetCodeCb.setOnClickListener(this);
        mSubmitCb.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * Hides or shows the code field and the send button together. Because showConfirmEnable checks
     * mCodeEt visibility, hiding them also drops the verification code as a requirement.
     */
    private void showCodeViews(int visible){
        mCodeEt.setVisibility(visible);
        mGetCodeCb.setVisibility(visible);
    }

    @Override
    protected void initData() {
        // Created before getUserInfo, whose setText calls fire the watchers that write into this
        // object.
        mTuoDianInput = new TuoDianInput();
        mCounthandler = new CountHandler(this);
        // Asynchronous; the fields fill only when the response arrives.
        getUserInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cb_getcode:
                sendSmsCode();
                break;
            case R.id.cb_submit:
                // Clicking a CheckBox toggles it before onClick runs. This restores the state
                // that reflects the form.
                showConfirmEnable();
                // After showConfirmEnable the checked state reflects the form, so a click posts
                // only when every required field is filled.
                if(mSubmitCb.isChecked()){
                    postData();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void sendSmsCode(){
        // Reads the raw field text rather than the trimmed mobile value, and checks for empty
        // before checking length.
        String phone = mPhoneEt.getText().toString();
        if(TextUtils.isEmpty(phone)){
            LibToast.showToast(this,getString(R.string.str_pls_input_phone_num));
            return;
        }
        if(phone.length() != StringConstant.PHONE_LENGTH){
            LibToast.showToast(this, getString(R.string.str_phone_num_error));
            return;
        }
        // The button is disabled and mCounting set before the request, so phoneWatcher cannot
        // re-enable it mid-countdown. The countdown also runs when the send fails, because
        // onFailed only shows a toast.
        mGetCodeCb.setEnabled(false);
        mCounting = true;
        mCounthandler.postDelayed(runnable,1000);
        SendSmsInput data = new SendSmsInput();
        data.mobile = phone;
        data.type = SendSmsInput.SERVICE;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().GET_SMS_CODE, data, new IHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object model) {
                LibToast.showToast(TuoDianActivity.this,getString(R.string.str_code_send));
            }

            @Override
            public void onFailed(String code) {
                LibToast.showToast(TuoDianActivity.this,getString(R.string.str_send_later));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the runnable ends the tick chain so it stops updating the button after the
        // screen is destroyed.
        if(mCounthandler != null){
            mCounthandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * The submit CheckBox's checked state serves as the readiness flag. With the code views
     * visible, mobile, verCode and username are all required; with them hidden, only mobile and
     * username. For example, if the profile phone is left unchanged, a name alone makes the form
     * ready.
     */
    private void showConfirmEnable(){
        if(mCodeEt.getVisibility() == View.VISIBLE){
            if(!LibStringUtils.isStrEmpty(mTuoDianInput.mobile,mTuoDianInput.verCode,mTuoDianInput.username)){
                mSubmitCb.setChecked(true);
            }else{
                mSubmitCb.setChecked(false);
            }
        }else{
            if(!LibStringUtils.isStrEmpty(mTuoDianInput.mobile,mTuoDianInput.username)){
                mSubmitCb.setChecked(true);
            }else{
                mSubmitCb.setChecked(false);
            }
        }
    }

    private void getUserInfo(){
        UserInfoInput data = new UserInfoInput();
        data.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_GET_USER_INFO, data, true,new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse model) {
                // A null model or a failure leaves the fields as they are, so the user types
                // everything.
                if(model == null) return;
                if(!TextUtils.isEmpty(model.nickname)){
                    mNameEt.setText(model.nickname);
                }
                if(!TextUtils.isEmpty(model.mobile)){
                    // The origin must be stored before setText, because setText runs phoneWatcher,
                    // which compares the typed number with mPhoneNumOrigin.
                    mPhoneNumOrigin = model.mobile;
                    mPhoneEt.setText(model.mobile);
                    showCodeViews(View.GONE);
                }
            }
            @Override
            public void onFailed(String code) {
            }
        });
    }

    /**
     * Sends whatever mTuoDianInput holds; mobile is null unless the phone field has exactly 11
     * characters after trimming.
     */
    public void postData(){
        LibHttp.getInstance().post(this, UrlConstant.getInstance().GET_BRAND_ADD, mTuoDianInput, new IHttpCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse model) {
                if(model == null) return;
                if(!TextUtils.isEmpty(model.msg)){
                    LibToast.showToast(TuoDianActivity.this,model.msg);
                }
                // The server message is shown whether or not the request succeeded; the screen
                // closes only on success.
                if(model.success){
                    finish();
                }
            }
            @Override
            public void onFailed(String code) {
            }
        });
    }
}
