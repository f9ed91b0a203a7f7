/*
 * Shows the detail page of one office-for-sale listing and lets the user call, chat, share, favor
 * or ask for a price cut. initData reads the house id from the intent, where a nonzero push id
 * overrides it, and reads an optional PushShowModule. It then calls initLoad, which fetches the
 * unread-message count and the listing and fills every section view on success. Scrolling fades
 * the top bar from transparent with white icons to opaque with dark icons, and mShowWhite records
 * which icon set is current. When a PushShowModule is present it hides sections and swaps the
 * bottom bar for verify buttons that return a result, or for an edit button. The activity
 * registers on EventBus in initData and unregisters in onDestroy.
 */
package com.talteza.ui.office;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.OSHelper;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.ApiEntity;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.PushShowModule;
import com.dradebex.library.view.AlphyScrollView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.GetNewMsgNumInput;
import com.talteza.entity.input.SetFavorInput;
import com.talteza.entity.input.ShopDetailInput;
import com.talteza.entity.model.RefreshMsgNum;
import com.talteza.entity.response.NewMsgNumResponse;
import com.talteza.entity.response.SetFavorResponse;
import com.talteza.entity.response.v2.OfficeDetailResponse;
import com.talteza.helper.CallPhoneHelper;
import com.talteza.listener.LingDetailScrollerListener;
import com.talteza.ui.R;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.luru.LuruOfficeSaleOneActivity;
import com.talteza.ui.shop.MessageActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.NetWorkPageView;
import com.talteza.view.house.cutprice.CutDownPriceView;
import com.talteza.view.house.v2.OfficeDetailBelongView;
import com.talteza.view.house.v2.OneStringView;
import com.talteza.view.house.v2.ShopDetailV2FacilityView;
import com.talteza.view.house.v2.ShopDetailV2FirstWebview;
import com.talteza.view.house.v2.ShopDetailV2Footer;
import com.talteza.view.house.v2.ShopDetailV2Header;
import com.talteza.view.house.v2.ShopDetailV2MapView;
import com.talteza.view.house.v2.ShopDetailV2ShopInfoView;
import com.talteza.view.popupwindow.bottom.SharePopUp;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 写字楼
 */

