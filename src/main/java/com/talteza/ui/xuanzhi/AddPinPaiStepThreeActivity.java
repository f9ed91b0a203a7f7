/*
 * Runs the third step of a brand publishing form. It collects a contact name and phone, an SMS
 * code when the phone is new, a responsible area, a company name and code, and two sets of
 * uploaded images, then posts them in one request. initData reads the config passed in the intent,
 * seeds the request object with its two session keys, prefills name and phone from the user
 * profile, and loads area options into a popup. Area choices and image picker results write
 * straight into the shared request object, while text fields are copied into it only after every
 * submit check passes. A handler-driven countdown limits how often an SMS code can be requested.
 */
package com.talteza.ui.xuanzhi;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibActivityStack;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.view.AlphyScrollView;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.ellazo.agent.view.popupwindow.ChooseAreaPopup;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.PublishBrandStepThreeInput;
import com.talteza.entity.input.SendSmsInput;
import com.talteza.entity.input.TypeInput;
import com.talteza.entity.input.UserInfoInput;
import com.talteza.entity.model.PhotoEnty;
import com.talteza.entity.response.FaBuBrandConfigResponse;
import com.talteza.entity.response.HelpFindHouseAreaResponse;
import com.talteza.entity.response.SaveBrandResponse;
import com.talteza.entity.response.UserInfoResponse;
import com.talteza.ui.R;
import com.talteza.ui.luru.EditHousePicActivity;
import com.talteza.utils.AppConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddPinPaiStepThreeActivity extends BaseActivity {
    /**
     * Each of these two values is both the request code for the image picker and the type selector
     * in getUploadImageNum, so the picker result updates the matching list and request field.
     */
    private static final int MINGPIAN_IMGS = 1001;//名片上传
    private static final int ZIZHI_IMAGES = 1002;//资质上传

    private View mStatusBar;

    private RelativeLayout mVerifyRl;
    private AlphyScrollView mScrollView;
    private TextView mChangePhoneTv;
    private TextView mGetCodeTv;
    private EditText mNameEt, mPhoneEt, mCodeEt, mCompanyNameEt, mCompanyCodeEt;
    private TextView mChargeTv, mMingPianTv, mZiZhiTv;

    private Resources mResource;
    private int mThemeColor;

    /**
     * Phone number from the user profile. submit uses it to decide whether a verification code is
     * required, and cancelling a phone change restores it into the field.
     */
    private String mPhoneNumOrigin;
    private CountHandler mCounthandler;
    private ChooseAreaPopup mAreaPopup;
    /**
     * Request body built up across the screen: session keys in initData, area from the popup,
     * image paths from getUploadImageNum, and text fields in submit.
     */
    private PublishBrandStepThreeInput mThreeInput;

    private FaBuBrandConfigResponse mConfigResponse;


    /**
     * Seconds left before another code may be requested. The runnable resets it to 60 when the
     * countdown ends.
     */
    private int mCountNum = 60;//重新发送验证码倒计时

    /**
     * Picker selections kept between launches, so reopening the picker shows what was chosen
     * before.
     */
    private List<PhotoEnty> mMingPianList = new ArrayList<>();
    private List<PhotoEnty> mZiZhiList = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_add_pinpai_three;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        mScrollView = (AlphyScrollView) findViewById(R.id.scrollView);
        CommonTitleBar mTtitle = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        mTtitle.setTitle("企业资质");
        mTtitle.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        mTtitle.setBackgroundColor(getResources().getColor(R.color.white));

        mNameEt = (EditText) findViewById(R.id.et_name);
        mPhoneEt = (EditText) findViewById(R.id.et_phone_num);
        mChangePhoneTv = (TextView) findViewById(R.id.tv_change_phone);
        mCodeEt = (EditText) findViewById(R.id.et_code);
        mGetCodeTv = (TextView) findViewById(R.id.tv_get_code);
        mVerifyRl = (RelativeLayout) findViewById(R.id.rl_verify);

        mCompanyNameEt = (EditText) findViewById(R.id.et_company_name);
        mCompanyCodeEt = (EditText) findViewById(R.id.et_company_code);
        mChargeTv = (TextView) findViewById(R.id.tv_charge_area);
        mMingPianTv = (TextView) findViewById(R.id.tv_mingpian);
        mZiZhiTv = (TextView) findViewById(R.id.tv_zizhi_img);
        findViewById(R.id.tv_next).setOnClickListener(this);


        setOnclickListeners(mChargeTv, mMingPianTv, mZiZhiTv, mChangePhoneTv, mGetCodeTv);

    }

    @Override
    protected void initData() {
        // The activity joins the shared stack only once. onDestroy removes it, and a successful
        // submit finishes everything on that stack.
        if (LibActivityStack.getInstance().findActivity(this) == null) {
            LibActivityStack.getInstance().addActivity(this);
        }
        mConfigResponse = (FaBuBrandConfigResponse) getIntent().getSerializableExtra("configs");
        // The popup, request object and countdown handler are created only when the config extra
        // is present. Without it, the rest of the setup is skipped.
        if (mConfigResponse == null) {
            return;
        }
        mAreaPopup = new ChooseAreaPopup(this);
        mThreeInput = new PublishBrandStepThreeInput();
        mThreeInput.sessionOneKey = mConfigResponse.sessionKey1;
        mThreeInput.sessionTwoKey = mConfigResponse.sessionKey2;
        mResource = getResources();
        mThemeColor = mResource.getColor(R.color.color_FF7500);
        mCounthandler = new CountHandler(this);
        getUserInfo();
        requestAreaData();
        // On confirm, a non-empty selection sets both the label and the area list that submit
        // checks. An empty one clears both.
        mAreaPopup.setOnclickListener(new ChooseAreaPopup.OnClickItemListener() {
            @Override
            public void onConfirm() {
                ChooseAreaPopup.AreaSecletedModel model = mAreaPopup.getSelectedAreaList();
                if (model == null || LibListUtils.isListNullorEmpty(model.list)) {
                    mChargeTv.setText("");
                    mThreeInput.area = null;
                } else {
                    mChargeTv.setText(model.names);
                    mThreeInput.area = model.list;
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                sendSmsCode();
                break;
            case R.id.tv_change_phone:
                // Toggles the verification row. Opening it clears the phone field so a new number
                // can be typed. Closing it puts back the profile number and relabels the button.
                mVerifyRl.setVisibility(mVerifyRl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                mChangePhoneTv.setText(mVerifyRl.getVisibility() == View.VISIBLE ? "取消修改" : "修改手机号");
                mPhoneEt.setText(mVerifyRl.getVisibility() == View.VISIBLE ? "" : mPhoneNumOrigin);
                break;
            case R.id.tv_next:
                submit();
                break;
            case R.id.tv_charge_area:
                // Hides the keyboard before the area popup opens, which anchors on the phone
                // field.
                SystemUtils.hideSoftInput(mVerifyRl);
                mAreaPopup.show(mPhoneEt);
                break;
            case R.id.tv_mingpian:
                SystemUtils.hideSoftInput(mChangePhoneTv);
                Intent en = new Intent(this, EditHousePicActivity.class);
                // Passes the current selection and a limit of 2 to the picker. The qualification
                // case below passes a limit of 10.
                en.putExtra("selected_image_list", (Serializable) mMingPianList);
                en.putExtra("max_image_count", 2);
                en.putExtra("show_tips", false);
                startActivityForResult(en, MINGPIAN_IMGS);
                break;
            case R.id.tv_zizhi_img:
                SystemUtils.hideSoftInput(mChangePhoneTv);
                Intent intent = new Intent(this, EditHousePicActivity.class);
                intent.putExtra("selected_image_list", (Serializable) mZiZhiList);
                intent.putExtra("max_image_count", 10);
                intent.putExtra("show_tips", false);
                startActivityForResult(intent, ZIZHI_IMAGES);
                break;

        }
    }

    private void submit(){
        String name=mNameEt.getText().toString();
        String phone=mPhoneEt.getText().toString();
        String code=mCodeEt.getText().toString();

        String companyName=mCompanyNameEt.getText().toString().trim();
        String companyCode=mCompanyCodeEt.getText().toString().trim();

        if(TextUtils.isEmpty(name)){
            LibToast.showToast(this,"请填写您的称呼");
            return;
        }

        if(TextUtils.isEmpty(phone)){
            LibToast.showToast(this,"请填写手机号");
            return;
        }

        // A code is required when there is no profile phone, or when the typed phone differs from
        // it. For example, with profile phone 13800000000 left unchanged, the code field may stay
        // empty.
        if(TextUtils.isEmpty(mPhoneNumOrigin)){
            if(TextUtils.isEmpty(code)){
                LibToast.showToast(this,"验证码不能为空");
                return;
            }
        }else{
            if(!mPhoneNumOrigin.equals(phone)){
                if(TextUtils.isEmpty(code)){
                    LibToast.showToast(this,"验证码不能为空");
                    return;
                }
            }
        }

        // The area list is set only by the popup's confirm handler, so this check fails until a
        // non-empty area selection is confirmed.
        if(LibListUtils.isListNullorEmpty(mThreeInput.area)){
            LibToast.showToast(this,"请选择您的负责区域");
            return;
        }

        if(TextUtils.isEmpty(companyName)){
            LibToast.showToast(this,"请填写您的企业全称");
            return;
        }

        if(TextUtils.isEmpty(companyCode)){
            LibToast.showToast(this,"请填写您的企业代码");
            return;
        }

        // Both image path lists are filled only by getUploadImageNum. These checks pass only after
        // the picker has returned at least one entry with a server path.
        if(LibListUtils.isListNullorEmpty(mThreeInput.image)){
            LibToast.showToast(this,"请上传您的名片");
            return;
        }

        if(LibListUtils.isListNullorEmpty(mThreeInput.qualityUrl)){
            LibToast.showToast(this,"请上传企业资质图片");
            return;
        }

        // The fields are written only once every check has passed, so a rejected submit leaves
        // earlier values in the request unchanged.
        mThreeInput.companyName=companyName;
        mThreeInput.companyCode=companyCode;
        mThreeInput.userName=name;
        mThreeInput.mobile=phone;
        mThreeInput.verCode=code;

        LibHttp.getInstance().post(this, UrlConstant.getInstance().BRAND_SAVE_THREE, mThreeInput, new IHttpCallBack<SaveBrandResponse>() {
            @Override
            public void onSuccess(SaveBrandResponse data) {
                if(data==null){
                    return;
                }
                if(!TextUtils.isEmpty(data.msg)){
                    LibToast.showToast(AddPinPaiStepThreeActivity.this,data.msg);
                }

                // Navigation happens only when the server reports success with a non-zero brand
                // id. Any message it sends is still shown in either case.
                if(data.success && data.brandId!=0){
                    Intent intent=new Intent(AddPinPaiStepThreeActivity.this,PinPaiPublishSuccessActivity.class);
                    intent.putExtra("brand_id",data.brandId);
                    startActivity(intent);
                   // Finishes the activities registered on the shared stack, which includes this
                   // one, after the success page has been started.
                   LibActivityStack.getInstance().finishAllActivity();
                }
            }

            @Override
            public void onFailed(String error) {
                LibToast.showToast(AddPinPaiStepThreeActivity.this,getString(R.string.str_submit_later));
            }
        });


    }

    /**
     * Wraps the activity for the library handler base. Its handle method returns without acting on
     * any message. The countdown runs through the runnable posted on it instead.
     */
    private static class CountHandler extends MHandler<AddPinPaiStepThreeActivity> {

        public CountHandler(AddPinPaiStepThreeActivity activity) {
            super(activity);
        }

        @Override
        public void handle(AddPinPaiStepThreeActivity activity, Message msg) {
            if (activity == null || activity.isFinishing()) {
                return;
            }

        }
    }


    private void requestAreaData() {
        TypeInput input = new TypeInput();
        // Fetches the area options. On success they fill the popup. On failure the popup keeps
        // whatever data it had.
        input.type = 1;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().HELP_FIND_HOUSE_AREA, input, new IHttpCallBack<HelpFindHouseAreaResponse>() {
            @Override
            public void onSuccess(HelpFindHouseAreaResponse data) {
                if (data == null) {
                    return;
                }
                mAreaPopup.setData(data.list);
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty picker results leave the stored lists and request paths as they were.
        if (resultCode == RESULT_OK && data != null) {

            if (requestCode == MINGPIAN_IMGS) {
                mMingPianList = (List<PhotoEnty>) data.getSerializableExtra("selected_image_list");
                // The label shows the filtered count rather than the raw selection size. A
                // selection of three with one not yet uploaded shows 2.
                int size = getUploadImageNum(mMingPianList, MINGPIAN_IMGS);
                mMingPianTv.setText("已上传" + size + "张");
            }
            if (requestCode == ZIZHI_IMAGES) {
                mZiZhiList = (List<PhotoEnty>) data.getSerializableExtra("selected_image_list");
                int size = getUploadImageNum(mZiZhiList, ZIZHI_IMAGES);
                mZiZhiTv.setText("已上传" + size + "张");
            }


        }

    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        String phoneNum = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            LibToast.showToast(this, getString(R.string.str_pls_input_phone_num));
            return;
        }
        // The number must be exactly StringConstant.PHONE_LENGTH characters. No other format check
        // is made here.
        if (phoneNum.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(this, getString(R.string.str_phone_num_error));
            return;
        }
        // The button is disabled and the countdown starts before the request is sent, so it runs
        // to the end whether or not sending succeeds.
        mGetCodeTv.setEnabled(false);
        mCounthandler.postDelayed(runnable, 1000);
        SendSmsInput input = new SendSmsInput();
        input.mobile = phoneNum;
        input.type = SendSmsInput.SERVICE;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().GET_SMS_CODE, input, new IHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                LibToast.showToast(AddPinPaiStepThreeActivity.this, getString(R.string.str_code_send));
            }

            @Override
            public void onFailed(String error) {
                LibToast.showToast(AddPinPaiStepThreeActivity.this, getString(R.string.str_send_later));
            }
        });
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Counting from 60, each tick shows one less: 59 at the first second, down to 0 at the
            // sixtieth. The tick after that resets the count and re-enables the button, so it
            // stays disabled for about 61 seconds.
            if (mCountNum <= 0) {
                mCountNum = 60;
                mGetCodeTv.setText(getString(R.string.str_get_verify_code_again));
                mGetCodeTv.setEnabled(true);
            } else {
                mCountNum--;
                mGetCodeTv.setText(getString(R.string.str_send_sms_again, String.valueOf(mCountNum)));
                // Reposts itself each second until the count reaches zero. onDestroy removes any
                // pending tick.
                mCounthandler.postDelayed(this, 1000);
            }
        }
    };

    private void getUserInfo() {
        UserInfoInput input = new UserInfoInput();
        input.sessionId = AppConfig.getSessionId();
        // Prefills name and phone only with non-empty profile values. Failure leaves the fields as
        // typed and mPhoneNumOrigin unset, which makes a code required.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_GET_USER_INFO, input, false, new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse data) {
                if (data == null) {
                    return;
                }
                if (!TextUtils.isEmpty(data.nickname)) {
                    mNameEt.setText(data.nickname);
                }
                if (!TextUtils.isEmpty(data.mobile)) {
                    mPhoneNumOrigin = data.mobile;
                    mPhoneEt.setText(data.mobile);
                }
            }

            @Override
            public void onFailed(String error) {
            }
        });

    }

    /**
     * Keeps only entries that have a server path, replaces the stored list with them, and writes
     * their paths into the upload input, where submit checks them. The returned count is the size
     * of the filtered list.
     */
    private int getUploadImageNum(List<PhotoEnty> list, int type) {
        List<PhotoEnty> pic = new ArrayList<PhotoEnty>();
        List<String> items = new ArrayList<String>();
        // A null or empty result becomes an empty list. That clears the stored selection and sets
        // the request paths to an empty list, which submit rejects.
        if (LibListUtils.isListNullorEmpty(list)) list = new ArrayList<PhotoEnty>();
        for (PhotoEnty enty : list) {
            // Null entries and those without a server path are dropped. Their paths never reach
            // the request, and they are not kept for the next picker launch.
            if (enty != null && !TextUtils.isEmpty(enty.imageServerPath)) {
                items.add(enty.imageServerPath);
                pic.add(enty);
            }
        }
        if (type == MINGPIAN_IMGS) {
            mMingPianList = pic;
            mThreeInput.image = items;
        }

        if (type == ZIZHI_IMAGES) {
            mZiZhiList = pic;
            mThreeInput.qualityUrl = items;
        }
        return items.size();
    }

    @Override
    protected void onDestroy() {
        if (mCounthandler != null) {
            // Stops a pending countdown tick from running against the views after the activity is
            // gone.
            mCounthandler.removeCallbacks(runnable);
        }
        if (LibActivityStack.getInstance().findActivity(this) != null) {
            LibActivityStack.getInstance().removeActivity(this);
        }
        super.onDestroy();
    }
}
