/*
 * Drives the first step of entering a shop-for-rent listing: it collects location, price, area,
 * floor, options and contact fields into one shared LuruHouseOneInput, posts it, and opens the
 * second step with the returned session key. initData picks between new entry (no house_id or 0,
 * with name and phone prefilled from the agent profile) and edit mode (fields and mOneInput filled
 * from the saved listing). Option pickers are built lazily from picker data fetched once at start,
 * and each picker callback writes the chosen id into mOneInput and its label into a TextView. A
 * separate SMS flow sends a code and drives a once-per-second countdown on a handler, and submit
 * checks the fields in a fixed order before posting.
 */
package com.ellazo.agent.ui.luru;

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
import android.widget.ImageView;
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
import com.ellazo.agent.entity.input.UserInfoInput;
import com.ellazo.agent.entity.response.ItemLuruAreaStreet;
import com.ellazo.agent.entity.response.UserInfoResponse;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.EditHouseInput;
import com.talteza.entity.input.LuruHouseOneInput;
import com.talteza.entity.input.SendSmsInput;
import com.talteza.entity.response.EditHouseSaleResponse;
import com.talteza.entity.response.ItemShangYeMohu;
import com.talteza.entity.response.LuruOneResponse;
import com.talteza.entity.response.LuruPickerResponse;
import com.talteza.entity.response.PickerItem;
import com.talteza.ui.R;
import com.talteza.ui.luru.ChooseShangYeActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.iosroopiker.listener.OnOptionsSelectListener;
import com.talteza.view.iosroopiker.pickerview.builder.OptionsPickerBuilder;
import com.talteza.view.iosroopiker.view.OptionsPickerView;
import com.talteza.view.popupwindow.bottom.PublicHousePeiTaoPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 经纪人端出租商铺录入第一页
 * 房源(出租-商铺)页面
 */
public class AgentLuruShopRentOneActivity extends BaseActivity
{

    private View mStatusBar;
    /**
     * Request code for the business picker screen; onActivityResult reads a result only when the
     * request code matches this value.
     */
    private final int             GET_SHANGYE_REQUEST_CODE = 10001;
    private       TextView        mGetCodeTv;
    private       AlphyScrollView mScrollView;
    private       TextView        mChooseShangYeTv;
    private       TextView        mChoseStreetTv;
    private       EditText        mDetailAddressEt;
    private       EditText        mExpectPriceEt;
    private       EditText        mAreaEt;
    private       TextView        mZhuangxiuTv;
    private       EditText        mNameEt;
    private       EditText        mPhoneEt;
    private       TextView        mChangePhoneTv;
    private       EditText        mCodeEt;
    private       RelativeLayout  mVerifyRl;
    private       EditText        mZhuanRangFeeEt;
    private       TextView        mShopTypeTv;
    private       TextView        mPeiTaoTv;
    private       TextView        mLayerTypeTv;
    private       TextView        mBelongLayerTv;
    private       TextView        mBusinessStatusTv;
    private       ImageView       mChooseShangYeIv;
    private       ImageView       mDeleteShangYeIv;
    private       TextView        mStreetYTv, mStreetNTv;
    //剩余倒计时次数
    private int         mCountNum        = 60;
    /**
     * Posts the countdown runnable; created in initData, so sendSmsCode and onDestroy rely on
     * initData having run.
     */
    private CountHandler mCounthandler;
    /**
     * Fixed house type sent both with the edit-info request and in every LuruHouseOneInput this
     * screen builds, including after a reset.
     */
    private final int         mHouseType     = StringConstant.HouseType.SHOP;
    /**
     * Stays 0 for a new entry; a nonzero value switches initData to edit mode and is forwarded to
     * the second step.
     */
    private       int         mHouseId;
    //区域
    private List<ItemLuruAreaStreet>      mAreaList;
    /**
     * Kept index-aligned with mAreaList: entry i holds the streets of area i, so one picker column
     * index reads both lists.
     */
    private List<List<ItemLuruAreaStreet>> mStreetList;
    //其他selectPickerview
    private OptionsPickerView mChoseAreaPickerView;
    private OptionsPickerView mShopTypePickerView;
    private OptionsPickerView mLayerTypePickerView;
    private OptionsPickerView mBelongLayerPickerView;
    private OptionsPickerView mBusinessStatusPickerView;
    private OptionsPickerView mZhuangXiuPickerView;

    //接口数据
    private LuruPickerResponse     mPickerResponse;
    private PublicHousePeiTaoPopup mPeiTaoPopupView;
    /**
     * Single accumulator for everything submit posts; picker callbacks, the business result and
     * edit-info loading all write into it, and a reset replaces it with a fresh object.
     */
    private LuruHouseOneInput      mOneInput;
    //手机号
    private String             mPhoneNumOrigin;
    private Resources          mResource;
    private int                mThemeColor;
    /**
     * Saved listing in edit mode, null otherwise; it seeds the options popup's initial selection
     * and is passed on to the second step.
     */
    private EditHouseSaleResponse mEditResponse;
    //楼层类型是否变化，需重新绑定楼层数据
    public boolean                changeFloorType = true;

