/*
 * Runs the first step of listing an office for rent: the user picks a building, fills in rent,
 * area, property fee and contact details, and chooses four options from pickers. Submitting posts
 * the form and opens LuruOfficeRentTwoActivity with the returned session key. A non-zero
 * "house_id" extra switches to edit mode, which loads the existing listing into the form;
 * otherwise the contact fields are prefilled from the user profile. Picker option lists arrive
 * asynchronously into mPickerResponse, and each picker is built the first time its field is
 * tapped. Picker and building selections write ids straight into the shared mOneInput, while
 * submit copies the typed text in only after validation. An SMS verification code, with a
 * 60-second resend countdown, is needed when no phone number was prefilled or the user changes it.
 */
package com.talteza.ui.luru;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.AndroidBug5497Workaround;
import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibActivityStack;
import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.view.AlphyScrollView;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.EditHouseInput;
import com.talteza.entity.input.LuruHouseOneInput;
import com.talteza.entity.input.SendSmsInput;
import com.talteza.entity.input.UserInfoInput;
import com.talteza.entity.response.BuildingItem;
import com.talteza.entity.response.EditHouseSaleResponse;
import com.talteza.entity.response.LuruOneResponse;
import com.talteza.entity.response.LuruPickerResponse;
import com.talteza.entity.response.PickerItem;
import com.talteza.entity.response.UserInfoResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.iosroopiker.listener.OnOptionsSelectListener;
import com.talteza.view.iosroopiker.pickerview.builder.OptionsPickerBuilder;
import com.talteza.view.iosroopiker.view.OptionsPickerView;

import java.io.Serializable;
import java.util.Map;

public class LuruOfficeRentOneActivity extends BaseActivity {
    /**
     * Request code for ChooseBuildingActivity; onActivityResult reads the chosen building only
     * when the result carries this code.
     */
    private static final int CHOOSE_BUILDING = 1001;

    /**
     * Request body for this step. Building and picker ids are written the moment they are chosen,
     * but text fields are copied only in submit. The reset button replaces the object, which drops
     * every earlier selection.
     */
    private LuruHouseOneInput mOneInput;

    private View mStatusBar;
    private AlphyScrollView mScrollView;
    private TextView mChoseBuindingTv;
    private EditText mExpectPriceEt;
    private EditText mAreaEt;
    private TextView mOfficeTypeTv;
    private TextView mCanDivideTv;
    private TextView mCanRegisteTv;
    private TextView mStartRentTv;
    private EditText mWuyeFeeEt;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private TextView mChangePhoneTv;
    private EditText mCodeEt;
    private TextView mGetCodeTv;
    private RelativeLayout mVerifyRl;

    //记录之前获取的手机号
    private String mPhoneNumOrigin;

    private Resources mResource;
    /**
     * Used for the pickers' centre text and their submit and cancel buttons. It is read in
     * initData, before any picker can be built lazily.
     */
    private int mThemeColor;

    private final int mHouseType = StringConstant.HouseType.OFFICE;

    /**
     * Each picker stays null until its field is first tapped. After that it is built from
     * mPickerResponse once and reused on later taps.
     */
    private OptionsPickerView mOfficeTypePickerView;
    private OptionsPickerView mBreakPickerView;
    private OptionsPickerView mRegisterPickerView;
    private OptionsPickerView mStartRentPickerView;

    /**
     * Null until loadPickerData succeeds. While it is null, or while a list is empty, tapping a
     * picker field does nothing.
     */
    private LuruPickerResponse mPickerResponse;
    /**
     * Set only in edit mode and forwarded to the second step as "data2". It stays null for a new
     * listing.
     */
    private EditHouseSaleResponse mEditResponse;
    /**
     * 0 means a new listing; any other value is the id of the listing being edited. It is
     * forwarded to the second step.
     */
    private int mHouseId;

