/*
 * Form for applying to open a shop: the user picks an industry, enters an investment amount, name,
 * phone and an optional message, then submits. initData builds the industry popup and fires two
 * independent GET requests. One loads the industries and preselects the first; the other prefills
 * name and phone from the user profile. The popup and the loader both write mHangItem, which
 * openShop reads as the chosen industry. openShop validates the fields, posts them with the
 * session id, and on success replaces this screen with the shared success page.
 */
package com.talteza.ui.mainpage;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.OpenShopInput;
import com.talteza.entity.input.UserInfoInput;
import com.talteza.entity.response.OpenShopGetHangItem;
import com.talteza.entity.response.OpenShopGetHangRespose;
import com.talteza.entity.response.OpenShopResponse;
import com.talteza.entity.response.UserInfoResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.view.popupwindow.bottom.OpenShopChooseHangPopup;

import java.util.List;

public class OpenShopActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitleBar mTitleBar;

    private TextView mHangTv;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private EditText mAmountEt;
    private EditText mMessageEt;
    private TextView mTextNumTv;
    private TextView mCommitTv;

    private OpenShopChooseHangPopup mPopupWindow;
    /**
     * Selected industry. It stays null until the industry list loads or the user picks one, and
     * openShop refuses to submit while it is null.
     */
    private OpenShopGetHangItem mHangItem;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the untrimmed character count of the message, so spaces count here even though
            // openShop trims the message before sending. For example, "ab " shows 3.
            mTextNumTv.setText(getString(R.string.str_letter_num, "" + s.toString().length()));
        }
    };

    private OpenShopChooseHangPopup.OnClickItemListener mHangSelectedListener = new OpenShopChooseHangPopup.OnClickItemListener() {
        @Override
        public void onClickItem(OpenShopGetHangItem item) {
            if (null == item) {
                return;
            }
            mHangItem = item;
            mHangTv.setText(item.title);
        }
    };

    private void initTitle() {
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setTitle(getString(R.string.open_shop));
    }

    @Override
    protected void initView() {
        initTitle();
        mCommitTv = (TextView) findViewById(R.id.tv_commit);
        mCommitTv.setOnClickListener(this);
        findViewById(R.id.rl_hang_type).setOnClickListener(this);
        mAmountEt = (EditText) findViewById(R.id.et_touzi_amount);
        mNameEt = (EditText) findViewById(R.id.et_name);
        mPhoneEt = (EditText) findViewById(R.id.et_phone);
        mMessageEt = (EditText) findViewById(R.id.et_message);
        mMessageEt.addTextChangedListener(mTextWatcher);
        mTextNumTv = (TextView) findViewById(R.id.tv_text_num);
        mHangTv = (TextView) findViewById(R.id.tv_hang);
    }

    @Override
    protected void initData() {
        mPopupWindow = new OpenShopChooseHangPopup(this);
        mPopupWindow.setOnclickListener(mHangSelectedListener);
        // Seeds the counter with 0 because the watcher only fires on edits.
        mTextNumTv.setText(getString(R.string.str_letter_num, "0"));
        getHangType();
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_hang_type:
                // Hides the keyboard before showing the popup anchored at the title bar.
                SystemUtils.hideSoftInput(mHangTv);
                mPopupWindow.show(mTitleBar);
                break;
            case R.id.tv_commit:
                openShop();
                break;
            default:
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_open_shop;
    }


    private void getHangType() {
        LibHttp.getInstance().get(this, UrlConstant.getInstance().JOIN_GET_HANG, null, new IHttpCallBack<OpenShopGetHangRespose>() {
            @Override
            public void onSuccess(OpenShopGetHangRespose result) {
                if (null == result) {
                    return;
                }

                List<OpenShopGetHangItem> list = result.list;
                if (LibListUtils.isListNullorEmpty(list)) {
                    return;
                }
                // Defaults the selection to the first industry. If that entry is null, the popup
                // gets no data and nothing is preselected.
                OpenShopGetHangItem item = list.get(0);
                if (null != item) {
                    mHangItem = item;
                    mHangTv.setText(item.title);
                    mPopupWindow.setData(result.list);
                }
            }

            @Override
            public void onFailed(String error) {

            }
        });

    }

    private void openShop() {
        String amount = mAmountEt.getText().toString().trim();
        String name = mNameEt.getText().toString().trim();
        String phone = mPhoneEt.getText().toString().trim();
        String message = mMessageEt.getText().toString().trim();

        // Checks run in a fixed order and stop at the first failure, so one tap shows at most one
        // toast. The order is industry, amount, name, phone present, then phone length equal to
        // PHONE_LENGTH.
        if (null == mHangItem) {
            LibToast.showToast(this, getString(R.string.str_pls_chose_hang));
            return;
        }

        if (TextUtils.isEmpty(amount)) {
            LibToast.showToast(this, getString(R.string.str_enter_amount));
            return;
        }
        if (TextUtils.isEmpty(name)) {
            LibToast.showToast(this, getString(R.string.str_enter_your_name));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            LibToast.showToast(this, getString(R.string.str_enter_phone_num));
            return;
        }
        if (phone.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(this, getString(R.string.str_phone_num_error));
            return;
        }

        OpenShopInput input = new OpenShopInput();
        input.sessionId = AppConfig.getSessionId();
        // The server receives the industry's value, while the screen shows its title.
        input.industry = mHangItem.value;
        input.mobile = phone;
        input.name = name;
        input.price = amount;
        input.remark = message;

        LibHttp.getInstance().post(this, UrlConstant.getInstance().JOIN_OPEN_SHOP, input, new IHttpCallBack<OpenShopResponse>() {
            @Override
            public void onSuccess(OpenShopResponse result) {
                // A null result and success == false both show the retry toast. A transport
                // failure shows it too.
                if (null != result && result.success) {
                    Intent intent = new Intent(OpenShopActivity.this, PublishHouseSuccessActivity.class);
                    intent.putExtra("success_title_name", getString(R.string.str_open_shop));
                    intent.putExtra("success_desc_content", getString(R.string.str_delegate_success));
                    startActivity(intent);
                    // Finishing this screen means Back from the success page does not reopen the
                    // filled form.
                    finish();
                } else {
                    LibToast.showToast(OpenShopActivity.this,getString(R.string.str_send_later));
                }
            }

            @Override
            public void onFailed(String error) {
                LibToast.showToast(OpenShopActivity.this,getString(R.string.str_send_later));
            }
        });
    }

    private void getUserInfo(){
        UserInfoInput input = new UserInfoInput();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_GET_USER_INFO, input, false, new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse result) {
                if (result == null) {
                    return;
                }

                // Name prefers the nickname and falls back to the username. A non-empty profile
                // value overwrites the field even if the user has already typed into it. Empty
                // values leave the field alone.
                if (!TextUtils.isEmpty(result.nickname)) {
                    mNameEt.setText(result.nickname);
                }else if(!TextUtils.isEmpty(result.username)){
                    mNameEt.setText(result.username);
                }
                if(!TextUtils.isEmpty(result.mobile)){
                    mPhoneEt.setText(result.mobile);
                }

            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }
}
