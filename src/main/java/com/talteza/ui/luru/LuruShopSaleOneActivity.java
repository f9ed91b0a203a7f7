/*
 * Collects the first step of a shop-for-sale listing. It starts blank for a new listing, or
 * pre-filled for editing when a non-zero "house_id" extra arrives. initData fires the
 * picker-options request and, depending on mode, the edit-data or user-info request; their
 * callbacks fill mPickerResponse, the views and mOneInput. Taps in onClick build the option
 * pickers lazily from mPickerResponse, and each picker's selection writes ids into mOneInput.
 * submit checks the fields in screen order, copies the typed text into mOneInput, posts it, and on
 * a success carrying a sessionKey starts LuruShopSaleTwoActivity. A Runnable posted on
 * mCounthandler drives the SMS-code resend countdown and is removed in onDestroy.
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
import com.ellazo.agent.entity.response.ItemLuruAreaStreet;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.EditHouseInput;
import com.talteza.entity.input.LuruHouseOneInput;
import com.talteza.entity.input.SendSmsInput;
import com.talteza.entity.input.UserInfoInput;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 录入商铺出售第一步
 */
public class LuruShopSaleOneActivity extends BaseActivity {
    /**
     * Sent as houseType in both the step-one submission and the edit-data request, and restored
     * each time mOneInput is rebuilt.
     */
    private final int mHouseType = StringConstant.HouseType.SHOP_SALE;  //商铺类型

    /**
     * Serves as the Handler on which the countdown runnable is posted once per second.
     */
    private CountHandler mCounthandler;
    /**
     * Decremented once per tick by runnable and put back to 60 when it reaches zero, so the next
     * send starts a fresh countdown.
     */
    private int mCountNum = 60; //验证码等待时间

    private AlphyScrollView mScrollView;
    private TextView mChoseStreetTv;
    private EditText mDetailAddressEt;
    private TextView mShopTypeTv;
    private TextView mLayerTypeTv;
    private TextView mBelongLayerTv;
    private EditText mExpectPriceEt;
    private EditText mAreaEt;
    private TextView mBusinessStatusTv;
    private TextView mStreetYTv;
    private TextView mStreetNTv;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private TextView mChangePhoneTv;    //修改手机号
    private RelativeLayout mVerifyRl;   //验证码布局
    private EditText mCodeEt;
    private TextView mGetCodeTv;

    private Resources mResource;
    /**
     * Holds every value sent in the step-one request. The pickers, the street buttons and the edit
     * callback write their ids here, while submit copies the typed text in just before posting.
     */
    private LuruHouseOneInput mOneInput;
    /**
     * Stays null for a new listing; submit passes it on to step two as the "data2" extra in either
     * case.
     */
    private EditHouseSaleResponse mEditResponse;    //编辑时返回的房源数据
    private LuruPickerResponse mPickerResponse;
    /**
     * mAreaList and mStreetList are parallel: index i of mStreetList holds the streets of item i
     * of mAreaList, which is how the area picker maps its two wheel positions back to ids.
     */
    private List<ItemLuruAreaStreet> mAreaList;
    private List<List<ItemLuruAreaStreet>> mStreetList;

    private OptionsPickerView mChoseAreaPickerView; //区域街道选择
    private OptionsPickerView mShopTypePickerView;  //商铺类型选择
    private OptionsPickerView mLayerTypePickerView; //楼层类型选择
    private OptionsPickerView mBelongLayerPickerView;
    private OptionsPickerView mBusinessStatusPickerView;
    /**
     * Read in initData and applied to the centre text, submit and cancel colours of every picker,
     * so pickers must only be built after initData has run.
     */
    private int mThemeColor;

    private View mStatusBar;

    /**
     * Filled from the user-info or edit response. While it is empty, submit always asks for a
     * verification code; when it equals the typed phone, no code is needed.
     */
    private String mPhoneNumOrigin; //手机号原始值
    /**
     * Zero means a new listing; any other value switches initData into edit mode and is forwarded
     * to step two as "house_id".
     */
    private int mHouseId;   //编辑房源id

