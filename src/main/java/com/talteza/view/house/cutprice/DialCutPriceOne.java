/*
 * Bottom-anchored form dialog that collects house name, monthly rent and mTurnFeeEt. Users without
 * a session id also enter a phone number and an SMS code. Submit validates locally, posts a
 * CutPriceOneInput, and on a success response calls the owner's showSuccess. Get-code posts an SMS
 * request and runs a 60-second countdown on its button through runnable and mCounthandler. dismiss
 * clears every field, stops the countdown and tells the owner to remove its keyboard listener.
 * setHolderVisible resizes the content for the keyboard and restores mOriginHeight, which is read
 * at the first predraw with a nonzero height.
 */
package com.talteza.view.house.cutprice;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.entity.input.CutPriceOneInput;
import com.talteza.entity.input.SendSmsInput;
import com.talteza.entity.response.CutPriceOneResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;

/**
 * 类描述：降价 第一部分
 */
public class DialCutPriceOne extends LibAlertDialog implements View.OnClickListener {
    private EditText mHouseNameEt;
    private EditText mRentPerEt;
    private EditText mTurnFeeEt;
    private EditText mPhoneNumEt;
    private EditText mCodeEt;
    private TextView mGetCodeTv;
    private TextView mNextTv;
    private int mHouseId;
    private int mHoustType;
    private String mHouseName;
    /**
     * Seconds left on the SMS countdown; reset to 60 when the countdown ends or the dialog is
     * dismissed.
     */
    private int mCountNum = 60;
    private CutPriceInterface mCutPriceInterface;
    private CountHandler mCounthandler;
    /**
     * Content height as first drawn, restored by setHolderVisible(false); it stays 0 until a
     * predraw reads a nonzero height.
     */
    private int mOriginHeight;
    /**
     * isShowing needs both this flag and the base dialog state, so it turns false as soon as
     * dismiss begins.
     */
    private boolean mIsShowing = false;
    private LinearLayout mNoLoginView;
    private RelativeLayout mRl3;

