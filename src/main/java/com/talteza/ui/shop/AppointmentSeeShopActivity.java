/*
 * Lets the user book a viewing of a listing passed in through the intent. It shows the listing's
 * picture, title, info, price and tag chips, loads bookable dates into a time-picker popup, and
 * prefills the contact fields from the user's profile. The picker's listener and the submit method
 * share one AppointmentInput: the listener writes the chosen date and time range, and submission
 * adds the listing, session and contact fields before posting it. The request is sent only after
 * the listing, name, phone and time checks pass. On a success reply the screen opens a success
 * page, posts an AppointmentSuccess event on EventBus and closes.
 */
package com.talteza.ui.shop;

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
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.entity.common.NewArrivalItemFont;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.talteza.common.BaseActivity;
import com.talteza.entity.eventbus.AppointmentSuccess;
import com.talteza.entity.input.AppointmentInput;
import com.talteza.entity.input.UserInfoInput;
import com.talteza.entity.response.AppointmentResponse;
import com.talteza.entity.response.SeeHouseDateItem;
import com.talteza.entity.response.SeeHouseTimeItem;
import com.talteza.entity.response.SeeHouseTimeResponse;
import com.talteza.entity.response.UserInfoResponse;
import com.talteza.ui.R;
import com.talteza.ui.mainpage.PublishHouseSuccessActivity;
import com.talteza.utils.AppConfig;
import com.talteza.view.popupwindow.bottom.ChooseSeeHouseTimePopup;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 预约看店
 */
public class AppointmentSeeShopActivity extends BaseActivity implements View.OnClickListener {
    private CommonTitleBar mTitleBar;
    private View mStatusBar;

    private TextView mTimeTv;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private EditText mOtherEt;
    private ImageView mPicIv;
    private TextView mTiTleTv;
    private TextView mInfoTv;
    private LinearLayout mFeatureLv;
    private TextView mPriceTv;

    /**
     * Read from the "house_item" extra in initData. It may be null, in which case the header stays
     * empty and submission is refused.
     */
    private HouseListItem mHouseItem;//房子信息
    /**
     * Built once per screen and reused across submit attempts, so a chosen date and time range
     * survive a failed check or a failed request.
     */
    private AppointmentInput mRequestInput;//预约看店信息
    /**
     * Created in initView, before initData runs, because both the date request's callback and the
     * time field's click call into it.
     */
    private ChooseSeeHouseTimePopup mChooseTimePopup;
    @Override
    protected int setContentView() {
        return R.layout.activity_appointment_see_shop;
    }

