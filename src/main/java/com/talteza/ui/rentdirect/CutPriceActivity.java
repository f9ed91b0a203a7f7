/*
 * Collects a price-cut request: a house name and monthly rent, plus a phone number and SMS code
 * when no session exists. The code button checks the phone, requests an SMS and starts a countdown
 * that runnable advances once per second on CountHandler, keeping the button disabled until it
 * ends. Submitting checks the fields in order and stops at the first failure with a toast. It then
 * posts the values with the session id, and closes the screen when the server reports success.
 */
package com.talteza.ui.rentdirect;

import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.CutPriceOneInput;
import com.talteza.entity.input.SendSmsInput;
import com.talteza.entity.response.CutPriceOneResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;

public class CutPriceActivity extends BaseActivity implements View.OnClickListener {
    private EditText mHouseNameEt;
    private View mStatusBar;
    private EditText mRentPerEt;
    private EditText mPhoneNumEt;
    private EditText mCodeEt;
    private TextView mGetCodeTv;
    private TextView mNextTv;
    private LinearLayout mCodeLl;
    private RelativeLayout mRl3;
    /**
     * Created in initData, so sendSmsCode and onDestroy rely on initData having run first.
     */
    private CountHandler mCounthandler;
    /**
     * Seconds left on the SMS countdown; runnable lowers it and resets it to 60 at the end.
     */
    private int mCountNum = 60;



    @Override
    protected int setContentView() {
        return R.layout.activity_cut_price;
    }

    @Override
    protected void initView() {
        PAGE_NAME = "全城砍价";
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.hideStatusBar();
        // Alpha 0 makes the status bar placeholder transparent.
        super.setStatusBarColor(mStatusBar, Color.argb(0,245,245,245));
        findViewById(R.id.iv_back).setOnClickListener(this);
        mCodeLl = findViewById(R.id.ll_verify);
        mHouseNameEt =findViewById(R.id.et_1);
        mRentPerEt = findViewById(R.id.et_2);
        mPhoneNumEt = findViewById(R.id.et_5);
        mCodeEt = findViewById(R.id.et_6);
        mGetCodeTv = findViewById(R.id.tv_get_code);
        mNextTv = findViewById(R.id.tv_commit);

        mGetCodeTv.setOnClickListener(this);
        mNextTv.setOnClickListener(this);


        // With a session the user is already known, so the phone and code inputs are hidden and
        // the submit checks skip them.
        if (TextUtils.isEmpty(AppConfig.getSessionId())) {
            mCodeLl.setVisibility(View.VISIBLE);
            mPhoneNumEt.setVisibility(View.VISIBLE);
        } else {
            mCodeLl.setVisibility(View.GONE);
            mPhoneNumEt.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        mCounthandler = new CountHandler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                sendSmsCode();
                break;
            case R.id.tv_commit:
                getStepOneData();
                break;
        }
    }

    private void getStepOneData(){
        String houseName = mHouseNameEt.getText().toString().trim();
        String rentPerMonth = mRentPerEt.getText().toString().trim();
        String phoneNum = mPhoneNumEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();

        if (TextUtils.isEmpty(houseName)) {
            LibToast.showToast(this, getString(R.string.str_house_name_hint));
            return;
        }
        if (TextUtils.isEmpty(rentPerMonth)) {
            LibToast.showToast(this, getString(R.string.str_rent_per_month_hint));
            return;
        }
        // A rent that converts to zero, such as "0", is rejected even though the field is not
        // empty.
        if ( 0D == LibNumberUtils.toDouble(rentPerMonth)) {
            LibToast.showToast(this, getString(R.string.str_price_cant_be_zero));
            return;
        }

        // Phone and code are only checked without a session; with one they are still read from the
        // hidden fields and sent as they are.
        if (TextUtils.isEmpty(AppConfig.getSessionId())) {
            if (TextUtils.isEmpty(phoneNum)) {
                LibToast.showToast(this, getString(R.string.str_pls_input_phone_num));
                return;
            }
            if (phoneNum.length() != StringConstant.PHONE_LENGTH) {
                LibToast.showToast(this, getString(R.string.str_phone_num_error));
                return;
            }
            if (TextUtils.isEmpty(code)) {
                LibToast.showToast(this, getString(R.string.str_pls_input_verify_code));
                return;
            }
        }
        CutPriceOneInput input = new CutPriceOneInput();
        input.address = houseName;
        input.price = rentPerMonth;
        input.mobile = phoneNum;
        input.code = code;
        input.sessionId = AppConfig.getSessionId();

        // Disabled so the form cannot be sent twice while the request is open; both callbacks
        // enable it again.
        mNextTv.setEnabled(false);
        LibHttp.getInstance().post(this, UrlConstant.getInstance().CUT_DOWN_PRICE_ONE, input, new IHttpCallBack<CutPriceOneResponse>() {
            @Override
            public void onSuccess(CutPriceOneResponse cutPriceOneResponse) {
                // Re-enabling and hiding the keyboard before the null check restores the form even
                // when the response is null.
                mNextTv.setEnabled(true);
                SystemUtils.hideSoftInput(mCodeEt);
                if (null == cutPriceOneResponse) {
                    return;
                }
                if (!TextUtils.isEmpty(cutPriceOneResponse.msg)) {
                    LibToast.showToast(CutPriceActivity.this, cutPriceOneResponse.msg);
                }
                // The server msg is shown whatever the outcome, but only success closes the
                // screen, so the user can correct the form otherwise.
                if (cutPriceOneResponse.success) {
                    finish();
                }
            }

            @Override
            public void onFailed(String s) {
                mNextTv.setEnabled(true);
                SystemUtils.hideSoftInput(mCodeEt);
            }
        });

    }

    private void sendSmsCode() {
        String phoneNum = mPhoneNumEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            LibToast.showToast(this, getString(R.string.str_pls_input_phone_num));
            return;
        }
        if (phoneNum.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(this, getString(R.string.str_phone_num_error));
            return;
        }
        // The countdown starts before the request returns and keeps running if sending fails; the
        // button stays disabled until the count ends, even after the try-later toast.
        mGetCodeTv.setEnabled(false);
        mCounthandler.postDelayed(runnable, 1000);
        SendSmsInput input = new SendSmsInput();
        input.mobile = phoneNum;
        input.type = SendSmsInput.CUT;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().GET_SMS_CODE, input, new IHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object object) {
                LibToast.showToast(CutPriceActivity.this, getString(R.string.str_code_send));
            }

            @Override
            public void onFailed(String s) {
                LibToast.showToast(CutPriceActivity.this, getString(R.string.str_send_later));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops the countdown from updating views after the screen
        // is destroyed.
        mCounthandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Trace: the first tick, one second after the click, takes 60 to 59 and shows 59. Each tick
     * posts the next, so 0 is shown after about 60 seconds. The following tick finds 0, resets the
     * count to 60, shows the get-again text and re-enables the button, about 61 seconds after the
     * click.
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
                mCounthandler.postDelayed(this,1000);
            }
        }
    };

    /**
     * handle is empty; the class serves only as the Handler that runnable is posted to and removed
     * from.
     */
    private static class CountHandler extends MHandler<CutPriceActivity> {

        public CountHandler(CutPriceActivity cutPriceActivity) {
            super(cutPriceActivity);
        }

        @Override
        public void handle(CutPriceActivity cutPriceActivity, Message msg) {

        }
    }
}
