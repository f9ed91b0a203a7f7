/*
 * Collects the first step of a shop-rental listing: region and street, address, rent, transfer
 * fee, floor area, shop, floor, decoration and business-status choices, amenities, and the
 * contact's name and phone, with SMS verification when the phone is new or changed. initData picks
 * one of two modes. With no house_id extra it starts a new listing, prefills the contact from the
 * user profile and adds a reset button. With a house_id it edits a listing and loads its fields
 * from the server. Option lists come from one asynchronous picker-data request, and each picker is
 * built on its first tap from that response and writes the chosen ids into the shared
 * LuruHouseOneInput, while text fields are copied into it only in submit. After validation, submit
 * posts the input and on success opens LuruShopRentTwoActivity with the returned session key, the
 * edit data and the house id.
 */
package com.talteza.ui.luru;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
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
import com.talteza.view.popupwindow.bottom.PublicHousePeiTaoPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LuruShopRentOneActivity extends BaseActivity {

    /**
     * Fixed house type sent with every request; it is written into mOneInput in initData and
     * initViews and into the edit-info query.
     */
    private final int mHouseType = StringConstant.HouseType.SHOP;

    /**
     * Request body shared by every picker listener, the amenity popup and the edit loader; ids
     * chosen in pickers land here as soon as they are picked, while typed text is copied in only
     * by submit.
     */
    private LuruHouseOneInput mOneInput;

    private CountHandler mCounthandler;
    /**
     * Seconds left in the verification-code resend countdown; the runnable counts it down and puts
     * it back to 60 when it reaches zero.
     */
    private int mCountNum = 60;
    private Resources mResource;
    private int mThemeColor;

    /**
     * Street lists, one entry per kept area, in the same order as mAreaList so that the first
     * wheel index selects both the area and its street list.
     */
    private List<List<ItemLuruAreaStreet>> mStreetList;
    /**
     * Areas that have at least one street; areas with a null or empty street list are left out so
     * the two lists stay aligned.
     */
    private List<ItemLuruAreaStreet> mAreaList;
    private OptionsPickerView mChoseAreaPickerView;
    private OptionsPickerView mShopTypePickerView;
    private OptionsPickerView mLayerTypePickerView;
    private OptionsPickerView mZhuangXiuPickerView;
    private OptionsPickerView mBusinessStatusPickerView;
    private OptionsPickerView mBelongLayerPickerView;


    private AlphyScrollView mScrollView;
    //status_bar
    private View mStatusBar;
    //是否街边铺
    private TextView mStreetYTv;
    private TextView mStreetNTv;
    //选择区域街道
    private TextView mChoseStreetTv;
    //输入详细地址
    private EditText mDetailAddressEt;
    //商铺类型
    private TextView mShopTypeTv;
    //楼层类型
    private TextView mLayerTypeTv;
    //所在 层
    private TextView mBelongLayerTv;
    //业态状态
    private TextView mBusinessStatusTv;
    //输入期望租金
    private EditText mExpectPriceEt;
    //输入转让费
    private EditText mZhuanRangFeeEt;
    //输入建筑面积
    private EditText mAreaEt;
    //选择配套所有
    private TextView mPeiTaoTv;
    //装修情况
    private TextView mZhuangxiuTv;
    //姓名
    private EditText mNameEt;
    //输入手机号
    private EditText mPhoneEt;
    private RelativeLayout mVerifyRl;
    private TextView mChangePhoneTv;
    //输入验证码
    private EditText mCodeEt;
    //获取验证码 Tv
    private TextView mGetCodeTv;

    /**
     * Phone number loaded from the profile or the edited listing; submit asks for a code only when
     * this is empty or the typed number differs from it.
     */
    private String mPhoneNumOrigin;

    private PublicHousePeiTaoPopup mPeiTaoPopupView;

    /**
     * Listing loaded in edit mode, or null for a new listing; it is forwarded to step two and
     * supplies the preselected amenities.
     */
    private EditHouseSaleResponse mEditResponse;
    /**
     * Zero means a new listing, any other value is the id of the listing being edited.
     */
    private int mHouseId;

    /**
     * Picker options from loadPickerData; stays null until that request succeeds, and every picker
     * init checks it first.
     */
    private LuruPickerResponse mPickerResponse;

    /**
     * Enables swipe-back with a transparent scrim and returns the layout that the base activity
     * inflates.
     */
    @Override
    protected int setContentView() {
        setSwipeBackEnable(true);
        getSwipeBackLayout().setScrimColor(Color.TRANSPARENT);
        return R.layout.activity_luru_shop_rent;
    }

    /**
     * Binds the form views and registers this activity as the click listener for the next button
     * and every tappable field, which routes all taps through onClick.
     */
    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        mScrollView = (AlphyScrollView) findViewById(R.id.scrollView);
        //选择区域街道
        mChoseStreetTv = (TextView) findViewById(R.id.tv_choose_area_street);
        //输入详细地址
        mDetailAddressEt = (EditText) findViewById(R.id.et_detail_address);
        //选择 商铺类型
        mShopTypeTv = (TextView) findViewById(R.id.tv_shop_type);
        //楼层
        mLayerTypeTv = (TextView) findViewById(R.id.tv_layer_type);
        //所在楼层
        mBelongLayerTv = (TextView) findViewById(R.id.tv_belong_layer);
        mExpectPriceEt = (EditText) findViewById(R.id.et_expect_price);
        //转让费
        mZhuanRangFeeEt = (EditText) findViewById(R.id.et_zhuanrang_fee);
        //面积
        mAreaEt = (EditText) findViewById(R.id.et_area);
        //选择配套所有
        mPeiTaoTv = (TextView) findViewById(R.id.tv_peitao);
        //业态状态
        mBusinessStatusTv = (TextView) findViewById(R.id.tv_business_status);
        //是否街边铺
        mStreetYTv = (TextView) findViewById(R.id.tv_yes_street);
        mStreetNTv = (TextView) findViewById(R.id.tv_no_street);
        //装修情况
        mZhuangxiuTv = (TextView) findViewById(R.id.tv_zhuangxiu);
        //发布人姓名
        mNameEt = (EditText) findViewById(R.id.et_name);
        //手机号码
        mPhoneEt = (EditText) findViewById(R.id.et_phone_num);
        mChangePhoneTv = (TextView) findViewById(R.id.tv_change_phone);
        mCodeEt = (EditText) findViewById(R.id.et_code);
        mGetCodeTv = (TextView) findViewById(R.id.tv_get_code);
        mVerifyRl = (RelativeLayout) findViewById(R.id.rl_verify);

        findViewById(R.id.tv_next).setOnClickListener(this);

        // The price watcher only shows a hint, while the phone watcher turns the get-code button
        // on and off as the number is typed.
        mExpectPriceEt.addTextChangedListener(mPriceTextWatcher);
        mPhoneEt.addTextChangedListener(mPhoneTextWatcher);

        // Applies the library keyboard-resize workaround to this activity, so the fields lower in
        // the form can move above the soft keyboard.
        AndroidBug5497Workaround.assistActivity(this);

        setOnclickListeners(mChoseStreetTv, mDetailAddressEt, mPeiTaoTv, mShopTypeTv, mZhuangxiuTv, mLayerTypeTv,
                mBelongLayerTv, mBusinessStatusTv, mStreetYTv, mStreetNTv, mChangePhoneTv, mGetCodeTv);

    }

    /**
     * Reads the mode from the intent; edit mode loads the listing, new mode loads the user
     * profile, and both then share the same input setup.
     */
    @Override
    protected void initData() {
        mHouseId = getIntent().getIntExtra("house_id", 0);
        if (mHouseId != 0) {
            initTitleBar(true);
            getEditInfo(mHouseId);
        } else {
            initTitleBar(false);
            getUserInfo();
        }

        // Adds the activity to the shared stack only when it is not already there, so it is never
        // added twice.
        if (LibActivityStack.getInstance().findActivity(this) == null) {
            LibActivityStack.getInstance().addActivity(this);
        }
        mResource = getResources();
        mThemeColor = mResource.getColor(R.color.color_FF7500);
        // Handler that posts the resend countdown runnable; onDestroy removes that runnable from
        // it.
        mCounthandler = new CountHandler(this);

        // Picker data arrives asynchronously. Until it does, each picker init returns false, taps
        // on its field show nothing, and a missing response is requested again.
        loadPickerData();

        // Starts as a street-side shop (isStreet 1), which matches the default yes/no styling; in
        // edit mode the loaded listing later overwrites these values when its response arrives.
        mOneInput = new LuruHouseOneInput();
        mOneInput.houseType = mHouseType;
        mOneInput.isStreet = 1;
    }

    /**
     * Each picker case hides the keyboard, builds its picker once, and returns without doing
     * anything when the init fails because the picker data is missing or empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_area_street:
                SystemUtils.hideSoftInput(mVerifyRl);
                if (mChoseAreaPickerView == null) {
                    //初始化区域选择PickerView
                    if (!initChoseAreaPickerView()) {
                        return;
                    }
                }
                mChoseAreaPickerView.show();
                break;
            case R.id.tv_yes_street:
                setIsStreet(true);
                break;
            case R.id.tv_no_street:
                setIsStreet(false);
                break;
            case R.id.tv_peitao:
                // The popup is created once and reused, so the items it marks stay selected
                // between openings.
                if (mPeiTaoPopupView == null) {
                    mPeiTaoPopupView = new PublicHousePeiTaoPopup(this);
                    mPeiTaoPopupView.setOnclickListener(mPeiTaoPopupListener);
                }
                // With no amenity data the tap does nothing; the data is requested again only if
                // no response has arrived at all.
                if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.shopInstall)) {
                    if (mPickerResponse == null) loadPickerData();
                    return;
                }
                mPeiTaoPopupView.setData(mPickerResponse.shopInstall);
                mPeiTaoPopupView.show(mVerifyRl);
                break;
            case R.id.tv_shop_type:
                SystemUtils.hideSoftInput(mVerifyRl);
                if (mShopTypePickerView == null) {
                    //初始化商铺类型选择PickerView
                    if (!initShopTypePickerView()) {
                        return;
                    }
                }
                mShopTypePickerView.show();
                break;
            case R.id.tv_zhuangxiu:
                SystemUtils.hideSoftInput(mVerifyRl);
                if (mZhuangXiuPickerView == null) {
                    //初始化装修情况选择PickerView
                    if (!initZhuangXiuPickerView()) {
                        return;
                    }
                }
                mZhuangXiuPickerView.show();
                break;
            case R.id.tv_layer_type:
                SystemUtils.hideSoftInput(mVerifyRl);
                if (mLayerTypePickerView == null) {
                    //初始化楼层类型PickerView
                    if (!initLayerTypePickerView()) {
                        return;
                    }
                }
                mLayerTypePickerView.show();
                break;
            case R.id.tv_belong_layer:
                // Unlike the other pickers, this init shows the picker itself, because it has to
                // rebuild its columns whenever the floor type changes.
                SystemUtils.hideSoftInput(mVerifyRl);
                //初始化所在层数 PickerView
                initBelongLayerPickerView();
                break;
            case R.id.tv_business_status:
                SystemUtils.hideSoftInput(mVerifyRl);
                if (mBusinessStatusPickerView == null) {
                    //初始化业态状态PickerView
                    if (!initBusinessStatusPickerView()) {
                        return;
                    }
                }
                mBusinessStatusPickerView.show();
                break;
            case R.id.tv_change_phone:
                //切换是否修改手机号，显示或隐藏验证码输入
                mVerifyRl.setVisibility(mVerifyRl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                mChangePhoneTv.setText(mVerifyRl.getVisibility() == View.VISIBLE ? "取消修改" : "修改手机号");
                mPhoneEt.setText(mVerifyRl.getVisibility() == View.VISIBLE ? "" : mPhoneNumOrigin);
                break;
            case R.id.tv_get_code:
                sendSmsCode();
                break;
            case R.id.tv_next:
                // Records a click event labelled with this page before validation runs, so the
                // event is sent even when submit stops on a missing field.
                Map<String, String> map = TaClickUtils.getClearTaMap();
                map.put("页面来源", "出租商铺");
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a51), "发布房源-下一步点击", map);
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Validates in a fixed order and stops at the first problem with a toast; the location,
     * address, rent and area checks also scroll the form back to the top. When every check passes,
     * it copies the text fields into mOneInput and posts it.
     */
    private void submit() {
        //输入详细地址
        String detailAddress = mDetailAddressEt.getText().toString();
        //输入期望租金
        String price = mExpectPriceEt.getText().toString();
        //转让费
        String zhuanrangFee = mZhuanRangFeeEt.getText().toString();
        //建筑面积
        String area = mAreaEt.getText().toString();
        //姓名
        String name = mNameEt.getText().toString();
        //手机号
        String phoneNum = mPhoneEt.getText().toString();
        //验证码
        String verfiyCode = mCodeEt.getText().toString();

        // Both ids are set only by the area picker or by edit data, so a zero in either means no
        // region and street was chosen.
        if (mOneInput.area == 0 || mOneInput.area2 == 0) {
            LibToast.showToast(this, "请选择区域街道");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }

        if (TextUtils.isEmpty(detailAddress)) {
            LibToast.showToast(this, "请填写详细地址");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }

        if (TextUtils.isEmpty(price)) {
            LibToast.showToast(this, "请填写期望租金");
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
        // Floor type 2 sets only totalFloor, so the form counts as unset only when all three floor
        // values are still zero.
        if (mOneInput.floor == 0 && mOneInput.secondFloor == 0 && mOneInput.totalFloor == 0) {
            LibToast.showToast(this, "请选择所在楼层");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }

        // Rejects a floor higher than the total floor count; see validate for a worked example.
        if (!validate()) {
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

        // A code is required for a new phone, or when the typed number differs from the original;
        // an unchanged original number goes through without one.
        if (TextUtils.isEmpty(mPhoneNumOrigin)) {
            if (TextUtils.isEmpty(verfiyCode)) {
                LibToast.showToast(this, "验证码不能为空");
                return;
            }
        } else if (!mPhoneNumOrigin.equals(phoneNum)) {
            if (TextUtils.isEmpty(verfiyCode)) {
                LibToast.showToast(this, "验证码不能为空");
                return;
            }
        }

        mOneInput.address = detailAddress;
        mOneInput.price = price;
        mOneInput.transferFee = zhuanrangFee;
        mOneInput.mianji = area;
        mOneInput.contact = name;
        mOneInput.mobile = phoneNum;
        mOneInput.verCode = verfiyCode;

        LibHttp.getInstance().post(this, UrlConstant.getInstance().LURU_SALE_ONE_STEP, mOneInput, new IHttpCallBack<LuruOneResponse>() {
            @Override
            public void onSuccess(LuruOneResponse response) {
                if (response == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(LuruShopRentOneActivity.this, response.msg);
                }
                // Moves to step two only when the server reports success and returns a session
                // key; the message, if any, has already been shown either way.
                if (response.success == true) {
                    if (!TextUtils.isEmpty(response.sessionKey)) {
                        Intent intent = new Intent(LuruShopRentOneActivity.this, LuruShopRentTwoActivity.class);
                        intent.putExtra("data", response.sessionKey);
                        intent.putExtra("data2", mEditResponse);
                        intent.putExtra("house_id", mHouseId);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailed(String errMsg) {
                LibToast.showToast(LuruShopRentOneActivity.this, getString(R.string.str_submit_later));
            }
        });

    }

    //设置是否街边铺
    private void setIsStreet(boolean isStreet) {
        // Stores 1 or 0 in mOneInput and gives the chosen option the filled orange style and the
        // other the grey outline.
        if (isStreet) {
            mOneInput.isStreet = 1;
            mStreetYTv.setTextColor(mResource.getColor(R.color.white));
            mStreetYTv.setBackground(mResource.getDrawable(R.drawable.rectangle_ff7500));
            mStreetNTv.setTextColor(mResource.getColor(R.color.color_aaaaaa));
            mStreetNTv.setBackground(mResource.getDrawable(R.drawable.rectangle_stroke_aaaaaa));
        } else {
            mOneInput.isStreet = 0;
            mStreetYTv.setBackground(mResource.getDrawable(R.drawable.rectangle_stroke_aaaaaa));
            mStreetYTv.setTextColor(mResource.getColor(R.color.color_aaaaaa));
            mStreetNTv.setTextColor(mResource.getColor(R.color.white));
            mStreetNTv.setBackground(mResource.getDrawable(R.drawable.rectangle_ff7500));
        }
    }

    //初始化区域、街道
    private boolean initChoseAreaPickerView() {
        // When the data is missing this starts a new request but still fails now, because the
        // response arrives later; the user has to tap again after it lands.
        if (mPickerResponse == null) loadPickerData();
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.region)) {
            return false;
        }

        mAreaList = new ArrayList<>();
        mStreetList = new ArrayList<>();

        // Null areas and areas without streets are skipped, so a region list with no usable
        // entries still builds a picker with nothing in it.
        for (ItemLuruAreaStreet item : mPickerResponse.region) {
            if (item == null || LibListUtils.isListNullorEmpty(item.list)) {
                continue;
            }
            mAreaList.add(item);
            mStreetList.add(item.list);
        }

        mChoseAreaPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes both aligned lists and options2 indexes the street list of that
                // area, so the stored ids always come from the same area.
                ItemLuruAreaStreet area = mAreaList.get(options1);
                ItemLuruAreaStreet street = mStreetList.get(options1).get(options2);
                //返回的分别是三个级别的选中位置
                String tx = area.siteName + " " + street.siteName;
                mChoseStreetTv.setText(tx);
                mOneInput.area = area.siteId;
                mOneInput.area2 = street.siteId;
                return false;
            }
        }).setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mChoseAreaPickerView.setPicker(mAreaList, mStreetList);
        mChoseAreaPickerView.setSelectOptions(0);
        return true;
    }

    //初始化商铺类型PickerView
    private boolean initShopTypePickerView() {
        if (mPickerResponse == null) loadPickerData();
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.shopType)) {
            return false;
        }
        mShopTypePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                // Reads the chosen item from the response list itself, so the picker and the
                // stored id use the same index.
                PickerItem item = mPickerResponse.shopType.get(options1);
                mOneInput.shopType = item.id;
                mShopTypeTv.setText(item.name);
                return false;
            }
        }).setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mShopTypePickerView.setNPicker(mPickerResponse.shopType, null, null);
        mShopTypePickerView.setSelectOptions(0);
        return true;
    }

    //初始化楼层类型PickerView
    private boolean initLayerTypePickerView() {
        if (mPickerResponse == null) loadPickerData();
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.floorType)) {
            return false;
        }
        mLayerTypePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                PickerItem item = mPickerResponse.floorType.get(options1);
                // Picking a different floor type clears the floor values and their label, because
                // the columns and their meaning depend on the type, and it marks the floor picker
                // for rebuilding.
                if (mOneInput.floorType != item.id) {
                    mOneInput.floor = 0;
                    mOneInput.secondFloor = 0;
                    mOneInput.totalFloor = 0;
                    mBelongLayerTv.setText("");

                    changeFloorType = true;
                }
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
     * Starts true so the floor picker loads its columns the first time it opens; it is set true
     * again whenever the floor type changes and cleared once the columns are set.
     */
    public boolean changeFloorType = true;

    //初始化所在层数 PickerView
    private boolean initBelongLayerPickerView() {
        //判断是否选择楼层类型
        if (mOneInput.floorType == 0) {
            LibToast.showToast(this, "请选择楼层类型");
            return false;
        }
        if (mPickerResponse == null) loadPickerData();
        // All three floor lists are checked together, since types 1 and 3 need more than one of
        // them.
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.floor, mPickerResponse.secondFloor, mPickerResponse.totalFloor)) {
            return false;
        }
        if (mBelongLayerPickerView == null) {
            // The listener is created once and reads mOneInput.floorType each time a choice is
            // made, so it follows the type that is current then and not the one it was built with.
            mBelongLayerPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                    //按楼层类型取所在楼层、总楼层
                    if (mOneInput.floorType == 1) {
                        PickerItem item1 = mPickerResponse.floor.get(options1);
                        PickerItem item2 = mPickerResponse.totalFloor.get(options2);
                        if (Math.abs(item2.id) < Math.abs(item1.id)) {
                            LibToast.showToast(LuruShopRentOneActivity.this, "总楼层不得小于最大楼层数");
                            // A rejected choice returns true and stores nothing, while every
                            // accepted path returns false.
                            return true;
                        }
                        mOneInput.floor = item1.id;
                        mOneInput.totalFloor = item2.id;
                        String tx = item1.name + "," + item2.name;
                        mBelongLayerTv.setText(tx);
                    } else if (mOneInput.floorType == 2) {
                        PickerItem item1 = mPickerResponse.totalFloor.get(options1);
                        mOneInput.totalFloor = item1.id;
                        mBelongLayerTv.setText(item1.name);
                    } else if (mOneInput.floorType == 3) {
                        PickerItem item1 = mPickerResponse.floor.get(options1);
                        PickerItem item2 = mPickerResponse.secondFloor.get(options2);
                        PickerItem item3 = mPickerResponse.totalFloor.get(options3);

                        // Type 3 takes a start floor, a second floor and a total. When both floors
                        // have the same sign, the total must reach the larger magnitude: 2 and 5
                        // with total 4 fail. When the signs differ, the total must cover the
                        // distance between them: -2 and 3 give 5, so a total of 4 fails.
                        if ((item1.id > 0 && item2.id > 0) || (item1.id < 0 && item2.id < 0)) {
                            if (Math.abs(item3.id) < Math.max(Math.abs(item1.id), Math.abs(item2.id))) {
                                LibToast.showToast(LuruShopRentOneActivity.this, "总楼层不得小于最大楼层数");
                                return true;
                            }
                        } else {
                            if (Math.abs(item3.id) < Math.abs(item1.id - item2.id)) {
                                LibToast.showToast(LuruShopRentOneActivity.this, "总楼层不得小于最大楼层数");
                                return true;
                            }
                        }

                        mOneInput.floor = item1.id;
                        mOneInput.secondFloor = item2.id;
                        mOneInput.totalFloor = item3.id;
                        String tx = item1.name + "," + item2.name + "," + item3.name;
                        mBelongLayerTv.setText(tx);
                    }
                    return false;
                }
            }).setTextColorCenter(mThemeColor)
                    .setSubmitColor(mThemeColor)
                    .setCancelColor(mThemeColor)
                    .build();

        }
        // Each starting index comes from the first id of its list: a negative first id such as -3
        // gives index 3, and any other first id gives index 0.
        if (changeFloorType) {
            int sel = 0, sel2 = 0, sel3 = 0;
            if (!LibListUtils.isListNullorEmpty(mPickerResponse.floor)) {
                sel = mPickerResponse.floor.get(0).id;
                sel = sel < 0 ? Math.abs(sel) : 0;
            }

            if (!LibListUtils.isListNullorEmpty(mPickerResponse.secondFloor)) {
                sel2 = mPickerResponse.secondFloor.get(0).id;
                sel2 = sel2 < 0 ? Math.abs(sel2) : 0;
            }

            if (!LibListUtils.isListNullorEmpty(mPickerResponse.totalFloor)) {
                sel3 = mPickerResponse.totalFloor.get(0).id;
                sel3 = sel3 < 0 ? Math.abs(sel3) : 0;
            }

            // The columns and starting positions depend on the type; a type other than 1, 2 or 3
            // leaves the picker's columns as they were.
            if (mOneInput.floorType == 1) {
                mBelongLayerPickerView.setNPicker(mPickerResponse.floor, mPickerResponse.totalFloor, null);
                mBelongLayerPickerView.setSelectOptions(sel, sel3);
            } else if (mOneInput.floorType == 2) {
                mBelongLayerPickerView.setNPicker(mPickerResponse.totalFloor, null, null);
                mBelongLayerPickerView.setSelectOptions(sel3);
            } else if (mOneInput.floorType == 3) {
                mBelongLayerPickerView.setNPicker(mPickerResponse.floor, mPickerResponse.secondFloor, mPickerResponse.totalFloor);
                mBelongLayerPickerView.setSelectOptions(sel, sel2, sel3);
            }
            changeFloorType = false;
        }

        mBelongLayerPickerView.show();
        return true;
    }

    //初始化装修情况选择PickerView
    private boolean initZhuangXiuPickerView() {
        if (mPickerResponse == null) loadPickerData();
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.zhuangxiu)) {
            return false;
        }
        mZhuangXiuPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                PickerItem item = mPickerResponse.zhuangxiu.get(options1);
                mOneInput.zhuangxiu = item.id;
                mZhuangxiuTv.setText(item.name);
                return false;
            }
        }).setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mZhuangXiuPickerView.setNPicker(mPickerResponse.zhuangxiu, null, null);
        mZhuangXiuPickerView.setSelectOptions(0);
        return true;
    }

    //初始化业态状态PickerView
    private boolean initBusinessStatusPickerView() {
        if (mPickerResponse == null) loadPickerData();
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
        }).setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mBusinessStatusPickerView.setNPicker(mPickerResponse.condition, null, null);
        mBusinessStatusPickerView.setSelectOptions(0);

        return true;
    }

    /**
     * The popup marks the isSelect flags on the shopInstall items it was given, and onConfirm
     * reads those same flags back from mPickerResponse.
     */
    private PublicHousePeiTaoPopup.OnClickItemListener mPeiTaoPopupListener = new PublicHousePeiTaoPopup.OnClickItemListener() {
        @Override
        public void onItemClick(PickerItem item) {

        }

        @Override
        public List<Integer> onInitGetSelected() {
            // Preselects the amenity ids of the listing being edited; a new listing preselects
            // nothing.
            return mEditResponse == null ? null : mEditResponse.peitao;
        }

        @Override
        public void onConfirm() {
            if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.shopInstall)) {
                return;
            }
            List<PickerItem> peitao = mPickerResponse.shopInstall;
            List<Integer> ids = new ArrayList<>();
            StringBuilder stringBuilder = new StringBuilder();
            // Builds the label and the id list in a single pass over the marked items. For
            // example, items A and B give "A,B," and then "A,B" after the trailing comma is cut.
            for (PickerItem item : peitao) {
                if (item == null || item.isSelect == false) {
                    continue;
                }
                stringBuilder.append(item.name).append(",");
                ids.add(item.id);
            }
            String tx = stringBuilder.toString();
            // With nothing marked, the label is cleared and an empty id list is stored.
            if (TextUtils.isEmpty(tx)) {
                mPeiTaoTv.setText("");
            } else {
                tx = tx.substring(0, tx.length() - 1);
                mPeiTaoTv.setText(tx);
            }
            mOneInput.peitao = ids;
        }
    };

    //验证 总楼层数 与 层数 的大小关系
    private boolean validate() {
        // Compares the magnitude of the floor with the total, so basement floors count as well.
        // For example, floor -2 with total 1 fails because 2 > 1. Floor type 2 keeps floor at 0
        // and always passes.
        int floor = mOneInput.floor < 0 ? -mOneInput.floor : mOneInput.floor;
        if (floor > mOneInput.totalFloor) {
            LibToast.showToast(this, "层数与总层数不匹配");
            return false;
        }
        return true;
    }


    //重置输入和控件
    private void initViews() {
        // The reset button calls this. It starts a fresh input object, so every picked id is
        // dropped, and it clears the field labels.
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
        mPeiTaoTv.setText("");
        mZhuanRangFeeEt.setText("");
        mZhuangxiuTv.setText("");
        // The simulated click goes through onClick to setIsStreet(true), so the yes/no styling
        // returns to its default together with isStreet.
        mStreetYTv.performClick();
    }

    private TextWatcher mPriceTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            double price = LibNumberUtils.toDouble(s.toString());
            // Any rent above 100 only brings up a reminder about the unit; the value is kept and
            // submit still accepts it.
            if (price > 100.0) {
                LibToast.showToast(LuruShopRentOneActivity.this, "请注意填写日租金单价哦");
            }
        }
    };

    private TextWatcher mPhoneTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The get-code button becomes tappable once the text reaches the phone length.
            // sendSmsCode still rejects any other exact length, so a longer number is refused
            // there.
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
     * Stores the response whatever it contains, and a failed request leaves mPickerResponse null,
     * so the next picker tap asks again.
     */
    private void loadPickerData() {
        LibHttp.getInstance().get(this, UrlConstant.getInstance().LURU_PICK_DATA, null, new IHttpCallBack<LuruPickerResponse>() {
            @Override
            public void onSuccess(LuruPickerResponse response) {
                mPickerResponse = response;
            }

            @Override
            public void onFailed(String errMsg) {

            }
        });
    }

    /**
     * Prefills the contact in new-listing mode. Setting mPhoneNumOrigin means the profile's own
     * number can be submitted without a code.
     */
    private void getUserInfo() {
        UserInfoInput input = new UserInfoInput();
        input.sessionId = AppConfig.getSessionId();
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
            public void onFailed(String errMsg) {

            }
        });
    }

    /**
     * Loads an existing listing into both the visible fields and mOneInput, so the pickers'
     * required ids are already set and submit can pass without reopening them.
     */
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
                mEditResponse = response;
                mChoseStreetTv.setText(mEditResponse.fullAddress);
                mDetailAddressEt.setText(mEditResponse.address);
                mOneInput.area = mEditResponse.area;
                mOneInput.area2 = mEditResponse.area2;
                mExpectPriceEt.setText(LibNumberUtils.trimZero(mEditResponse.price));
                mAreaEt.setText(LibNumberUtils.trimZero(mEditResponse.mianji));
                mZhuanRangFeeEt.setText(mEditResponse.transferFee);
                mOneInput.transferFee = mEditResponse.transferFee;
                mPeiTaoTv.setText(mEditResponse.peitaoStr);
                mOneInput.peitao = mEditResponse.peitao;

                mOneInput.zhuangxiu = mEditResponse.zhuangxiu;
                mZhuangxiuTv.setText(mEditResponse.zhuangxiuStr);

                // Shop type and business status are copied only when their labels are present, so
                // a missing label leaves the id at its default.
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

                // Goes through setIsStreet so the stored flag and the yes/no styling stay in step.
                setIsStreet(mEditResponse.isStreet == 1);

                mNameEt.setText(mEditResponse.contact);
                mPhoneEt.setText(mEditResponse.mobile);
                // Storing the loaded number as the original means an unchanged phone needs no code
                // in edit mode.
                mPhoneNumOrigin = mEditResponse.mobile;
            }

            @Override
            public void onFailed(String errMsg) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes the pending countdown tick so it cannot touch the views after the activity is
        // gone.
        if (mCounthandler != null) {
            mCounthandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * Runs once a second. Starting from 60 it shows 59, 58 and so on down to 0, and the tick after
     * 0 resets the count to 60 and turns the button back on with the retry text.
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

    /**
     * Checks that the typed number has exactly the phone length, turns the button off and starts
     * the countdown before the request is sent. A failed send therefore still waits out the full
     * countdown before a retry.
     */
    private void sendSmsCode() {
        //判断手机号是否为空
        String phoneNum = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            LibToast.showToast(this, getString(R.string.str_pls_input_phone_num));
            return;
        } else {
            if (phoneNum.length() != StringConstant.PHONE_LENGTH) {
                LibToast.showToast(this, getString(R.string.str_phone_num_error));
                return;
            }
        }

        mGetCodeTv.setEnabled(false);
        mCounthandler.postDelayed(runnable, 1000);
        SendSmsInput input = new SendSmsInput();
        input.mobile = phoneNum;
        input.type = SendSmsInput.ADDHOUSE;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().GET_SMS_CODE, input, new IHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object response) {
                LibToast.showToast(LuruShopRentOneActivity.this, getString(R.string.str_code_send));
            }

            @Override
            public void onFailed(String errMsg) {
                LibToast.showToast(LuruShopRentOneActivity.this, getString(R.string.str_send_later));
            }
        });
    }

    /**
     * Sets up the title bar for both modes; only a new listing gets the right-hand reset text,
     * which clears the form and scrolls back to the top.
     */
    private void initTitleBar(boolean isEdit) {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        titleBar.setTitle("出租商铺");
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));

        if (!isEdit) {
            TextView textView = new TextView(this);
            textView.setText("重置");
            textView.setTextSize(16);
            // Wraps the text's width to its content and fills the bar's height, then centres the
            // text vertically and keeps it 15dp from the right edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.rightMargin = LibDensityUtils.dp2px(15);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(params);
            textView.setTextColor(getResources().getColor(R.color.color_444444));
            titleBar.setRightModule(IconModuleBuilder.getInstance().setRightView(textView));

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initViews();
                    mScrollView.smoothScrollTo(0, 0);
                }
            });
        }
    }

    /**
     * Handler typed to this activity, which only posts the countdown runnable and has the activity
     * passed to its handle method.
     */
    private static class CountHandler extends MHandler<LuruShopRentOneActivity> {
        public CountHandler(LuruShopRentOneActivity object) {
            super(object);
        }

        @Override
        public void handle(LuruShopRentOneActivity activity, Message msg) {
            if (activity != null) {
                activity.isFinishing();
            }
        }
    }
}
