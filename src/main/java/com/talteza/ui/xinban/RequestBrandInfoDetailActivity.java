/*
 * Loads one brand rental request by the "order_id" extra and fills the header, info lines and
 * requirement sections. It also offers favouriting, sharing and two phone actions. mResponse is
 * set by the detail request and read by the share listener, the customer-contact branch and the
 * favourite toggle. The favourite icon's tag holds the current favourite state as a Boolean, and
 * the icon is disabled until the detail request returns and again while a toggle request is
 * pending.
 */
package com.talteza.ui.xinban;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.common.CommonResponse;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.GetCustomNumberInput;
import com.talteza.entity.input.IdInput;
import com.talteza.entity.input.RequestRentShouCangInput;
import com.talteza.entity.response.RentInfoDetailResponse;
import com.talteza.helper.CallPhoneHelper;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.house.v2.OneStringView;
import com.talteza.view.house.v2.ShopDetailV2FacilityView;
import com.talteza.view.house.v2.ShopDetailV2ShopInfoView;
import com.talteza.view.popupwindow.bottom.SharePopUp;

public class RequestBrandInfoDetailActivity extends BaseActivity {
    private TextView mPageTitleTv, mBrandNameTv, mTitleTv, mInfo1Tv, mInfo2Tv, mInfo3Tv, mInfo4Tv;
    private ImageView mFavorIv, mBrandIv;
    private DialPhoneDialog mPhoneDialog;
    private RentInfoDetailResponse mResponse;
    private ShopDetailV2ShopInfoView mShopInfo;
    private ShopDetailV2FacilityView mFacilityView;
    private OneStringView mInfoView;
    private SharePopUp mShareView;
    private LinearLayout mBottomLl;
    private View mStatusBar;
    private Resources mResource;

