/*
 * Shows the detail page for one office listing. initData reads the house id and optional display
 * options from the launching Intent, then initLoad fetches the unread-message count and the
 * listing, and fills the header, chart web view, map, facilities, description, building and
 * recommendation sections from the response. A scroll listener fades the top bar from transparent
 * with white icons to a light background with dark icons, and the favourite icon follows both that
 * colour state and the follow flag. When display options are present, hideView hides sections and
 * can swap the bottom bar for review or edit buttons that return a result or open the edit flow.
 * An EventBus subscription refreshes the message badge, and lifecycle callbacks are forwarded to
 * the map and chart views.
 */
package com.talteza.ui.office;

import android.content.Intent;
import android.graphics.Color;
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
import com.talteza.ui.luru.LuruOfficeRentOneActivity;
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
 * One onClick switch serves the back, favourite, message, share, phone, service, contact and
 * price-cut views that initView registers with this listener.
 */
public class OfficeDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * hideView hides mBottomLl and mBottomShadowRl together when the display options ask for no
     * bottom bar.
     */
    private RelativeLayout mBottomLl, mTopRl, mBottomShadowRl;

    private ImageView mBackIv, mFavorIv, mMsgIv, mCallPhoneIv, mKefuIv, mShareIv, mFloatLingPaiIv;

    /**
     * Listing id sent with the detail request and the price-cut view; it stays 0 when the Intent
     * carries neither house_id nor a non-zero push_house_id.
     */
    private int mHouseId;

    private NetWorkPageView mNetWorkView;
    private TextView mVerifyLeftTv, mVerifyRightTv, mModifyHouseTv;

    private AlphyScrollView mScrollView;

    private RefreshLayout mRefreshLayout;

    private ShopDetailV2Header mHeader;

    private ShopDetailV2FirstWebview mFirstWebview;

    private ShopDetailV2MapView mMapView;

    private ShopDetailV2FacilityView mFacilityView;

    private OneStringView mHouseDesc;

    private ShopDetailV2ShopInfoView mShopInfo;

    private OfficeDetailBelongView mBelongView;

    private ShopDetailV2Footer mFooter;

    /**
     * Endpoint for the detail request; initData sets it before the first initLoad, which needs it.
     */
    private ApiEntity mDetailUrl;

    /**
     * Follow state drawn by the favourite icon; a click flips it before the request, and setFavor
     * flips it back when the request fails.
     */
    private boolean mIsFavor;

    /**
     * Last loaded detail; it is null until the first successful load, and the click handlers that
     * need listing data return early while it is null.
     */
    private OfficeDetailResponse mResponse;

    private SharePopUp mShareView;

    private TextView mNewMsTv;

    private LinearLayout mDetailBottomLl, mVerifyBottomLl, mModefyBottomLl;

    private DialPhoneDialog mPhoneDialog;

    /**
     * Optional display options from the launching Intent; null means the normal detail page with
     * every section shown.
     */
    private PushShowModule mShowModule;

    private View mStatusBar;

    /**
     * Created on the first price-cut click and reused; onKeyDown also offers it the back key.
     */
    private CutDownPriceView mCutDownPriceView;


    /**
     * Fixed to the office type; used for the tracking page name, the phone dialog, the detail
     * request and the publish and edit Intents.
     */
    private int mHouseType = StringConstant.HouseType.OFFICE;


    /**
     * Measured as vertical scroll offset; at or past this value the top bar is fully opaque white.
     */
    private int height = 300;//滚动阀值


    /**
     * True while the top bar is transparent with white icons; setIconDrawable reads it after a
     * load or a favourite change so the favourite icon matches the other icons.
     */
    private boolean mShowWhite = true;


    private AlphyScrollView.ScrollViewListener scrollChangeListener = new AlphyScrollView.ScrollViewListener() {

        @Override
        public void onScrollChanged(AlphyScrollView scrollView, int x, int y, int oldx, int oldy) {
            // At the top, or when overscrolled, the bar returns to its transparent white-icon
            // state, and the return skips the dark styling.
            if (y <= 0) {
                setTopBarInit();
                return;
            }
            // For example, y = 150 gives scale 0.5 and alpha 127, a half-opaque light grey. Any
            // positive offset switches the icons to dark, even y = 1, where alpha is still 0.
            if ((y > 0) && (y <= height)) {
                //滚动距离与滚动阀值的比值
                float scale = (float) y / height;
                //根据比值来设置透明度变化
                int alpha = (int) (255 * scale);
                //实例化相应的颜色值
                int color = Color.argb(alpha, 245, 245, 245);
                setTopBarDark(color);
            } else {
                // Past the threshold the bar becomes plain white instead of the light grey used
                // while fading.
                int color = getResources().getColor(R.color.white);
                setTopBarDark(color);
            }
        }
    };


    /**
     * Fills the share content from the loaded detail when a share target is clicked; with no
     * detail loaded nothing is set.
     */
    private SharePopUp.OnShareClickListener mShareClickListener = new SharePopUp.OnShareClickListener() {
        @Override
        public void onShareClick() {
            if (mResponse == null) return;
            mShareView.setShareData(mResponse.title, mResponse.shareDesc, mResponse.shareImg, mResponse.shareUrl);
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.activity_office_detail;
    }

    @Override
    protected void initView() {
        // Tracking page name derived from the house type; every tracking map on this page carries
        // it.
        PAGE_NAME = TaClickUtils.GetDetailPageTaName(mHouseType);
        // The system status bar is hidden and made transparent so the content draws behind it; the
        // top-bar methods then recolour mStatusBar to match the bar.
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
        mVerifyLeftTv = (TextView) findViewById(R.id.tv_button_left);
        mVerifyRightTv = (TextView) findViewById(R.id.tv_button_right);
        mModefyBottomLl = (LinearLayout) findViewById(R.id.ll_modify_house);
        mModifyHouseTv = (TextView) findViewById(R.id.tv_modify_house);

        mNetWorkView = (NetWorkPageView) findViewById(R.id.network_for_activity);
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
        mHouseDesc = (OneStringView) findViewById(R.id.house_desc);
        mShopInfo = (ShopDetailV2ShopInfoView) findViewById(R.id.info);
        mBelongView = (OfficeDetailBelongView) findViewById(R.id.belong_view);
        mFooter = (ShopDetailV2Footer) findViewById(R.id.footer);
        mScrollView = (AlphyScrollView) findViewById(R.id.scrollview);
        mScrollView.setScrollViewListener(scrollChangeListener);

        // reset(true) is also called after every detail result, success or failure.
        mNetWorkView.reset(true);
        // A single phone dialog serves both call handlers, and onKeyDown dismisses it on back.
        mPhoneDialog = new DialPhoneDialog(this).setHouseType(mHouseType);

        mFloatLingPaiIv = (ImageView) findViewById(R.id.lingpai);
        // Logs the badge click, then opens the publish-demand page with this page's house type and
        // tracking name.
        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //埋点
                Map<String, String> taMap = TaClickUtils.getClearTaMap();
                taMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(OfficeDetailActivity.this, getString(R.string.ta_id_a36), getString(R.string.ta_detail_ling_float_click), taMap);

                Map<String, String> params = new HashMap<>();
                params.put("houseType", String.valueOf(mHouseType));
                params.put("ta_string", PAGE_NAME);
                JumpUtils.jumpPublishDemand(OfficeDetailActivity.this, params);
            }
        });

        // Back on the error page closes the activity, and reload repeats the whole initLoad.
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

        // Pull-to-refresh reruns initLoad, and both detail callbacks call finishRefresh to stop
        // the indicator.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                initLoad();
            }
        });

        // The page opens scrolled to the top, so the bar starts transparent with white icons.
        setTopBarInit();
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        mHouseId = intent.getIntExtra("house_id", 0);
        mShowModule = (PushShowModule) intent.getSerializableExtra("push_show_module");
        // A non-zero parsed push_house_id replaces house_id, so push launches take precedence over
        // the plain extra.
        int houseId = LibNumberUtils.toInt(intent.getStringExtra("push_house_id"));
        if (houseId != 0) {
            mHouseId = houseId;
        }
        mDetailUrl = UrlConstant.getInstance().OFFICE_NEW_DETAIL;
        // Registering with EventBus here pairs with the unregister in onDestroy.
        initLoad();
        EventBus.getDefault().register(this);
    }


    /**
     * Runs on first open, on pull-to-refresh and on network reload. It refreshes the badge,
     * reapplies the visibility rules, then requests the detail.
     */
    private void initLoad() {
        getMsgCount();
        // hideView runs on every load, so the visibility rules and the scroll touch listener are
        // applied again each time.
        hideView();
        ShopDetailInput input = new ShopDetailInput();
        input.houseType = mHouseType;
        input.id = mHouseId;
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, mDetailUrl, input, new IHttpCallBack<OfficeDetailResponse>() {
            @Override
            public void onSuccess(OfficeDetailResponse officeDetailResponse) {
                mRefreshLayout.finishRefresh();
                mNetWorkView.reset(true);
                // Indicators are already stopped above; a null body or a finishing activity leaves
                // the views and mResponse untouched.
                if (officeDetailResponse == null || isFinishing()) return;
                mResponse = officeDetailResponse;
                // The house number is blanked before any view reads it.
                if (mShowModule != null && mShowModule.hideHouseNum) {
                    mResponse.houseNum = "";
                }
                mMapView.setData(mResponse);
                mFirstWebview.setData(mResponse, mResponse.buildEchart, mResponse.buildEchartScale).setTitle2("市场租金对比图(单位：元/㎡/天)");
                mFacilityView.setData(mResponse.peitao);
                mShopInfo.setData(mResponse.basicInfo).setTitle(getString(R.string.str_house_info));
                mHeader.setData(mResponse).setLeftKeyValue(getString(R.string.str_rent), mResponse.price)
                        .setRightKeyValue(getString(R.string.str_fitment), mResponse.fitment)
                        .setMindleKeyValue(getString(R.string.str_area2), mResponse.mianji);
                // Tapping the building section opens that building's estate detail; it does
                // nothing when there is no building or its id is 0 or less.
                mBelongView.setTitle(getResources().getString(R.string.str_office_belong),
                        getResources().getString(R.string.str_click_check),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mResponse == null || mResponse.realEstate == null || mResponse.realEstate.buildId <= 0)
                                    return;
                                Intent intent = new Intent();
                                intent.putExtra("house_id", mResponse.realEstate.buildId);
                                JumpUtils.JumpDetailPage(OfficeDetailActivity.this, intent, StringConstant.HouseType.ESTATE);
                            }
                        }).setData(mResponse.realEstate, mHouseType);
                mHouseDesc.setTitle(getString(R.string.str_house_describe)).setData(officeDetailResponse.info);
                // The footer loads its own recommendation list from the response's type and id.
                mFooter.setTitle(getString(R.string.str_hot_recommend))
                        .getHotData(mResponse.houseType, mResponse.id, UrlConstant.getInstance().OFFICE_DETAIL_HOT_V2);

                // The server's follow flag replaces any local state, and the icon is redrawn in
                // the bar's current colour.
                mIsFavor = officeDetailResponse.isFollow;
                setIconDrawable(mShowWhite);
            }

            @Override
            public void onFailed(String errorMsg) {
                mRefreshLayout.finishRefresh();
                mNetWorkView.reset(true);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Null checks cover a resume before initView has bound these views.
        if (mMapView != null) {
            mMapView.onResume();
        }
        if (mFirstWebview != null) {
            mFirstWebview.onResume();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Requires a loaded detail; logs the tap, then calls with the listing's phone number,
            // id and type.
            case R.id.iv_call_phone: {
                if (mResponse == null) return;
                //埋点
                Map<String, String> taMap = TaClickUtils.getClearTaMap();
                taMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a19), getString(R.string.ta_phone_click), taMap);
                CallPhoneHelper.detailPageCall(this, mPhoneDialog, mResponse.telphone, mResponse.id, mResponse.houseType);
                break;
            }
            // With no session the login screen opens and the state is unchanged. Otherwise the
            // flag flips before setFavor, so it sends the new state: not followed becomes true and
            // is sent as isFav 1.
            case R.id.iv_favor:
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    startActivity(new Intent(this, QuickLoginActivity.class));
                } else {
                    mIsFavor = !mIsFavor;
                    setFavor();
                }
                break;
            case R.id.iv_kefu: {
                //埋点
                Map<String, String> taMap = TaClickUtils.getClearTaMap();
                taMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a20), getString(R.string.ta_online_click), taMap);
                JumpUtils.openMeiQia(this);
                break;
            }
            // Same login gate as the favourite icon: no session opens login, otherwise the message
            // list opens.
            case R.id.iv_message:
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    startActivity(new Intent(OfficeDetailActivity.this, QuickLoginActivity.class));
                } else {
                    startActivity(new Intent(OfficeDetailActivity.this, MessageActivity.class));
                }
                break;
            case R.id.iv_share:
                // The share popup is built on first use, given the share listener, and anchored to
                // the header.
                if (mShareView == null) {
                    mShareView = new SharePopUp(this);
                    mShareView.setOnclickListener(mShareClickListener);
                }
                mShareView.show(mHeader);
                break;
            case R.id.tv_contact_us: {
                // The call uses the separate contact field, and the tracking event is logged after
                // the call starts.
                if(mResponse == null) return;
                CallPhoneHelper.callPhone(this, mPhoneDialog, mResponse.contact);
                //埋点
                Map<String, String> taMap = TaClickUtils.getClearTaMap();
                taMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a35), getString(R.string.ta_contact_us), taMap);
                break;
            }
            case R.id.tv_cut_down_price: {
                // The price-cut view takes the id from the Intent with the title and type from the
                // response, and is built once then reused.
                if (mResponse == null) return;
                if (mCutDownPriceView == null) {
                    mCutDownPriceView = new CutDownPriceView(this);
                }
                mCutDownPriceView.setHouseInfo(mHouseId, mResponse.title, mResponse.houseType);
                mCutDownPriceView.showCutPriceView();

                //埋点
                Map<String, String> taMap = TaClickUtils.getClearTaMap();
                taMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a34), getString(R.string.ta_cut_price_click), taMap);
                break;
            }

        }
    }

    //跳转登录
    private boolean checkIsLogin() {
        // Opens the login screen and returns false when no session id exists; otherwise it returns
        // true.
        if (TextUtils.isEmpty(AppConfig.getSessionId())) {
            startActivity(new Intent(this, QuickLoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends the already flipped mIsFavor as 1 or 0. A null body, an unsuccessful body or a failed
     * request flips it back, so the flag keeps the last confirmed server state, and the icon is
     * redrawn only on success.
     */
    private void setFavor() {
        if (mResponse == null) return;
        SetFavorInput input = new SetFavorInput();
        input.sessionId = AppConfig.getSessionId();
        input.isFav = mIsFavor ? 1 : 0;
        input.id = mResponse.id;
        input.houseType = mResponse.houseType;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().HOMEPAGE_SET_FAVOR, input, new IHttpCallBack<SetFavorResponse>() {
            @Override
            public void onSuccess(SetFavorResponse setFavorResponse) {
                // A missing body counts as failure: the state is reverted and a generic retry
                // toast is shown.
                if (setFavorResponse == null) {
                    mIsFavor = !mIsFavor;
                    LibToast.showToast(OfficeDetailActivity.this, getString(R.string.str_send_later));
                    return;
                }
                // Any server message is shown whether or not the change succeeded.
                if (!TextUtils.isEmpty(setFavorResponse.msg)) {
                    LibToast.showToastCenter(OfficeDetailActivity.this, setFavorResponse.msg);
                }
                if (setFavorResponse.success) {
                    setIconDrawable(mShowWhite);
                } else {
                    mIsFavor = !mIsFavor;
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                mIsFavor = !mIsFavor;
                if (TextUtils.isEmpty(errorMsg)) return;
                LibToast.showToast(OfficeDetailActivity.this, errorMsg);
            }
        });
    }


    /**
     * Fully transparent bar with white icons; the status-bar text helper gets false here, the
     * opposite of setTopBarDark.
     */
    private void setTopBarInit() {
        int color = Color.argb(0, 245, 245, 245);
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow_white));
        // The argument is passed explicitly because mShowWhite is only updated further down.
        setIconDrawable(true);
        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_white));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_white));
        mShowWhite = true;
        StatusBarUtils.setStatusBarTextColor(this, false);
        StatusBarUtils.setStatusBarColor(this, mStatusBar, color);
    }


    /**
     * Applies the given background with dark icons and records the dark state in mShowWhite for
     * later favourite redraws.
     */
    private void setTopBarDark(int color) {
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow));
        setIconDrawable(false);
        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_black));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_black));
        mShowWhite = false;
        StatusBarUtils.setStatusBarTextColor(this, true);
        // On MIUI, Flyme or Android 6.0 and above the status-bar view takes the bar colour;
        // elsewhere it is painted black instead.
        if (OSHelper.isMIUI() || OSHelper.isFlyme() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatusBar.setBackgroundColor(color);
        } else {
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.black));
        }
    }


    private void setIconDrawable(boolean setWhite) {
        // A followed listing always shows the red icon; otherwise the icon is white or black
        // according to the argument.
        if (!mIsFavor) {
            mFavorIv.setImageDrawable(setWhite ? getResources().getDrawable(R.drawable.favor_white) :
                    getResources().getDrawable(R.drawable.favor_black));
        } else {
            mFavorIv.setImageDrawable(getResources().getDrawable(R.drawable.favor_red));
        }

    }


    private void hideView() {
        // With no display options only the badge's scroll touch listener is attached, and every
        // view keeps its layout visibility.
        if (mShowModule == null) {
            mScrollView.setOnTouchListener(new LingDetailScrollerListener(this, mFloatLingPaiIv).getTouchListener());
            return;
        }
        // Each hide flag maps to GONE when true and VISIBLE when false.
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
        // The touch listener is attached only when the badge is shown.
        if (!mShowModule.hideLingPai) {
            mScrollView.setOnTouchListener(new LingDetailScrollerListener(this, mFloatLingPaiIv).getTouchListener());
        }
        // Review mode replaces the normal bottom bar with the review bar. With both flags, the
        // left button rejects and the right button approves; with one flag, only the right button
        // remains. Each button returns verify_id, verify_is_pass (0 or 1) and position with
        // RESULT_OK, then closes the page.
        if (mShowModule.showVerifyPass || mShowModule.showVerifyNotPass) {
            mVerifyBottomLl.setVisibility(View.VISIBLE);
            mDetailBottomLl.setVisibility(View.GONE);
            if (mShowModule.showVerifyPass && mShowModule.showVerifyNotPass) {
                mVerifyLeftTv.setText(getString(R.string.str_not_qualified));
                mVerifyRightTv.setText(getString(R.string.str_qualified));

                mVerifyLeftTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("verify_id", mShowModule.verifyId);
                        intent.putExtra("verify_is_pass", 1);
                        intent.putExtra("position", mShowModule.verifyPos);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            } else if (mShowModule.showVerifyPass) {
                mVerifyLeftTv.setVisibility(View.GONE);
                mVerifyRightTv.setText(getString(R.string.str_re_qualified));

                mVerifyRightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("verify_id", mShowModule.verifyId);
                        intent.putExtra("verify_is_pass", 0);
                        intent.putExtra("position", mShowModule.verifyPos);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

            }
        } else if (mShowModule.showModifyHouse) {
            mDetailBottomLl.setVisibility(View.GONE);
            mModefyBottomLl.setVisibility(View.VISIBLE);

            mModifyHouseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaClickUtils.ClickTa(OfficeDetailActivity.this, getString(R.string.ta_id_a54), "我的房源详情页-编辑点击");
                    Intent intent = new Intent(OfficeDetailActivity.this, LuruOfficeRentOneActivity.class);
                    intent.putExtra("modify_house", true);
                    intent.putExtra("house_id", mHouseId);
                    intent.putExtra("houseType", mHouseType);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            // With no review or edit flag, the normal contact bar is shown.
            mVerifyBottomLl.setVisibility(View.GONE);
            mDetailBottomLl.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Requests the unread count with the current session id. A zero count hides the badge, but
     * when display options exist, hideMsg alone decides visibility, so a zero badge shows if
     * hideMsg is false. A failure leaves the badge as it was.
     */
    private void getMsgCount() {
        GetNewMsgNumInput getNewMsgNumInput = new GetNewMsgNumInput();
        getNewMsgNumInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_NEW_MSG_NUM, getNewMsgNumInput, new IHttpCallBack<NewMsgNumResponse>() {
            @Override
            public void onSuccess(NewMsgNumResponse response) {
                if (response == null) return;
                mNewMsTv.setText(String.valueOf(response.newsNum));
                mNewMsTv.setVisibility(response.newsNum == 0 ? View.GONE : View.VISIBLE);
                if (mShowModule != null) {

                    mNewMsTv.setVisibility(mShowModule.hideMsg ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }


    /**
     * Delivered on the main thread because the handler touches views; only events with refresh set
     * trigger a new count request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshMsgNum(RefreshMsgNum refreshMsgNum) {
        if (refreshMsgNum.refresh) {
            getMsgCount();
        }
    }

    /**
     * Only the map receives pause; the chart web view receives only resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed and EventBus is unregistered before the superclass teardown.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press, with repeat count 0, closes an open phone dialog, or is consumed
        // by the price-cut view if it handles it; otherwise default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                mPhoneDialog.dismiss();
                return true;
            }
            if(mCutDownPriceView != null){
                if(mCutDownPriceView.onKeyDown(keyCode, event))
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
