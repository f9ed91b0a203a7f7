/*
 * Shows one franchise project passed in through the Intent and lets the user send a consultation
 * about it. initData reads the project, fills the summary views and builds one tag label per tag
 * attribute. It also asks the server for the user's profile so the name and phone fields can be
 * filled in. On confirm, onClick checks the three input fields and posts them with the project id.
 * A successful reply opens a success page, closes this screen and broadcasts JoinAskSuccess on
 * EventBus.
 */
package com.talteza.ui.join;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.common.NewArrivalItemFont;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.talteza.common.BaseActivity;
import com.talteza.entity.eventbus.JoinAskSuccess;
import com.talteza.entity.input.IWillAskInput;
import com.talteza.entity.input.UserInfoInput;
import com.talteza.entity.response.IWillAskResponse;
import com.talteza.entity.response.JoinListItem;
import com.talteza.entity.response.UserInfoResponse;
import com.talteza.ui.R;
import com.talteza.ui.mainpage.PublishHouseSuccessActivity;
import com.talteza.utils.AppConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProjectConsultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImageIv;
    private TextView mTitleTv;
    private TextView mHangTv;
    private TextView mLocalTv;
    private TextView mInvestmentTv;
    private TextView mTvPercentTv;
    private TextView mJoinNum; //跟随加盟
    private LinearLayout mFeatureLv;
    private EditText mNameEt,mPhoneEt,mOtherEt;
    /**
     * Project read from the "join_info" extra in initData. It stays null when the extra is
     * missing, and then nothing is shown and onClick refuses to submit.
     */
    private JoinListItem mProjectInfo;
    private CommonTitleBar mTitleBar;

    private void initTitle() {
        mTitleBar = findViewById(R.id.titleBar);
        mTitleBar.setTitle(getString(R.string.str_project_consult));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_project_consult;
    }

    @Override
    protected void initView() {
        // The title bar is set up first. Then every view that initData and onClick use is looked
        // up here, so those methods need this to have run before them.
        initTitle();

        mImageIv = (ImageView) findViewById(R.id.iv_house_pic);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mHangTv = (TextView) findViewById(R.id.tv_hangye);
        mLocalTv = (TextView) findViewById(R.id.tv_local);
        mInvestmentTv = (TextView) findViewById(R.id.tv_investment);

        mTvPercentTv = (TextView) findViewById(R.id.tv_percent);
        mJoinNum = (TextView) findViewById(R.id.tv_join_num);
        mFeatureLv = (LinearLayout) findViewById(R.id.ll_feature);

        mNameEt = (EditText) findViewById(R.id.et_name);
        mPhoneEt = (EditText) findViewById(R.id.et_phone);
        mOtherEt = (EditText) findViewById(R.id.et_other_request);

        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The extra must hold a serialized JoinListItem, or the cast fails. A missing extra gives
        // null.
        mProjectInfo = (JoinListItem) getIntent().getSerializableExtra("join_info");
        // The profile request is started before the null check, so the name and phone are still
        // filled in when no project was passed.
        getUserInfo();
        if (mProjectInfo == null) {
            return;
        }
        LibImage.getInstance().load(this,mImageIv,mProjectInfo.img, R.drawable.pic_error_224_146);
        mTitleTv.setText(mProjectInfo.title);
        mHangTv.setText(mProjectInfo.groupTypeDesc);
        mLocalTv.setText(mProjectInfo.attribute);
        mInvestmentTv.setText(mProjectInfo.quota);
        mTvPercentTv.setText(mProjectInfo.evaluate);
        mJoinNum.setText(mProjectInfo.followNum);
        // Clears earlier tag views so that running this again does not add the tags twice.
        mFeatureLv.removeAllViews();
        List<NewArrivalItemFont> fontList = mProjectInfo.tagAttr;
        if (!LibListUtils.isListNullorEmpty(fontList)) {
            for (NewArrivalItemFont font : fontList) {
                // Tag padding is 3dp on the left and right and 1dp on the top and bottom, turned
                // into pixels for this screen's density.
                int h = LibDensityUtils.dp2px(3);
                int v = LibDensityUtils.dp2px(1);
                TextView textView = new TextView(this);
                textView.setTextSize(10);
                // fontColor and backgroundColor are strings Color.parseColor accepts, such as
                // "#RRGGBB". Any other value leaves the default colour.
                Integer fontColor = LibStringUtils.parseColorOrNull(font.fontColor);
                if (fontColor != null) {
                    textView.setTextColor(fontColor);
                }
                textView.setText(font.title);
                textView.setGravity(Gravity.CENTER);
                Integer bgColor = LibStringUtils.parseColorOrNull(font.backgroundColor);
                if (bgColor != null) {
                    textView.setBackgroundColor(bgColor);
                }
                textView.setPadding(h, v, h, v);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 5dp gap after each tag spaces out the labels in the horizontal row.
                layoutParams.rightMargin = LibDensityUtils.dp2px(5);
                textView.setLayoutParams(layoutParams);
                mFeatureLv.addView(textView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: name, phone, content, content length, then project. Only the first
        // failing check shows its message.
        if (v.getId() == R.id.tv_confirm){
            String name = mNameEt.getText().toString().trim();
            String phone = mPhoneEt.getText().toString().trim();
            String otherString = mOtherEt.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                LibToast.showToast(this,getString(R.string.str_enter_your_name));
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                LibToast.showToast(this,getString(R.string.str_enter_phone_num));
                return;
            }
            if (TextUtils.isEmpty(otherString)) {
                LibToast.showToast(this,getString(R.string.str_pls_enter_consult_content));
                return;
            }
            // Counts the trimmed text. For example, "  hello  " trims to 5 characters and is
            // rejected.
            if (otherString.length() < 10) {
                LibToast.showToast(this,getString(R.string.str_consult_content_ten_least));
                return;
            }
            // Checked after the field checks, so the user is told about field errors before a
            // missing project.
            if (mProjectInfo == null) {
                LibToast.showToast(this,getString(R.string.str_send_later));
                return;
            }
            IWillAskInput askInput = new IWillAskInput();
            askInput.id = mProjectInfo.id;
            askInput.name = name;
            askInput.mobile = phone;
            askInput.content = otherString;
            LibHttp.getInstance().post(this, UrlConstant.getInstance().IWILL_ASK, askInput, new IHttpCallBack<IWillAskResponse>() {
                @Override
                public void onSuccess(IWillAskResponse response) {
                    // A null reply is treated as a failure and shows the retry-later message.
                    if (response == null) {
                        LibToast.showToast(ProjectConsultActivity.this,getString(R.string.str_send_later));
                        return;
                    }
                    // Any server message is shown, whether or not the request succeeded.
                    if (!TextUtils.isEmpty(response.msg)) {
                        LibToast.showToast(ProjectConsultActivity.this,response.msg);
                    }
                    // On failure the screen stays open with the user's input kept, so they can try
                    // again.
                    if (!response.success) {
                        return;
                    }
                    Intent intent = new Intent(ProjectConsultActivity.this, PublishHouseSuccessActivity.class);
                    intent.putExtra("success_title_name",getString(R.string.str_project_consult));
                    intent.putExtra("success_desc_content",getString(R.string.str_commit_success));
                    startActivity(intent);
                    // Closes this screen after starting the success page, so Back does not return
                    // to the filled-in form.
                    finish();
                    // Tells other EventBus subscribers that a consultation was sent.
                    EventBus.getDefault().post(new JoinAskSuccess(true));
                }

                @Override
                public void onFailed(String msg) {
                    // An empty failure message shows no toast at all.
                    if (TextUtils.isEmpty(msg)) {
                        return;
                    }
                    LibToast.showToast(ProjectConsultActivity.this,msg);
                }
            });
        }
    }

    private void getUserInfo() {
        UserInfoInput userInfoInput = new UserInfoInput();
        userInfoInput.sessionId = AppConfig.getSessionId();
        // Sends the stored session id. Any failure is ignored, because filling in the fields is
        // only a convenience.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_GET_USER_INFO, userInfoInput, false, new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                if (response == null) {
                    return;
                }
                // Only non-empty values are written, and they replace anything the user has
                // already typed if the reply comes in later.
                if (!TextUtils.isEmpty(response.mobile)) {
                    mPhoneEt.setText(response.mobile);
                }
                if (!TextUtils.isEmpty(response.username)) {
                    mNameEt.setText(response.username);
                }
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }
}
