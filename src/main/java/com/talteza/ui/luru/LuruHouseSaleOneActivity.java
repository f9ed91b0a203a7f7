/*
 * Drives the first step of listing a house for sale: the user picks a community, types unit,
 * price, area and contact details, chooses property options from pickers built on first use, and
 * can re-verify a changed phone number by SMS. initData reads the house_id extra to choose between
 * a new listing, prefilled from the user profile, and editing an existing one, prefilled from the
 * server. Every choice and typed value ends up in the shared mOneInput request, which submit
 * validates and posts. A successful response's session key is forwarded to
 * LuruHouseSaleTwoActivity, and a runnable posted to a handler counts down between SMS requests.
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
import com.talteza.view.iosroopiker.listener.OnOptionsSelectListener;
import com.talteza.view.iosroopiker.pickerview.builder.OptionsPickerBuilder;
import com.talteza.view.iosroopiker.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Description: 录入-出售-第一步
 */
public class LuruHouseSaleOneActivity extends BaseActivity {


    // 选择小区的请求码
    private static final int CHOOSE_COMMUNITY = 1001;

    /**
     * Fixed to the sale type; copied into every fresh mOneInput and sent with the edit lookup, so
     * both requests describe a sale listing.
     */
    private final int mHouseType = StringConstant.HouseType.HOUSE_SALE;

    /**
     * Each picker stays null until its field is first tapped, is then built once and reused;
     * onClick tests for null to decide whether to build.
     */
    private OptionsPickerView mHouseTypePickerView,
            mBuildTimePickerView,
            mChaoXiangPickerView,
            mZhuangXiuPickerView,
            mChanQuanPickerView,
            mChanQuanXZPickerView;

    private TextView mHouseTypeTv,
            mBuildTimeTv,
            mChaoXiangTv,
            mChanQuanTv,
            mChanQuanXingZhiTv,
            mZhuangxiuTv,
            mGetCodeTv,
            mChoseCommunityTv,
            mCommunityPriceTv,
            mChangePhoneTv;

    private EditText mDongEt, // 栋号
            mDanYuanEt, // 单元
            mShiEt, // 室号
            mExpectPriceEt, // 期望价格
            mAreaEt, // 面积
            mNameEt,
            mPhoneEt,
            mCodeEt;

    /**
     * Row holding the code input and get-code button; tv_change_phone toggles it, and its
     * visibility decides whether the phone field is cleared or restored.
     */
    private RelativeLayout mVerifyRl;

    private AlphyScrollView mScrollView;

    private Resources mResource;

    // XX年
    private List<PickerItem> mBuildTimeList;

    /**
     * Theme orange read in initData and applied to the picked row, submit and cancel text of every
     * picker, so pickers must be built after initData has set it.
     */
    private int mThemeColor;

    /**
     * Server-supplied option lists for property term, property nature, orientation, layout and
     * decoration; stays null until loadPickerData succeeds, and the server-backed picker builders
     * refuse to run while it is null.
     */
    private LuruPickerResponse mPickerResponse;

    /**
     * Created in initData; runnable is posted to it for each countdown tick, and its pending
     * callbacks are removed in onDestroy.
     */
    private CountHandler mCounthandler;

    /**
     * Request body for this step: picker callbacks, the community result and the edit prefill
     * write into it, and submit copies the typed fields in and posts it. A reset swaps in a fresh
     * instance, dropping every earlier selection at once.
     */
    private LuruHouseOneInput mOneInput;

    //mHouseId为0时为发布的新房源，不为0时为编辑房源
    private int mHouseId;

    /**
     * Saved listing returned by the server in edit mode, null for a new listing; handed unchanged
     * to step two as data2.
     */
    private EditHouseSaleResponse mEditResponse;

    /**
     * Seconds left in the SMS countdown; runnable decrements it and puts it back to 60 once it
     * reaches zero.
     */
    private int mCountNum = 60;

    // 原始手机号
    private String mPhoneNumOrigin = "";