    @Override
    protected int setContentView() {
        return R.layout.activity_luru_office_rent;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        whiteStatusBar(mStatusBar);
        mScrollView= findViewById(R.id.scrollView);
        mChoseBuindingTv = findViewById(R.id.tv_choose_building);
        mExpectPriceEt = findViewById(R.id.et_expect_price);
        mAreaEt = findViewById(R.id.et_area);
        mOfficeTypeTv = findViewById(R.id.tv_office_type);
        mCanDivideTv = findViewById(R.id.tv_can_divider);
        mCanRegisteTv = findViewById(R.id.tv_can_register);
        mStartRentTv = findViewById(R.id.tv_start_rent);
        mWuyeFeeEt = findViewById(R.id.et_wuye_fee);
        mNameEt = findViewById(R.id.et_name);
        mPhoneEt = findViewById(R.id.et_phone_num);
        mChangePhoneTv = findViewById(R.id.tv_change_phone);
        mCodeEt = findViewById(R.id.et_code);
        mGetCodeTv = findViewById(R.id.tv_get_code);
        mVerifyRl = findViewById(R.id.rl_verify);

        // The next button is registered separately from the list below, but its clicks also reach
        // the tv_next case of onClick.
        findViewById(R.id.tv_next).setOnClickListener(this);
        // The watcher enables or greys out the get-code button depending on how many digits the
        // phone field holds.
        mPhoneEt.addTextChangedListener(mPhoneTextWatcher);

        //适配键盘弹出页面不会被遮挡
        AndroidBug5497Workaround.assistActivity(this);

        // Taps on these views are dispatched by id in onClick's switch.
        setOnclickListeners(mChoseBuindingTv, mStartRentTv, mCanDivideTv, mCanRegisteTv, mOfficeTypeTv, mChangePhoneTv, mGetCodeTv);
    }