    /**
     * Handles every view registered in initView. The five picker rows share one pattern: hide the
     * keyboard, build the picker on first use, then show it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_area_street://选择区域街道
                SystemUtils.hideSoftInput(mVerifyRl);
                // Pickers are built on first tap, from mPickerResponse, which arrives
                // asynchronously. Until that response is in, or if its list is empty, init returns
                // false and the tap shows nothing; a missing response is requested again.
                if (mChoseAreaPickerView == null && !initChoseAreaPickerView()) {
                    if (mPickerResponse == null) loadPickerData();
                    return;
                }
                mChoseAreaPickerView.show();
                break;
            case R.id.tv_shop_type://商铺类型
                SystemUtils.hideSoftInput(mVerifyRl);
                if (mShopTypePickerView == null && !initShopTypePickerView()) {
                    if (mPickerResponse == null) loadPickerData();
                    return;
                }
                mShopTypePickerView.show();
                break;
            case R.id.tv_layer_type://楼层类型
                SystemUtils.hideSoftInput(mVerifyRl);
                if (mLayerTypePickerView == null && !initLayerTypePickerView()) {
                    if (mPickerResponse == null) loadPickerData();
                    return;
                }
                mLayerTypePickerView.show();
                break;
            case R.id.tv_belong_layer:
                SystemUtils.hideSoftInput(mVerifyRl);
                if (mBelongLayerPickerView == null && !initBelongLayerPickerView()) {
                    if (mPickerResponse == null) loadPickerData();
                    return;
                }
                mBelongLayerPickerView.show();
                break;
            case R.id.tv_business_status:
                SystemUtils.hideSoftInput(mVerifyRl);
                if (mBusinessStatusPickerView == null && !initBusinessStatusPickerView()) {
                    if (mPickerResponse == null) loadPickerData();
                    return;
                }
                mBusinessStatusPickerView.show();
                break;
            case R.id.tv_yes_street:
                setIsStreet(true);
                break;
            case R.id.tv_no_street:
                setIsStreet(false);
                break;
            case R.id.tv_change_phone:  //点击修改手机号，设置验证码布局显隐
                // Toggling the verification row also swaps the phone field. Opening it clears the
                // number, so it no longer matches mPhoneNumOrigin and submit will demand a code;
                // cancelling restores the original number so no code is needed.
                mVerifyRl.setVisibility(mVerifyRl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                mChangePhoneTv.setText(mVerifyRl.getVisibility() == View.VISIBLE ? "取消修改" : "修改手机号");
                mPhoneEt.setText(mVerifyRl.getVisibility() == View.VISIBLE ? "" : mPhoneNumOrigin);
                break;
            case R.id.tv_get_code://获取验证码
                sendSmsCode();
                break;
            case R.id.tv_next:  //下一步
                // The click is reported for tracking before any validation runs, so it is logged
                // even when submit stops at a missing field.
                Map<String,String> map = TaClickUtils.getClearTaMap();
                map.put("页面来源","出售商铺");
                TaClickUtils.ClickTa(LuruShopSaleOneActivity.this,getString(R.string.ta_id_a51),"发布房源-下一步点击",map);
                submit();
                break;
        }
    }

    /**
     * 校验输入并跳转下一步
     */
    private void submit() {
        // Checks run top to bottom and stop at the first failure with a toast, most of them also
        // scrolling back to the top. The area check needs both area and area2, which only the area
        // picker or the edit response set.
        String address = mDetailAddressEt.getText().toString();
        String price = mExpectPriceEt.getText().toString();
        String area = mAreaEt.getText().toString();
        String name = mNameEt.getText().toString();
        String phoneNum = mPhoneEt.getText().toString();
        String verCode = mCodeEt.getText().toString();
        if ((mOneInput.area == 0 || mOneInput.area2 == 0)) {
            LibToast.showToast(this, "请选择区域街道");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        if (TextUtils.isEmpty(address)) {
            LibToast.showToast(this, "请填写详细地址");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        if (TextUtils.isEmpty(price)) {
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
        // A floor id of zero counts as not chosen, so validateFloor is only reached from here with
        // a non-zero floor.
        if (mOneInput.floor == 0) {
            LibToast.showToast(this, "请选择所在楼层");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        if (!validateFloor()) { //检查楼层数
            return;
        }
        if (TextUtils.isEmpty(name)) {
            LibToast.showToast(this, "请填写您的称呼");
            return;
        }
        if (TextUtils.isEmpty(phoneNum)) {
            LibToast.showToast(this, "请填写手机号");
            return;
        }
        //编辑时，未修改手机号，不需要验证码
        if (!TextUtils.isEmpty(mPhoneNumOrigin)) {
            // With a stored original number, a code is required only when the typed number differs
            // from it; with no original number, the else branch requires a code every time.
            if (!mPhoneNumOrigin.equals(phoneNum)) {    //未相等，说明修改了手机号
                if (TextUtils.isEmpty(verCode)) {
                    LibToast.showToast(this, "验证码不能为空");
                    return;
                }
            }
        } else if (TextUtils.isEmpty(verCode)) {
            LibToast.showToast(this, "验证码不能为空");
            return;
        }

        // The typed values are copied into mOneInput only after every check passes, so a failed
        // check leaves the earlier values in place.
        mOneInput.address = address;
        mOneInput.price = price;
        mOneInput.mianji = area;
        mOneInput.contact = name;
        mOneInput.mobile = phoneNum;
        mOneInput.verCode = verCode;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().LURU_SALE_ONE_STEP, mOneInput, new IHttpCallBack<LuruOneResponse>() {
            @Override
            public void onSuccess(LuruOneResponse response) {
                // A null response is ignored. Any server message is shown whether or not it
                // succeeded; step two starts only when success is set and a sessionKey came back,
                // and that key travels as the "data" extra.
                if (response == null) return;
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(LuruShopSaleOneActivity.this, response.msg);
                }
                if (response.success && !TextUtils.isEmpty(response.sessionKey)) {   //录入上一步成功，获取第二步参数
                    Intent intent = new Intent(LuruShopSaleOneActivity.this, LuruShopSaleTwoActivity.class);
                    intent.putExtra("data", response.sessionKey);
                    intent.putExtra("data2",mEditResponse);
                    intent.putExtra("house_id",mHouseId);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailed(String error) {
                // Nothing is changed on failure, so the user can simply tap next again.
                LibToast.showToast(LuruShopSaleOneActivity.this, getString(R.string.str_submit_later));
            }
        });
    }

    /**
     * 设置是否临街
     *
     * @param is
     */
    private void setIsStreet(boolean is) {
        // Stores 1 or 0 in isStreet and swaps the filled and outlined styles between the two
        // buttons, so only the chosen one appears selected.
        if (is) {   //临街
            mOneInput.isStreet = 1;
            mStreetYTv.setTextColor(mResource.getColor(R.color.white));
            mStreetYTv.setBackground(mResource.getDrawable(R.drawable.rectangle_ff7500));

            mStreetNTv.setTextColor(mResource.getColor(R.color.color_aaaaaa));
            mStreetNTv.setBackground(mResource.getDrawable(R.drawable.rectangle_stroke_aaaaaa));
        } else {    //不临街
            mOneInput.isStreet = 0;
            mStreetYTv.setBackground(mResource.getDrawable(R.drawable.rectangle_stroke_aaaaaa));
            mStreetYTv.setTextColor(mResource.getColor(R.color.color_aaaaaa));

            mStreetNTv.setTextColor(mResource.getColor(R.color.white));
            mStreetNTv.setBackground(mResource.getDrawable(R.drawable.rectangle_ff7500));
        }
    }

    /**
     * 初始化区域街道选择器
     */
    private boolean initChoseAreaPickerView() {
        // Returns false and builds nothing when picker data has not arrived or has no regions,
        // letting onClick fall back to reloading it.
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.region)) {
            return false;
        }
        mAreaList = new ArrayList<>();
        mStreetList = new ArrayList<>();
        // Regions without streets are dropped from both lists together, keeping their indexes
        // aligned. From regions A (2 streets), B (none) and C (3 streets), mAreaList becomes [A,
        // C], and wheel position 1 selects C with C's three streets.
        for (ItemLuruAreaStreet item : mPickerResponse.region) {
            if (item == null || LibListUtils.isListNullorEmpty(item.list)) {   //过滤没有街道的区域
                continue;
            }
            mAreaList.add(item);
            mStreetList.add(item.list);
        }
        mChoseAreaPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                ItemLuruAreaStreet area = mAreaList.get(options1);  //区域
                ItemLuruAreaStreet street = mStreetList.get(options1).get(options2);    //街道
                // Both display names are shown, and the two siteIds become area and area2, which
                // submit requires to be non-zero.
                mChoseStreetTv.setText(area.siteName + " " + street.siteName);
                mOneInput.area = area.siteId;
                mOneInput.area2 = street.siteId;
                return false;
            }
        })
                .setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mChoseAreaPickerView.setPicker(mAreaList, mStreetList);
        // Every picker opens on the first option of each wheel.
        mChoseAreaPickerView.setSelectOptions(0);
        return true;
    }

    /**
     * 初始化商铺类型选择器
     */
    private boolean initShopTypePickerView() {
        // Same lazy pattern as the area picker, with one wheel over shopType; the chosen item's id
        // goes to mOneInput.shopType and its name into the row.
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.shopType)) {
            return false;
        }
        mShopTypePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                PickerItem item = mPickerResponse.shopType.get(options1);
                mOneInput.shopType = item.id;
                mShopTypeTv.setText(item.name);
                return false;
            }
        })
                .setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mShopTypePickerView.setNPicker(mPickerResponse.shopType, null, null);
        mShopTypePickerView.setSelectOptions(0);
        return true;
    }

    /**
     * 初始化楼层类型选择器
     */
    private boolean initLayerTypePickerView() {
        // One wheel over floorType; the chosen id must be non-zero for submit to pass its
        // floor-type check.
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.floorType)) {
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
        })
                .setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mLayerTypePickerView.setNPicker(mPickerResponse.floorType, null, null);
        mLayerTypePickerView.setSelectOptions(0);
        return true;
    }

    /**
     * 初始化所在楼层
     */
    private boolean initBelongLayerPickerView() {
        // Two independent wheels, the first over floor and the second over totalFloor. A selection
        // stores both ids and runs validateFloor at once, so a mismatch is flagged when picked;
        // the values are kept until submit rejects them.
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.floor, mPickerResponse.totalFloor)) {
            return false;
        }
        mBelongLayerPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                PickerItem item1 = mPickerResponse.floor.get(options1);
                PickerItem item2 = mPickerResponse.totalFloor.get(options2);
                mOneInput.floor = item1.id;
                mOneInput.totalFloor = item2.id;
                mBelongLayerTv.setText(item1.name + "," + item2.name);
                validateFloor();
                return false;
            }
        })
                .setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mBelongLayerPickerView.setNPicker(mPickerResponse.floor, mPickerResponse.totalFloor, null);
        mBelongLayerPickerView.setSelectOptions(0);
        return true;
    }

    /**
     * 营业状态
     */
    private boolean initBusinessStatusPickerView() {
        // One wheel over condition; its id goes to mOneInput.condition, which submit does not
        // check.
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.condition)) {
            return false;
        }
        mBusinessStatusPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                PickerItem item = mPickerResponse.condition.get(options1);
                mOneInput.condition = item.id;
                mBusinessStatusTv.setText(item.name);
                return false;
            }
        })
                .setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mBusinessStatusPickerView.setNPicker(mPickerResponse.condition, null, null);
        mBusinessStatusPickerView.setSelectOptions(0);
        return true;
    }

    /**
     * 验证楼层选择是否合理
     *
     * @return true 楼层有效
     */
    private boolean validateFloor() {
        // A negative floor id is turned into a positive count before comparing: floor -2 gives 3,
        // while floor 5 stays 5. The floor is valid when that count does not exceed totalFloor, so
        // floor 5 with total 3 fails and floor -2 with total 3 passes.
        int belongLayer = mOneInput.floor >= 0 ? mOneInput.floor : (-mOneInput.floor + 1);
        int totalLayer = mOneInput.totalFloor;
        if (belongLayer > totalLayer) {   //楼层数大于总楼层
            LibToast.showToast(this, "层数与总层数不匹配");
            return false;
        }
        return true;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_luru_shop_sale;
    }

    @Override
    protected void initView() {
        // Binds views and registers listeners. The next button is wired on its own, the rest
        // through setOnclickListeners, and all of them end up in this activity's onClick.
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        mScrollView = findViewById(R.id.scrollView);
        mChoseStreetTv = findViewById(R.id.tv_choose_area_street);
        mDetailAddressEt = findViewById(R.id.et_detail_address);
        mShopTypeTv = findViewById(R.id.tv_shop_type);
        mLayerTypeTv = findViewById(R.id.tv_layer_type);
        mBelongLayerTv = findViewById(R.id.tv_belong_layer);
        mExpectPriceEt = findViewById(R.id.et_expect_price);
        mAreaEt = findViewById(R.id.et_area);
        mBusinessStatusTv = findViewById(R.id.tv_business_status);
        mStreetYTv = findViewById(R.id.tv_yes_street);
        mStreetNTv = findViewById(R.id.tv_no_street);
        mNameEt = findViewById(R.id.et_name);
        mPhoneEt = findViewById(R.id.et_phone_num);
        mChangePhoneTv = findViewById(R.id.tv_change_phone);
        mCodeEt = findViewById(R.id.et_code);
        mGetCodeTv = findViewById(R.id.tv_get_code);
        mVerifyRl = findViewById(R.id.rl_verify);
        findViewById(R.id.tv_next).setOnClickListener(this);    //提交
        // The watcher makes the get-code button clickable only once the phone reaches PHONE_LENGTH
        // characters.
        mPhoneEt.addTextChangedListener(mPhoneTextWatcher);
        AndroidBug5497Workaround.assistActivity(this);  //解决软键盘挡住输入框问题
        setOnclickListeners(mChoseStreetTv, mDetailAddressEt, mShopTypeTv, mLayerTypeTv, mBelongLayerTv, mBusinessStatusTv, mStreetYTv, mStreetNTv, mChangePhoneTv, mGetCodeTv);
    }

    @Override
    protected void initData() {
        // A missing extra reads as 0, which means a new listing.
        mHouseId = getIntent().getIntExtra("house_id", 0);
        if (mHouseId != 0) {    //编辑行为
            initTitleBar(true);
            getEditInfo(mHouseId);
        } else {
            initTitleBar(false);
            getUserInfo();  // 设置手机号
        }
        // Registers this activity in the shared stack once, skipping it when it is already there.
        if (LibActivityStack.getInstance().findActivity(this) == null) {
            LibActivityStack.getInstance().addActivity(this);
        }
        mResource = getResources();
        mThemeColor = mResource.getColor(R.color.color_FF7500);
        // The handler must exist before sendSmsCode posts the countdown runnable.
        mCounthandler = new CountHandler(this);
        loadPickerData();
        // The edit and user-info callbacks write into mOneInput, so it must exist before they run.
        // It starts with the shop house type and isStreet set to 1.
        mOneInput = new LuruHouseOneInput();
        mOneInput.houseType = mHouseType;
        mOneInput.isStreet = 1;
    }

    /**
     * 清空输入值，并设置默认值
     */
    private void initViews() {
        // Used by the reset action. Rebuilds mOneInput with the same defaults as initData,
        // dropping every chosen id, then clears the listing fields; the name, phone and code
        // fields keep their contents.
        mOneInput = new LuruHouseOneInput();
        mOneInput.houseType = mHouseType;
        mOneInput.isStreet = 1;

        mChoseStreetTv.setText("");
        mDetailAddressEt.setText("");
        mShopTypeTv.setText("");
        mExpectPriceEt.setText("");
        mLayerTypeTv.setText("");
        mBelongLayerTv.setText("");
        mBusinessStatusTv.setText("");
        mExpectPriceEt.setText("");
        mAreaEt.setText("");
        // performClick goes through onClick to setIsStreet(true), repainting the buttons to match
        // isStreet = 1.
        mStreetYTv.performClick();
    }

    /**
     * 获取所有可供选择的picker item
     */
    private void loadPickerData() {
        // The response is stored as it comes. A failure leaves mPickerResponse null, so the next
        // picker tap requests it again.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().LURU_PICK_DATA, null, new IHttpCallBack<LuruPickerResponse>() {
            @Override
            public void onSuccess(LuruPickerResponse response) {
                mPickerResponse = response;
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Pre-fills the contact name and phone for a new listing. A non-empty mobile also becomes
        // mPhoneNumOrigin, letting submit skip the code while the number is unchanged.
        UserInfoInput input = new UserInfoInput();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_GET_USER_INFO, input, false, new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                if (null == response) return;
                if (!TextUtils.isEmpty(response.nickname)) {
                    mNameEt.setText(response.nickname);
                }
                if (!TextUtils.isEmpty(response.mobile)) {
                    mPhoneNumOrigin = response.mobile;
                    mPhoneEt.setText(response.mobile);
                }
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }

    /**
     * 获取编辑房源的已有数据并回填
     */
    private void getEditInfo(int id) {
        // Fills the form and mOneInput from the stored listing.
        EditHouseInput input = new EditHouseInput();
        input.id = id;
        input.houseType = mHouseType;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().EDIT_MY_HOUSE, input, new IHttpCallBack<EditHouseSaleResponse>() {
            @Override
            public void onSuccess(EditHouseSaleResponse response) {
                if (response == null) return;
                // Kept so submit can forward it to step two.
                mEditResponse = response;
                mChoseStreetTv.setText(mEditResponse.fullAddress);
                mDetailAddressEt.setText(mEditResponse.address);
                mOneInput.area = mEditResponse.area;
                mOneInput.area2 = mEditResponse.area2;
                mExpectPriceEt.setText(LibNumberUtils.trimZero(mEditResponse.price));
                mAreaEt.setText(LibNumberUtils.trimZero(mEditResponse.mianji));

                // Shop type and condition are applied only when their display text is non-empty,
                // otherwise their ids stay 0; floor type, floor and total floor below are copied
                // regardless.
                if (!TextUtils.isEmpty(mEditResponse.shopTypeStr)) {
                    mShopTypeTv.setText(mEditResponse.shopTypeStr);
                    mOneInput.shopType = mEditResponse.shopType;
                }

                mLayerTypeTv.setText(mEditResponse.floorTypeStr);
                mBelongLayerTv.setText(mEditResponse.floorStr);
                mOneInput.floorType = mEditResponse.floorType;
                mOneInput.floor = mEditResponse.floor;
                mOneInput.totalFloor = mEditResponse.totalFloor;

                if (!TextUtils.isEmpty(mEditResponse.conditionStr)) {
                    mBusinessStatusTv.setText(mEditResponse.conditionStr);
                    mOneInput.condition = mEditResponse.condition;
                }

                // An isStreet of 1 selects yes; any other value selects no and stores 0.
                setIsStreet(mEditResponse.isStreet == 1);
                mNameEt.setText(mEditResponse.contact);
                mPhoneEt.setText(mEditResponse.mobile);
                // Setting the origin after the phone text means an unchanged number needs no code
                // on submit.
                mPhoneNumOrigin = mEditResponse.mobile;
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }

    private void sendSmsCode() {
        // The number must be non-empty and exactly PHONE_LENGTH long before anything is sent.
        String phone = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            LibToast.showToast(this, getString(R.string.str_pls_input_phone_num));
            return;
        }
        if (phone.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(this, getString(R.string.str_phone_num_error));
            return;
        }
        // The button is disabled and the countdown starts before the request returns, so the
        // countdown runs even if sending fails; the first tick comes one second later.
        mGetCodeTv.setEnabled(false);
        mCounthandler.postDelayed(runnable, 1000);
        SendSmsInput inputSms = new SendSmsInput();
        inputSms.mobile = phone;
        inputSms.type = SendSmsInput.ADDHOUSE;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().GET_SMS_CODE, inputSms, new IHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object response) {
                LibToast.showToast(LuruShopSaleOneActivity.this, getString(R.string.str_code_send));
            }

            @Override
            public void onFailed(String error) {
                LibToast.showToast(LuruShopSaleOneActivity.this, getString(R.string.str_send_later));
            }
        });
    }

    /**
     * 初始化title
     *
     * @param isEdit
     */
    private void initTitleBar(boolean isEdit) {
        // Only new listings get the reset action on the right; edit mode shows just the title and
        // back arrow.
        CommonTitleBar titleBar = findViewById(R.id.ctb_titlebar);
        titleBar.setTitle("出售商铺");
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        if (!isEdit) {  //非编辑行为
            TextView textView = new TextView(this);
            textView.setText("重置");
            textView.setTextSize(16);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.rightMargin = LibDensityUtils.dp2px(15);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(params);
            textView.setTextColor(getResources().getColor(R.color.color_444444));
            titleBar.setRightModule(IconModuleBuilder.getInstance().setRightView(textView));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the form to its defaults and scrolls back to the top.
                    initViews();
                    mScrollView.smoothScrollTo(0, 0);
                }

            });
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
            // Fewer than PHONE_LENGTH characters grey the button and make it unclickable; reaching
            // the length turns it orange and clickable. This only sets clickability, while the
            // countdown uses setEnabled separately.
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

    private static class CountHandler extends MHandler<LuruShopSaleOneActivity> {

        public CountHandler(LuruShopSaleOneActivity act) {
            super(act);
        }

        @Override
        public void handle(LuruShopSaleOneActivity act, Message msg) {
            if (null != act) {
                if (act.isFinishing()) {
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops the countdown from touching views after the activity is
        // gone.
        if (mCounthandler != null) {
            mCounthandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace from 60: each tick decrements and shows the new value, 59 down to 0, then
            // reposts itself. The tick after 0 resets the count to 60, shows the get-again text
            // and re-enables the button, about 61 seconds after the tap.
            if (mCountNum <= 0) {
                mCountNum = 60;
                mGetCodeTv.setText(getString(R.string.str_get_verify_code_again));
                mGetCodeTv.setEnabled(true);
                return;
            } else {
                mCountNum--;
            }
            mGetCodeTv.setText(getString(R.string.str_send_sms_again, String.valueOf(mCountNum)));
            mCounthandler.postDelayed(this, 1000);
        }
    };
}