    @Override
    protected void initView()
    {
        // whiteStatusBar receives the status bar view as soon as it is found, and the same view is
        // kept in mStatusBar.
        whiteStatusBar(mStatusBar = findViewById(R.id.tv_status_bar));
        mScrollView = (AlphyScrollView) findViewById(com.jaren.lib.R.id.scrollView);
        mChooseShangYeTv = (TextView) findViewById(R.id.tv_belong_business);
        mChooseShangYeIv = (ImageView) findViewById(R.id.iv_belong_business);
        mDeleteShangYeIv = (ImageView) findViewById(R.id.iv_del_business);
        mChoseStreetTv = (TextView) findViewById(R.id.tv_choose_area_street);
        mDetailAddressEt = (EditText) findViewById(R.id.et_detail_address);
        mShopTypeTv = (TextView) findViewById(R.id.tv_shop_type);
        mLayerTypeTv = (TextView) findViewById(R.id.tv_layer_type);
        mBelongLayerTv = (TextView) findViewById(R.id.tv_belong_layer);
        mExpectPriceEt = (EditText) findViewById(R.id.et_expect_price);
        mZhuanRangFeeEt = (EditText) findViewById(R.id.et_zhuanrang_fee);
        mAreaEt = (EditText) findViewById(R.id.et_area);
        mPeiTaoTv = (TextView) findViewById(R.id.tv_peitao);
        mBusinessStatusTv = (TextView) findViewById(R.id.tv_business_status);
        mStreetYTv = (TextView) findViewById(R.id.tv_yes_street);
        mStreetNTv = (TextView) findViewById(R.id.tv_no_street);
        mZhuangxiuTv = (TextView) findViewById(R.id.tv_zhuangxiu);
        mNameEt = (EditText) findViewById(R.id.et_name);
        mPhoneEt = (EditText) findViewById(R.id.et_phone_num);
        mChangePhoneTv = (TextView) findViewById(R.id.tv_change_phone);
        mCodeEt = (EditText) findViewById(R.id.et_code);
        mGetCodeTv = (TextView) findViewById(R.id.tv_get_code);
        mVerifyRl = (RelativeLayout) findViewById(R.id.rl_verify);

        // All clicks, including the next button, go through this activity's onClick and are told
        // apart by view id there.
        findViewById(R.id.tv_next).setOnClickListener(this);
        // Watchers are attached once here; the phone watcher also runs on the setText calls made
        // when profile or edit data arrive, so the code button's state follows prefilled numbers
        // too.
        mExpectPriceEt.addTextChangedListener(mPriceTextWatcher);
        mPhoneEt.addTextChangedListener(mPhoneTextWatcher);
        AndroidBug5497Workaround.assistActivity(this);
        findViewById(R.id.rl_chooose_shangyeti).setOnClickListener(this);
        setOnclickListeners(mDeleteShangYeIv, mChoseStreetTv, mDetailAddressEt, mPeiTaoTv, mShopTypeTv, mZhuangxiuTv, mLayerTypeTv, mBelongLayerTv, mBusinessStatusTv, mStreetYTv, mStreetNTv, mChangePhoneTv,
                mGetCodeTv);
    }