    @Override
    protected void initData() {
        //houseId为零表示新增
        //不为零表示修改  此时不显示重置按钮
        mHouseId = getIntent().getIntExtra("house_id", 0);
        // Edit mode shows the title bar without a reset button and loads the listing. New mode
        // adds reset and prefills name and phone from the profile.
        if (mHouseId != 0) {
            initTitleBar(true);
            getEditInfo(mHouseId);
        } else {
            initTitleBar(false);
            getUserInfo();
        }

        // The lookup keeps this activity from being added to the shared activity stack twice.
        if (LibActivityStack.getInstance().findActivity(this) == null) {
            LibActivityStack.getInstance().addActivity(this);
        }
        mResource = getResources();
        mThemeColor = mResource.getColor(R.color.color_FF7500);

        // Created before any get-code tap, because sendSmsCode posts the countdown on it and
        // onDestroy removes it from it.
        mCounthandler = new CountHandler(this);

        // Asynchronous. Picker taps made before the response arrives are ignored, and later taps
        // retry the build.
        loadPickerData();

        // getEditInfo's success callback writes building and picker ids into this object, so it
        // has to exist by the time that response is delivered.
        mOneInput = new LuruHouseOneInput();
        mOneInput.houseType = mHouseType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser, or one that returns no intent, leaves the previously chosen
        // building in place.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case CHOOSE_BUILDING:
                // The chooser returns a BuildingItem serialized under "data". A missing extra is
                // ignored.
                Serializable serializable = data.getSerializableExtra("data");
                if (serializable == null) {
                    return;
                }
                BuildingItem buildingItem = (BuildingItem) serializable;
                mChoseBuindingTv.setText(buildingItem.buildName);
                // submit rejects a buildId of 0. buildingStr becomes the search keyword the next
                // time the chooser opens.
                mOneInput.buildId = buildingItem.buildId;
                mOneInput.buildingStr = buildingItem.buildName;
                break;
        }
    }


    private TextWatcher mPhoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button turns clickable once the text reaches PHONE_LENGTH characters. Longer
            // input also enables it, but sendSmsCode then rejects any length other than exactly
            // PHONE_LENGTH.
            if (TextUtils.isEmpty(s) || s.length() < StringConstant.PHONE_LENGTH) {
                mGetCodeTv.setBackground(getResources().getDrawable(R.drawable.rectangle_stroke_e5e5e5));
                mGetCodeTv.setTextColor(getResources().getColor(R.color.color_e5e5e5));
                mGetCodeTv.setClickable(false);
            } else {
                mGetCodeTv.setBackground(getResources().getDrawable(R.drawable.rectangle_stroke_ff7500));
                mGetCodeTv.setTextColor(getResources().getColor(R.color.color_FF7500));
                mGetCodeTv.setClickable(true);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Only the building case builds an intent; the other cases leave this null.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_choose_building:
                intent = new Intent(this, ChooseBuildingActivity.class);
                // Passes the previously chosen building name as the search keyword. It is empty on
                // the first pick of a new listing.
                intent.putExtra("search_keyword", mOneInput.buildingStr);
                intent.putExtra("rent_sale_type", 1);
                startActivityForResult(intent, CHOOSE_BUILDING);
                break;
            case R.id.tv_office_type:
                //先隐去键盘
                SystemUtils.hideSoftInput(mExpectPriceEt);
                if (mOfficeTypePickerView == null) {
                    // Returns false when picker data has not loaded or the office-type list is
                    // empty. The tap is then dropped and the field stays null, so the next tap
                    // tries again.
                    boolean result = initHouseTypePickerView();
                    if (!result) {
                        return;
                    }
                }
                mOfficeTypePickerView.show();
                break;
            case R.id.tv_can_register:
                SystemUtils.hideSoftInput(mExpectPriceEt);
                if (mRegisterPickerView == null) {
                    boolean result = initRegisterPickerView();
                    if (!result) {
                        return;
                    }
                }
                mRegisterPickerView.show();
                break;
            case R.id.tv_can_divider:
                SystemUtils.hideSoftInput(mExpectPriceEt);
                if (mBreakPickerView == null) {
                    boolean result = initDividerPickerView();
                    if (!result) {
                        return;
                    }
                }
                mBreakPickerView.show();
                break;
            case R.id.tv_start_rent:
                SystemUtils.hideSoftInput(mExpectPriceEt);
                if (mStartRentPickerView == null) {
                    boolean result = initStartRentPickerView();
                    if (!result) {
                        return;
                    }
                }
                mStartRentPickerView.show();
                break;
            case R.id.tv_change_phone:
                // Each tap toggles the verification row. Opening it clears the phone so a new
                // number can be typed and verified; closing it restores mPhoneNumOrigin. Example:
                // origin "A", first tap gives an empty phone and a visible row, second tap gives
                // phone "A" and a hidden row.
                mVerifyRl.setVisibility(mVerifyRl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                mChangePhoneTv.setText(mVerifyRl.getVisibility() == View.VISIBLE ? "取消修改" : "修改手机号");
                mPhoneEt.setText(mVerifyRl.getVisibility() == View.VISIBLE ? "" : mPhoneNumOrigin);
                break;
            case R.id.tv_get_code:
                sendSmsCode();
                break;
            case R.id.tv_next:
                // The analytics click event is sent before validation, so it is recorded even when
                // submit stops at a toast.
                Map<String,String> params = TaClickUtils.getClearTaMap();
                params.put("页面来源", "出租写字楼");
                TaClickUtils.ClickTa(this,getString(R.string.ta_id_a51), "发布房源-下一步点击",params);

                submit();
                break;
        }
    }

    /**
     * Checks the fields in order: building, rent, area, start-rent period, name, phone, code. The
     * first failure shows a toast and returns. The first three failures also scroll to the top.
     * Office type, divisibility, registration and property fee are not required.
     */
    private void submit() {
        String price = mExpectPriceEt.getText().toString();
        String area = mAreaEt.getText().toString();
        String name = mNameEt.getText().toString();
        String wuyefei = mWuyeFeeEt.getText().toString();
        String phone = mPhoneEt.getText().toString();
        String code = mCodeEt.getText().toString();

        if (mOneInput.buildId == 0) {
            LibToast.showToast(this, "请选择所属大厦");
            mScrollView.smoothScrollTo(0,0);
            return;
        }

        if (TextUtils.isEmpty(price)) {
            LibToast.showToast(this, "请填写期望租金");
            mScrollView.smoothScrollTo(0,0);
            return;
        }

        if (TextUtils.isEmpty(area)) {
            LibToast.showToast(this, "请填写出租面积");
            mScrollView.smoothScrollTo(0,0);
            return;
        }

        // A start-rent value of 0 counts as not chosen, so a picker item whose id is 0 would fail
        // this check.
        if (mOneInput.startRent == 0) {
            LibToast.showToast(this, "请选择起租期");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            LibToast.showToast(this, "请填写您的称呼");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            LibToast.showToast(this, "请填写手机号");
            return;
        }

        // A code is needed when no number was obtained from the server, or when the typed number
        // differs from it. Example: origin "A", phone "A", empty code passes; phone "B" with an
        // empty code shows the toast.
        if (TextUtils.isEmpty(mPhoneNumOrigin)) {   //未获取到手机号时，必须要填写验证码
            if (TextUtils.isEmpty(code)) {
                LibToast.showToast(this, "验证码不能为空");
                return;
            }
        } else {
            if (!mPhoneNumOrigin.equals(phone) && TextUtils.isEmpty(code)) { //当手机号被修改时，也需要填写验证码
                LibToast.showToast(this, "验证码不能为空");
                return;
            }
        }

        // Typed values are copied only here, after validation. Picker ids and the building id are
        // already in mOneInput.
        mOneInput.price = price;
        mOneInput.mianji = area;
        mOneInput.wuyefei = wuyefei;
        mOneInput.contact = name;
        mOneInput.mobile = phone;
        // May be an empty string when the phone number was left unchanged.
        mOneInput.verCode = code;

        LibHttp.getInstance().post(this, UrlConstant.getInstance().LURU_SALE_ONE_STEP,
                mOneInput, new IHttpCallBack<LuruOneResponse>() {
                    @Override
                    public void onSuccess(LuruOneResponse response) {
                        if (response == null) {
                            return;
                        }

                        // The server's message is shown whether or not the step succeeded.
                        if (!TextUtils.isEmpty(response.msg)) {
                            LibToast.showToast(LuruOfficeRentOneActivity.this, response.msg);
                        }

                        // Moves on only when the step succeeded and returned a session key. The
                        // key goes as "data", along with the edit response and house id, so the
                        // second step gets the edit-mode data as well.
                        if (response.success && !TextUtils.isEmpty(response.sessionKey)) {
                            Intent intent = new Intent(LuruOfficeRentOneActivity.this, LuruOfficeRentTwoActivity.class);
                            intent.putExtra("data", response.sessionKey);
                            intent.putExtra("data2", mEditResponse);
                            intent.putExtra("house_id", mHouseId);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        // On any failure a generic retry toast is shown and the message is
                        // discarded.
                        LibToast.showToast(LuruOfficeRentOneActivity.this,getString(R.string.str_submit_later));
                    }
                });
    }

    /**
     * Builds a single-column picker from the officeType list, with no second or third column. The
     * selection index options1 points back into that same list: its id goes into mOneInput and its
     * name into the field.
     */
    private boolean initHouseTypePickerView() {
        if (mPickerResponse == null
                || LibListUtils.isListNullorEmpty(mPickerResponse.officeType)) {
            return false;
        }

        mOfficeTypePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                PickerItem item = mPickerResponse.officeType.get(options1);
                mOneInput.officeType = item.id;
                mOfficeTypeTv.setText(item.name);
                return false;

            }
        })
                .setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();

        mOfficeTypePickerView.setNPicker(mPickerResponse.officeType,null,null);
        // Highlights the first entry when the picker first opens, even in edit mode where the
        // field already shows another value.
        mOfficeTypePickerView.setSelectOptions(0);

        return true;
    }

    /**
     * Same pattern as the office-type picker, over the isBreak list. The choice fills
     * mOneInput.isBreak and the divisibility field.
     */
    private boolean initDividerPickerView() {
        if (mPickerResponse == null
                || LibListUtils.isListNullorEmpty(mPickerResponse.isBreak)) {
            return false;
        }

        mBreakPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                PickerItem item = mPickerResponse.isBreak.get(options1);
                mOneInput.isBreak = item.id;
                mCanDivideTv.setText(item.name);
                return false;

            }
        })
                .setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();

        mBreakPickerView.setNPicker(mPickerResponse.isBreak,null,null);
        mBreakPickerView.setSelectOptions(0);

        return true;
    }

    /**
     * Same pattern over the canRegister list. The choice fills mOneInput.canRegister and the
     * registration field.
     */
    private boolean initRegisterPickerView() {
        if (mPickerResponse == null
                || LibListUtils.isListNullorEmpty(mPickerResponse.canRegister)) {
            return false;
        }

        mRegisterPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                PickerItem item = mPickerResponse.canRegister.get(options1);
                mOneInput.canRegister = item.id;
                mCanRegisteTv.setText(item.name);
                return false;

            }
        })
                .setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();

        mRegisterPickerView.setNPicker(mPickerResponse.canRegister,null,null);
        mRegisterPickerView.setSelectOptions(0);

        return true;
    }

    /**
     * Same pattern over the startRent list. This is the one picker whose value submit requires to
     * be non-zero.
     */
    private boolean initStartRentPickerView() {
        if (mPickerResponse == null
                || LibListUtils.isListNullorEmpty(mPickerResponse.startRent)) {
            return false;
        }

        mStartRentPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                PickerItem item = mPickerResponse.startRent.get(options1);
                mOneInput.startRent = item.id;
                mStartRentTv.setText(item.name);
                return false;

            }
        })
                .setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();

        mStartRentPickerView.setNPicker(mPickerResponse.startRent,null,null);
        mStartRentPickerView.setSelectOptions(0);

        return true;
    }

    /**
     * Backs the reset button. A fresh mOneInput drops the building and picker ids, and the
     * building, rent, area, picker and fee fields are cleared. Name, phone, code and
     * mPhoneNumOrigin are left as they were, so the prefilled contact survives a reset.
     */
    private void initViews() {
        mOneInput = new LuruHouseOneInput();
        mOneInput.houseType = mHouseType;

            mChoseBuindingTv.setText("");
            mExpectPriceEt.setText("");
            mAreaEt.setText("");
            mOfficeTypeTv.setText("");
            mCanRegisteTv.setText("");
            mCanDivideTv.setText("");
            mStartRentTv.setText("");
            mWuyeFeeEt.setText("");
    }

    /**
     * Stores the response as received, which may be null. A failure is silent and leaves every
     * picker unavailable.
     */
    private void loadPickerData() {
        LibHttp.getInstance().get(this, UrlConstant.getInstance().LURU_PICK_DATA, null,
                new IHttpCallBack<LuruPickerResponse>() {
                    @Override
                    public void onSuccess(LuruPickerResponse response) {
                        mPickerResponse = response;
                    }

                    @Override
                    public void onFailed(String message) {
                    }
                });
    }

    /**
     * Prefills nickname and mobile for a new listing. A returned mobile becomes mPhoneNumOrigin,
     * which makes the verification code optional unless the number is changed.
     */
    private void getUserInfo() {
        UserInfoInput input = new UserInfoInput();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_GET_USER_INFO, input,
                false, new IHttpCallBack<UserInfoResponse>() {
                    @Override
                    public void onSuccess(UserInfoResponse response) {
                        if (response == null) {
                            return;
                        }

                        if (!TextUtils.isEmpty(response.nickname)) {
                            mNameEt.setText(response.nickname);
                        }

                        if (!TextUtils.isEmpty(response.mobile)) {
                            // The origin is set before the text, so when setText fires the
                            // watcher, the number to compare against is already in place.
                            mPhoneNumOrigin = response.mobile;
                            mPhoneEt.setText(response.mobile);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                    }
                });
    }

    /**
     * Loads the listing being edited. It fills the visible fields with the stored display strings
     * and the numeric fields via trimZero. The listing's mobile becomes the origin, so an
     * unchanged number needs no code.
     */
    private void getEditInfo(int houseId) {
        EditHouseInput input = new EditHouseInput();
        input.id = houseId;
        input.houseType = mHouseType;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().EDIT_MY_HOUSE,
                input, new IHttpCallBack<EditHouseSaleResponse>() {
                    @Override
                    public void onSuccess(EditHouseSaleResponse response) {
                        if (response == null) {
                            return;
                        }
                        mEditResponse = response;

                        mChoseBuindingTv.setText(mEditResponse.buildName);
                        mOfficeTypeTv.setText(mEditResponse.officeTypeStr);
                        mExpectPriceEt.setText(LibNumberUtils.trimZero(mEditResponse.price));
                        mAreaEt.setText(LibNumberUtils.trimZero(mEditResponse.mianji));
                        mNameEt.setText(mEditResponse.contact);
                        mPhoneEt.setText(mEditResponse.mobile);
                        mPhoneNumOrigin = mEditResponse.mobile;
                        mCanDivideTv.setText(mEditResponse.isBreakStr);
                        mCanRegisteTv.setText(mEditResponse.canRegisterStr);
                        mStartRentTv.setText(mEditResponse.startRentStr);
                        mWuyeFeeEt.setText(LibNumberUtils.trimZero(mEditResponse.wuyefei));

                        // The ids are copied so that submit's building and start-rent checks pass
                        // without picking again. Text values need no copying because submit reads
                        // them from the fields.
                        mOneInput.buildId = mEditResponse.buildId;
                        mOneInput.officeType = mEditResponse.officeType;
                        mOneInput.isBreak = mEditResponse.isBreak;
                        mOneInput.canRegister = mEditResponse.canRegister;
                        mOneInput.startRent = mEditResponse.startRent;
                    }

                    @Override
                    public void onFailed(String message) {
                    }
                });
    }

    /**
     * Seconds left in the resend countdown. It is set back to 60 when the runnable finds it at 0.
     */
    private int mCountNum = 60;
    private CountHandler mCounthandler;

    @Override
    protected void onDestroy() {
        if (mCounthandler != null) {
            // Removes any pending countdown tick, so the runnable does not update the button after
            // the activity is destroyed.
            mCounthandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * Each run counts down by one and reposts itself one second later. Starting from 60, the
     * button shows 59 after one second and 0 after sixty. At the next run it resets to 60 and is
     * enabled again, so the button stays disabled for about 61 seconds.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mCountNum <= 0) {
                mCountNum = 60;
                mGetCodeTv.setText(getString(R.string.str_get_verify_code_again));
                mGetCodeTv.setEnabled(true);
                return;
            }
            mCountNum --;
            mGetCodeTv.setText(getString(R.string.str_send_sms_again, String.valueOf(mCountNum)));
            mCounthandler.postDelayed(this, 1000);
        }
    };

    /**
     * Used only to post the countdown runnable. handle does no work on messages apart from
     * returning early for a missing or finishing activity.
     */
    private static class CountHandler extends MHandler<LuruOfficeRentOneActivity> {
        public CountHandler(LuruOfficeRentOneActivity activity) {
            super(activity);
        }

        @Override
        public void handle(LuruOfficeRentOneActivity activity, Message msg) {
            if (activity == null || activity.isFinishing()) {
                return;
            }

        }
    }

    /**
     * Requires exactly PHONE_LENGTH characters before requesting a code, and sends the ADDHOUSE
     * type for the number.
     */
    private void sendSmsCode() {
        String phoneStr = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            LibToast.showToast(this, getString(R.string.str_pls_input_phone_num));
            return;
        }

        if (phoneStr.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(this, getString(R.string.str_phone_num_error));
            return;
        }

        // The button is disabled and the countdown started before the request goes out, so the
        // countdown runs even when sending fails.
        mGetCodeTv.setEnabled(false);
        mCounthandler.postDelayed(runnable, 1000);

        SendSmsInput input = new SendSmsInput();
        input.mobile = phoneStr;
        input.type = SendSmsInput.ADDHOUSE;
        // The response body is ignored; success and failure only show different toasts.
        LibHttp.getInstance().post(this, UrlConstant.getInstance().GET_SMS_CODE, input, new IHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                LibToast.showToast(LuruOfficeRentOneActivity.this,getString(R.string.str_code_send));
            }

            @Override
            public void onFailed(String message) {
                LibToast.showToast(LuruOfficeRentOneActivity.this,getString(R.string.str_send_later));

            }
        });
    }

    /* *
     * isEdit=true 表示编辑房源，此时不显示重置按钮
     **/
    private void initTitleBar(boolean isEdit) {
        // Sets the fixed title and back arrow on a white bar. The reset text button is built in
        // code and added only for a new listing.
        CommonTitleBar titleBar = findViewById(R.id.ctb_titlebar);
        titleBar.setTitle("出租写字楼");
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(LuruOfficeRentOneActivity.this));

        titleBar.setBackgroundColor(getResources().getColor(R.color.white));

        //当houseId存在时，为编辑房源，不显示重置按钮
        if (!isEdit) {
            TextView tv = new TextView(this);
            tv.setText("重置");
            tv.setTextSize(16);

            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The 15dp right margin is converted to pixels for the layout params.
            layoutParams.rightMargin = LibDensityUtils.dp2px(15);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setLayoutParams(layoutParams);
            tv.setTextColor(getResources().getColor(R.color.color_444444));

            titleBar.setRightModule(IconModuleBuilder.getInstance().setRightView(tv));
            // Reset clears the form through initViews and scrolls back to the top.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initViews();
                    mScrollView.smoothScrollTo(0,0);
                }
            });
        }
    }
}