    @Override
    protected void initView() {
        initTitle();
        super.whiteStatusBar(mStatusBar = findViewById(R.id.tv_status_bar));
        mTimeTv = findViewById(R.id.tv_time);
        mNameEt = findViewById(R.id.et_name);
        mPhoneEt = findViewById(R.id.et_phone);
        mOtherEt = findViewById(R.id.et_other_request);
        mFeatureLv = findViewById(R.id.ll_feature);
        mPicIv = findViewById(R.id.iv_house_pic);
        mTiTleTv = findViewById(R.id.tv_title);
        mInfoTv = findViewById(R.id.tv_info);
        mPriceTv = findViewById(R.id.tv_price);

        mTimeTv.setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        // Dates reach the popup only through setData in getDateData's callback, so it can be shown
        // before any data has been set.
        mChooseTimePopup = new ChooseSeeHouseTimePopup(this);
        mChooseTimePopup.setOnclickListener(mChooseTimeListener);
    }
    private void initTitle() {
        mTitleBar = findViewById(R.id.titleBar);
        mTitleBar.setTitle(getString(R.string.str_appointment));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
    }
    @Override
    protected void initData() {
        mHouseItem = (HouseListItem) getIntent().getSerializableExtra("house_item");
        mRequestInput = new AppointmentInput();

        // The header is filled at once from the intent data, while the date and profile requests
        // return later in any order and do not depend on each other.
        getDateData();
        initViewData(mHouseItem);
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm:
                appointMentSee();
                break;
            case R.id.tv_time:
                // The popup is anchored to the time field, and the user's choice comes back
                // through mChooseTimeListener.
                mChooseTimePopup.show(mTimeTv);
                break;
        }
    }

    private void initViewData(HouseListItem item){
        if(item == null){
            return;
        }
        LibImage.getInstance().load(this,mPicIv,item.img,R.drawable.pic_error_224_146);
        mTiTleTv.setText(item.title);
        mInfoTv.setText(item.houseAttr);
        mPriceTv.setText(item.price);
        //功能标签
        List<NewArrivalItemFont> tagAttr = item.tagAttr;
        // Clearing first keeps chips from piling up if this method runs again on the same layout.
        mFeatureLv.removeAllViews();//先移除旧view
        if(!LibListUtils.isListNullorEmpty(tagAttr)){
            for (NewArrivalItemFont font:tagAttr) {
                // Null entries in the tag list are skipped rather than drawn as blank chips.
                if(font ==null){
                    continue;
                }
                // Each chip gets 3dp horizontal and 1dp vertical padding and 12sp text, and a 5dp
                // right margin separates it from the next chip in the row.
                int paddingH = LibDensityUtils.dp2px(3f);
                int paddingV = LibDensityUtils.dp2px(1f);
                TextView tv = new TextView(this);
                tv.setTextSize(12f);
                // fontColor and backgroundColor are strings Color.parseColor accepts, such as
                // "#RRGGBB" or a named color. A missing or malformed value leaves the default
                // colour.
                Integer fontColor = LibStringUtils.parseColorOrNull(font.fontColor);
                if(fontColor != null){
                    tv.setTextColor(fontColor);
                }
                tv.setText(font.title);
                tv.setGravity(Gravity.CENTER);
                Integer bgColor = LibStringUtils.parseColorOrNull(font.backgroundColor);
                if(bgColor != null){
                    tv.setBackgroundColor(bgColor);
                }
                tv.setPadding(paddingH,paddingV,paddingH,paddingV);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = LibDensityUtils.dp2px(5f);
                tv.setLayoutParams(params);
                mFeatureLv.addView(tv);
            }
        }
    }
    /**
     * 预约看店
     */
    private void appointMentSee() {
        if(mHouseItem == null){
            LibToast.showToast(this,getString(R.string.str_house_error));
            return;
        }
        // Inputs are trimmed, so a name of only spaces counts as empty, and the phone length check
        // ignores leading and trailing spaces but counts inner ones.
        String name = mNameEt.getText().toString().trim();
        String phone = mPhoneEt.getText().toString().trim();
        String otherRequest = mOtherEt.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            LibToast.showToast(this,getString(R.string.str_enter_your_name));
            return;
        }
        if(TextUtils.isEmpty(phone)){
            LibToast.showToast(this,getString(R.string.str_enter_phone_num));
            return;
        }
        // Only the length is checked, so any string of exactly StringConstant.PHONE_LENGTH
        // characters passes, digits or not.
        if(phone.length() != StringConstant.PHONE_LENGTH){
            LibToast.showToast(this,getString(R.string.str_phone_num_error));
            return;
        }
        // A null planDate or a timeRange of 0 means no slot was picked. Instead of showing a
        // toast, the picker is opened, and the user must press confirm again after choosing.
        if(mRequestInput.planDate == null || mRequestInput.timeRange == 0){
            mChooseTimePopup.show(mTimeTv);
            return;
        }
        //创建参数
        mRequestInput.rid = mHouseItem.id;
        mRequestInput.sessionId = AppConfig.getSessionId();
        mRequestInput.contactName = name;
        mRequestInput.contactPhone = phone;
        mRequestInput.content = otherRequest;
        mRequestInput.houseType = mHouseItem.houseType;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().APPOINTMENT_SEE_HOUSE, mRequestInput, new IHttpCallBack<AppointmentResponse>() {
            @Override
            public void onSuccess(AppointmentResponse response) {
                if(response == null){
                    LibToast.showToast(AppointmentSeeShopActivity.this,getString(R.string.str_send_later));
                    return;
                }
                // The server message is shown whether or not success is set. A reply with success
                // false leaves the form open for another try.
                LibToast.showToast(AppointmentSeeShopActivity.this,response.msg);
                if(response.success){
                    //预约看房成功页面
                    AppointmentSeeShopActivity.this.startActivity(new Intent(AppointmentSeeShopActivity.this, PublishHouseSuccessActivity.class)
                            .putExtra("success_title_name",getString(R.string.str_appointment))
                            .putExtra("success_desc_content",getString(R.string.str_appointment_success))
                    );
                    // Other screens learn of the booking through this event, and finish removes
                    // the form so going back from the success page does not return to it.
                    EventBus.getDefault().post(new AppointmentSuccess(true));
                    finish();
                }
            }

            @Override
            public void onFailed(String msg) {
                // An empty failure message shows nothing, so the user gets no feedback in that
                // case.
                if(TextUtils.isEmpty(msg)){
                    return;
                }
                LibToast.showToast(AppointmentSeeShopActivity.this,msg);
            }
        });
    }

    /**
     * 获取可预约日期
     */
    private void getDateData() {
        LibHttp.getInstance().get(this, UrlConstant.getInstance().APPOINTMENT_SEE_HOUSE_DATE, null, new IHttpCallBack<SeeHouseTimeResponse>() {
            @Override
            public void onSuccess(SeeHouseTimeResponse response) {
                // A null reply or a failed request leaves the popup without dates, and neither
                // case is reported to the user.
                if(response==null){
                    return;
                }
                mChooseTimePopup.setData(response);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    private void getUserInfo() {
        UserInfoInput input = new UserInfoInput();
        // The session id from AppConfig picks the user whose profile is fetched for the prefill.
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_GET_USER_INFO, input,false, new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                if (response == null) {
                    return;
                }
                //用户基本信息
                if(TextUtils.isEmpty(mNameEt.getText()) && !TextUtils.isEmpty((response.nickname))){
                    mNameEt.setText(response.nickname);
                }else if(TextUtils.isEmpty(mNameEt.getText()) && !TextUtils.isEmpty((response.username))){
                    mNameEt.setText(response.username);
                }
                //用户手机号
                if(TextUtils.isEmpty(mPhoneEt.getText()) && !TextUtils.isEmpty((response.mobile))){
                    mPhoneEt.setText(response.mobile);
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }
    /**
     * 选取看房时间点击事件
     */
    private ChooseSeeHouseTimePopup.OnClickItemListener mChooseTimeListener = new ChooseSeeHouseTimePopup.OnClickItemListener() {
        @Override
        public void onClickItem(SeeHouseDateItem dateItem, SeeHouseTimeItem timeItem) {
            // The label and the request take different fields of the same two items, so the shown
            // text and the submitted slot always change together.
            String date = dateItem.planDesc;
            String time = timeItem.title;
            mTimeTv.setText(date +" "+ time);
            //保存接口入参
            mRequestInput.planDate = dateItem.planDate;
            mRequestInput.timeRange = timeItem.timeRange;
        }
    };
}
