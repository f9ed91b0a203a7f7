/*
 * Sends a request for the platform to rent out a house, built from a name, a phone number and the
 * wuye field. On start it asks the user-info endpoint for the profile and fills the name and phone
 * inputs if they are still empty. Submitting checks the fields in order and stops at the first
 * problem with a toast. A successful reply opens PublishHouseSuccessActivity with a title and
 * description and closes this screen.
 */
package com.talteza.ui.rentdirect;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.RentDirectInput;
import com.talteza.entity.input.UserInfoInput;
import com.talteza.entity.response.RentDirectResponse;
import com.talteza.entity.response.UserInfoResponse;
import com.talteza.ui.R;
import com.talteza.ui.mainpage.PublishHouseSuccessActivity;
import com.talteza.utils.AppConfig;

public class RentDirectActivity extends BaseActivity implements View.OnClickListener {
    private View mStatusBar;
    private TextView mCommitTv;
    private EditText mPhoneEt;
    private EditText mNameEt;
    private EditText mWuyeEt;


    @Override
    protected int setContentView() {
        return R.layout.activity_rent_direct;
    }

    @Override
    protected void initView() {
        PAGE_NAME = "委托平台";
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.hideStatusBar();
        super.setStatusBarColor(mStatusBar, Color.argb(0,245,245,245));
        findViewById(R.id.iv_back).setOnClickListener(this);
        mCommitTv = findViewById(R.id.tv_commit);
        mCommitTv.setOnClickListener(this);
        mNameEt = findViewById(R.id.et_name);
        mPhoneEt = findViewById(R.id.et_phone);
        mWuyeEt = findViewById(R.id.et_wuye);
    }

    @Override
    protected void initData() {
        getUserInfo();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                sendCommit();
                break;
        }
    }

    /**
     * Checks run in this order: name present, phone present, phone length equal to
     * StringConstant.PHONE_LENGTH, then wuye; the first failing check shows its toast and nothing
     * is sent.
     */
    private void sendCommit(){
        String name = mNameEt.getText().toString().trim();
        String phone = mPhoneEt.getText().toString().trim();
        String wuye = mWuyeEt.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            LibToast.showToast(this,getString(R.string.str_enter_your_name));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            LibToast.showToast(this,getString(R.string.str_enter_phone_num));
            return;
        }
        if (phone.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(this, getString(R.string.str_phone_num_error));
            return;
        }
        if (TextUtils.isEmpty(wuye)) {
            LibToast.showToast(this, getString(R.string.str_pls_enter_wuye));
            return;
        }
        // The wuye text goes out as houseName and the name as nickName; no session id is added to
        // this input.
        RentDirectInput input = new RentDirectInput();
        input.houseName = wuye;
        input.mobile = phone;
        input.nickName = name;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().ZHIZU_COMMIT, input, new IHttpCallBack<RentDirectResponse>() {
            @Override
            public void onSuccess(RentDirectResponse rentDirectResponse) {
                // A null reply and one without success both end in the same try-later toast; the
                // server msg is only shown on success.
                if (null != rentDirectResponse && rentDirectResponse.success) {
                    if (!TextUtils.isEmpty(rentDirectResponse.msg)) {
                        LibToast.showToast(RentDirectActivity.this, rentDirectResponse.msg);
                    }
                    // The success screen takes its title and description from these two extras;
                    // finish closes this form after it is started.
                    Intent intent = new Intent(RentDirectActivity.this, PublishHouseSuccessActivity.class);
                    intent.putExtra("success_title_name",getString(R.string.str_912_rent_direct));
                    intent.putExtra("success_desc_content",getString(R.string.str_commit_apply_success));
                    startActivity(intent);
                    finish();
                } else {
                    LibToast.showToast(RentDirectActivity.this, getString(R.string.str_send_later));
                }
            }

            @Override
            public void onFailed(String s) {
                // An empty failure message shows no toast.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                LibToast.showToast(RentDirectActivity.this, s);
            }
        });

    }

    /**
     * Runs once from initData; a failure leaves both fields for the user to type.
     */
    private void getUserInfo() {
        UserInfoInput input = new UserInfoInput();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_GET_USER_INFO, input, false, new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse userInfoResponse) {
                if (null== userInfoResponse){
                    return;
                }
                // The nickname wins, and the username is used only when the nickname is empty:
                // with an empty nickname and a non-empty username, the username fills the name
                // field. If the user has typed a name already, neither is used.
                if (TextUtils.isEmpty(mNameEt.getText()) && !TextUtils.isEmpty(userInfoResponse.nickname)) {
                    mNameEt.setText(userInfoResponse.nickname);
                } else if(TextUtils.isEmpty(mNameEt.getText()) && !TextUtils.isEmpty(userInfoResponse.username)) {
                    mNameEt.setText(userInfoResponse.username);
                }
                // The request is asynchronous, so a late response only fills a field the user has
                // left empty.
                if (TextUtils.isEmpty(mPhoneEt.getText()) && !TextUtils.isEmpty(userInfoResponse.mobile)) {
                    mPhoneEt.setText(userInfoResponse.mobile);
                }

            }
            @Override
            public void onFailed(String s) {
            }
        });
    }
}
