/*
 * Collects the first step of an office-for-sale listing (building, office type, price, area, floor
 * data, contact name and phone) and posts it to get a session key for the second step. A non-zero
 * house_id extra selects edit mode, which fills the fields and the request object from the stored
 * listing; otherwise new mode fills name and phone from the user profile. The picker lists come
 * from one fetched response, and each picker is built on its first tap. Each picker writes its
 * chosen ids into mOneInput, which submit validates and then completes from the text fields. After
 * each SMS send, a handler-posted runnable runs a 60-second countdown on the get-code button.
 */
package com.talteza.ui.luru;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.Map;

public class LuruOfficeSaleOneActivity extends BaseActivity {
    private View mStatusBar;
    private AlphyScrollView mScrollView;
    private TextView mChoseBuindingTv;
    private EditText mUsePercentEt;
    private EditText mExpectPriceEt;
    private TextView mLayerTypeTv;
    private TextView mBelongLayerTv;
    private EditText mAreaEt;
    private TextView mOfficeTypeTv;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private TextView mChangePhoneTv;
    private RelativeLayout mVerifyRl;
    private EditText mCodeEt;
    private TextView mGetCodeTv;

    /**
     * Sent both as the listing type on the step-one request and as the type on the edit lookup, so
     * both calls refer to the same kind of listing.
     */
    private final int mHouseType = StringConstant.HouseType.OFFICE_SALE;
    /**
     * Stays 0 for a new listing. A non-zero value puts the screen in edit mode and is passed to
     * the second step.
     */
    private int mHouseId;

    private OptionsPickerView mOfficeTypePickerView;
    private OptionsPickerView mLayerTypePickerView;
    private OptionsPickerView mBelongLayerPickerView;

    /**
     * Request body for step one. The pickers, the building chooser and the edit callback fill its
     * ids as they happen, and submit adds the typed text just before posting. Its ids stay 0 until
     * something is chosen, which is how submit tells that a choice is missing.
     */
    private LuruHouseOneInput mOneInput;
    /**
     * Null until the picker-data request succeeds. All three pickers read their lists from it,
     * both when they are built and when a choice is confirmed.
     */
    private LuruPickerResponse mPickerResponse;
    /**
     * Only set in edit mode. submit forwards it to the second step under "data2", where it is null
     * for a new listing.
     */
    private EditHouseSaleResponse mEditResponse;

    private int mThemeColor;
    private Resources mResource;
    /**
     * Phone number the user already had, from the profile or the edited listing. An empty value,
     * or a typed number that differs from it, makes the SMS code required in submit.
     */
    private String mPhoneNumOrigin;

    private CountHandler mCounthandler;
    /**
     * Seconds left on the get-code countdown. The runnable lowers it once per second and sets it
     * back to 60 when it reaches 0.
     */
    private int mCountNum = 60;
    /**
     * Request code that onActivityResult matches to recognise the building chooser's reply.
     */
    private static final int CHOOSE_BUILDING = 1001;

    @Override
    protected void initView() {
        super.whiteStatusBar(mStatusBar = findViewById(R.id.tv_status_bar));
        mScrollView = findViewById(R.id.scrollView);
        mChoseBuindingTv = findViewById(R.id.tv_choose_building);
        mUsePercentEt = findViewById(R.id.et_use_percent);
        mExpectPriceEt = findViewById(R.id.et_expect_price);
        mLayerTypeTv = findViewById(R.id.tv_layer_type);
        mBelongLayerTv = findViewById(R.id.tv_belong_layer);
        mAreaEt = findViewById(R.id.et_area);
        mOfficeTypeTv = findViewById(R.id.tv_office_type);
        mNameEt = findViewById(R.id.et_name);
        mPhoneEt = findViewById(R.id.et_phone_num);
        mChangePhoneTv = findViewById(R.id.tv_change_phone);
        mCodeEt = findViewById(R.id.et_code);
        mGetCodeTv = findViewById(R.id.tv_get_code);
        mVerifyRl = findViewById(R.id.rl_verify);
        findViewById(R.id.tv_next).setOnClickListener(this);

        // Enables or greys out the get-code button as the phone number is typed.
        mPhoneEt.addTextChangedListener(mPhoneTextWatcher);

        AndroidBug5497Workaround.assistActivity(this);
        // Routes these views to onClick, which branches on the view id. The next button was
        // registered separately above.
        setOnclickListeners(mChoseBuindingTv, mLayerTypeTv, mBelongLayerTv, mOfficeTypeTv,
                mChangePhoneTv, mGetCodeTv);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_luru_office_sale;
    }