    private View mStatusBar;

    /**
     * Styles the get-code button as active (orange, clickable) when the phone text has
     * PHONE_LENGTH or more characters, grey and unclickable otherwise. It also fires on setText
     * calls, so prefilled, cleared or restored numbers restyle the button too.
     */
    private TextWatcher mPhoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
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
     * Binds views and listeners only; no data is loaded here. The picker fields, community field,
     * change-phone and get-code buttons all route to this activity's onClick, while the next
     * button is wired separately by id.
     */
    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);

        mScrollView = (AlphyScrollView) findViewById(R.id.scrollView);

        mChoseCommunityTv = (TextView) findViewById(R.id.tv_choose_community);
        // 小区均价
        mCommunityPriceTv = (TextView) findViewById(R.id.tv_community_price);
        mDongEt = (EditText) findViewById(R.id.et_dong);
        mDanYuanEt = (EditText) findViewById(R.id.et_danyuan);
        mShiEt = (EditText) findViewById(R.id.et_shi);
        mExpectPriceEt = (EditText) findViewById(R.id.et_expect_price);
        mAreaEt = (EditText) findViewById(R.id.et_area);
        mBuildTimeTv = (TextView) findViewById(R.id.tv_build_time);
        mChanQuanTv = (TextView) findViewById(R.id.tv_chanquan);
        // 产权性质
        mChanQuanXingZhiTv = (TextView) findViewById(R.id.tv_chanquan_xingzhi);
        mChaoXiangTv = (TextView) findViewById(R.id.tv_chaoxiang);
        mHouseTypeTv = (TextView) findViewById(R.id.tv_house_type);
        mZhuangxiuTv = (TextView) findViewById(R.id.tv_zhuangxiu);
        mNameEt = (EditText) findViewById(R.id.et_name);
        mPhoneEt = (EditText) findViewById(R.id.et_phone_num);
        // 修改手机号
        mChangePhoneTv = (TextView) findViewById(R.id.tv_change_phone);
        // 验证码
        mCodeEt = (EditText) findViewById(R.id.et_code);
        mGetCodeTv = (TextView) findViewById(R.id.tv_get_code);
        // 验证码rl
        mVerifyRl = (RelativeLayout) findViewById(R.id.rl_verify);
        // 下一步
        findViewById(R.id.tv_next).setOnClickListener(this);

        mPhoneEt.addTextChangedListener(mPhoneTextWatcher);

        AndroidBug5497Workaround.assistActivity(this);

        setOnclickListeners(mChoseCommunityTv,
                mBuildTimeTv,
                mChanQuanTv,
                mChanQuanXingZhiTv,
                mChaoXiangTv,
                mHouseTypeTv,
                mZhuangxiuTv,
                mChangePhoneTv,
                mGetCodeTv);
    }

    /**
     * Reads house_id, 0 when absent, to choose the mode: non-zero fetches the listing for editing
     * and omits the reset button; zero adds reset and prefills name and phone from the profile.
     * Either fetch writes into the views and mOneInput from its callback.
     */
    @Override
    protected void initData() {
        // 房源id
        mHouseId = getIntent().getIntExtra("house_id", 0);

        if (mHouseId != 0){// 编辑
            getEditInfo(mHouseId);
            initTitleBar(true);
        }else {
            initTitleBar(false);
            getUserInfo();
        }

        // Registers the activity on the shared stack only if it is not already there, so running
        // this again adds no duplicate entry.
        if (LibActivityStack.getInstance().findActivity(this) == null) {
            LibActivityStack.getInstance().addActivity(this);
        }

        // 设置颜色
        mResource = getResources();
        mThemeColor = mResource.getColor(R.color.color_FF7500);

        // Picker options are requested once here; a server-backed picker tapped before they arrive
        // simply does not open.
        mCounthandler = new CountHandler(this);

        // 初始化picker
        loadPickerData();

        mOneInput = new LuruHouseOneInput();
        // 房源类型
        mOneInput.houseType = mHouseType;

    }

    /**
     * 初始化标题bar
     */
    private void initTitleBar(boolean isHide) {
        CommonTitleBar bar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        bar.setTitle("出售住宅");
        bar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        bar.setBackgroundColor(getResources().getColor(R.color.white));

        // The reset action is offered only for new listings (isHide false); in edit mode the bar
        // keeps just the title and back arrow.
        if (!isHide) {
            TextView rightTv = new TextView(this);
            rightTv.setText("重置");
            rightTv.setTextSize(16);
            // Full bar height plus vertical centring lines the text up with the title; the right
            // margin is 15 dp converted to pixels.
            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rightParams.rightMargin = LibDensityUtils.dp2px(15);
            rightTv.setGravity(Gravity.CENTER_VERTICAL);
            rightTv.setLayoutParams(rightParams);
            rightTv.setTextColor(getResources().getColor(R.color.color_444444));

            bar.setRightModule(IconModuleBuilder.getInstance().setRightView(rightTv));

            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the form and the request, then scrolls back to the top of the form.
                    initViews();
                    mScrollView.smoothScrollTo(0, 0);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result that carries data is handled; a cancelled community search leaves the
        // earlier choice untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (null != data) {
                switch (requestCode) {
                    case CHOOSE_COMMUNITY:
                        CommunityItem item = (CommunityItem) data.getSerializableExtra("data");
                        // A missing item is ignored, keeping any previous choice.
                        if (null == item) {
                            break;
                        }

                        // 小区价格
                        mCommunityPriceTv.setVisibility(View.VISIBLE);
                        mCommunityPriceTv.setText(item.priceStr);

                        // 小区名称
                        mChoseCommunityTv.setText(item.estateName);

                        // estateId becomes non-zero here, which is what submit checks; estateName
                        // is also reused as the search keyword the next time the chooser opens.
                        mOneInput.estateId = item.estateId;
                        mOneInput.estateName = item.estateName;
                        break;
                }
            }
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_luru_house_sale;
    }

    /**
     * Each picker case follows the same steps: hide the keyboard (always passing mBuildTimeTv,
     * whichever field was tapped), build the picker on first use, then show it. When a builder
     * returns false because options are missing, the method returns without showing anything and
     * the next tap tries again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next: // 下一步
                // The click event is logged before validation, so it is counted even when submit
                // stops on a missing field.
                Map<String, String> eventMap = TaClickUtils.getClearTaMap();
                eventMap.put("页面来源","出售住宅");
                TaClickUtils.ClickTa(this,getString(R.string.ta_id_a51),"发布房源-下一步点击",eventMap);
                submit();
                break;
            case R.id.tv_build_time:
                SystemUtils.hideSoftInput(mBuildTimeTv);

                // The build-year picker needs no server data, so unlike the others its builder
                // cannot fail and is not checked.
                if (null == mBuildTimePickerView) {
                    // 建筑年代
                    initBuildTimePickerView();
                }
                mBuildTimePickerView.show();
                break;
            case R.id.tv_chanquan: // 产权
                SystemUtils.hideSoftInput(mBuildTimeTv);

                if (null == mChanQuanPickerView) {
                    if (!initChanQuanPickerView()){
                        return;
                    }
                }
                mChanQuanPickerView.show();
                break;
            case R.id.tv_chanquan_xingzhi: // 产权性质
                SystemUtils.hideSoftInput(mBuildTimeTv);

                if (null == mChanQuanXZPickerView) {
                    if (!initChanQuanXZPickerView()){
                        return;
                    }
                }
                mChanQuanXZPickerView.show();
                break;
            case R.id.tv_chaoxiang: // 朝向
                SystemUtils.hideSoftInput(mBuildTimeTv);

                if (null == mChaoXiangPickerView) {
                    if (!initChaoxiangPickerView()){
                        return;
                    }
                }
                mChaoXiangPickerView.show();
                break;
            case R.id.tv_house_type: // 户型
                SystemUtils.hideSoftInput(mBuildTimeTv);

                if (null == mHouseTypePickerView) {
                    if (!initHouseTypePickerView()){
                        return;
                    }
                }
                mHouseTypePickerView.show();
                break;

            case R.id.tv_zhuangxiu: // 装修
                SystemUtils.hideSoftInput(mBuildTimeTv);

                if (null == mZhuangXiuPickerView) {
                    if (!initZhuangXiuPickerView()){
                        return;
                    }
                }
                mZhuangXiuPickerView.show();
                break;

            case R.id.tv_choose_community: // 选择小区
                // The current community name, if one was chosen, goes along as the search keyword
                // so the chooser starts from the previous choice.
                Intent intent = new Intent(this, ChooseCommunityActivity.class);
                // 搜索关键字
                intent.putExtra("search_keyword",mOneInput.estateName);
                intent.putExtra("rent_sale_type",1);

                startActivityForResult(intent, CHOOSE_COMMUNITY);
                break;

            case R.id.tv_change_phone: // 修改手机号
                // rl
                mVerifyRl.setVisibility(mVerifyRl.getVisibility() == View.VISIBLE ? View.GONE :
                        View.VISIBLE);

                // Reads the visibility just set: opening the row labels the button as cancel and
                // clears the phone so a new number must be typed; closing it restores
                // mPhoneNumOrigin. Either setText runs the watcher, restyling the get-code button.
                mChangePhoneTv.setText(mVerifyRl.getVisibility() == View.VISIBLE ? "取消修改" :
                        "修改手机号");
                mPhoneEt.setText(mVerifyRl.getVisibility() == View.VISIBLE ? "" : mPhoneNumOrigin);
                break;

            case R.id.tv_get_code: // 验证码
                sendSmsCode();
                break;
        }
    }


    /**
     * Checks fields in a fixed order and stops at the first problem with a toast; the first six
     * failures also scroll to the top, while name, phone and code failures do not. Orientation,
     * layout, decoration and build year are never required. Typed values are copied into mOneInput
     * and posted only after every check passes.
     */
    private void submit() {
        // 栋号
        String unitValueStr = mDongEt.getText().toString();
        String unitStr = mDanYuanEt.getText().toString();
        String numberStr = mShiEt.getText().toString();
        String expectPriceStr = mExpectPriceEt.getText().toString();
        String areaStr = mAreaEt.getText().toString();
        String nameStr = mNameEt.getText().toString();
        String phoneStr = mPhoneEt.getText().toString();
        String codeStr = mCodeEt.getText().toString();

        // 小区id
        if (mOneInput.estateId == 0) {
            // Zero means no community is set, since only onActivityResult and getEditInfo assign
            // estateId.
            LibToast.showToast(this, "请选择小区");
            mScrollView.smoothScrollTo(0,0);
            return;
        }

        // 户室号
        if (LibStringUtils.isStrEmpty(unitValueStr,unitStr,numberStr)) {
            // Building, unit and room strings go to isStrEmpty in one call, and a single toast
            // covers all three.
            LibToast.showToast(this, "请填写户室号");
            mScrollView.smoothScrollTo(0,0);
            return;
        }

        // 期望售价
        if (TextUtils.isEmpty(expectPriceStr)) {
            LibToast.showToast(this, "请填写期望售价");
            mScrollView.smoothScrollTo(0,0);
            return;
        }

        // 建筑面积
        if (TextUtils.isEmpty(areaStr)) {
            LibToast.showToast(this, "请填写建筑面积");
            mScrollView.smoothScrollTo(0,0);
            return;
        }

        // 产权年限
        if (mOneInput.property == 0) {
            // property and propertyType use 0 for nothing chosen; only their pickers or the edit
            // prefill set them.
            LibToast.showToast(this, "请选择产权年限");
            mScrollView.smoothScrollTo(0,0);
            return;
        }

        // 产权性质
        if (mOneInput.propertyType == 0) {
            LibToast.showToast(this, "请选择产权性质");
            mScrollView.smoothScrollTo(0,0);
            return;
        }

        // 您的称呼
        if (TextUtils.isEmpty(nameStr)) {
            LibToast.showToast(this, "请填写您的称呼");
            return;
        }

        // 联系方式
        if (TextUtils.isEmpty(phoneStr)) {
            LibToast.showToast(this, "请填写手机号");
            return;
        }

        // 验证码
        if (TextUtils.isEmpty(mPhoneNumOrigin)) {
            // A code is required when there is no original phone at all, or when the typed phone
            // differs from it. Example: origin A and field A needs no code; origin A and field B
            // needs one; origin empty always needs one.
            if (TextUtils.isEmpty(codeStr)) {
                LibToast.showToast(this, "验证码不能为空");
                return;
            }
        }else if (!mPhoneNumOrigin.equals(phoneStr)){
            if (TextUtils.isEmpty(codeStr)) {
                LibToast.showToast(this, "验证码不能为空");
                return;
            }
        }

        // 栋号
        mOneInput.buildValue = unitValueStr;
        // 单元
        mOneInput.unit = unitStr;
        //第x(室)
        mOneInput.number = numberStr;
        //期望售价
        mOneInput.price = expectPriceStr;
        //建筑面积
        mOneInput.mianji = areaStr;

        //您的称呼
        mOneInput.contact = nameStr;
        //手机号
        mOneInput.mobile = phoneStr;
        //验证码
        mOneInput.verCode = codeStr;

        // verCode is sent even when empty, which happens on the unchanged-phone path.
        LibHttp.getInstance().post(this, UrlConstant.getInstance().LURU_SALE_ONE_STEP, mOneInput, new IHttpCallBack<LuruOneResponse>() {
            @Override
            public void onSuccess(LuruOneResponse result) {
                // A null body is dropped silently; any server message is shown whether or not the
                // step succeeded.
                if (null == result) {
                    return;
                }

                if (!TextUtils.isEmpty(result.msg)) {
                    LibToast.showToast(LuruHouseSaleOneActivity.this, result.msg);
                }


                // Moves on only when success is set and a session key came back; step two receives
                // that key, the edit data (null for a new listing) and the house id.
                if (result.success && !TextUtils.isEmpty(result.sessionKey)) {
                    // 成功后，跳到第二步
                    Intent intent = new Intent(LuruHouseSaleOneActivity.this, LuruHouseSaleTwoActivity.class);
                    intent.putExtra("data", result.sessionKey);
                    intent.putExtra("data2",mEditResponse);
                    intent.putExtra("house_id",mHouseId);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailed(String errMsg) {
                // On failure a generic retry toast is shown and the form keeps all its values.
                LibToast.showToast(LuruHouseSaleOneActivity.this,getString(R.string.str_submit_later));
            }
        });
    }


    /**
     * Fills the year list once, keeping it if already non-empty, from two years past the current
     * year down to 1980, newest first. With current year Y the entries are Y+2, Y+1, Y, down to
     * 1980, which is Y-1977 items.
     */
    private void initBuildTime() {
        if (!LibListUtils.isListNullorEmpty(mBuildTimeList)) {
            return;
        }

        int year = Calendar.getInstance().get(Calendar.YEAR);
        mBuildTimeList = new ArrayList<>();
        for (int index = (year + 2); index >= 1980; index--) {
            PickerItem item = new PickerItem();
            item.name = String.valueOf(index);
            mBuildTimeList.add(item);
        }

    }

    private void initBuildTimePickerView() {
        initBuildTime();

        //条件选择器
        mBuildTimePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3, View v) {
                // 哪年
                mOneInput.niandai = mBuildTimeList.get(options1).name;
                // 哪年
                mBuildTimeTv.setText(mBuildTimeList.get(options1).name + "年");
                return false;
            }
        })
                .setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mBuildTimePickerView.setNPicker(mBuildTimeList, null, null);//添加数据源
        // Index 2 is the current year, because index 0 holds Y+2 and index 1 holds Y+1.
        mBuildTimePickerView.setSelectOptions(2); //默认选中项
    }

    // 产权
    private boolean initChanQuanPickerView() {
        // Returns false and builds nothing while picker data is missing or this list is empty, so
        // onClick skips show. The chosen item's id, not its position, is stored in
        // mOneInput.property.
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.property)) {
            return false;
        }

        mChanQuanPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3, View v) {
                PickerItem item = mPickerResponse.property.get(options1);

                // 产权年限
                mOneInput.property = item.id;

                mChanQuanTv.setText(item.name);
                return false;
            }
        })
                .setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mChanQuanPickerView.setNPicker(mPickerResponse.property, null, null);//添加数据源
        mChanQuanPickerView.setSelectOptions(0); //默认选中项
        return true;
    }


    // 产权性质
    private boolean initChanQuanXZPickerView() {
        // Same pattern over propertyType; the id it stores is what submit tests against 0.
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.propertyType)) {
            return false;
        }

        mChanQuanXZPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3, View v) {
                PickerItem item = mPickerResponse.propertyType.get(options1);
                // 产权性质
                mOneInput.propertyType = item.id;

                mChanQuanXingZhiTv.setText(item.name);
                return false;
            }
        })
                .setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mChanQuanXZPickerView.setNPicker(mPickerResponse.propertyType, null, null);//添加数据源
        mChanQuanXZPickerView.setSelectOptions(0); //默认选中项
        return true;
    }

    // 朝向
    private boolean initChaoxiangPickerView() {
        // Orientation is not checked in submit; picking here only fills mOneInput.chaoxiang and
        // the label.
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.chaoxiang)) {
            return false;
        }

        mChaoXiangPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3, View v) {
                PickerItem item = mPickerResponse.chaoxiang.get(options1);
                // 朝向
                mOneInput.chaoxiang = item.id;
                mChaoXiangTv.setText(item.name);
                return false;
            }
        })
                .setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mChaoXiangPickerView.setNPicker(mPickerResponse.chaoxiang, null, null);//添加数据源
        mChaoXiangPickerView.setSelectOptions(0); //默认选中项
        return true;
    }

    // 户型
    private boolean initHouseTypePickerView() {
        // Draws from houseType2, the layout list, and writes mOneInput.houseType2, leaving the
        // sale type in houseType alone.
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.houseType2)) {
            return false;
        }

        mHouseTypePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3, View v) {
                PickerItem item = mPickerResponse.houseType2.get(options1);
                // 户型
                mOneInput.houseType2 = item.id;

                mHouseTypeTv.setText(item.name);

                return false;
            }
        })
                .setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mHouseTypePickerView.setNPicker(mPickerResponse.houseType2, null, null);//添加数据源
        mHouseTypePickerView.setSelectOptions(0); //默认选中项
        return true;
    }

    // 装修
    private boolean initZhuangXiuPickerView() {
        // Same build-on-first-use, fail-when-empty pattern over the decoration list.
        if (null == mPickerResponse || LibListUtils.isListNullorEmpty(mPickerResponse.zhuangxiu)) {
            return false;
        }

        mZhuangXiuPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3, View v) {
                PickerItem item = mPickerResponse.zhuangxiu.get(options1);
                // 装修
                mOneInput.zhuangxiu = item.id;

                mZhuangxiuTv.setText(item.name);

                return false;
            }
        })
                .setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mZhuangXiuPickerView.setNPicker(mPickerResponse.zhuangxiu, null, null);//添加数据源
        mZhuangXiuPickerView.setSelectOptions(0); //默认选中项
        return true;
    }

    /**
     * Resets by replacing the request object, so community, year and every picker choice are
     * dropped together, then blanks the matching views. Contact name, phone and code fields are
     * not touched.
     */
    private void initViews() {
        mOneInput = new LuruHouseOneInput();
        mOneInput.houseType = mHouseType;

        // 小区均价
        mCommunityPriceTv.setText("");
        mCommunityPriceTv.setVisibility(View.GONE);

        // 小区名称
        mChoseCommunityTv.setText("");

        //栋号
        mDongEt.setText("");
        //单元
        mDanYuanEt.setText("");

        // 室号
        mShiEt.setText("");
        mExpectPriceEt.setText("");
        mAreaEt.setText("");
        mBuildTimeTv.setText("");
        mChanQuanTv.setText("");
        mChanQuanXingZhiTv.setText("");
        mChaoXiangTv.setText("");
        mHouseTypeTv.setText("");
        mZhuangxiuTv.setText("");
    }

    /**
     * Stores the response as given, even null; on failure mPickerResponse stays null, and since
     * this is called only from initData, server-backed pickers stay closed for the rest of the
     * screen's life.
     */
    private void loadPickerData() {
        LibHttp.getInstance().get(this, UrlConstant.getInstance().LURU_PICK_DATA, null, new IHttpCallBack<LuruPickerResponse>() {
            @Override
            public void onSuccess(LuruPickerResponse result) {
                mPickerResponse = result;
            }

            @Override
            public void onFailed(String errMsg) {
            }
        });
    }

    /**
     * Used only for new listings. A non-empty mobile becomes mPhoneNumOrigin, so submitting with
     * that number needs no SMS code; without one the origin stays empty and a code is always
     * required.
     */
    private void getUserInfo() {
        UserInfoInput request = new UserInfoInput();
        request.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_GET_USER_INFO, request, false, new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse result) {
                if (null == result) {
                    return;
                }

                if (!TextUtils.isEmpty(result.nickname)) {
                    mNameEt.setText(result.nickname);
                }

                if (!TextUtils.isEmpty(result.mobile)) {
                    mPhoneNumOrigin = result.mobile;
                    mPhoneEt.setText(result.mobile);
                }
            }

            @Override
            public void onFailed(String errMsg) {
            }
        });
    }

    /**
     * Rebuilds the form from the saved listing and copies ids into mOneInput (community, property,
     * property type, plus orientation, layout and decoration when their labels are present), so
     * submit's checks pass without reselecting anything.
     */
    private void getEditInfo(int houseId){
        EditHouseInput request = new EditHouseInput();
        request.id = houseId;
        request.houseType = mHouseType;

        LibHttp.getInstance().get(this, UrlConstant.getInstance().EDIT_MY_HOUSE, request, new IHttpCallBack<EditHouseSaleResponse>() {
            @Override
            public void onSuccess(EditHouseSaleResponse result) {
                if (null == result) {
                    return;
                }

                mEditResponse = result;

//小区均价
                mCommunityPriceTv.setText(mEditResponse.estatePrice);
                mCommunityPriceTv.setVisibility(View.VISIBLE);

//选择的小区名称
                mChoseCommunityTv.setText(mEditResponse.estateName);

//栋号
                mDongEt.setText(String.valueOf(mEditResponse.buildValue));

//单元
                mDanYuanEt.setText(String.valueOf(mEditResponse.unit));

//室号
                mShiEt.setText(String.valueOf(mEditResponse.number));

//期望售价
                mExpectPriceEt.setText(LibNumberUtils.trimZero(mEditResponse.price));

//建筑面积
                mAreaEt.setText(LibNumberUtils.trimZero(mEditResponse.mianji));

//建筑年代
                if(!TextUtils.isEmpty(mEditResponse.niandai)){
                    // The year reaches the request only when present; the label gets the same 年
                    // suffix the picker uses.
                    mBuildTimeTv.setText(mEditResponse.niandai+"年");
                    mOneInput.niandai = mEditResponse.niandai;
                }

//产权年限
                mChanQuanTv.setText(mEditResponse.propertyStr);

//产权性质
                mChanQuanXingZhiTv.setText(mEditResponse.propertyTypeStr);

//朝向
                if(!TextUtils.isEmpty(mEditResponse.chaoxiangStr)){
                    mOneInput.chaoxiang = mEditResponse.chaoxiang;
                    mChaoXiangTv.setText(mEditResponse.chaoxiangStr);
                }

//户型
                if(!TextUtils.isEmpty(mEditResponse.houseType2Str)){
                    mOneInput.houseType2 = mEditResponse.houseType2;
                    mHouseTypeTv.setText(mEditResponse.houseType2Str);
                }

//装修
                if(!TextUtils.isEmpty(mEditResponse.zhuangxiuStr)){
                    mOneInput.zhuangxiu = mEditResponse.zhuangxiu;
                    mZhuangxiuTv.setText(mEditResponse.zhuangxiuStr);
                }

//您的称呼
                mNameEt.setText(mEditResponse.contact);

//手机号
                mPhoneEt.setText(mEditResponse.mobile);
                // With the origin set to the saved mobile, an unchanged number submits without a
                // code.
                mPhoneNumOrigin = mEditResponse.mobile;

//产权类型ID
                mOneInput.propertyType = mEditResponse.propertyType;

//小区ID
                mOneInput.estateId = mEditResponse.estateId;

//小区名称
                mOneInput.estateName = mEditResponse.estateName;
//产权ID
                mOneInput.property = mEditResponse.property;
            }

            @Override
            public void onFailed(String errMsg) {
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode(){
        // Requires exactly PHONE_LENGTH characters, stricter than the watcher's at-least check.
        // The button is disabled and the countdown started before the request goes out, so the
        // countdown runs even when sending fails.
        String mobileNumber = mPhoneEt.getText().toString();

        if (TextUtils.isEmpty(mobileNumber)) {
            LibToast.showToast(this,getString(R.string.str_pls_input_phone_num));
            return;
        }

        if (StringConstant.PHONE_LENGTH != mobileNumber.length()) {
            LibToast.showToast(this, getString(R.string.str_phone_num_error));
            return;
        }

        mGetCodeTv.setEnabled(false);
        // The first tick comes one second after the tap.
        mCounthandler.postDelayed(runnable, 1000);

        SendSmsInput smsInput = new SendSmsInput();
        smsInput.mobile = mobileNumber;
        smsInput.type = SendSmsInput.ADDHOUSE;

        LibHttp.getInstance().post(this, UrlConstant.getInstance().GET_SMS_CODE,smsInput, new IHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                LibToast.showToast(LuruHouseSaleOneActivity.this,getString(R.string.str_code_send));
            }

            @Override
            public void onFailed(String errMsg) {
                LibToast.showToast(LuruHouseSaleOneActivity.this,getString(R.string.str_send_later));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes pending ticks so runnable stops touching the views after destruction; the
        // handler is null only if initData never ran.
        if (null != mCounthandler) {
            mCounthandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    // 倒计时
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace from 60: each tick decrements and shows the remaining seconds, 59 after one
            // second down to 0 after sixty; the next tick finds 0, resets to 60, shows the retry
            // text and re-enables the button, about 61 seconds after the tap.
            if (mCountNum <= 0) {
                mCountNum = 60;
                mGetCodeTv.setText(getString(R.string.str_get_verify_code_again));
                mGetCodeTv.setEnabled(true);
                return;
            }
            --mCountNum;
            mGetCodeTv.setText(getString(R.string.str_send_sms_again, String.valueOf(mCountNum)));
            mCounthandler.postDelayed(this, 1000);
        }
    };


    /**
     * The countdown posts runnable to this handler rather than sending messages; handle returns
     * early when the activity is null or finishing.
     */
    private static class CountHandler extends MHandler<LuruHouseSaleOneActivity> {
        public CountHandler(LuruHouseSaleOneActivity ref) {
            super(ref);
        }

        @Override
        public void handle(LuruHouseSaleOneActivity instance, Message msg) {
            if (null == instance || instance.isFinishing()) {
                return;
            }
        }
    }
}
