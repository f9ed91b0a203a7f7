/*
 * First step of a form for listing a home for rent, used both for a new listing and for editing a
 * saved one. initData picks the mode from the "house_id" extra. A non-zero id loads the saved
 * listing through getEditInfo; otherwise the logged-in user's name and phone are prefilled through
 * getUserInfo, and picker options are fetched in both cases. Picker choices, the chosen community
 * and the rent mode are written straight into the shared LuruHouseOneInput, while typed text is
 * copied into it only in submit, after every check passes. On a returned session key, submit opens
 * LuruHouseRentTwoActivity, and a changed phone needs an SMS code whose resend button counts down
 * on mCounthandler.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.AndroidBug5497Workaround;
import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibActivityStack;
import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibLog;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibStringUtils;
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
import com.talteza.entity.response.CommunityItem;
import com.talteza.entity.response.EditHouseSaleResponse;
import com.talteza.entity.response.LuruOneResponse;
import com.talteza.entity.response.LuruPickerResponse;
import com.talteza.entity.response.PickerItem;
import com.talteza.entity.response.UserInfoResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.iosroopiker.listener.OnFourOptionsSelectListener;
import com.talteza.view.iosroopiker.pickerview.builder.FourOptionsPickerBuilder;
import com.talteza.view.iosroopiker.view.FourOptionsPickerView;

import java.util.Map;

public class LuruHouseRentOneActivity extends BaseActivity {

    /**
     * Request code that ties the community search's result back to onActivityResult.
     */
    private static final int CHOOSE_COMMUNITY=1001;
    /**
     * Request body shared by the whole form: pickers, the community result and setRentType write
     * into it at once, submit adds the typed fields, and initViews swaps in a fresh object on
     * reset.
     */
    private LuruHouseOneInput mOneInput;
    /**
     * Posts the resend countdown ticks; it is created in initData, so sendSmsCode and onDestroy
     * rely on initData having run first.
     */
    private CountHandler mCounthandler;
    private AlphyScrollView mScrollView;
    private View mStatusBar;

    //选择小区
    private TextView mChoseCommunityTv;

    //户室
    private EditText mDongEt;//栋
    private EditText mDanYuanEt;//单元
    private EditText mShiEt;//室及地址
    private FourOptionsPickerView<PickerItem> mHuXingPickerView;
    private FourOptionsPickerView<PickerItem> mFloorPickerView;
    private FourOptionsPickerView<PickerItem> mPayTypePickerView;
    private FourOptionsPickerView<PickerItem> mRentStatusPickerView;
    private TextView mHuXingTv;
    private TextView mFloorTv;
    private TextView mPayTypeTv;

    //合租情况
    private LinearLayout mRentStatusLl;
    private TextView mRentStatusTv;

    //出租面积
    private RelativeLayout mRentAreaRl;
    private TextView mRentAreaEt;


    //期望租金
    private EditText mExpectPriceEt;

    //建筑面积
    private EditText mAreaEt;

    //出租方式
    private TextView mRentWholeTv;
    private TextView mRentWithTv;
    //联系人信息
    private EditText mNameEt;
    private EditText mPhoneEt;
    private TextView mChangePhoneTv;
    private EditText mCodeEt;
    private TextView mGetCodeTv;
    private RelativeLayout mVerifyRl;
    /**
     * Option lists from loadPickerData; null until that request succeeds, and each picker is built
     * from what it holds at the first tap on its field.
     */
    private LuruPickerResponse mPickerResponse;
    /**
     * Filled from the user profile or the edited listing; while the phone field still equals it,
     * submit does not ask for a verification code.
     */
    private String mPhoneNumOrigin;//原来的手机号

    private int mThemeColor;
    private Resources mResource;
    //房源类别:62(住宅)
    private final int mHouseType = StringConstant.HouseType.HOUSE;
    /**
     * Zero means a new listing; any other value switches the screen into edit mode.
     */
    private int mHouseId;//房源ID
    /**
     * Stays null for a new listing and is passed to step two as "data2" either way.
     */
    private EditHouseSaleResponse mEditResponse;


    @Override
    protected int setContentView() {
        return R.layout.activity_luru_house_rent;
    }

    @Override
    protected void initView() {
        // Binds the status-bar placeholder and keeps the reference in the same expression before
        // tinting it.
        super.whiteStatusBar(mStatusBar = findViewById(R.id.tv_status_bar));

        mScrollView = findViewById(R.id.scrollView);
        //选择小区
        mChoseCommunityTv = findViewById(R.id.tv_choose_community);

        //户室
        mDongEt = findViewById(R.id.et_dong);//栋
        mDanYuanEt = findViewById(R.id.et_danyuan);//单元
        mShiEt = findViewById(R.id.et_shi);//室及地址
        mHuXingTv = findViewById(R.id.tv_huxing);
        mFloorTv = findViewById(R.id.tv_floor);

        //合租情况
        mRentStatusLl = findViewById(R.id.ll_rent_status);
        mRentStatusTv = findViewById(R.id.tv_rent_status);

        //出租面积
        mRentAreaRl = findViewById(R.id.rl_rent_area);
        mRentAreaEt = findViewById(R.id.et_rent_area);

        //押付
        mPayTypeTv = findViewById(R.id.tv_pay_type);
        //期望租金
        mExpectPriceEt = findViewById(R.id.et_expect_price);

        //建筑面积
        mAreaEt = findViewById(R.id.et_area);

        //出租方式
        mRentWholeTv = findViewById(R.id.tv_rent_whole);
        mRentWithTv = findViewById(R.id.tv_rent_with_other);
        //联系人信息
        mNameEt = findViewById(R.id.et_name);
        mPhoneEt = findViewById(R.id.et_phone_num);
        mChangePhoneTv = findViewById(R.id.tv_change_phone);
        mCodeEt = findViewById(R.id.et_code);
        mGetCodeTv = findViewById(R.id.tv_get_code);
        mVerifyRl = findViewById(R.id.rl_verify);


        // Only the next button is bound by id here; the other tappable views go through
        // setOnclickListeners, and all of them are handled in onClick.
        findViewById(R.id.tv_next).setOnClickListener(this);

        // Toggles the look and clickability of the get-code button as the phone number is typed or
        // replaced by setText.
        mPhoneEt.addTextChangedListener(mPhoneTextWatcher);

        setOnclickListeners(mHuXingTv, mFloorTv, mPayTypeTv, mRentStatusTv,
                mChoseCommunityTv, mRentWholeTv, mRentWithTv, mChangePhoneTv,
                mGetCodeTv);
        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    protected void initData() {
        // A missing extra yields 0, which is treated as a new listing.
        mHouseId = getIntent().getIntExtra("house_id", 0);
        mOneInput = new LuruHouseOneInput();
        mResource = getResources();
        // Theme color reused for each picker's center text and its submit and cancel buttons.
        mThemeColor = mResource.getColor(R.color.color_FF7500);
        mOneInput.houseType = mHouseType;
        // Edit mode hides the reset button and fills the form from the server; new mode starts as
        // whole rent and prefills the contact details.
        if (mHouseId != 0) {
            initTitleBar(true);
            getEditInfo(mHouseId);
        } else {
            initTitleBar(false);
            setRentType(true);
            getUserInfo();
        }

        // Adds this activity to the shared stack only if it is not already there, so it is never
        // registered twice.
        if (LibActivityStack.getInstance().findActivity(this) == null) {
            LibActivityStack.getInstance().addActivity(this);
        }

        mCounthandler = new CountHandler(this);
        // Fetched in both modes; until it returns, tapping a picker field does nothing.
        loadPickerData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result carrying a CommunityItem under "data" changes the form; a cancelled or
        // empty result keeps the previous community.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            if (requestCode == CHOOSE_COMMUNITY) {
                CommunityItem obj = (CommunityItem) data.getSerializableExtra("data");
                if (obj == null) {
                    return;
                }
                // The id is what submit checks, and the name is sent back as the search keyword
                // the next time the community search opens.
                mChoseCommunityTv.setText(obj.estateName);
                mOneInput.estateId = obj.estateId;
                mOneInput.estateName = obj.estateName;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any pending countdown tick so it cannot update the views after the activity is
        // gone.
        if (mCounthandler != null) {
            mCounthandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * Seconds left in the resend countdown; runnable lowers it once per second and sets it back to
     * 60 when it reaches zero.
     */
    private int mCountNum = 60;
    // 手机号满11位时才允许获取验证码
    private TextWatcher mPhoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button becomes usable once the text reaches PHONE_LENGTH; sendSmsCode still
            // rejects any length other than exactly PHONE_LENGTH.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_choose_community:
                Intent intent=new Intent(LuruHouseRentOneActivity.this, ChooseCommunityActivity.class);
                // Sends the current community name as the search keyword; for a new listing it is
                // unset until a community is chosen.
                intent.putExtra("search_keyword", mOneInput.estateName);
                intent.putExtra("rent_sale_type", 1);
                startActivityForResult(intent, CHOOSE_COMMUNITY);
                break;
            case R.id.tv_huxing:
                // Each picker field hides the keyboard first, then builds its picker on the first
                // tap; if the picker data is not loaded yet, init returns false and the tap is
                // ignored.
                SystemUtils.hideSoftInput(mCodeEt);
                if (mHuXingPickerView == null) {
                    if (!initHuXingPickerView()) {
                        return;
                    }
                }
                mHuXingPickerView.show();
                break;
            case R.id.tv_floor:
                SystemUtils.hideSoftInput(mCodeEt);
                if (mFloorPickerView == null) {
                    if (!initFloorPickerView()) {
                        return;
                    }
                }
                mFloorPickerView.show();
                break;
            case R.id.tv_pay_type:
                SystemUtils.hideSoftInput(mCodeEt);
                if (mPayTypePickerView == null) {
                    if (!initPayTypePickerView()) {
                        return;
                    }
                }
                mPayTypePickerView.show();
                break;
            case R.id.tv_rent_status:
                SystemUtils.hideSoftInput(mCodeEt);
                if (mRentStatusPickerView == null) {
                    if (!initRentStatusPickerView()) {
                        return;
                    }
                }
                mRentStatusPickerView.show();
                break;
            case R.id.tv_rent_whole:
                // Rent-mode buttons only call setRentType, which also shows or hides the
                // shared-rent rows.
                setRentType(true);
                break;
            case R.id.tv_rent_with_other:
                setRentType(false);
                break;
            case R.id.tv_change_phone:
                // Toggles the verification row, then derives both the button label and the phone
                // field from the new visibility: opening clears the phone for a new number,
                // closing restores mPhoneNumOrigin.
                mVerifyRl.setVisibility((mVerifyRl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
                mChangePhoneTv.setText((mVerifyRl.getVisibility() == View.VISIBLE ? "取消修改" : "修改手机号"));
                mPhoneEt.setText(mVerifyRl.getVisibility() == View.VISIBLE ? "" : mPhoneNumOrigin);
                break;
            case R.id.tv_get_code:
                sendSmsCode();
                break;
            case R.id.tv_next:
                // Records an analytics click with the page source before the form is checked and
                // sent.
                Map<String, String> map = TaClickUtils.getClearTaMap();
                map.put("页面来源", "出租住宅");
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a51), "发布房源-下一步点击", map);
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Reads every text field up front; the rent-area text is read even in whole-rent mode,
        // where its row is hidden.
        String dong = mDongEt.getText().toString();
        String danYuan = mDanYuanEt.getText().toString();
        String shi = mShiEt.getText().toString();
        String price = mExpectPriceEt.getText().toString();
        String area = mAreaEt.getText().toString();
        String name = mNameEt.getText().toString();
        String phone = mPhoneEt.getText().toString();
        String verifyCode = mCodeEt.getText().toString();
        String rentarea = mRentAreaEt.getText().toString();

        // Zero ids mean nothing was chosen; the first four checks also scroll the form back to the
        // top, the later ones only show a toast.
        if (mOneInput.estateId == 0) {
            LibToast.showToast(LuruHouseRentOneActivity.this, "请选择小区");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        if (LibStringUtils.isStrEmpty(dong, danYuan, shi)) {
            LibToast.showToast(LuruHouseRentOneActivity.this, "请填写户室号");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        // Room and floor hold the ids the pickers stored, so a value of 0 counts as not picked.
        if (mOneInput.room == 0) {
            LibToast.showToast(LuruHouseRentOneActivity.this, "请选择户型");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        if (mOneInput.floor == 0) {
            LibToast.showToast(LuruHouseRentOneActivity.this, "请选择楼层");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        if (TextUtils.isEmpty(price)) {
            LibToast.showToast(LuruHouseRentOneActivity.this, "请填写期望租金");
            return;
        }
        if (TextUtils.isEmpty(area)) {
            LibToast.showToast(LuruHouseRentOneActivity.this, "请填写建筑面积");
            return;
        }
        // Shared-rent checks run only when setRentType stored 99; for example a building area of
        // 80 with a rent area of 90 is rejected, while equal values pass.
        if (mOneInput.rentalType == 99) {
            if (mOneInput.rentNum == 0) {
                LibToast.showToast(LuruHouseRentOneActivity.this, "请选择合租情况");
                return;
            }
            if (TextUtils.isEmpty(rentarea)) {
                LibToast.showToast(LuruHouseRentOneActivity.this, "请填写出租面积");
                return;
            }
            if (LibNumberUtils.toFloat(area) < LibNumberUtils.toFloat(rentarea)) {
                LibToast.showToast(LuruHouseRentOneActivity.this, "建筑面积不能小于出租面积");
                return;
            }

        }

        // Floor and rent-count checks run in both rent modes, on whatever values the pickers or
        // the edited listing left in mOneInput.
        if (!validateFloor()) {
            return;
        }
        if (!validateRentNum()) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            LibToast.showToast(LuruHouseRentOneActivity.this, "请填写您的称呼");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            LibToast.showToast(LuruHouseRentOneActivity.this, "请填写手机号");
            return;
        }

        // 未记录原手机号或手机号被修改时，必须填写验证码
        if (TextUtils.isEmpty(mPhoneNumOrigin)) {
            if (TextUtils.isEmpty(verifyCode)) {
                LibToast.showToast(LuruHouseRentOneActivity.this, "验证码不能为空"); return;
            }
        } else {
            // With a known original number, the code is needed only when the phone differs from
            // it; without one, as when the profile had no mobile, a code is always required.
            if (!mPhoneNumOrigin.equals(phone)) {
                if (TextUtils.isEmpty(verifyCode)) {
                    LibToast.showToast(LuruHouseRentOneActivity.this, "验证码不能为空");
                    return;
                }
            }
        }

        // Typed values are copied only after all checks pass, so a rejected submit leaves these
        // mOneInput fields as they were.
        mOneInput.buildValue =dong;
        mOneInput.unit = danYuan;
        mOneInput.number = shi;
        mOneInput.price = price;
        mOneInput.mianji = area;
        mOneInput.rentArea = rentarea;
        mOneInput.contact = name;
        mOneInput.mobile = phone;
        mOneInput.verCode = verifyCode;
        // A non-empty server message is shown first; only a successful response with a non-empty
        // session key moves on, passing the key, the edit data and the house id to step two.
        LibHttp.getInstance().post(LuruHouseRentOneActivity.this, UrlConstant.getInstance().LURU_SALE_ONE_STEP, mOneInput, new IHttpCallBack<LuruOneResponse>() {
            @Override
            public void onSuccess(LuruOneResponse response) {
                if (response == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(LuruHouseRentOneActivity.this, response.msg);
                }
                if (!response.success || TextUtils.isEmpty(response.sessionKey)) {
                    return;
                }
                Intent intent = new Intent(LuruHouseRentOneActivity.this, LuruHouseRentTwoActivity.class);
                intent.putExtra("data", response.sessionKey);
                intent.putExtra("data2",mEditResponse);
                intent.putExtra("house_id", mHouseId);
                startActivity(intent);
            }

            @Override
            public void onFailed(String msg) {
                // A request failure shows a generic try-later message and leaves the form as it
                // is.
                LibToast.showToast(LuruHouseRentOneActivity.this, getString(R.string.str_submit_later));
            }
        });
    }

    /**
     * Builds the four-column layout picker once; it returns false and leaves the field null when
     * the picker data is missing or LibListUtils reports the lists null or empty, so the next tap
     * tries again.
     */
    private boolean initHuXingPickerView() {
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.room, mPickerResponse.ting, mPickerResponse.chu, mPickerResponse.wei)) {
            return false;
        }
        mHuXingPickerView = new FourOptionsPickerBuilder<PickerItem>(this, new OnFourOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, int options4, View v) {
                LibLog.e(options1 + " " + option2 + " " + options3 + " " + options4);
                // Each selected index reads back into its own list; the label joins the four names
                // and the four ids go into mOneInput.
                PickerItem shi = mPickerResponse.room.get(options1);
                PickerItem ting = mPickerResponse.ting.get(option2);
                PickerItem chu = mPickerResponse.chu.get(options3);
                PickerItem wei = mPickerResponse.wei.get(options4);
                mHuXingTv.setText(shi.name + ting.name + chu.name + wei.name);
                mOneInput.room = shi.id;
                mOneInput.ting = ting.id;
                mOneInput.chu = chu.id;
                mOneInput.wei = wei.id;
            }
        }).setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mHuXingPickerView.setNPicker(mPickerResponse.room, mPickerResponse.ting, mPickerResponse.chu, mPickerResponse.wei);
        // Starts the picker at the first entry of its lists.
        mHuXingPickerView.setSelectOptions(0);
        return true;
    }

    /**
     * Two-column picker for floor and total floor, built lazily under the same rule as the layout
     * picker.
     */
    private boolean initFloorPickerView() {
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.floor, mPickerResponse.totalFloor)) {
            return false;
        }
        mFloorPickerView = new FourOptionsPickerBuilder<PickerItem>(this, new OnFourOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, int options4, View v) {
                PickerItem floor = mPickerResponse.floor.get(options1);
                PickerItem totalfloor = mPickerResponse.totalFloor.get(option2);
                mFloorTv.setText(floor.name + "," + totalfloor.name);
                mOneInput.floor = floor.id;
                mOneInput.totalFloor = totalfloor.id;
                // Checks right away so a floor above the total is flagged as soon as it is picked;
                // the values are stored either way and submit checks them again.
                validateFloor();
            }
        }).setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mFloorPickerView.setNPicker(mPickerResponse.floor, mPickerResponse.totalFloor, null, null);
        mFloorPickerView.setSelectOptions(0);
        return true;
    }

    /**
     * One-column picker for the payment terms, stored as the chosen item's id.
     */
    private boolean initPayTypePickerView() {
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.rentalPay)) {
            return false;
        }
        mPayTypePickerView = new FourOptionsPickerBuilder<PickerItem>(this, new OnFourOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, int options4, View v) {
                PickerItem pay = mPickerResponse.rentalPay.get(options1);
                mPayTypeTv.setText(pay.name);
                mOneInput.rentalPay = pay.id;
            }
        }).setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mPayTypePickerView.setNPicker(mPickerResponse.rentalPay, null, null, null);
        mPayTypePickerView.setSelectOptions(0);
        return true;
    }

    /**
     * Two-column picker for rented units and total units, which feeds validateRentNum.
     */
    private boolean initRentStatusPickerView() {
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.rentNum, mPickerResponse.rentTotal)) {
            return false;
        }
        mRentStatusPickerView = new FourOptionsPickerBuilder<PickerItem>(this, new OnFourOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, int options4, View v) {
                PickerItem rentnum = mPickerResponse.rentNum.get(options1);
                PickerItem renttotal = mPickerResponse.rentTotal.get(option2);
                mRentStatusTv.setText(rentnum.name + "," + renttotal.name);
                mOneInput.rentNum = rentnum.id;
                mOneInput.rentTotal = renttotal.id;
            }
        }).setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mRentStatusPickerView.setNPicker(mPickerResponse.rentNum, mPickerResponse.rentTotal, null, null);
        mRentStatusPickerView.setSelectOptions(0);
        return true;
    }

    /**
     * A negative floor is mapped to -floor + 1 before the compare: floor -2 becomes 3, so with a
     * total of 2 it fails, while floor 5 with a total of 6 passes.
     */
    private boolean validateFloor() {
        int selectfloor = mOneInput.floor < 0 ? -mOneInput.floor + 1 : mOneInput.floor;
        if (selectfloor > mOneInput.totalFloor) {
            LibToast.showToast(LuruHouseRentOneActivity.this, "层数与总层数不匹配");
            return false;
        }
        return true;
    }

    /**
     * Compares the picked rented count with the picked total, so 3 against 2 fails; when neither
     * was picked both are 0 and the check passes.
     */
    private boolean validateRentNum() {
        if (mOneInput.rentNum > mOneInput.rentTotal) {
            LibToast.showToast(LuruHouseRentOneActivity.this, "已出租户数不能大于总户数");
            return false;
        }
        return true;
    }

    /**
     * Stores the rent mode in mOneInput (100 for whole rent, 99 for shared), swaps which button is
     * highlighted, and shows the shared-rent rows only for shared rent.
     */
    private void setRentType(boolean wholeRent) {
        if (wholeRent) {//整租
            mOneInput.rentalType = 100;
            mRentWholeTv.setTextColor(mResource.getColor(R.color.white));
            mRentWholeTv.setBackground(mResource.getDrawable(R.drawable.rectangle_ff7500));
            mRentWithTv.setTextColor(mResource.getColor(R.color.color_aaaaaa));
            mRentWithTv.setBackground(mResource.getDrawable(R.drawable.rectangle_stroke_aaaaaa));
            mRentStatusLl.setVisibility(View.GONE);
            mRentAreaRl.setVisibility(View.GONE);
        } else {//合租
            mOneInput.rentalType = 99;
            mRentWholeTv.setBackground(mResource.getDrawable(R.drawable.rectangle_stroke_aaaaaa));
            mRentWholeTv.setTextColor(mResource.getColor(R.color.color_aaaaaa));
            mRentWithTv.setTextColor(mResource.getColor(R.color.white));
            mRentWithTv.setBackground(mResource.getDrawable(R.drawable.rectangle_ff7500));
            mRentStatusLl.setVisibility(View.VISIBLE);
            mRentAreaRl.setVisibility(View.VISIBLE);
        }
    }


    private void initViews() {
        // Reset for a new listing: the fresh object drops the chosen community and every picked
        // id, and the listing fields are cleared, while the name, phone and code fields keep their
        // text.
        mOneInput = new LuruHouseOneInput();
        mOneInput.houseType = mHouseType;
        mChoseCommunityTv.setText("");
        mDongEt.setText("");
        mDanYuanEt.setText("");
        mShiEt.setText("");
        mExpectPriceEt.setText("");
        mAreaEt.setText("");
        mHuXingTv.setText("");
        mFloorTv.setText("");
        mPayTypeTv.setText("");
        mRentAreaEt.setText("");
        mRentStatusTv.setText("");
        setRentType(true);
    }

    /**
     * Only stores the response; a failure is silent, and since this runs only from initData, the
     * pickers stay unavailable for the rest of this screen's life.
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

    /**
     * Prefills the contact name and phone from the logged-in profile; the phone also becomes
     * mPhoneNumOrigin, so keeping it avoids the SMS code.
     */
    private void getUserInfo() {
        UserInfoInput userinfo = new UserInfoInput();
        userinfo.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_GET_USER_INFO, userinfo, false, new IHttpCallBack<UserInfoResponse>() {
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

    //获取编辑房源信息
    private void getEditInfo(int houseId) {
        // Asks for the saved listing by its id and this screen's house type.
        EditHouseInput querybean = new EditHouseInput();
        querybean.id = houseId;
        querybean.houseType = mHouseType;
        LibHttp.getInstance().get(LuruHouseRentOneActivity.this, UrlConstant.getInstance().EDIT_MY_HOUSE, querybean, new IHttpCallBack<EditHouseSaleResponse>() {
            @Override
            public void onSuccess(EditHouseSaleResponse response) {
                if (response == null) {
                    return;
                }
                mEditResponse = response;
                // Any rentalType other than 100 opens the shared-rent rows.
                setRentType(mEditResponse.rentalType == 100);
                //选择小区
                mChoseCommunityTv.setText(mEditResponse.estateName);
                //户室
                mHuXingTv.setText(response.layout);
                // The saved ids go into mOneInput, so submit's not-picked checks pass without
                // opening the pickers again.
                mOneInput.room = response.room;
                mOneInput.ting = response.ting;
                mOneInput.chu = response.chu;
                mOneInput.wei = response.wei;
                mFloorTv.setText(response.floorStr);
                mOneInput.floor = response.floor;
                mOneInput.totalFloor = response.totalFloor;
                //合租情况
                mRentStatusTv.setText(response.rentStr);
                mOneInput.rentNum = response.rentNum;
                mOneInput.rentTotal = response.rentTotal;
                mRentAreaEt.setText(String.valueOf(LibNumberUtils.trimZero(mEditResponse.rentArea)));

                mDongEt.setText(String.valueOf(mEditResponse.buildValue));
                mDanYuanEt.setText(String.valueOf(mEditResponse.unit));
                mShiEt.setText(String.valueOf(mEditResponse.number));

                mExpectPriceEt.setText(LibNumberUtils.trimZero(mEditResponse.price));
                mAreaEt.setText(LibNumberUtils.trimZero(mEditResponse.mianji));
                //联系人信息
                mNameEt.setText(mEditResponse.contact);
                mPhoneEt.setText(mEditResponse.mobile);
                // Keeping this number lets an unchanged phone skip the verification code on
                // submit.
                mPhoneNumOrigin = mEditResponse.mobile;
                //小区
                mOneInput.propertyType = mEditResponse.propertyType;
                mOneInput.estateId = mEditResponse.estateId;
                mOneInput.estateName = mEditResponse.estateName;
                mOneInput.property = mEditResponse.property;
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    //获取验证码
    private void sendSmsCode() {
        // Needs exactly PHONE_LENGTH characters, a stricter rule than the watcher that enables the
        // button.
        String phone = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            LibToast.showToast(LuruHouseRentOneActivity.this, getString(R.string.str_pls_input_phone_num));
            return;
        }
        if (phone.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(LuruHouseRentOneActivity.this, getString(R.string.str_phone_num_error));
            return;
        }
        // Disables the button and schedules the first tick before the request goes out, so the
        // countdown runs whatever the request returns.
        mGetCodeTv.setEnabled(false);
        mCounthandler.postDelayed(runnable, 1000);
        SendSmsInput smsInput = new SendSmsInput();
        smsInput.mobile = phone;
        smsInput.type = SendSmsInput.ADDHOUSE;
        LibHttp.getInstance().post(LuruHouseRentOneActivity.this, UrlConstant.getInstance().GET_SMS_CODE, smsInput, new IHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object response) {
                LibToast.showToast(LuruHouseRentOneActivity.this, getString(R.string.str_code_send));
            }

            @Override
            public void onFailed(String msg) {
                LibToast.showToast(LuruHouseRentOneActivity.this, getString(R.string.str_send_later));
            }
        });
    }
    // 验证码倒计时，每秒刷新一次
    private Runnable runnable = new Runnable() {
        // Starting from 60, each tick lowers the count, shows it (59 down to 0) and posts itself
        // again; the tick that finds 0 resets it to 60 and re-enables the button, about 61 seconds
        // after the tap.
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


    /**
     * Both modes get the title, back arrow and white background; only new mode adds a reset text
     * on the right that clears the form and scrolls to the top.
     */
    private void initTitleBar(boolean isedit) {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        titleBar.setTitle("出租住宅");
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        if (!isedit) {
            TextView right = new TextView(this);
            right.setText("重置");
            right.setTextSize(16.0f);
            // The reset text fills the bar's height, is centered vertically and has a 15dp right
            // margin.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = LibDensityUtils.dp2px(15.0f);
            right.setGravity(Gravity.CENTER_VERTICAL);
            right.setLayoutParams(layoutParams);
            right.setTextColor(getResources().getColor(R.color.color_444444));
            titleBar.setRightModule(IconModuleBuilder.getInstance().setRightView(right));
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initViews();
                    mScrollView.smoothScrollTo(0, 0);
                }
            });
        }
    }


    /**
     * Handler bound to this activity through MHandler; the activity posts only the countdown
     * runnable to it, and handle returns without acting on any message.
     */
    private static class CountHandler extends MHandler<LuruHouseRentOneActivity> {

        public CountHandler(LuruHouseRentOneActivity activity) {
            super(activity);
        }

        @Override
        public void handle(LuruHouseRentOneActivity activity, Message msg) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
        }
    }

}