    /**
     * Share data is filled in only when the share action fires; if the detail has not loaded, the
     * popup gets no data.
     */
    private SharePopUp.OnShareClickListener mShareClickListener = new SharePopUp.OnShareClickListener() {
        @Override
        public void onShareClick() {
            if (mResponse == null) return;
            mShareView.setShareData(mResponse.title, mResponse.shareDesc, mResponse.shareImg, mResponse.shareUrl);
        }
    };

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);

        mBrandNameTv = findViewById(R.id.brand_name);
        mTitleTv = findViewById(R.id.tv_title);
        mFavorIv = findViewById(R.id.iv_favor);
        mBrandIv = findViewById(R.id.iv_brand);
        mInfo1Tv = findViewById(R.id.tv_info_1);
        mInfo2Tv = findViewById(R.id.tv_info_2);
        mInfo3Tv = findViewById(R.id.tv_info_3);
        mInfo4Tv = findViewById(R.id.tv_info_4);
        mBottomLl = findViewById(R.id.rl_bottom);
        mFacilityView = findViewById(R.id.facility);
        mShopInfo = findViewById(R.id.info);
        mPageTitleTv = findViewById(R.id.tv_page_title);
        mInfoView = findViewById(R.id.house_desc);
        mFavorIv.setOnClickListener(this);
        super.hideStatusBar();
        StatusBarUtils.setStatusBarTextColor(this, false);
        // An alpha of 0 makes the status bar area fully transparent over the page.
        StatusBarUtils.setStatusBarColor(this, mStatusBar, Color.argb(0, 245, 245, 245));
        findViewById(R.id.tv_contact_us).setOnClickListener(this);
        findViewById(R.id.tv_contact_customer).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Disabled so the toggle cannot run before setFavorView has stored a Boolean tag.
        mFavorIv.setEnabled(false);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing, and that id is both shown and requested.
        int id = intent.getIntExtra("order_id", 0);
        mResource = getResources();
        mPageTitleTv.setText("需求编号：" + id);
        IdInput input = new IdInput();
        input.id = id;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().BRAND_XUQIU_DETAIL, input, new IHttpCallBack<RentInfoDetailResponse>() {
            @Override
            public void onSuccess(RentInfoDetailResponse response) {
                // The icon is re-enabled even when the response is null. The tag then stays unset,
                // so changeShouCang returns before reading mResponse.
                mFavorIv.setEnabled(true);
                mResponse = response;
                if (response == null) return;
                // A closed request (isClose == 1) hides the bottom contact bar.
                mBottomLl.setVisibility(response.isClose == 1 ? View.GONE : View.VISIBLE);
                setFavorView(response.isStored == 1 ? true : false);
                LibImage.getInstance().load(RequestBrandInfoDetailActivity.this, mBrandIv, response.brandImg);
                mTitleTv.setText(response.title);
                mBrandNameTv.setText(response.brandName);
                // Each info line pairs a label and a value drawn in two colours.
                mInfo1Tv.setText(LibStringUtils.getStringBuilder("期望区域  ",
                        response.areaInfo, mResource.getColor(R.color.color_4a4a4a), mResource.getColor(R.color.color_FF7500)));
                mInfo2Tv.setText(LibStringUtils.getStringBuilder("期望租金  ",
                        response.price, mResource.getColor(R.color.color_4a4a4a), mResource.getColor(R.color.color_FF7500)));
                mInfo3Tv.setText(LibStringUtils.getStringBuilder("期望面积  ",
                        response.acreage, mResource.getColor(R.color.color_4a4a4a), mResource.getColor(R.color.color_FF7500)));
                mInfo4Tv.setText(LibStringUtils.getStringBuilder("是否接受转让费  ",
                        response.fee, mResource.getColor(R.color.color_4a4a4a), mResource.getColor(R.color.color_FF7500)));
                // response.basicList is dereferenced directly, so a successful response must
                // include it.
                mShopInfo.setTitle2("物业要求")
                        .setDescMutilLines(true)
                        .setData(response.basicList.doubleLine, response.basicList.singleLine);

                mInfoView.setTitle2("其他要求")
                        .setData(response.other);

                mFacilityView.setTitle2("需求硬件配套")
                        .setData(response.peitao);
            }

            @Override
            public void onFailed(String msg) {
                // After a failed load the tag is still unset, so tapping favourite only reaches
                // the login check.
                mFavorIv.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The click is logged first, then the favourite state is toggled.
            case R.id.iv_favor: //收藏
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a64), "收藏", "页面来源", "品牌求租信息详情页");
                changeShouCang();
                break;
            case R.id.iv_share: //分享
                // The popup is created once and reused, so its listener is attached only once.
                if (mShareView == null) {
                    mShareView = new SharePopUp(RequestBrandInfoDetailActivity.this);
                    mShareView.setOnclickListener(mShareClickListener);
                }
                mShareView.show(mTitleTv);
                break;
            // Needs the loaded detail. If isCheck is 1, a login is required and the number is
            // looked up by the record id with TYPE3; otherwise mResponse.mobile is dialled
            // directly.
            case R.id.tv_contact_customer: //联系房客
                if (mResponse == null) return;
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a62), "拨打电话", "页面来源", "品牌求租信息详情页");
                // The dial dialog is created lazily and shared by both contact buttons.
                if (mPhoneDialog == null) {
                    mPhoneDialog = new DialPhoneDialog(this);
                }
                if (mResponse.isCheck == 1) {  //联系房客
                    if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                        JumpUtils.jumpToLoginActivity(this);
                        return;
                    }
                    CallPhoneHelper.callCustomPhone(RequestBrandInfoDetailActivity.this, mPhoneDialog,
                            getString(R.string.str_call_phone_num), mResponse.id, GetCustomNumberInput.TYPE3);
                } else {
                    CallPhoneHelper.callPhone(RequestBrandInfoDetailActivity.this, mPhoneDialog, mResponse.mobile);
                }
                break;
            // Dials the fixed number from string resources and needs neither a login nor loaded
            // detail.
            case R.id.tv_contact_us: //联系我们
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a63), "400电话拨打", "页面来源", "品牌求租信息详情页");
                if (mPhoneDialog == null) {
                    mPhoneDialog = new DialPhoneDialog(RequestBrandInfoDetailActivity.this);
                }
                CallPhoneHelper.callPhone(RequestBrandInfoDetailActivity.this, mPhoneDialog,
                        getString(R.string.str_call_phone_num));
                break;
        }
    }

    private void setFavorView(boolean isShouCang) {
        // The tag is the single source of the favourite state that changeShouCang reads back.
        mFavorIv.setTag(isShouCang);
        mFavorIv.setImageDrawable(isShouCang ? getResources().getDrawable(R.drawable.favor_blue) : getResources().getDrawable(R.drawable.favor_white));
    }

    /**
     * 收藏
     */
    private void changeShouCang() {
        // A missing session redirects to login before any state is read.
        if (TextUtils.isEmpty(AppConfig.getSessionId())) {
            JumpUtils.jumpToLoginActivity(this);
            return;
        }
        if (mFavorIv.getTag() == null || !(mFavorIv.getTag() instanceof Boolean)) return;
        boolean isShouCang = ((Boolean) (mFavorIv.getTag())).booleanValue();
        //当前是否是收藏状态，未收藏，则进行收藏
        int status;
        // status mirrors the current state, and isFav below sends the opposite. A favourited item
        // (status 1) sends isFav 0 to remove it, and an unfavourited item sends 1 to add it.
        if (isShouCang) {
            status = 1;
        } else {
            status = 0;
        }
        // Disabled until the callback runs, so repeated taps cannot send overlapping toggles.
        mFavorIv.setEnabled(false);
        RequestRentShouCangInput input = new RequestRentShouCangInput();
        input.id = mResponse.id;
        input.isFav = (status == 1) ? 0 : 1;
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_REQUEST_SHOU_CANG, input, new IHttpCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                mFavorIv.setEnabled(true);
                if (response == null) return;
                // A server message is shown whether or not the toggle succeeded.
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(RequestBrandInfoDetailActivity.this, response.msg);
                }
                // The icon and tag flip only on success; a failed or null response leaves the
                // previous state shown.
                if (response.success) {
                    mFavorIv.setTag(input.isFav == 1 ? true : false);
                    setFavorView(input.isFav == 1 ? true : false);
                }
            }

            @Override
            public void onFailed(String msg) {
                mFavorIv.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_request_brand_info_detail;
    }
}