    @Override
    protected void initData() {
        // 0 is both the default and the "new listing" marker, so a missing extra behaves as a new
        // listing.
        mHouseId = getIntent().getIntExtra("house_id", 0);
        if (mHouseId != 0) {
            initTitleBar(true);
            getEditInfo(mHouseId);
        } else {
            initTitleBar(false);
            getUserInfo();
        }

        // Registers this screen once in the shared activity stack, skipping it if it is already
        // there.
        if(LibActivityStack.getInstance().findActivity(this) == null) {
            LibActivityStack.getInstance().addActivity(this);
        }

        mResource = getResources();
        mThemeColor = mResource.getColor(R.color.color_FF7500);
        // Created before any SMS can be requested, because sendSmsCode and the countdown runnable
        // post through this handler.
        mCounthandler = new CountHandler(this);
        // Started early so the picker lists are usually in place by the time the user first taps a
        // picker.
        loadPickerData();

        // Created after the edit and user-info requests are issued. The edit callback later writes
        // the stored ids into this object.
        mOneInput = new LuruHouseOneInput();
        mOneInput.houseType = mHouseType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled results and results without data. Only the building chooser's request
        // code is handled.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case CHOOSE_BUILDING:
                    BuildingItem item = (BuildingItem) data.getSerializableExtra("data");
                    if (item == null) {
                        return;
                    }
                    // Stores the building id, which submit requires to be non-zero. The name is
                    // kept as well, so reopening the chooser starts with it as the search keyword.
                    mChoseBuindingTv.setText(item.buildName);
                    mOneInput.buildId = item.buildId;
                    mOneInput.buildingStr = item.buildName;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Event properties for the analytics click sent before submitting.
        Map<String, String> taMap;
        switch (v.getId()) {
            case R.id.tv_choose_building:
                Intent intent = new Intent(this, ChooseBuildingActivity.class);
                intent.putExtra("search_keyword", mOneInput.buildingStr);
                intent.putExtra("rent_sale_type", 1);
                startActivityForResult(intent, CHOOSE_BUILDING);
                break;
            case R.id.tv_office_type:
                SystemUtils.hideSoftInput(mExpectPriceEt);
                // Each picker is built only once and then reused. When building fails because
                // picker data is not there yet, the tap does nothing, and a later tap tries again.
                if (mOfficeTypePickerView == null) {
                    if (!initHouseTypePickerView()) {
                        return;
                    }
                }
                mOfficeTypePickerView.show();
                break;
            case R.id.tv_layer_type:
                SystemUtils.hideSoftInput(mVerifyRl);
                if (mLayerTypePickerView == null) {
                    if (!initLayerTypePickerView()) {
                        return;
                    }
                }
                mLayerTypePickerView.show();
                break;
            case R.id.tv_belong_layer:
                SystemUtils.hideSoftInput(mVerifyRl);
                if (mBelongLayerPickerView == null) {
                    if (!initBelongLayerPickerView()) {
                        return;
                    }
                }
                mBelongLayerPickerView.show();
                break;
            case R.id.tv_change_phone:
                // Toggles the verification row. Showing it clears the phone so a new number can be
                // typed; hiding it puts the original number back. The caption switches between
                // "cancel change" and "change phone number".
                mVerifyRl.setVisibility(mVerifyRl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                mChangePhoneTv.setText(mVerifyRl.getVisibility() == View.VISIBLE ? "取消修改" : "修改手机号");
                mPhoneEt.setText(mVerifyRl.getVisibility() == View.VISIBLE ? "" : mPhoneNumOrigin);
                break;
            case R.id.tv_get_code:
                sendSmsCode();
                break;
            case R.id.tv_next:
                // Records the next-button click with the page source before validating, so the
                // click is recorded even when validation stops the submit.
                taMap = TaClickUtils.getClearTaMap();
                taMap.put("页面来源", "出售写字楼");
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a51),
                        "发布房源-下一步点击", taMap);
                submit();
                break;
        }
    }

    /**
     * Checks the fields in screen order and stops at the first failure with a toast; several of
     * these failures also scroll back to the top. Only when every check passes does it copy the
     * typed text into mOneInput and post step one. On a successful reply that carries a session
     * key, it opens the second step.
     */
    private void submit() {
        String expectPrice = mExpectPriceEt.getText().toString();
        String area = mAreaEt.getText().toString();
        String name = mNameEt.getText().toString();
        String phone = mPhoneEt.getText().toString();
        String verify = mCodeEt.getText().toString();

        // Ids of 0 mean no choice has been made, because a new mOneInput starts with every id at
        // 0.
        if (mOneInput.buildId == 0) {
            LibToast.showToast(this, "请选择所属大厦");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        if (mOneInput.officeType == 0) {
            LibToast.showToast(this, "请选择写字楼类型");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        if (TextUtils.isEmpty(expectPrice)) {
            LibToast.showToast(this, "请填写期望售价");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        if (TextUtils.isEmpty(area)) {
            LibToast.showToast(this, "请填写建筑面积");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        if (mOneInput.floorType == 0) {
            LibToast.showToast(this, "请选择楼层类型");
            return;
        }
        if (mOneInput.floor == 0) {
            LibToast.showToast(this, "请选择所在楼层");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        // Rechecked here because edit mode loads floor and total floor without going through the
        // picker, which also runs this check.
        if (!validateFloor())
            return;
        if (TextUtils.isEmpty(name)) {
            LibToast.showToast(this, "请填写您的称呼");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            LibToast.showToast(this, "请填写手机号");
            return;
        }
        // The SMS code is required when there is no known number, or when the typed number differs
        // from the known one. For example, a known number that is typed again unchanged needs no
        // code, while clearing it through the change-phone toggle and typing another number does.
        if (TextUtils.isEmpty(mPhoneNumOrigin)) {
            if (TextUtils.isEmpty(verify)) {
                LibToast.showToast(this, "验证码不能为空");
                return;
            }
        } else {
            if (!mPhoneNumOrigin.equals(phone)) {
                if (TextUtils.isEmpty(verify)) {
                    LibToast.showToast(this, "验证码不能为空");
                    return;
                }
            }
        }

        // Use rate is optional and is trimmed. The other text values are sent exactly as typed.
        mOneInput.useRate = mUsePercentEt.getText().toString().trim();
        mOneInput.price = expectPrice;
        mOneInput.mianji = area;
        mOneInput.contact = name;
        mOneInput.mobile = phone;
        mOneInput.verCode = verify;

        LibHttp.getInstance().post(this, UrlConstant.getInstance().LURU_SALE_ONE_STEP, mOneInput,
                new IHttpCallBack<LuruOneResponse>() {
                    @Override
                    public void onSuccess(LuruOneResponse response) {
                        if (response == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(response.msg)) {
                            LibToast.showToast(LuruOfficeSaleOneActivity.this, response.msg);
                        }
                        // The server message has already been shown. Moving on needs both the
                        // success flag and a non-empty session key, which becomes the "data" extra
                        // that identifies step one to the second screen.
                        if (!response.success || TextUtils.isEmpty(response.sessionKey)) {
                            return;
                        }

                        Intent intent = new Intent(LuruOfficeSaleOneActivity.this, LuruOfficeSaleTwoActivity.class);
                        intent.putExtra("data", response.sessionKey);
                        intent.putExtra("data2", mEditResponse);
                        intent.putExtra("house_id", mHouseId);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(String msg) {
                        LibToast.showToast(LuruOfficeSaleOneActivity.this, getString(R.string.str_submit_later));
                    }
                });
    }

    /**
     * Builds the single-column office-type picker from the fetched lists. If picker data is
     * missing, it starts a fetch and returns false. The fetch reports through a callback, so the
     * check below passes only if that callback has already filled mPickerResponse.
     */
    private boolean initHouseTypePickerView() {
        if (mPickerResponse == null) loadPickerData();
        if (mPickerResponse == null
                || LibListUtils.isListNullorEmpty(mPickerResponse.officeType)) {
            return false;
        }

        mOfficeTypePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes the same officeType list passed to setNPicker, so the chosen
                // item's id, not its position, is what is stored for submit.
                PickerItem item = mPickerResponse.officeType.get(options1);
                mOneInput.officeType = item.id;
                mOfficeTypeTv.setText(item.name);
                return false;
            }
        }).setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mOfficeTypePickerView.setNPicker(mPickerResponse.officeType, null, null);
        mOfficeTypePickerView.setSelectOptions(0);
        return true;
    }

    /**
     * Same pattern as the office-type picker, but for the floor-type list. It returns false, so no
     * picker is shown, when that list has not loaded or is empty.
     */
    private boolean initLayerTypePickerView() {
        if (mPickerResponse == null) loadPickerData();
        if (mPickerResponse == null
                || LibListUtils.isListNullorEmpty(mPickerResponse.floorType)) {
            return false;
        }

        mLayerTypePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                PickerItem item = mPickerResponse.floorType.get(options1);
                mOneInput.floorType = item.id;
                mLayerTypeTv.setText(item.name);
                return false;
            }
        }).setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mLayerTypePickerView.setNPicker(mPickerResponse.floorType, null, null);
        mLayerTypePickerView.setSelectOptions(0);
        return true;
    }

    /**
     * Two-column picker: the first column is the floor and the second is the total floor count.
     * Both lists must be present and non-empty before the picker is built.
     */
    private boolean initBelongLayerPickerView() {
        if (mPickerResponse == null) loadPickerData();
        if (mPickerResponse == null
                || LibListUtils.isListNullorEmpty(mPickerResponse.floor, mPickerResponse.totalFloor)) {
            return false;
        }

        mBelongLayerPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                PickerItem floorItem = mPickerResponse.floor.get(options1);
                PickerItem totalFloorItem = mPickerResponse.totalFloor.get(options2);

                mOneInput.floor = floorItem.id;
                mOneInput.totalFloor = totalFloorItem.id;
                // Shows both names joined by a comma, then checks them at once so a mismatch is
                // reported before submit. The selection is stored even when the check fails.
                mBelongLayerTv.setText(floorItem.name + "," + totalFloorItem.name);
                validateFloor();
                return false;
            }
        }).setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mBelongLayerPickerView.setNPicker(mPickerResponse.floor, mPickerResponse.totalFloor, null);
        mBelongLayerPickerView.setSelectOptions(0);
        return true;
    }

    /**
     * Negative floors are basement levels, and they count as -floor + 1 against the total. For
     * example, floor -1 with a total of 2 gives 2, which is not greater than 2, so it passes;
     * floor -2 with a total of 2 gives 3, which fails. For positive floors, floor 5 with a total
     * of 4 fails.
     */
    private boolean validateFloor() {
        if (mOneInput.floor < 0) {
            if ((-mOneInput.floor + 1) > mOneInput.totalFloor) {
                LibToast.showToast(this, "层数与总层数不匹配");
                return false;
            }
        } else {
            if (mOneInput.floor > mOneInput.totalFloor) {
                LibToast.showToast(this, "层数与总层数不匹配");
                return false;
            }
        }
        return true;
    }

    /**
     * Backs the title bar's reset action. A fresh mOneInput drops every chosen id, so building,
     * type and floor choices must be made again. Name, phone and code fields are left as they are,
     * and picker views that were already built are kept.
     */
    private void initViews() {
        mOneInput = new LuruHouseOneInput();
        mOneInput.houseType = mHouseType;

        mChoseBuindingTv.setText("");
        mExpectPriceEt.setText("");
        mAreaEt.setText("");

        mOfficeTypeTv.setText("");
        mUsePercentEt.setText("");
        mLayerTypeTv.setText("");
        mBelongLayerTv.setText("");
    }

    /**
     * Replaces mPickerResponse on success. A failure leaves it unchanged, so a picker tap fetches
     * again.
     */
    private void loadPickerData() {
        LibHttp.getInstance().get(this, UrlConstant.getInstance().LURU_PICK_DATA, null, new IHttpCallBack<LuruPickerResponse>() {
            @Override
            public void onSuccess(LuruPickerResponse response) {
                mPickerResponse = response;
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    //获取用户信息
    private void getUserInfo() {
        UserInfoInput input = new UserInfoInput();
        input.sessionId = AppConfig.getSessionId();

        // Fills name and phone from the profile only when each is non-empty. The returned mobile
        // becomes mPhoneNumOrigin, so keeping it unchanged avoids needing an SMS code.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_GET_USER_INFO, input, false, new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                if (response == null) {
                    return;
                }

                if (!TextUtils.isEmpty(response.nickname)) {
                    mNameEt.setText(response.nickname);
                }
                if (!TextUtils.isEmpty(response.mobile)) {
                    mPhoneNumOrigin = response.mobile;
                    mPhoneEt.setText(response.mobile);
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    //获取编辑信息
    private void getEditInfo(int houseId) {
        EditHouseInput input = new EditHouseInput();
        input.id = houseId;
        input.houseType = mHouseType;

        LibHttp.getInstance().get(this, UrlConstant.getInstance().EDIT_MY_HOUSE, input, new IHttpCallBack<EditHouseSaleResponse>() {
            @Override
            public void onSuccess(EditHouseSaleResponse response) {
                if (response == null) {
                    return;
                }
                // Keeps the whole response for the second step, shows the stored values with
                // trailing zeros trimmed from the numbers, and copies the stored ids into
                // mOneInput so submit's non-zero checks pass without choosing again.
                mEditResponse = response;
                mChoseBuindingTv.setText(mEditResponse.buildName);
                mOfficeTypeTv.setText(mEditResponse.officeTypeStr);
                mUsePercentEt.setText(LibNumberUtils.trimZero(mEditResponse.useRate));
                mExpectPriceEt.setText(LibNumberUtils.trimZero(mEditResponse.price));
                mAreaEt.setText(LibNumberUtils.trimZero(mEditResponse.mianji));
                mLayerTypeTv.setText(mEditResponse.floorTypeStr);
                mBelongLayerTv.setText(mEditResponse.floorStr);

                mNameEt.setText(mEditResponse.contact);
                mPhoneEt.setText(mEditResponse.mobile);
                // The stored contact number counts as already known, so an unchanged number needs
                // no SMS code when resubmitting.
                mPhoneNumOrigin = mEditResponse.mobile;

                mOneInput.buildId = mEditResponse.buildId;
                mOneInput.officeType = mEditResponse.officeType;
                mOneInput.floor = mEditResponse.floor;
                mOneInput.totalFloor = mEditResponse.totalFloor;
                mOneInput.floorType = mEditResponse.floorType;
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * 验证码
     */

    private void sendSmsCode() {
        // Sending requires exactly PHONE_LENGTH characters, while the text watcher makes the
        // button clickable at that length or more.
        String phoneNum = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            LibToast.showToast(this, getString(R.string.str_pls_input_phone_num));
            return;
        }
        if (phoneNum.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(this, getString(R.string.str_phone_num_error));
            return;
        }
        // The button is disabled and the countdown starts before the request is sent, so the
        // 60-second wait applies whether or not the send succeeds.
        mGetCodeTv.setEnabled(false);
        mCounthandler.postDelayed(runnable, 1000);

        SendSmsInput input = new SendSmsInput();
        input.mobile = phoneNum;
        input.type = SendSmsInput.ADDHOUSE;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().GET_SMS_CODE, input, new IHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                LibToast.showToast(LuruOfficeSaleOneActivity.this, getString(R.string.str_code_send));
            }

            @Override
            public void onFailed(String msg) {
                LibToast.showToast(LuruOfficeSaleOneActivity.this, getString(R.string.str_send_later));
            }
        });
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
            // The button is made clickable with the highlighted colours only once the number
            // reaches PHONE_LENGTH; shorter input greys it out and stops clicks.
            if (!TextUtils.isEmpty(s) && s.length() >= StringConstant.PHONE_LENGTH) {
                mGetCodeTv.setBackground(getResources().getDrawable(R.drawable.rectangle_stroke_ff7500));
                mGetCodeTv.setTextColor(getResources().getColor(R.color.color_FF7500));
                mGetCodeTv.setClickable(true);
            } else {
                mGetCodeTv.setBackground(getResources().getDrawable(R.drawable.rectangle_stroke_e5e5e5));
                mGetCodeTv.setTextColor(getResources().getColor(R.color.color_e5e5e5));
                mGetCodeTv.setClickable(false);
            }
        }
    };

    /**
     * Holds the activity through MHandler and exists so the countdown runnable has something to
     * post to. handle returns early once the activity is gone or finishing.
     */
    private static class CountHandler extends MHandler<LuruOfficeSaleOneActivity> {
        public CountHandler(LuruOfficeSaleOneActivity outer) {
            super(outer);
        }

        @Override
        public void handle(LuruOfficeSaleOneActivity outer, Message msg) {
            if (outer == null || outer.isFinishing()) {
                return;
            }
        }
    }

    /**
     * Runs once per second from sendSmsCode. Starting from 60, the runs show 59 down to 0. On the
     * next run, 61 seconds after the send, it resets the count to 60, shows the "get again" text
     * and re-enables the button.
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
                mCounthandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (mCounthandler != null) {
            // Removes any pending countdown step so the runnable does not update views after the
            // screen is destroyed.
            mCounthandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    private void initTitleBar(boolean isEdit) {
        CommonTitleBar commonTitleBar = findViewById(R.id.ctb_titlebar);
        commonTitleBar.setTitle("出售写字楼");
        commonTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        commonTitleBar.setBackgroundColor(getResources().getColor(R.color.white));

        // The reset action exists only for a new listing; in edit mode the title bar has just the
        // back arrow.
        if (!isEdit) {
            TextView resetTv = new TextView(this);
            resetTv.setText("重置");
            resetTv.setTextSize(16);
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParam.rightMargin = LibDensityUtils.dp2px(15);
            resetTv.setGravity(Gravity.CENTER_VERTICAL);
            resetTv.setLayoutParams(layoutParam);
            resetTv.setTextColor(getResources().getColor(R.color.color_444444));

            commonTitleBar.setRightModule(IconModuleBuilder.getInstance().setRightView(resetTv));

            resetTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initViews();
                    // Scrolls back to the top, where the now-empty building and type fields are.
                    mScrollView.smoothScrollTo(0, 0);
                }
            });
        }
    }
}