    public DialCutPriceOne(Context context) {
        super(context);
        mCounthandler = new CountHandler(this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_cut_price_one;
    }

    @Override
    public void setViewContent() {
        // Nothing is bound when the base class supplies no view.
        if (null == mCustomerView) {
            return;
        }
        setOutSideCancelAble(true);

        mNoLoginView = mCustomerView.findViewById(R.id.ll_no_login);
        mHouseNameEt = mCustomerView.findViewById(R.id.et_1);
        mRentPerEt = mCustomerView.findViewById(R.id.et_2);
        mTurnFeeEt = mCustomerView.findViewById(R.id.et_3);
        mPhoneNumEt = mCustomerView.findViewById(R.id.et_5);
        mCodeEt = mCustomerView.findViewById(R.id.et_6);
        mGetCodeTv = mCustomerView.findViewById(R.id.tv_get_code);
        mNextTv = mCustomerView.findViewById(R.id.tv_next_step);
        mRl3 = mCustomerView.findViewById(R.id.rl_3);

        mGetCodeTv.setOnClickListener(this);
        mNextTv.setOnClickListener(this);
        mCustomerView.findViewById(R.id.rl_cancel).setOnClickListener(this);

        // 在onCreate时，无法获取view真正的高度以及宽度，所以需要在绘制后获取宽高
        mCustomerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs on every predraw until a nonzero height is read, setting the status-bar top
                // padding on each pass, then removes itself. The cast needs an activity context.
                mOriginHeight = mCustomerView.getHeight();
                mCustomerView.setPadding(0, StatusBarUtils.getStatusBarHeight((Activity) mContext), 0, 0);
                if (0 != mOriginHeight) {
                    mCustomerView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
    }

    public DialCutPriceOne setHouseInfo(int houseId, String houseName, int houseType) {
        mHouseId = houseId;
        mHouseName = houseName;
        mHoustType = houseType;
        // A null or empty name leaves the field empty.
        mHouseNameEt.setText(TextUtils.isEmpty(mHouseName) ? "" : mHouseName);
        // The submit button's text is replaced with the commit string each time house info is set.
        mNextTv.setText(mContext.getString(R.string.str_commit));
        return this;
    }

    public DialCutPriceOne setZhuanRangVisible(boolean isVisible) {
        mRl3.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        // Full width with bottom gravity, so the keyboard shift in CutDownPriceView lifts the form
        // from the bottom edge.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_cancel) {
            dismiss();
        } else if (id == R.id.tv_get_code) {
            sendSmsCode();
        } else if (id == R.id.tv_next_step) {
            getStepOneData();
        }
    }

    /**
     * 设置弹窗内容的高度
     *
     * @param height        软键盘高度
     * @param isIncludeKey  软键盘是否显示
     */
    public void setHolderVisible(int height, boolean isIncludeKey) {
        // The cast matches the FrameLayout params from setLayoutParams. Example: screen 1920 and
        // height 860 give 1060 px of content while the keyboard is up.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCustomerView.getLayoutParams();
        if (isIncludeKey) {
            params.height = LibDensityUtils.getScreenHeight() - height;
            mCustomerView.setLayoutParams(params);
        } else {
            params.height = mOriginHeight;
            mCustomerView.setLayoutParams(params);
        }
    }

    private void getStepOneData() {
        String houseName = mHouseNameEt.getText().toString().trim();
        String rentPer = mRentPerEt.getText().toString().trim();
        String turnFee = mTurnFeeEt.getText().toString().trim();
        String phoneNum = mPhoneNumEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();

        // Checks run in order and stop at the first failure with a toast. A rent that converts to
        // 0 is rejected even though the field is not empty.
        if (TextUtils.isEmpty(houseName)) {
            LibToast.showToast(mContext, mContext.getString(R.string.str_house_name_hint));
            return;
        }
        if (TextUtils.isEmpty(rentPer)) {
            LibToast.showToast(mContext, mContext.getString(R.string.str_rent_per_month_hint));
            return;
        }
        if (0 == LibNumberUtils.toDouble(rentPer)) {
            LibToast.showToast(mContext, mContext.getString(R.string.str_price_cant_be_zero));
            return;
        }

        // Phone and code are required only when there is no session id; with one they are sent as
        // entered, possibly empty. mTurnFeeEt is never checked.
        if (TextUtils.isEmpty(AppConfig.getSessionId())) {
            if (TextUtils.isEmpty(phoneNum)) {
                LibToast.showToast(mContext, mContext.getString(R.string.str_pls_input_phone_num));
                return;
            }
            // Only the exact length is compared with StringConstant.PHONE_LENGTH; the characters
            // themselves are not checked.
            if (StringConstant.PHONE_LENGTH != phoneNum.length()) {
                LibToast.showToast(mContext, mContext.getString(R.string.str_phone_num_error));
                return;
            }
            if (TextUtils.isEmpty(code)) {
                LibToast.showToast(mContext, mContext.getString(R.string.str_pls_input_verify_code));
                return;
            }
        }

        CutPriceOneInput baseInput = new CutPriceOneInput();
        baseInput.houseId = mHouseId;
        baseInput.houseType = mHoustType;
        baseInput.address = houseName;
        baseInput.price = rentPer;
        baseInput.zhuanrang = turnFee;
        baseInput.mobile = phoneNum;
        baseInput.code = code;
        // The session id is sent as is, empty or not.
        baseInput.sessionId = AppConfig.getSessionId();

        // Disabled to block repeat submits until one of the callbacks enables it again.
        mNextTv.setEnabled(false);

        LibHttp.getInstance().post(mContext, UrlConstant.getInstance().CUT_DOWN_PRICE_ONE, baseInput,
                new IHttpCallBack<CutPriceOneResponse>() {
                    @Override
                    public void onSuccess(CutPriceOneResponse response) {
                        // Re-enabled before the null check, so the button works again even after a
                        // null response.
                        mNextTv.setEnabled(true);
                        SystemUtils.hideSoftInput(getDecorView());
                        if (response == null) {
                            return;
                        }
                        // The server message is shown whether or not the request succeeded.
                        if (!TextUtils.isEmpty(response.msg)) {
                            LibToast.showToast(mContext, response.msg);
                        }
                        if (!response.success) {
                            return;
                        }
                        // Without a listener a success only shows the message, and the form stays
                        // open.
                        if(null != mCutPriceInterface){
                            mCutPriceInterface.showSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        mNextTv.setEnabled(true);
                        SystemUtils.hideSoftInput(getDecorView());
                    }
                });
    }

    @Override
    public void show() {
        mIsShowing = true;
        // The no-login block is shown only without a session id, and this is recomputed on every
        // show.
        mNoLoginView.setVisibility(TextUtils.isEmpty(AppConfig.getSessionId()) ? View.VISIBLE : View.GONE);
        super.show();
    }

    @Override
    public boolean isShowing() {
        return super.isShowing() && mIsShowing;
    }

    @Override
    public void dismiss() {
        mIsShowing = false;
        // Clearing here makes each reopen start empty. This includes the house name from
        // setHouseInfo, so setHouseInfo must run again before the next show to refill it.
        mHouseNameEt.setText("");
        mRentPerEt.setText("");
        mTurnFeeEt.setText("");
        mPhoneNumEt.setText("");
        mCodeEt.setText("");

        // Drops any pending countdown tick so the next get-code starts at 60 with an enabled
        // button.
        mCounthandler.removeCallbacks(runnable);
        mCountNum = 60;
        mGetCodeTv.setText(mContext.getString(R.string.str_get_verify_code));
        mGetCodeTv.setEnabled(true);
        SystemUtils.hideSoftInput(mHouseNameEt);

        if (null != mCutPriceInterface){
            // Lets the owner unregister its keyboard listener on the next hidden-keyboard layout.
            mCutPriceInterface.removeListener();
        }
        super.dismiss();
    }

    private void sendSmsCode() {
        // Not trimmed, unlike submit, so spaces count toward the length check.
        String phoneNum = mPhoneNumEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            LibToast.showToast(mContext, mContext.getString(R.string.str_pls_input_phone_num));
            return;
        }
        if (StringConstant.PHONE_LENGTH != phoneNum.length()) {
            LibToast.showToast(mContext, mContext.getString(R.string.str_phone_num_error));
            return;
        }
        // The countdown starts before the request, so a failed send still leaves the button
        // disabled until the countdown ends.
        mGetCodeTv.setEnabled(false);
        mCounthandler.postDelayed(runnable, 1000);

        SendSmsInput baseInput = new SendSmsInput();
        baseInput.mobile = phoneNum;
        // SendSmsInput.CUT marks the code as being for this price-cut flow.
        baseInput.type = SendSmsInput.CUT;

        LibHttp.getInstance().post(mContext, UrlConstant.getInstance().GET_SMS_CODE, baseInput,
                new IHttpCallBack<Object>() {
                    @Override
                    public void onSuccess(Object response) {

                        LibToast.showToast(mContext, mContext.getString(R.string.str_code_send));
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        LibToast.showToast(mContext, mContext.getString(R.string.str_send_later));
                    }
                });
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the first tick, 1 s after the click, shows 59. The tick at 60 s shows 0, and
            // the one at 61 s resets the count and re-enables the button with the get-again text.
            if (mCountNum <= 0) {
                mCountNum = 60;
                mGetCodeTv.setText(mContext.getString(R.string.str_get_verify_code_again));
                mGetCodeTv.setEnabled(true);
                return;
            }
            mCountNum--;
            mGetCodeTv.setText(mContext.getString(R.string.str_send_sms_again, String.valueOf(mCountNum)));
            mCounthandler.postDelayed(this, 1000);
        }
    };


    /**************** 间接定义的匿名内部类需是私有 static，否则可能会导致代码内存泄露 *********************/
    private static class CountHandler extends MHandler<DialCutPriceOne> {
        public CountHandler(DialCutPriceOne outer) {
            super(outer);
        }

        /**
         * No messages are sent to this handler; it only carries the countdown Runnable through
         * postDelayed and removeCallbacks.
         */
        @Override
        public void handle(DialCutPriceOne outer, Message msg) {
        }
    }

    /**
     * Set by CutDownPriceView.setHouseInfo and null-checked before each use.
     */
    public void setCutPriceListener(CutPriceInterface cutPriceListener) {
        this.mCutPriceInterface = cutPriceListener;
    }
}