public class OfficeSaleDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Listing id sent with the detail request and passed to the cut-price view and the edit
     * screen. It stays 0 when neither intent extra supplies one.
     */
    private int mHouseId;
    /**
     * Null until the first successful load. The phone, contact, cut-price, share and favor paths
     * check it and do nothing while it is null.
     */
    private OfficeDetailResponse mResponse;
    private NetWorkPageView mNetWorkView;
    /**
     * Assigned in initData before the first initLoad call, and reused by every reload.
     */
    private ApiEntity mDetailUrl;
    private RefreshLayout mRefreshLayout;
    private OfficeDetailBelongView mBelongView;

    private ShopDetailV2ShopInfoView mShopInfo;
    private ShopDetailV2Footer mFooter;

    private ShopDetailV2Header mHeader;
    private ShopDetailV2FirstWebview mFirstWebview;
    private ShopDetailV2MapView mMapView;
    private ShopDetailV2FacilityView mFacilityView;
    private ImageView mCallPhoneIv, mKefuIv;
    /**
     * One dialog shared by both call paths; the back key closes it before anything else.
     */
    private DialPhoneDialog mPhoneDialog;
    private OneStringView mHouseDesc;

    private View mStatusBar;
    /**
     * Favor state shown by the favor icon. Each load sets it from response.isFollow. A tap flips
     * it before the request is sent, and failures flip it back.
     */
    private boolean mIsFavor;
    private RelativeLayout mTopRl, mBottomLl;
    private RelativeLayout mBottomShadowRl;
    private LinearLayout mVerifyBottomLl;
    private LinearLayout mModefyBottomLl;
    private LinearLayout mDetailBottomLl;
    private TextView mModifyHouseTv;
    private TextView mVerifyLeftTv;
    private TextView mVerifyRightTv;
    private ImageView mBackIv;
    private ImageView mFavorIv, mMsgIv, mShareIv;
    /**
     * Fixed house type. It feeds the page name, the dial dialog, the detail request, the belong
     * view and the edit screen.
     */
    private int mHouseType = StringConstant.HouseType.OFFICE_SALE;
    private AlphyScrollView mScrollView;
    /**
     * Scroll distance over which the top bar goes from transparent to opaque. With 300, a scroll
     * of 150 gives half alpha.
     */
    private int height = 300; //透明度
    private TextView mNewMsTv;
    /*是否展示白色的图标*/
    private boolean mShowWhite = true;
    private SharePopUp mShareView;
    /**
     * Null for a normal open. When set, its flags decide which parts of the page are hidden and
     * which bottom bar is shown.
     */
    private PushShowModule mShowModule;

    private ImageView mFloatLingPaiIv;//悬浮领牌图标

    @Override
    protected int setContentView() {
        return R.layout.activity_office_sale_detail;
    }

    @Override
    protected void initView() {
        // The page name is computed from the house type and added to every click-tracking map on
        // this page.
        PAGE_NAME = TaClickUtils.GetDetailPageTaName(mHouseType);
        // The status bar is hidden and made transparent so the header can extend beneath it. The
        // mStatusBar view in the layout is then colored to follow the top bar.
        super.hideStatusBar();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_transparent));
        mStatusBar = findViewById(R.id.tv_status_bar);
        mTopRl = (RelativeLayout) findViewById(R.id.rl_top);
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mFavorIv = (ImageView) findViewById(R.id.iv_favor);
        mMsgIv = (ImageView) findViewById(R.id.iv_message);
        mShareIv = (ImageView) findViewById(R.id.iv_share);
        mNewMsTv = (TextView) findViewById(R.id.tv_new_msg);

        mBottomLl = (RelativeLayout) findViewById(R.id.rl_office_bottom);
        mVerifyBottomLl = (LinearLayout) findViewById(R.id.rl_verify);
        mDetailBottomLl = (LinearLayout) findViewById(R.id.ll_detail_bottom);
        mBottomShadowRl = (RelativeLayout) findViewById(R.id.rl_bottom_shadow);
        mModefyBottomLl = (LinearLayout) findViewById(R.id.ll_modify_house);
        mModifyHouseTv = (TextView) findViewById(R.id.tv_modify_house);
        mVerifyLeftTv = (TextView) findViewById(R.id.tv_button_left);
        mVerifyRightTv = (TextView) findViewById(R.id.tv_button_right);
        mNetWorkView = (NetWorkPageView) findViewById(R.id.network_for_activity);
        mHouseDesc = (OneStringView) findViewById(R.id.house_desc);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mBackIv.setOnClickListener(this);
        mFavorIv.setOnClickListener(this);
        mMsgIv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);
        findViewById(R.id.tv_contact_us).setOnClickListener(this);
        findViewById(R.id.tv_cut_down_price).setOnClickListener(this);

        mCallPhoneIv = (ImageView) findViewById(R.id.iv_call_phone);
        mKefuIv = (ImageView) findViewById(R.id.iv_kefu);
        mKefuIv.setOnClickListener(this);
        mCallPhoneIv.setOnClickListener(this);


        mHeader = (ShopDetailV2Header) findViewById(R.id.header);
        mFirstWebview = (ShopDetailV2FirstWebview) findViewById(R.id.first);
        mMapView = (ShopDetailV2MapView) findViewById(R.id.map);
        mFacilityView = (ShopDetailV2FacilityView) findViewById(R.id.facility);
        mShopInfo = (ShopDetailV2ShopInfoView) findViewById(R.id.info);
        mBelongView = (OfficeDetailBelongView) findViewById(R.id.belong_view);

        mFooter = (ShopDetailV2Footer) findViewById(R.id.footer);
        mScrollView = (AlphyScrollView) findViewById(R.id.scrollview);
        mScrollView.setScrollViewListener(scrollChangeListener);
        mNetWorkView.reset(true);

        // Built once here and tagged with the house type, so every call action uses the same
        // dialog instance.
        mPhoneDialog = new DialPhoneDialog(this).setHouseType(mHouseType);
        mFloatLingPaiIv = (ImageView) findViewById(R.id.lingpai);
        // The floating icon logs a click with the page name, then opens the publish-demand page
        // with the house type and page name as parameters.
        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> clearTaMap = TaClickUtils.getClearTaMap();
                clearTaMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(OfficeSaleDetailActivity.this, getString(R.string.ta_id_a36),
                        getString(R.string.ta_detail_ling_float_click), clearTaMap);
                Map<String, String> map = new HashMap<>();
                map.put("houseType", mHouseType + "");
                map.put("ta_string", PAGE_NAME);
                JumpUtils.jumpPublishDemand(OfficeSaleDetailActivity.this, map);
            }
        });

        // On the network error page, back closes the activity and reload repeats the full
        // initLoad.
        mNetWorkView.setOnNetWorkErrorInter(new NetWorkPageView.OnNetWorkErrorInterface() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onReloadRequest() {
                initLoad();
            }
        });

        // Pull-to-refresh reruns initLoad. Both of its callbacks call finishRefresh, so the
        // spinner stops on success and on failure.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initLoad();
            }
        });

        // Starts in the transparent white-icon state, which matches a scroll position of 0.
        setTopBarInit();
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing.
        mHouseId = intent.getIntExtra("house_id", 0);
        mShowModule = (PushShowModule) intent.getSerializableExtra("push_show_module");
        //推送进来
        int pushHouseId = LibNumberUtils.toInt(intent.getStringExtra("push_house_id"));
        if (pushHouseId != 0) {
            mHouseId = pushHouseId;
        }

        // Must be set before initLoad, which sends it as the request address.
        mDetailUrl = UrlConstant.getInstance().OFFICE_DETAIL_SALE;
        // initLoad uses views that initView looks up, so those views must already be bound when
        // this runs.
        initLoad();
        // Registered after the first load has started; onDestroy removes the registration.
        EventBus.getDefault().register(this);
    }


    /**
     * Every call refetches the message count and reapplies hideView, then requests the detail with
     * the house type, id and current session id. This makes reload and pull-to-refresh a full
     * repeat of the first load.
     */
    private void initLoad() {
        getMsgCount();
        hideView();
        ShopDetailInput input = new ShopDetailInput();
        input.houseType = mHouseType;
        input.id = mHouseId;
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, mDetailUrl, input, new IHttpCallBack<OfficeDetailResponse>() {
            @Override
            public void onSuccess(OfficeDetailResponse response) {
                mRefreshLayout.finishRefresh();
                mNetWorkView.reset(true);
                // The refresh spinner and the network view are reset before this check, so a null
                // response or a finishing activity still ends the loading state but changes no
                // content.
                if (response == null || isFinishing()) {
                    return;
                }
                mResponse = response;
                // The house number is blanked before any section receives the response, so every
                // view sees the empty value.
                if (mShowModule != null && mShowModule.hideHouseNum) {
                    mResponse.houseNum = "";
                }

                mMapView.setData(mResponse);
                mFirstWebview.setData(mResponse, mResponse.buildEchart, mResponse.buildEchartScale).setTitle2("市场价格对比图(单位：元/㎡)");
                mFacilityView.setData(mResponse.peitao);
                mShopInfo.setData(mResponse.basicInfo).setTitle(getString(R.string.str_house_info));

                mHeader.setData(mResponse)
                        .setRightKeyValue(getString(R.string.str_fitment), mResponse.fitment)
                        .setLeftKeyValue(getString(R.string.str_price), mResponse.price)
                        .setMindleKeyValue(getString(R.string.str_area2), mResponse.mianji);

                //所属楼盘
                mBelongView.setTitle(getResources().getString(R.string.str_office_belong),
                        getResources().getString(R.string.str_click_check), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The estate page opens only when the response carries an estate
                                // with a positive buildId; otherwise the tap does nothing.
                                if (mResponse != null && mResponse.realEstate != null && mResponse.realEstate.buildId > 0) {
                                    Intent intent = new Intent();
                                    intent.putExtra("house_id", mResponse.realEstate.buildId);
                                    JumpUtils.JumpDetailPage(OfficeSaleDetailActivity.this, intent, StringConstant.HouseType.ESTATE);
                                }
                            }
                        })
                        .setData(mResponse.realEstate, mHouseType);

                //房源描述
                mHouseDesc.setTitle(getString(R.string.str_house_describe)).setData(response.info);
                // Hot recommendations are loaded by the footer itself, keyed by the type and id
                // returned in the response.
                mFooter.setTitle(getString(R.string.str_hot_recommend)).getHotData(mResponse.houseType, mResponse.id
                        , UrlConstant.getInstance().OFFICE_DETAIL_HOT_V2);
                // The favor state comes from the server, and the icon is redrawn with the current
                // icon set so it matches the top bar at the present scroll position.
                mIsFavor = response.isFollow;
                setIconDrawable(mShowWhite);
            }

            @Override
            public void onFailed(String msg) {
                mRefreshLayout.finishRefresh();
                mNetWorkView.reset(true);
            }
        });
    }

    /**
     * The map view and the first web view receive the resume callback; only the map view also gets
     * pause and destroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        if (mFirstWebview != null) {
            mFirstWebview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_call_phone:
                // Ignored until the listing has loaded, because the number and ids come from
                // mResponse.
                if (mResponse == null) {
                    return;
                }
                Map<String, String> clearTaMap = TaClickUtils.getClearTaMap();
                clearTaMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a19), getString(R.string.ta_phone_click), clearTaMap);
                // This path dials mResponse.telphone with the listing id and type, while the
                // contact-us path below dials mResponse.contact.
                CallPhoneHelper.detailPageCall(this, mPhoneDialog, mResponse.telphone, mResponse.id, mResponse.houseType);
                break;
            case R.id.iv_favor:
                // Without a session the login screen opens and the favor state is left untouched.
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    startActivity(new Intent(this, QuickLoginActivity.class));
                    return;
                }
                // The state is flipped first, so setFavor sends the new value. setFavor flips it
                // back if nothing has loaded yet.
                mIsFavor = !mIsFavor;
                setFavor();
                break;
            case R.id.iv_kefu:
                Map<String, String> clearTaMap2 = TaClickUtils.getClearTaMap();
                clearTaMap2.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a20), getString(R.string.ta_online_click), clearTaMap2);
                JumpUtils.openMeiQia(this);
                break;
            case R.id.iv_message:
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    startActivity(new Intent(this, QuickLoginActivity.class));
                    return;
                }
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.iv_share:
                // The share popup is created on first use and reused. Its data is filled in later
                // by mShareClickListener.
                if (mShareView == null) {
                    mShareView = new SharePopUp(this);
                    mShareView.setOnclickListener(mShareClickListener);
                }
                mShareView.show(mHeader);
                break;
            case R.id.tv_contact_us:
                if (mResponse == null) {
                    return;
                }
                CallPhoneHelper.callPhone(this, mPhoneDialog, mResponse.contact);
                Map<String, String> clearTaMap3 = TaClickUtils.getClearTaMap();
                clearTaMap3.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a35), getString(R.string.ta_contact_us), clearTaMap3);
                break;
            case R.id.tv_cut_down_price:
                if (mResponse == null) {
                    return;
                }
                // Created on first tap and kept so that onKeyDown can hand the back key to it. The
                // id, title and type are set again on each tap.
                if (mCutDownPriceView == null) {
                    mCutDownPriceView = new CutDownPriceView(this);
                }
                mCutDownPriceView.setHouseInfo(mHouseId, mResponse.title, mResponse.houseType).setZhuanRangVisible(false);
                mCutDownPriceView.showCutPriceView();
                Map<String, String> clearTaMap4 = TaClickUtils.getClearTaMap();
                clearTaMap4.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a34), getString(R.string.ta_cut_price_click), clearTaMap4);
                break;
        }
    }

    /**
     * 检查是否登录
     */

    private boolean checkIsLogin() {
        if (TextUtils.isEmpty(AppConfig.getSessionId())) {
            startActivity(new Intent(this, QuickLoginActivity.class));
            return false;
        } else {
            return true;
        }
    }


    /**
     * When nothing has loaded, the caller's flip is undone and no request is sent, so mIsFavor
     * ends unchanged.
     */
    private void setFavor() {
        if (mResponse == null) {
            mIsFavor = !mIsFavor;
            return;
        }
        SetFavorInput input = new SetFavorInput();
        input.sessionId = AppConfig.getSessionId();
        input.isFav = mIsFavor ? 1 : 0;
        // Captured so that each callback reverts relative to the value this request sent, not to
        // whatever mIsFavor holds when the reply arrives.
        final boolean requested = mIsFavor;
        input.id = mResponse.id;
        input.houseType = mResponse.houseType;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().HOMEPAGE_SET_FAVOR, input,
                new IHttpCallBack<SetFavorResponse>() {
                    @Override
                    public void onSuccess(SetFavorResponse response) {
                        // A null response counts as a failure: a retry-later toast is shown and
                        // the state is restored.
                        if (response == null) {
                            LibToast.showToast(OfficeSaleDetailActivity.this, getString(R.string.str_send_later));
                            mIsFavor = !requested;
                            return;
                        }
                        if (!TextUtils.isEmpty(response.msg)) {
                            LibToast.showToastCenter(OfficeSaleDetailActivity.this, response.msg);
                        }
                        // The icon changes only here, after the server accepts. The failure paths
                        // restore mIsFavor alone, and the icon never showed the unconfirmed state.
                        if (response.success) {
                            setIconDrawable(mShowWhite);
                        } else {
                            mIsFavor = !requested;
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        mIsFavor = !requested;
                        // An empty error message restores the state without a toast.
                        if (TextUtils.isEmpty(msg)) {
                            return;
                        } else {
                            LibToast.showToast(OfficeSaleDetailActivity.this, msg);
                        }
                    }
                });
    }

    private AlphyScrollView.ScrollViewListener scrollChangeListener = new AlphyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(AlphyScrollView scrollView, int x, int y, int oldx, int oldy) {

            // There are three bands. At y <= 0 the bar is transparent with white icons. Between 0
            // and height the bar is light gray with alpha 255*y/height; for example, y = 150 gives
            // scale 0.5 and alpha 127, and y = 300 gives 255. Past height the bar is opaque white.
            if (y <= 0) {
                setTopBarInit();
            } else if (y > 0 && y <= height) {
                float scale = (float) y / height;
                int alpha = (int) (255 * scale);
                int color = android.graphics.Color.argb(alpha, 245, 245, 245);
                setTopBarDark(color);
            } else {
                int baseColor = getResources().getColor(R.color.white);
                setTopBarDark(baseColor);
            }
        }
    };

    /**
     * Sets alpha 0, loads the white icon set and records mShowWhite = true, so later favor redraws
     * pick the white unfavored icon.
     */
    private void setTopBarInit() {
        int color = android.graphics.Color.argb(0, 245, 245, 245);
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow_white));
        setIconDrawable(true);
        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_white));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_white));
        mShowWhite = true;
        // The text-color flag is false here and true in setTopBarDark, paired with the icon set
        // each method loads.
        StatusBarUtils.setStatusBarTextColor(this, false);
        StatusBarUtils.setStatusBarColor(this, mStatusBar, color);
    }

    /**
     * Runs on every scroll event inside or past the fade band, so the bar, icons and status strip
     * are reapplied each time.
     */
    private void setTopBarDark(int color) {
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow));
        setIconDrawable(false);
        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_black));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_black));
        mShowWhite = false;
        StatusBarUtils.setStatusBarTextColor(this, true);
        // Below API 23, the platform has no light-status-bar flag. So unless the system is MIUI or
        // Flyme, the status strip is painted black rather than the bar color.
        if (!OSHelper.isMIUI() && !OSHelper.isFlyme() && Build.VERSION.SDK_INT < 23) {
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            mStatusBar.setBackgroundColor(color);
        }
    }


    /**
     * 根据状态修改收藏的图标
     */
    private void setIconDrawable(boolean isWhite) {
        // A favored listing always shows the red icon, whatever the bar state. Only the unfavored
        // icon follows isWhite.
        if (!mIsFavor) {
            mFavorIv.setImageDrawable(isWhite ? getResources().getDrawable(R.drawable.favor_white) :
                    getResources().getDrawable(R.drawable.favor_black));
        } else {
            mFavorIv.setImageDrawable(getResources().getDrawable(R.drawable.favor_red));
        }
    }

    /**
     * With no module, the page only gets the touch listener that drives the floating icon, and
     * every other view keeps its layout state.
     */
    private void hideView() {
        if (mShowModule == null) {
            mScrollView.setOnTouchListener(new LingDetailScrollerListener(this, mFloatLingPaiIv).getTouchListener());
            return;
        }
        // Each hide flag turns its view GONE; a false flag makes the view VISIBLE again, so
        // repeated calls from initLoad give the same result.
        mFooter.setVisibility(mShowModule.hideHot ? View.GONE : View.VISIBLE);
        mBottomShadowRl.setVisibility(mShowModule.hideBottom ? View.GONE : View.VISIBLE);
        mBottomLl.setVisibility(mShowModule.hideBottom ? View.GONE : View.VISIBLE);
        mKefuIv.setVisibility(mShowModule.hideService ? View.GONE : View.VISIBLE);
        mFavorIv.setVisibility(mShowModule.hideFavor ? View.GONE : View.VISIBLE);
        mShareIv.setVisibility(mShowModule.hideShare ? View.GONE : View.VISIBLE);
        mMsgIv.setVisibility(mShowModule.hideMsg ? View.GONE : View.VISIBLE);
        mNewMsTv.setVisibility(mShowModule.hideMsg ? View.GONE : View.VISIBLE);
        mFooter.setVisibility(mShowModule.hideHot ? View.GONE : View.VISIBLE);
        mFloatLingPaiIv.setVisibility(mShowModule.hideLingPai ? View.GONE : View.VISIBLE);
        // The floating-icon touch listener is attached only when the icon is not hidden.
        if (!mShowModule.hideLingPai) {
            mScrollView.setOnTouchListener(new LingDetailScrollerListener(this, mFloatLingPaiIv).getTouchListener());
        }
        // Either verify flag replaces the normal bottom bar with the verify bar. With both flags,
        // the left button sends verify_is_pass 0 and the right button sends 1. With one flag, only
        // the right button stays, and it carries the matching value.
        if (mShowModule.showVerifyPass || mShowModule.showVerifyNotPass) {
            mVerifyBottomLl.setVisibility(View.VISIBLE);
            mDetailBottomLl.setVisibility(View.GONE);
            if (mShowModule.showVerifyPass && mShowModule.showVerifyNotPass) {
                mVerifyLeftTv.setText(getString(R.string.str_not_qualified));
                mVerifyRightTv.setText(getString(R.string.str_qualified));
                mVerifyLeftTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result carries the verify id, the pass value and the list position
                        // from the module, and finishing returns them to the caller.
                        Intent intent = new Intent();
                        intent.putExtra("verify_id", mShowModule.verifyId);
                        intent.putExtra("verify_is_pass", 0);
                        intent.putExtra("position", mShowModule.verifyPos);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                mVerifyRightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("verify_id", mShowModule.verifyId);
                        intent.putExtra("verify_is_pass", 1);
                        intent.putExtra("position", mShowModule.verifyPos);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            } else {
                if (mShowModule.showVerifyPass) {
                    mVerifyLeftTv.setVisibility(View.GONE);
                    mVerifyRightTv.setText(getString(R.string.str_re_qualified));
                    mVerifyRightTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("verify_id", mShowModule.verifyId);
                            intent.putExtra("verify_is_pass", 1);
                            intent.putExtra("position", mShowModule.verifyPos);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                } else if (mShowModule.showVerifyNotPass) {
                    mVerifyLeftTv.setVisibility(View.GONE);
                    mVerifyRightTv.setText(getString(R.string.str_re_not_qualified));
                    mVerifyRightTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("verify_id", mShowModule.verifyId);
                            intent.putExtra("verify_is_pass", 0);
                            intent.putExtra("position", mShowModule.verifyPos);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            }
        } else {
            // In edit mode the normal bar gives way to an edit button. The button logs a click,
            // opens the office-sale entry screen with the modify flag, house id and type, and
            // closes this page.
            if (mShowModule.showModifyHouse) {
                mDetailBottomLl.setVisibility(View.GONE);
                mModefyBottomLl.setVisibility(View.VISIBLE);
                mModifyHouseTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaClickUtils.ClickTa(OfficeSaleDetailActivity.this, getString(R.string.ta_id_a54), "我的房源详情页-编辑点击");
                        Intent intent = new Intent(OfficeSaleDetailActivity.this, LuruOfficeSaleOneActivity.class);
                        intent.putExtra("modify_house", true);
                        intent.putExtra("house_id", mHouseId);
                        intent.putExtra("houseType", mHouseType);
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                // The default case shows the normal bottom bar and hides the verify bar.
                mVerifyBottomLl.setVisibility(View.GONE);
                mDetailBottomLl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the current session id and shows the returned unread count on the badge, which is
     * hidden when the count is 0.
     */
    private void getMsgCount() {
        GetNewMsgNumInput input = new GetNewMsgNumInput();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_NEW_MSG_NUM, input,
                new IHttpCallBack<NewMsgNumResponse>() {
                    @Override
                    public void onSuccess(NewMsgNumResponse response) {
                        if (response == null) {
                            return;
                        }
                        mNewMsTv.setText(String.valueOf(response.newsNum));
                        mNewMsTv.setVisibility(response.newsNum == 0 ? View.GONE : View.VISIBLE);
                        // When a module is present, its hideMsg flag alone decides the badge's
                        // visibility, replacing the zero-count rule above.
                        if (mShowModule != null) {
                            mNewMsTv.setVisibility(mShowModule.hideMsg ? View.GONE : View.VISIBLE);
                        }
                    }

                    // On failure the badge keeps whatever it showed before.
                    @Override
                    public void onFailed(String msg) {

                    }
                });
    }

    /**
     * Delivered on the main thread, so getMsgCount may touch the badge. The count is refetched
     * only when the event's refresh flag is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshMsgNum(RefreshMsgNum num) {
        if (num.refresh) {
            getMsgCount();
        }
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed and the EventBus registration removed before the base class runs
        // its own teardown.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Null until the first cut-price tap; onKeyDown checks for null before using it.
     */
    private CutDownPriceView mCutDownPriceView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here; repeats go straight to the default handling.
        // The open phone dialog closes first. Then the cut-price view may consume the key.
        // Otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                mPhoneDialog.dismiss();
                return true;
            }
            if (mCutDownPriceView != null) {
                boolean b = mCutDownPriceView.onKeyDown(keyCode, event);
                if (b) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 分享弹框回调
     */
    private SharePopUp.OnShareClickListener mShareClickListener = new SharePopUp.OnShareClickListener() {
        // Called when the user picks a share target in the popup. It passes the title,
        // description, image and link from the loaded listing.
        @Override
        public void onShareClick() {
            // Before the listing has loaded, no share data is set on the popup.
            if (mResponse == null) {
                return;
            }

            mShareView.setShareData(mResponse.title, mResponse.shareDesc, mResponse.shareImg, mResponse.shareUrl);
        }
    };
}