    @Override
    protected void initData()
    {
        // A missing extra reads as 0, which is treated the same as a new entry.
        mHouseId = getIntent().getIntExtra("house_id", 0);
        if (mHouseId != 0)
        {
            initTitleBar(true);
            // The edit-info callback writes into mOneInput, which is only created further down in
            // this method, so that callback has to run after initData returns.
            getEditInfo(mHouseId);
            mChooseShangYeIv.setVisibility(View.GONE);
            // In edit mode the business row starts in its selected state, showing the delete icon
            // instead of the choose icon.
            mDeleteShangYeIv.setVisibility(View.VISIBLE);
        } else
        {
            initTitleBar(false);
            getUserInfo();
        }
        // Registers this activity in the shared stack only when it is not already there, so
        // repeated initData calls do not add duplicates.
        if (LibActivityStack.getInstance().findActivity(this) == null) LibActivityStack.getInstance().addActivity(this);

        mResource = getResources();
        mThemeColor = mResource.getColor(R.color.color_FF7500);
        mCounthandler = new CountHandler(this);
        // Picker data arrives asynchronously; until it does, every picker init method returns
        // false and taps on those rows do nothing.
        loadPickerData();
        mOneInput = new LuruHouseOneInput();
        mOneInput.houseType = mHouseType;
        // New input starts as a street shop (isStreet 1), matching the default that
        // setIsStreet(true) and the reset path also apply.
        mOneInput.isStreet = 1;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_no_street:
                setIsStreet(false);
                break;
            case R.id.tv_yes_street:
                setIsStreet(true);
                break;
            case R.id.tv_get_code:
                sendSmsCode();
                break;
            case R.id.tv_change_phone:
                //修改手机号
                mVerifyRl.setVisibility(mVerifyRl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                mChangePhoneTv.setText(mVerifyRl.getVisibility() == View.VISIBLE ? "取消修改" : "修改手机号");
                // Showing the row clears the phone so a new number can be typed; hiding it
                // restores the original number, which in turn lets submit skip the code check.
                mPhoneEt.setText(mVerifyRl.getVisibility() == View.VISIBLE ? "" : mPhoneNumOrigin);
                break;
            case R.id.iv_del_business:
                initChooseShangYe();
                break;
            case R.id.rl_chooose_shangyeti:
                Intent intentShangye = new Intent(this, ChooseShangYeActivity.class);
                intentShangye.putExtra("search_keyword", mChooseShangYeTv.getText().toString());
                startActivityForResult(intentShangye, GET_SHANGYE_REQUEST_CODE);
                break;
            case R.id.tv_peitao:
                //配套（多选）
                if (mPeiTaoPopupView == null)
                {
                    // The popup is created once and reused; it stays created even when the data
                    // check below returns without showing it.
                    mPeiTaoPopupView = new PublicHousePeiTaoPopup(this);
                    mPeiTaoPopupView.setOnclickListener(mPeiTaoPopupListener);
                }
                // Nothing is shown until picker data has loaded with a non-empty options list.
                if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.shopInstall)) return;
                mPeiTaoPopupView.setData(mPickerResponse.shopInstall);
                mPeiTaoPopupView.show(mVerifyRl);
                break;
            case R.id.tv_shop_type:
                //商铺类型
                SystemUtils.hideSoftInput(mVerifyRl);
                // Builds the picker on first use; if data is not ready the init returns false and
                // the tap is ignored, and a later tap retries.
                if (mShopTypePickerView == null && !initShopTypePickerView()) return;
                mShopTypePickerView.show();
                break;
            case R.id.tv_choose_area_street:
                //选择区域/街道
                SystemUtils.hideSoftInput(mVerifyRl);
                if (mChoseAreaPickerView == null && !initChoseAreaPickerView()) return;
                mChoseAreaPickerView.show();
                break;
            case R.id.tv_layer_type:
                //楼层类型
                SystemUtils.hideSoftInput(mVerifyRl);
                if (mLayerTypePickerView == null && !initLayerTypePickerView()) return;
                mLayerTypePickerView.show();
                break;
            case R.id.tv_belong_layer:
                //楼层位置
                SystemUtils.hideSoftInput(mVerifyRl);
                // Unlike the other rows, this picker is not built once and shown here: the init
                // method decides whether to rebuild its columns for the current floor type and
                // shows it itself.
                initBelongLayerPickerView();
                break;
            case R.id.tv_zhuangxiu:
                //装修
                SystemUtils.hideSoftInput(mVerifyRl);
                if (mZhuangXiuPickerView == null && !initZhuangXiuPickerView()) return;
                mZhuangXiuPickerView.show();
                break;
            case R.id.tv_business_status:
                //经营状态
                SystemUtils.hideSoftInput(mVerifyRl);
                if (mBusinessStatusPickerView == null && !initHouseTypePickerView()) return;
                mBusinessStatusPickerView.show();
                break;
            case R.id.tv_next:
                // Records an analytics click event tagged with this page's source before the
                // submit checks run, so it fires even when validation stops the submit.
                Map<String, String> maptaNext = TaClickUtils.getClearTaMap();
                maptaNext.put("页面来源", "出租商铺");
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a51), "发布房源-下一步点击", maptaNext);
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled results or results without data are ignored, leaving the form unchanged.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == GET_SHANGYE_REQUEST_CODE)
        {
            //获取商业信息，设置可编辑
            ItemShangYeMohu itemShangYeMohu = (ItemShangYeMohu) data.getSerializableExtra("data");
            if (itemShangYeMohu == null) return;
            mChooseShangYeTv.setText(itemShangYeMohu.businessName);
            mOneInput.businessId = itemShangYeMohu.businessId;
            mOneInput.businessName = itemShangYeMohu.businessName;
            mOneInput.area = itemShangYeMohu.area;
            mOneInput.area2 = itemShangYeMohu.area2;
            mChoseStreetTv.setText(itemShangYeMohu.areaInfo);
            mChoseStreetTv.setEnabled(false);
            mChooseShangYeIv.setVisibility(View.GONE);
            mDeleteShangYeIv.setVisibility(View.VISIBLE);
            // The address field is filled from the business but stays editable; only the
            // area/street row is locked.
            mDetailAddressEt.setText(itemShangYeMohu.address);
        }
    }

    /**
     * 提交编辑/发布
     */
    private void submit()
    {
        //1.详细地址
        String detailAddress = mDetailAddressEt.getText().toString();
        //2.期望租金
        String price = mExpectPriceEt.getText().toString();
        //3.转让费
        String transferFee = mZhuanRangFeeEt.getText().toString();
        //4.建筑面积
        String area = mAreaEt.getText().toString();
        //5.名字
        String name = mNameEt.getText().toString();
        //6.电话
        String phone = mPhoneEt.getText().toString();
        //7.验证码
        String code = mCodeEt.getText().toString();
        // Area and street both 0 means neither the area picker nor a business has set them; a
        // reset or removing the business puts them back to 0.
        if (mOneInput.area == 0 && mOneInput.area2 == 0)
        {
            LibToast.showToast(this, "请选择区域街道");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        if (TextUtils.isEmpty(detailAddress))
        {
            LibToast.showToast(this, "请填写详细地址");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        if (TextUtils.isEmpty(price))
        {
            LibToast.showToast(this, "请填写期望租金");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        if (TextUtils.isEmpty(area))
        {
            LibToast.showToast(this, "请填写建筑面积");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        // All three floor values at 0 means no floor was ever picked, or the type changed and
        // reset them. For types other than 2, a floor of 0 alone means the floor column was never confirmed.
        if (mOneInput.floor == 0 && mOneInput.secondFloor == 0 && mOneInput.totalFloor == 0)
        {
            LibToast.showToast(this, "请选择楼层类型");
            return;
        } else if (mOneInput.floor == 0 && mOneInput.floorType != 2)
        {
            LibToast.showToast(this, "请选择所在楼层");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        // Runs only after a floor has been chosen, so validate compares a real floor with the
        // total.
        if (!validate()) return;
        if (TextUtils.isEmpty(name))
        {
            LibToast.showToast(this, "请填写您的称呼");
            return;
        }
        if (TextUtils.isEmpty(phone))
        {
            LibToast.showToast(this, "请填写手机号");
            return;
        }
        // With no original number every submit needs a code; with one, a code is needed only when
        // the typed phone differs from it, for example original 13800000000 kept as is passes with
        // an empty code.
        if (TextUtils.isEmpty(mPhoneNumOrigin))
        {
            //无原始电话号码，输入手机号即需要验证码
            if (TextUtils.isEmpty(code))
            {
                LibToast.showToast(this, "验证码不能为空");
                return;
            }
        } else
        {
            //有原始号码，当2次不等时 需用验证码验证
            if (!mPhoneNumOrigin.equals(phone) && TextUtils.isEmpty(code))
            {
                LibToast.showToast(this, "验证码不能为空");
                return;
            }
        }
        //set数据
        mOneInput.address = detailAddress;
        mOneInput.price = price;
        mOneInput.transferFee = transferFee;
        mOneInput.mianji = area;
        mOneInput.contact = name;
        mOneInput.mobile = phone;
        mOneInput.verCode = code;
        // Posts the whole accumulated input in one request; a response without success or without
        // a session key only shows its message and keeps the user on this page.
        LibHttp.getInstance().post(this, UrlConstant.getInstance().AGENT_LURU_SALE_ONE_STEP, mOneInput, new IHttpCallBack<LuruOneResponse>()
        {
            @Override
            public void onSuccess(LuruOneResponse response)
            {
                if (response == null) return;
                if (!TextUtils.isEmpty(response.msg)) LibToast.showToast(AgentLuruShopRentOneActivity.this, response.msg);
                if (!response.success || TextUtils.isEmpty(response.sessionKey)) return;
                Intent intent = new Intent(AgentLuruShopRentOneActivity.this, AgentLuruShopRentTwoActivity.class);
                // The session key links this step to the second step; the saved listing (null for
                // a new entry) and the house id travel with it so the second step knows which mode
                // it is in.
                intent.putExtra("data", response.sessionKey);
                intent.putExtra("data2", mEditResponse);
                intent.putExtra("house_id", mHouseId);
                startActivity(intent);
            }

            @Override
            public void onFailed(String message)
            {
                // Network failure shows a generic try-later message and leaves the form as filled.
                LibToast.showToast(AgentLuruShopRentOneActivity.this, getString(R.string.str_submit_later));

            }
        });
    }

    /**
     * Keeps mOneInput.isStreet and the two toggle buttons in step: 1 highlights the yes button and
     * 0 highlights the no button, each time swapping text colour and background together.
     */
    private void setIsStreet(boolean isStreet)
    {
        if (isStreet)
        {
            mOneInput.isStreet = 1;
            mStreetYTv.setTextColor(mResource.getColor(R.color.white));
            mStreetYTv.setBackground(mResource.getDrawable(R.drawable.rectangle_ff7500));
            mStreetNTv.setTextColor(mResource.getColor(R.color.color_aaaaaa));
            mStreetNTv.setBackground(mResource.getDrawable(R.drawable.rectangle_stroke_aaaaaa));
        } else
        {
            mOneInput.isStreet = 0;
            mStreetYTv.setBackground(mResource.getDrawable(R.drawable.rectangle_stroke_aaaaaa));
            mStreetYTv.setTextColor(mResource.getColor(R.color.color_aaaaaa));
            mStreetNTv.setTextColor(mResource.getColor(R.color.white));
            mStreetNTv.setBackground(mResource.getDrawable(R.drawable.rectangle_ff7500));

        }
    }

    /**
     * 初始化区域街道
     */
    private boolean initChoseAreaPickerView()
    {
        //区域 街道
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.region)) return false;
        // Regions that are null or have no streets are skipped in both lists at once, so both
        // lists have the same length and order; for example regions A, B (empty), C become areas
        // [A, C] with streets [A.list, C.list].
        mAreaList = new ArrayList<>();
        mStreetList = new ArrayList<>();
        for (ItemLuruAreaStreet areaStreet : mPickerResponse.region)
        {
            if (areaStreet == null || LibListUtils.isListNullorEmpty(areaStreet.list)) continue;
            mAreaList.add(areaStreet);
            mStreetList.add(areaStreet.list);
        }
        mChoseAreaPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener()
        {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v)
            {
                //返回的分别是三个级别的选中位置
                ItemLuruAreaStreet area = mAreaList.get(options1);
                // options2 indexes the street list of the area at options1, which is why the two
                // lists must stay aligned.
                ItemLuruAreaStreet street = mStreetList.get(options1).get(options2);
                mChoseStreetTv.setText(area.siteName + " " + street.siteName);
                // Stores the site ids, not the names; submit only checks that area and area2 are
                // not both 0.
                mOneInput.area = area.siteId;
                mOneInput.area2 = street.siteId;
                return false;
            }
        }).setTextColorCenter(mThemeColor).setSubmitColor(mThemeColor).setCancelColor(mThemeColor).build();
        // 绑定数据
        mChoseAreaPickerView.setPicker(mAreaList, mStreetList);
        // Opens on the first area and its first street.
        mChoseAreaPickerView.setSelectOptions(0);
        return true;
    }

    /**
     * 初始化商铺类型
     */
    private boolean initShopTypePickerView()
    {
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.shopType)) return false;
        mShopTypePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener()
        {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v)
            {
                // options1 indexes the shop type list directly, the same list bound as the single
                // column below.
                PickerItem item = mPickerResponse.shopType.get(options1);
                mOneInput.shopType = item.id;
                mShopTypeTv.setText(item.name);
                return false;
            }
        }).setTextColorCenter(mThemeColor).setSubmitColor(mThemeColor).setCancelColor(mThemeColor).build();
        // Only the first column is used; the other two are null.
        mShopTypePickerView.setNPicker(mPickerResponse.shopType, null, null);
        mShopTypePickerView.setSelectOptions(0);
        return true;
    }

    /**
     * 初始化楼层类型
     */
    private boolean initLayerTypePickerView()
    {
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.floorType)) return false;
        mLayerTypePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener()
        {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v)
            {
                PickerItem item = mPickerResponse.floorType.get(options1);
                // Changing to a different floor type clears the chosen floors and the floor label
                // and sets changeFloorType, so the floor picker rebinds its columns next time;
                // choosing the same type again keeps the floors.
                if (mOneInput.floorType != item.id)
                {
                    //楼层类型发生变化，楼层重置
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
        }).setTextColorCenter(mThemeColor).setSubmitColor(mThemeColor).setCancelColor(mThemeColor).build();
        mLayerTypePickerView.setNPicker(mPickerResponse.floorType, null, null);
        mLayerTypePickerView.setSelectOptions(0);
        return true;
    }

    /**
     * 所在楼层
     */
    private boolean initBelongLayerPickerView()
    {
        // A floor type must be chosen first, since the columns and the meaning of each column
        // depend on it.
        if (mOneInput.floorType == 0)
        {
            LibToast.showToast(this, "请选择楼层类型");
            return false;
        }
        // All three floor lists must be present, whatever the floor type needs.
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.floor, mPickerResponse.secondFloor, mPickerResponse.totalFloor)) return false;
        //根据 floorType 设置选择框
        if (mBelongLayerPickerView == null)
        {
            // Built once; its callback reads mOneInput.floorType at selection time, so the same
            // picker serves every floor type as long as its columns were rebound after a type
            // change.
            mBelongLayerPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener()
            {
                @Override
                public boolean onOptionsSelect(int options1, int options2, int options3, View v)
                {
                    // Type 1 uses two columns (floor, total); type 2 uses one (total); type 3 uses
                    // three (floor, second floor, total). The column indexes map to lists in that
                    // order.
                    if (mOneInput.floorType == 1)
                    {
                        PickerItem item = mPickerResponse.floor.get(options1);
                        PickerItem sitem = mPickerResponse.totalFloor.get(options2);
                        // Compares magnitudes: floor -3 with total 2 is rejected because 2 < 3,
                        // while floor 2 with total 5 is stored.
                        if (Math.abs(sitem.id) < Math.abs(item.id))
                        {
                            LibToast.showToast(AgentLuruShopRentOneActivity.this, "总楼层不得小于最大楼层数");
                            // A rejected choice returns true and leaves mOneInput unchanged;
                            // accepted choices fall through to return false.
                            return true;
                        }
                        mOneInput.floor = item.id;
                        mOneInput.totalFloor = sitem.id;
                        mBelongLayerTv.setText(item.name + "," + sitem.name);
                    } else if (mOneInput.floorType == 2)
                    {
                        PickerItem sitem = mPickerResponse.totalFloor.get(options1);
                        // Type 2 stores only the total floor, leaving floor at 0; submit allows
                        // floor 0 for this type.
                        mOneInput.totalFloor = sitem.id;
                        mBelongLayerTv.setText(sitem.name);
                    } else if (mOneInput.floorType == 3)
                    {
                        PickerItem fatitem = mPickerResponse.floor.get(options1);
                        PickerItem sitem = mPickerResponse.secondFloor.get(options2);
                        PickerItem titem = mPickerResponse.totalFloor.get(options3);
                        // Both floors on the same side of 0: the total must reach the larger
                        // magnitude, so floors 2 and 5 with total 4 are rejected (max 5 > 4),
                        // while floors 2 and 5 with total 6 pass.
                        if ((fatitem.id > 0 && sitem.id > 0) || (fatitem.id < 0 && sitem.id < 0))
                        {
                            if (Math.abs(titem.id) < Math.max(Math.abs(fatitem.id), Math.abs(sitem.id)))
                            {
                                LibToast.showToast(AgentLuruShopRentOneActivity.this, "总楼层不得小于最大楼层数");
                                return true;
                            }
                        } else
                        {
                            // Floors on opposite sides of 0 (or one of them 0): the total must
                            // cover their distance, so floors -2 and 3 give 5 and a total of 4 is
                            // rejected.
                            if (Math.abs(titem.id) < Math.abs(fatitem.id - sitem.id))
                            {
                                LibToast.showToast(AgentLuruShopRentOneActivity.this, "总楼层不得小于最大楼层数");
                                return true;
                            }
                        }
                        mOneInput.floor = fatitem.id;
                        mOneInput.secondFloor = sitem.id;
                        mOneInput.totalFloor = titem.id;
                        mBelongLayerTv.setText(fatitem.name + "," + sitem.name + "," + titem.name);
                    }
                    return false;
                }
            }).setTextColorCenter(mThemeColor).setSubmitColor(mThemeColor).setCancelColor(mThemeColor).build();
        }
        //楼层类型变化后重新绑定数据，默认选中第0层
        if (changeFloorType)
        {
            int nfloor = 0,
                    nssFloor = 0,
                    ntFloor = 0;
            // If a list starts with a negative id, its magnitude is used as the starting index;
            // for a list running -3, -2, -1, 0, 1, … index 3 holds id 0. A list starting at 0 or
            // above starts at index 0.
            if (!LibListUtils.isListNullorEmpty(mPickerResponse.floor) && mPickerResponse.floor.get(0).id < 0) nfloor = Math.abs(mPickerResponse.floor.get(0).id);
            if (!LibListUtils.isListNullorEmpty(mPickerResponse.secondFloor) && mPickerResponse.secondFloor.get(0).id < 0) nssFloor = Math.abs(mPickerResponse.secondFloor.get(0).id);
            if (!LibListUtils.isListNullorEmpty(mPickerResponse.totalFloor) && mPickerResponse.totalFloor.get(0).id < 0) ntFloor = Math.abs(mPickerResponse.totalFloor.get(0).id);
            if (mOneInput.floorType == 1)
            {
                mBelongLayerPickerView.setNPicker(mPickerResponse.floor, mPickerResponse.totalFloor, null);
                mBelongLayerPickerView.setSelectOptions(nfloor, ntFloor);
            } else if (mOneInput.floorType == 2)
            {
                mBelongLayerPickerView.setNPicker(mPickerResponse.totalFloor, null, null);
                mBelongLayerPickerView.setSelectOptions(ntFloor);
            } else if (mOneInput.floorType == 3)
            {
                mBelongLayerPickerView.setNPicker(mPickerResponse.floor, mPickerResponse.secondFloor, mPickerResponse.totalFloor);
                mBelongLayerPickerView.setSelectOptions(nfloor, nssFloor, ntFloor);
            }
            // Cleared after binding so later opens reuse the existing columns and the wheel
            // positions the user left.
            changeFloorType = false;
        }
        mBelongLayerPickerView.show();
        return true;
    }

    /**
     * 装修
     */
    private boolean initZhuangXiuPickerView()
    {
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.zhuangxiu)) return false;
        mZhuangXiuPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener()
        {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v)
            {
                // options1 indexes the decoration list, the single column bound below.
                PickerItem item = mPickerResponse.zhuangxiu.get(options1);
                mOneInput.zhuangxiu = item.id;
                mZhuangxiuTv.setText(item.name);
                return false;
            }
        }).setTextColorCenter(mThemeColor).setSubmitColor(mThemeColor).setCancelColor(mThemeColor).build();
        mZhuangXiuPickerView.setNPicker(mPickerResponse.zhuangxiu, null, null);
        mZhuangXiuPickerView.setSelectOptions(0);
        return true;
    }

    /**
     * 经营状态
     */
    private boolean initHouseTypePickerView()
    {
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.condition)) return false;
        mBusinessStatusPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener()
        {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v)
            {
                // options1 indexes the condition list, the single column bound below.
                PickerItem item = mPickerResponse.condition.get(options1);
                mOneInput.condition = item.id;
                mBusinessStatusTv.setText(item.name);
                return false;
            }
        }).setTextColorCenter(mThemeColor).setSubmitColor(mThemeColor).setCancelColor(mThemeColor).build();
        mBusinessStatusPickerView.setNPicker(mPickerResponse.condition, null, null);
        mBusinessStatusPickerView.setSelectOptions(0);
        return true;
    }

    /**
     * 配套弹窗回调
     */
    private PublicHousePeiTaoPopup.OnClickItemListener mPeiTaoPopupListener = new PublicHousePeiTaoPopup.OnClickItemListener()
    {
        @Override
        public void onItemClick(PickerItem item)
        {
            //用不到
        }

        @Override
        public void onConfirm()
        {
            // Re-reads the whole options list rather than tracking clicks, since onItemClick does
            // nothing; the selection is taken from each item's isSelect flag in the same list
            // handed to the popup.
            if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.shopInstall)) return;
            List<PickerItem> shopInstall = mPickerResponse.shopInstall;
            List<Integer> ids = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            for (PickerItem item : shopInstall)
            {
                if (item != null && item.isSelect)
                {
                    // Each selected name is followed by a comma; for selected items A and C with B
                    // unselected this builds "A,C," and ids [A.id, C.id].
                    sb.append(item.name).append(",");
                    ids.add(item.id);
                }
            }
            String shopInstalls = sb.toString();
            // With nothing selected the label is cleared; otherwise the trailing comma is cut, so
            // "A,C," becomes "A,C". The id list is stored either way, so no selection sends an
            // empty list.
            if (TextUtils.isEmpty(shopInstalls)) mPeiTaoTv.setText("");
            else mPeiTaoTv.setText(shopInstalls.substring(0, shopInstalls.length() - 1));    //去除最后一个“，”
            mOneInput.peitao = ids;

        }

        @Override
        public List<Integer> onInitGetSelected()
        {
            // In edit mode the popup starts from the saved listing's option ids; for a new entry
            // it gets null.
            return mEditResponse == null ? null : mEditResponse.peitao;
        }
    };

    /**
     * 校验所在楼层不超过总楼层
     */
    private boolean validate()
    {
        int nfloor = 0;
        // Takes the floor's magnitude so basement floors compare by depth: floor -2 with total 1
        // fails because 2 > 1, floor 3 with total 5 passes.
        if (mOneInput.floor < 0) nfloor = -mOneInput.floor;
        else nfloor = mOneInput.floor;
        // For floor type 2 the floor stays 0, so this check passes whenever the total is 0 or
        // more; for type 3 only the first floor column is compared here.
        if (nfloor > mOneInput.totalFloor)
        {
            LibToast.showToast(this, "层数与总层数不匹配");
            return false;
        }
        return true;
    }

    // 监听输入框内容
    private TextWatcher mPriceTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Warns without blocking input when the value exceeds 100, reminding the user the
            // field is a daily rent per unit; submit does not enforce this limit.
            if (LibNumberUtils.toDouble(s.toString()) > 100)
                LibToast.showToast(AgentLuruShopRentOneActivity.this, "请注意填写日租金单价哦");
        }
    };

    // 监听输入框内容
    private TextWatcher mPhoneTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Below PHONE_LENGTH characters the code button is greyed and not clickable; at that
            // length or longer it takes the theme colour and becomes clickable. sendSmsCode still
            // checks for an exact length.
            if (TextUtils.isEmpty(s) || s.length() < StringConstant.PHONE_LENGTH)
            {
                mGetCodeTv.setBackground(getResources().getDrawable(R.drawable.rectangle_stroke_e5e5e5));
                mGetCodeTv.setTextColor(getResources().getColor(R.color.color_e5e5e5));
                // This toggles clickable, while sendSmsCode and the countdown toggle enabled; the
                // two flags are set separately.
                mGetCodeTv.setClickable(false);
            } else
            {
                mGetCodeTv.setBackground(getResources().getDrawable(R.drawable.rectangle_stroke_ff7500));
                mGetCodeTv.setTextColor(getResources().getColor(R.color.color_FF7500));
                mGetCodeTv.setClickable(true);
            }
        }
    };

    /**
     * 重置表单
     */
    private void initViews()
    {
        // A fresh input drops every picked id, including floorType, so the next floor-type choice
        // with a nonzero id counts as a change and re-arms changeFloorType.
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
        // Name, phone and code are left as they are, so a reset keeps the contact details.
        mExpectPriceEt.setText("");
        mAreaEt.setText("");
        mPeiTaoTv.setText("");
        mZhuanRangFeeEt.setText("");
        mZhuangxiuTv.setText("");
        // Goes through onClick, which calls setIsStreet(true) and styles the toggle for the fresh
        // input's street default.
        mStreetYTv.performClick();
        //重置商业体
        initChooseShangYe();
    }

    /**
     * 未选商业体
     */
    private void initChooseShangYe()
    {
        // Clears the business together with the area, street and address it filled in, and
        // re-enables the area/street row so they can be picked by hand; used both by the delete
        // icon and by the reset.
        mChooseShangYeTv.setText("");
        mChoseStreetTv.setEnabled(true);
        mOneInput.address = "";
        mOneInput.businessId = 0;
        mOneInput.businessName = "";
        mOneInput.area = 0;
        mOneInput.area2 = 0;
        mChoseStreetTv.setText("");
        mDetailAddressEt.setText("");
        mChooseShangYeIv.setVisibility(View.VISIBLE);
        mDeleteShangYeIv.setVisibility(View.GONE);
    }

    /**
     * 获取PickerData
     */
    private void loadPickerData()
    {
        // Result is stored as is, including null; every picker init method checks for null before
        // use, and on failure the field stays null so pickers remain unavailable.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().LURU_PICK_DATA, null, new IHttpCallBack<LuruPickerResponse>()
        {
            @Override
            public void onSuccess(LuruPickerResponse response)
            {
                mPickerResponse = response;
            }

            @Override
            public void onFailed(String message)
            {
            }
        });
    }

    /**
     * 获取经纪人信息
     */
    private void getUserInfo()
    {
        final UserInfoInput userInfoInput = new UserInfoInput();
        // The agent profile is looked up by the stored session id.
        userInfoInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_GET_AGENT_INFO, userInfoInput, false ,new IHttpCallBack<UserInfoResponse>()
        {
            @Override
            public void onSuccess(UserInfoResponse userInfoResponse)
            {
                if (userInfoResponse == null) return;
                // Only non-empty values are filled in, so a blank profile leaves the fields empty
                // and mPhoneNumOrigin null, which makes submit always ask for a code.
                if (!TextUtils.isEmpty(userInfoResponse.nickname)) mNameEt.setText(userInfoResponse.nickname);
                if (!TextUtils.isEmpty(userInfoResponse.mobile))
                {
                    mPhoneNumOrigin = userInfoResponse.mobile;
                    mPhoneEt.setText(userInfoResponse.mobile);
                }
            }

            @Override
            public void onFailed(String message)
            {

            }
        });
    }


    /**
     * 获取编辑信息，自动填充
     */
    private void getEditInfo(int mHouseId)
    {
        EditHouseInput editHouseInput = new EditHouseInput();
        editHouseInput.id = mHouseId;
        editHouseInput.houseType = this.mHouseType;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().EDIT_MY_HOUSE, editHouseInput, new IHttpCallBack<EditHouseSaleResponse>()
        {

            @Override
            public void onSuccess(EditHouseSaleResponse editHouseSaleResponse)
            {
                if (editHouseSaleResponse == null) return;
                // Kept for the options popup's initial selection and for the second step.
                mEditResponse = editHouseSaleResponse;
                mChooseShangYeTv.setText(mEditResponse.businessName);
                mOneInput.businessName = mEditResponse.businessName;
                mOneInput.businessId = mEditResponse.businessId;
                mChoseStreetTv.setText(mEditResponse.fullAddress);
                mDetailAddressEt.setText(mEditResponse.address);
                // Area and street ids come from the saved listing, and its full address is shown
                // as text, so submit's area check passes without opening the area picker.
                mOneInput.area = mEditResponse.area;
                mOneInput.area2 = mEditResponse.area2;
                // Price and area go only into the text fields with trailing zeros trimmed; submit
                // reads them back from the fields.
                mExpectPriceEt.setText(LibNumberUtils.trimZero(mEditResponse.price));
                mAreaEt.setText(LibNumberUtils.trimZero(mEditResponse.mianji));
                mZhuanRangFeeEt.setText(mEditResponse.transferFee);
                mOneInput.transferFee = mEditResponse.transferFee;
                mPeiTaoTv.setText(mEditResponse.peitaoStr);
                mOneInput.peitao = mEditResponse.peitao;
                mOneInput.zhuangxiu = mEditResponse.zhuangxiu;
                mZhuangxiuTv.setText(mEditResponse.zhuangxiuStr);
                // Shop type and condition are taken only when their labels are present, so an
                // empty label leaves both the id and the label unset.
                if (!TextUtils.isEmpty(mEditResponse.shopTypeStr))
                {
                    mShopTypeTv.setText(mEditResponse.shopTypeStr);
                    mOneInput.shopType = mEditResponse.shopType;
                }
                mLayerTypeTv.setText(mEditResponse.floorTypeStr);
                mBelongLayerTv.setText(mEditResponse.floorStr);
                // Floor type and floors are copied without touching changeFloorType, which is
                // still true from its initial value, so the first floor picker open binds columns
                // for this saved type.
                mOneInput.floorType = mEditResponse.floorType;
                mOneInput.floor = mEditResponse.floor;
                mOneInput.totalFloor = mEditResponse.totalFloor;
                if (!TextUtils.isEmpty(mEditResponse.conditionStr))
                {
                    mBusinessStatusTv.setText(mEditResponse.conditionStr);
                    mOneInput.condition = mEditResponse.condition;
                }
                setIsStreet(mEditResponse.isStreet == 1);
                mNameEt.setText(mEditResponse.contact);
                mPhoneEt.setText(mEditResponse.mobile);
                // The saved mobile becomes the original number, so keeping it unchanged lets
                // submit proceed without a code.
                mPhoneNumOrigin = mEditResponse.mobile;
            }

            @Override
            public void onFailed(String message)
            {

            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode()
    {
        final String phone = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phone))
        {
            LibToast.showToast(this, getString(R.string.str_pls_input_phone_num));
            return;
        }
        // Requires exactly PHONE_LENGTH characters; shorter or longer numbers get an error toast
        // and no request.
        if (phone.length() != StringConstant.PHONE_LENGTH)
        {
            LibToast.showToast(this, getString(R.string.str_phone_num_error));
            return;
        }
        //防连点
        mGetCodeTv.setEnabled(false);
        // The first tick runs after one second, so the label starts counting from 59.
        mCounthandler.postDelayed(runnable, 1000);
        //发送请求
        final SendSmsInput sendSmsInput = new SendSmsInput();
        sendSmsInput.mobile = phone;
        // The SMS request carries the typed phone and the add-house code type from SendSmsInput.
        sendSmsInput.type = SendSmsInput.ADDHOUSE;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().GET_SMS_CODE, sendSmsInput,new IHttpCallBack<Object>()
        {
            @Override
            public void onSuccess(Object o)
            {
                LibToast.showToast(AgentLuruShopRentOneActivity.this, getString(R.string.str_code_send));
            }

            @Override
            public void onFailed(String message)
            {
                LibToast.showToast(AgentLuruShopRentOneActivity.this, getString(R.string.str_send_later));
            }
        });

    }

    @Override
    protected void onDestroy()
    {
        // Removes a pending countdown tick so it does not update views or repost itself after the
        // activity is destroyed.
        if (mCounthandler != null)
        {
            mCounthandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    //验证码倒计时，每秒刷新一次
    private Runnable runnable = new Runnable()
    {
        public void run()
        {
            // After ticks take mCountNum from 60 down to 0, the next tick resets it to 60, shows
            // the get-again label and re-enables the button, so a later send starts a full
            // countdown again.
            if (mCountNum <= 0)
            {
                mCountNum = 60;
                mGetCodeTv.setText(getString(R.string.str_get_verify_code_again));
                mGetCodeTv.setEnabled(true);
                return;
            }
            mCountNum--;
            // Shows the remaining count in the resend label and schedules the next tick one second
            // later; the chain continues until mCountNum reaches 0.
            mGetCodeTv.setText(getString(R.string.str_send_sms_again, String.valueOf(mCountNum)));
            mCounthandler.postDelayed(this, 1000);
        }
    };

    // 使用了改良的静态Handler 防止泄露
    private static class CountHandler extends MHandler<AgentLuruShopRentOneActivity>
    {
        public CountHandler(AgentLuruShopRentOneActivity activity)
        {
            super(activity);
        }

        @Override
        public void handle(AgentLuruShopRentOneActivity activity, Message msg)
        {
            // Only checks that the activity is still alive and returns; here the handler is used
            // to post the countdown runnable.
            if (activity == null) return;
            if (activity.isFinishing()) return;
        }
    }

    private void initTitleBar(boolean isEdit)
    {
        CommonTitleBar titleBar = ((CommonTitleBar) findViewById(R.id.ctb_titlebar));
        titleBar.setTitle("出租商铺");
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        // The reset button is added only for a new entry; in edit mode the title bar has no right
        // module.
        if (!isEdit)
        {
            TextView textView = new TextView(this);
            textView.setText("重置");
            textView.setTextSize(16);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlp.rightMargin = LibDensityUtils.dp2px(15f);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(rlp);
            textView.setTextColor(getResources().getColor(R.color.color_444444));
            titleBar.setRightModule(IconModuleBuilder.getInstance().setRightView(textView));
            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clears the form back to the new-entry defaults, then scrolls to the top
                    // where the first fields are.
                    initViews();
                    mScrollView.smoothScrollTo(0, 0);
                }
            });
        }
    }

    @Override
    protected int setContentView()
    {
        // Layout inflated for this screen; initView looks up its views by id, so the ids used
        // there must exist in this layout.
        return R.layout.activity_agent_luru_shop_rent;
    }
}
