/*
 * Shows the detail page for one shop listing, fetched by id, with header, map, facilities, info
 * block, recommendations and up to two embedded web pages selectable by tabs. The page's first
 * window focus calls initLoad, which requests the message count, applies the PushShowModule
 * visibility flags through hideView, then fetches the detail and fills every section from the
 * shared mResponse. The scroll listener, the favor flow and setIconDrawable all share mShowWhite
 * and mIsFavor, so the favor icon follows whichever tint the top bar currently has. When opened
 * with verify flags, the page returns a pass or fail result to its caller and finishes. An
 * EventBus subscription, registered on first focus and removed in onDestroy, refreshes the unread
 * message badge.
 */
package com.talteza.ui.shop.v2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.OSHelper;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.constant.LibStrConstant;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.network.NetworkUtil;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.store.LibAppConfig;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.PushShowModule;
import com.dradebex.library.view.AlphyScrollView;
import com.dradebex.library.view.common.PageStatusView;
import com.dradebex.library.view.dialog.PageLoadingView;
import com.google.android.material.tabs.TabLayout;
import com.ellazo.agent.ui.luru.AgentLuruShopRentOneActivity;
import com.jaren.lib.view.LikeView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.GetCustomNumberInput;
import com.talteza.entity.input.GetNewMsgNumInput;
import com.talteza.entity.input.SetFavorInput;
import com.talteza.entity.input.ShopDetailInput;
import com.talteza.entity.model.RefreshMsgNum;
import com.talteza.entity.response.NewMsgNumResponse;
import com.talteza.entity.response.SetFavorResponse;
import com.talteza.entity.response.v2.ShopDetailResponseV2;
import com.talteza.helper.CallPhoneHelper;
import com.talteza.listener.LingDetailScrollerListener;
import com.talteza.ui.R;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.luru.LuruShopRentOneActivity;
import com.talteza.ui.shop.MessageActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.NetWorkPageView;
import com.talteza.view.house.cutprice.CutDownPriceView;
import com.talteza.view.house.v2.GuanJiaCommentView;
import com.talteza.view.house.v2.OneStringView;
import com.talteza.view.house.v2.ShopDetailV2AroundSumView;
import com.talteza.view.house.v2.ShopDetailV2FacilityView;
import com.talteza.view.house.v2.ShopDetailV2FirstWebview;
import com.talteza.view.house.v2.ShopDetailV2Footer;
import com.talteza.view.house.v2.ShopDetailV2Header;
import com.talteza.view.house.v2.ShopDetailV2MapView;
import com.talteza.view.house.v2.ShopDetailV2ShopInfoView1;
import com.talteza.view.popupwindow.bottom.SharePopUp;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商铺V2详情页
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {

    private ShopDetailV2ShopInfoView1 mShopInfo;


    private ShopDetailV2Header mHeader;
    private ShopDetailV2FirstWebview mFirstWebview;
    private ShopDetailV2MapView mMapView;

    private ShopDetailV2FacilityView mFacilityView;
    private ShopDetailV2AroundSumView mReportView;
    private OneStringView mHouseDesc;
    private ShopDetailV2Footer mFooter;
    private GuanJiaCommentView mGuanJiaView;
    private RelativeLayout mTopRl;
    private RelativeLayout mBottomLl;
    private TextView mNewMsTv;
    private ImageView mBackIv;
    private ImageView mMsgIv;
    private ImageView mShareIv;
    private ImageView mKefuIv;
    private ImageView mCallPhoneIv;
    private TextView mContractTv;
    private TextView mCutPriceTv;
    private NetWorkPageView mNetWorkView;
    private RelativeLayout mBottomShadowRl;
    private View mStatusBar;

    /**
     * Detail response from the last successful load; click handlers that need listing data return
     * early while it is null.
     */
    private ShopDetailResponseV2 mResponse;

    private DialPhoneDialog mPhoneDialog;
    private SharePopUp mShareView;
    private AlphyScrollView mScrollView;
    private ImageView mFindShopIv;
    private ImageView mRentShopIv;

    /**
     * Fixed to the shop type; passed to the detail request, the phone dialog, the analytics page
     * name and the edit screen.
     */
    private int mHouseType = StringConstant.HouseType.SHOP;
    /**
     * Listing id taken from the intent in initData, where a non-zero push_house_id replaces
     * house_id.
     */
    private int mHouseId;
    private RefreshLayout mRefreshLayout;

    /**
     * Scroll distance in pixels over which the top bar fades from transparent to opaque.
     */
    private int height = 300;
    private CutDownPriceView mCutDownPriceView;
    private LinearLayout mVerifyBottomLl;
    private LinearLayout mDetailBottomLl;
    private LinearLayout mModefyBottomLl;
    private TextView mVerifyLeftTv;
    private TextView mVerifyRightTv;
    private TextView mModifyHouseTv;
    /**
     * Null on a normal launch; when present, its flags hide sections and switch the bottom bar to
     * verify or edit mode.
     */
    private PushShowModule mShowModule;

    /**
     * Local favor state, flipped before the server confirms and restored by revertFavor if the
     * request fails.
     */
    private boolean mIsFavor;
    private LikeView viewLike;
    /**
     * True while the top bar shows white icons; setIconDrawable uses it to choose the unfavored
     * icon tint.
     */
    private boolean mShowWhite = true;
    /**
     * Guards onWindowFocusChanged so that the first load and the EventBus registration happen
     * once.
     */
    private boolean mIsFirstEnter = true;


    private PageStatusView mPageStatus;
    private LinearLayout statusLayout;
    private TextView yczTv;

    private TabLayout tabLayout;
    private WebView webView;

    /**
     * URL loaded by tab 0; when only one web page exists, tabGone also puts that single URL here.
     */
    private String webLoadUrl1;
    /**
     * URL loaded by tab 1; set only when both web URLs are present.
     */
    private String webLoadUrl2;

    /**
     * Enables swipe-to-go-back with a transparent scrim, so the previous page shows through
     * without a dark overlay while swiping.
     */
    @Override
    protected int setContentView() {
        setSwipeBackEnable(true);
        getSwipeBackLayout().setScrimColor(Color.TRANSPARENT);
        return R.layout.activity_shop_detail_v2;
    }

    private boolean first1 = false;
    private boolean first2 = false;

    /**
     * Binds the views and wires their listeners; no data is requested here, because the first load
     * waits for window focus.
     */
    @Override
    protected void initView() {
        viewLike = (LikeView) findViewById(R.id.view_like);
        mPageStatus = (PageStatusView) findViewById(R.id.view_page_status);
        statusLayout = (LinearLayout) findViewById(R.id.statusLayout);

        // Favor button: login is required first, then the heart is toggled and the new state is
        // sent with setFavor.
        viewLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    startActivity(new Intent(ShopDetailActivity.this, QuickLoginActivity.class));
                    return;
                }
                // Returns before any load has succeeded, because setFavor needs the listing id and
                // house type from mResponse.
                if (mResponse == null) {
                    return;
                }
                // The toggle runs before the request is sent, so the user sees the change at once;
                // a failed request undoes it in revertFavor.
                viewLike.toggle();

                TaClickUtils.ClickTa(ShopDetailActivity.this, getString(R.string.ta_id_a64), "收藏", "页面来源", "商铺详情页");
                mIsFavor = !mIsFavor;
                setFavor();

            }
        });

        // Analytics page name derived from the house type; reused as the page-source value in
        // several click reports.
        PAGE_NAME = TaClickUtils.GetDetailPageTaName(mHouseType);
        // The status bar is hidden and made transparent so the header image can extend under it;
        // mStatusBar is a view that stands in for its background colour.
        super.hideStatusBar();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_transparent)); //状态栏透明
        mStatusBar = findViewById(R.id.tv_status_bar);
        mTopRl = (RelativeLayout) findViewById(R.id.rl_top);

        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mMsgIv = (ImageView) findViewById(R.id.iv_message);
        mShareIv = (ImageView) findViewById(R.id.iv_share);
        mNewMsTv = (TextView) findViewById(R.id.tv_new_msg);

        mBottomLl = (RelativeLayout) findViewById(R.id.rl_shop_bottom);
        mVerifyBottomLl = (LinearLayout) findViewById(R.id.rl_verify);
        mDetailBottomLl = (LinearLayout) findViewById(R.id.ll_detail_bottom);
        mVerifyLeftTv = (TextView) findViewById(R.id.tv_button_left);
        mVerifyRightTv = (TextView) findViewById(R.id.tv_button_right);

        mModefyBottomLl = (LinearLayout) findViewById(R.id.ll_modify_house);
        mModifyHouseTv = (TextView) findViewById(R.id.tv_modify_house);


        mNetWorkView = (NetWorkPageView) findViewById(R.id.network_for_activity);
        mBottomShadowRl = (RelativeLayout) findViewById(R.id.rl_bottom_shadow);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        mBackIv.setOnClickListener(this);
        mMsgIv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);

        mHeader = (ShopDetailV2Header) findViewById(R.id.header);
        mFirstWebview = (ShopDetailV2FirstWebview) findViewById(R.id.first);
        mMapView = (ShopDetailV2MapView) findViewById(R.id.map);

        mFacilityView = (ShopDetailV2FacilityView) findViewById(R.id.facility);
        mShopInfo = (ShopDetailV2ShopInfoView1) findViewById(R.id.info);
        mReportView = (ShopDetailV2AroundSumView) findViewById(R.id.around);
        mHouseDesc = (OneStringView) findViewById(R.id.house_desc);
        mFooter = (ShopDetailV2Footer) findViewById(R.id.footer);
        mScrollView = (AlphyScrollView) findViewById(R.id.scrollview);
        mContractTv = (TextView) findViewById(R.id.tv_contact_us);
        mCutPriceTv = (TextView) findViewById(R.id.tv_cut_down_price);
        mContractTv.setOnClickListener(this);
        mCutPriceTv.setOnClickListener(this);
        mCallPhoneIv = (ImageView) findViewById(R.id.iv_call_phone);
        mKefuIv = (ImageView) findViewById(R.id.iv_kefu);
        mKefuIv.setOnClickListener(this);
        mCallPhoneIv.setOnClickListener(this);
        mNetWorkView.reset(true);
        // Dialog is created once here with the house type; the contact and call-phone buttons
        // reuse it.
        mPhoneDialog = new DialPhoneDialog(this).setHouseType(mHouseType);
        // Scroll position drives the top bar's opacity and icon tint; see scrollChangeListener.
        mScrollView.setScrollViewListener(scrollChangeListener);

        mFindShopIv = (ImageView) findViewById(R.id.zhaopu);
        mRentShopIv = (ImageView) findViewById(R.id.chuzu);

        yczTv = (TextView) findViewById(R.id.yczTv);
        // Reports the click with the page name as source, then opens the find page.
        mFindShopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> clearTaMap = TaClickUtils.getClearTaMap();
                clearTaMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(ShopDetailActivity.this, getString(R.string.ta_id_a36), getString(R.string.ta_detail_ling_float_click), clearTaMap);

                Map<String, String> map = new HashMap<>();
                map.put("houseType", String.valueOf(mHouseType));
                map.put("ta_string", PAGE_NAME);
                JumpUtils.jumpXuanZhiFindPage(ShopDetailActivity.this);
            }
        });
        // Needs a session; without one the login screen opens instead of the entry page.
        mRentShopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    Intent intent = new Intent(ShopDetailActivity.this, QuickLoginActivity.class);
                    startActivity(intent);
                    return;
                }

                JumpUtils.JumpLuruPage(ShopDetailActivity.this, 2, StringConstant.HouseType.SHOP);
            }
        });
        // Error page: back closes this screen, and retry repeats the whole load.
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
        // Pull-to-refresh repeats the full load; onSuccess and onFailed both call finishRefresh to
        // end the spinner.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initLoad();
            }
        });

        // Starts the bar in its transparent, white-icon state before any scroll event has arrived.
        setTopBarInit();

        tabLayout = findViewById(R.id.tabLayout);
        webView = findViewById(R.id.webView);
        // The loading overlay shown on tab switch is dismissed 500 ms after the page reports
        // finished, giving rendering a short moment to complete.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PageLoadingView.getInstance(ShopDetailActivity.this).dismiss();
                    }
                }, 500);

            }
        });
        initSettings();

        // Each tab selection shows the loading overlay and loads tab 0's or tab 1's URL into the
        // single shared WebView.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                PageLoadingView.getInstance(ShopDetailActivity.this).show();
                if (position == 0) {
                    webView.loadUrl(webLoadUrl1);
                } else {
                    webView.loadUrl(webLoadUrl2);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }


    /**
     * Applies the WebView settings once: JavaScript and DOM storage on, pages fit to width with
     * zoom but no zoom buttons, and caching under the library's cache directory.
     */
    private void initSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);//支持缩放
        settings.setBuiltInZoomControls(true);//启用内置缩放装置
        settings.setDisplayZoomControls(false);//不显示缩放按键

        /**
         * 是否有网络
         */
        if (NetworkUtil.isNetworkWork(this)) {
            // Cache mode is chosen from the network state at the moment initView runs; it is not
            // updated if connectivity changes later.
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);//根据cache-control决定是否从网络上取数据。
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//没网，则从本地获取，即离线加载
        }
        settings.setAppCachePath(LibStrConstant.CachePath.WEBVIEW_CATCH_DIR);
        settings.setDatabasePath(LibStrConstant.CachePath.WEBVIEW_CATCH_DIR);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);//启用本地存储；
        settings.setDatabaseEnabled(true);//启用内置数据库
        settings.setAppCacheEnabled(true); //启用H5缓存
        settings.setDefaultTextEncodingName("utf-8");
        // Mixed content mode exists only from API 21; in compatibility mode an https page may load
        // some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //适应https跟http
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }


    /**
     * Turns WebView scrolling on or off; when off, a touch listener consumes drag events.
     */
    private void disabledScroll(boolean isEnableScroller, WebView mWebView) {
        mWebView.setVerticalScrollBarEnabled(isEnableScroller);
        mWebView.setHorizontalScrollBarEnabled(isEnableScroller);
        mWebView.setScrollContainer(isEnableScroller);//WebView是否可以滚动显示。
        if (!isEnableScroller) {
            mWebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true for ACTION_MOVE consumes drags so the WebView cannot scroll,
                    // while taps and other events still reach it.
                    return event.getAction() == MotionEvent.ACTION_MOVE;
                }
            });
        } else {
            mWebView.setOnTouchListener(null);
        }
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes
     * 28.
     */
    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Reads the launch extras; mHouseId must be known before initLoad runs on first focus.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        mHouseId = intent.getIntExtra("house_id", 0);
        mShowModule = (PushShowModule) intent.getSerializableExtra("push_show_module");
        // A push launch carries the id as a string; a non-zero parse result takes precedence over
        // house_id.
        int houseId = LibNumberUtils.toInt(intent.getStringExtra("push_house_id"));
        if (houseId != 0) {
            mHouseId = houseId;
        }
    }

    /**
     * Waits for the first window focus before loading, so the request starts once the page is on
     * screen; later focus changes do nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && mIsFirstEnter) {
            initLoad();
            // Registered after the first load starts; onDestroy unregisters it.
            EventBus.getDefault().register(this);
            mIsFirstEnter = false;
        }
    }

    /**
     * Full load used for first entry, pull-to-refresh and network retry: it refreshes the badge,
     * reapplies the show-module layout, then requests the detail.
     */
    private void initLoad() {
        getMsgCount();
        hideView();
        ShopDetailInput shopDetailInput = new ShopDetailInput();
        shopDetailInput.houseType = mHouseType;
        shopDetailInput.id = mHouseId;
        shopDetailInput.sessionId = AppConfig.getSessionId();
        // In edit mode the request sets personal to 1, so the detail is fetched as the user's own
        // listing.
        if (mShowModule != null && mShowModule.showModifyHouse) {
            shopDetailInput.personal = 1;
        }
        LibHttp.getInstance().get(this, UrlConstant.getInstance().SHOP_DETAIL_V2, shopDetailInput, new IHttpCallBack<ShopDetailResponseV2>() {
            @Override
            public void onSuccess(ShopDetailResponseV2 response) {
                mRefreshLayout.finishRefresh();
                mNetWorkView.reset(true);
                // Stops here when the response is empty or the page is closing, so no views are
                // touched after finishing.
                if (response == null || isFinishing()) {
                    return;
                }
                mResponse = response;

                // yczTv is visible for any is_rent other than 0.
                if (response.is_rent == 0) {
                    yczTv.setVisibility(View.GONE);
                } else {
                    yczTv.setVisibility(View.VISIBLE);
                }


                // An empty or missing image list is treated as a listing that can't be shown: the
                // status page covers the content, the bottom bar is hidden, refresh is disabled,
                // and no section is filled.
                if (LibListUtils.isListNullorEmpty(mResponse.imgList)) {
                    statusLayout.setVisibility(View.VISIBLE);
                    statusLayout.setFocusable(true);
                    statusLayout.setClickable(true);
                    mBottomLl.setVisibility(View.GONE);
                    mStatusBar.setVisibility(View.GONE);
                    mRefreshLayout.setEnableRefresh(false);//禁用刷新

                    mPageStatus.setInfo(R.drawable.check_date_empty, R.string.yixiajia);
                    return;
                }
                // Refresh is enabled again here, because a previous load may have disabled it.
                mRefreshLayout.setEnableRefresh(true);//启用刷新
                statusLayout.setVisibility(View.GONE);
                mBottomLl.setVisibility(View.VISIBLE);
                // The house number is blanked before the header receives the response, so it is
                // not shown.
                if (mShowModule != null && mShowModule.hideHouseNum) {
                    mResponse.houseNum = "";
                }
                //头部
                mHeader.setData(mResponse)
                        .setLeftKeyValue(getString(R.string.str_rent), mResponse.price)
                        .setMindleKeyValue(getString(R.string.str_zhuanrangfei2), mResponse.zhuangrang)
                        .setRightKeyValue(getString(R.string.str_area2), mResponse.mianji);
                //地图
                mMapView.setData(response);
                //配套设施
                mFacilityView.setData(response.peitao);

                //信息
                mShopInfo.setData(mResponse.basicInfo);
                // Outside edit mode the info title has a see-more link opening ShopInfoActivity;
                // in edit mode only the title is set.
                if (mShowModule == null || !mShowModule.showModifyHouse) {
                    mShopInfo.setTitle(getString(R.string.str_shop_info), getString(R.string.str_check_more), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mResponse == null) {
                                return;
                            }
                            Intent intent = new Intent(ShopDetailActivity.this, ShopInfoActivity.class);
                            intent.putExtra("shop_id", mResponse.id);
                            intent.putExtra("house_name", mResponse.title);
                            intent.putExtra("houseType", mResponse.houseType);
                            startActivity(intent);
                        }
                    });
                } else {
                    mShopInfo.setTitle(getString(R.string.str_shop_info));
                }

                //底部
                mFooter.setTitle(getString(R.string.str_recommend_shop)).getHotData(mResponse.houseType, response.id, UrlConstant.getInstance().SHOP_DETAIL_HOT_V2);

                // Server favor state replaces the local one; the heart is checked without
                // animation on load.
                mIsFavor = response.isFollow;
                // Called before the checked state is set, so an unfavored listing gets the icon
                // that matches the current bar tint.
                setIconDrawable(mShowWhite);
                if (mIsFavor) {
                    viewLike.setCheckedWithoutAnimator(true);
                }


                // Both URLs present: tabs show and tab 0's page loads first; neither present: the
                // whole web card is hidden; exactly one: tabGone shows that page without tabs.
                if (!TextUtils.isEmpty(response.infoData.url) && !TextUtils.isEmpty(response.analysisData.url)) {
                    tabLayout.setVisibility(View.VISIBLE);
                    webLoadUrl1 = response.infoData.url;
                    webLoadUrl2 = response.analysisData.url;
                    findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
                    webView.loadUrl(webLoadUrl1);
                } else if (TextUtils.isEmpty(response.infoData.url) && TextUtils.isEmpty(response.analysisData.url)) {
                    findViewById(R.id.cvWebTab).setVisibility(View.GONE);
                } else {
                    // Reached only when exactly one of the two URLs is non-empty.
                    tabGone(response);
                }


            }

            // On failure only the refresh spinner and error page are reset; views keep what the
            // last successful load showed.
            @Override
            public void onFailed(String errMsg) {
                mRefreshLayout.finishRefresh();
                mNetWorkView.reset(true);
            }
        });
    }


    /**
     * 设置只显示一个tab
     *
     * @param response
     */
    private void tabGone(ShopDetailResponseV2 response) {
        // Hides the tabs and loads whichever single URL is present; when both were set the info
        // URL would win, since it is assigned last.
        tabLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(response.infoData.url) && TextUtils.isEmpty(response.analysisData.url)) {
            webView.setVisibility(View.GONE);
            return;

        }
        findViewById(R.id.viewLine).setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // The analysis URL goes first and the info URL after it, so the info page takes precedence
        // in webLoadUrl1.
        if (!TextUtils.isEmpty(response.analysisData.url)) {
            webLoadUrl1 = response.analysisData.url;
        }
        if (!TextUtils.isEmpty(response.infoData.url)) {
            webLoadUrl1 = response.infoData.url;
        }
        webView.loadUrl(webLoadUrl1);
    }

    /**
     * Forwards resume to the map and first web view so they can restart their own rendering.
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

    /**
     * Handles top-bar and bottom-bar buttons; actions needing listing data return while mResponse
     * is null.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_message:
                if (checkIsLogin()) {
                    Intent intent = new Intent(this, MessageActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_share:
                // Popup is created on first use; its share data is filled in when the share click
                // callback fires, not here.
                if (mShareView == null) {
                    mShareView = new SharePopUp(this);
                    mShareView.setOnclickListener(mShareClickListener);
                }
                // mNewMsTv is passed as the popup's anchor view.
                mShareView.show(mNewMsTv);
                break;
            case R.id.tv_contact_us:
                if (mResponse == null) {
                    return;
                }

                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a62), "拨打电话", "页面来源", "商铺详情页");
                if (mPhoneDialog == null) {
                    mPhoneDialog = new DialPhoneDialog(this);
                }
                // isCheck == 1 means the number must be fetched through
                // CallPhoneHelper.callCustomPhone with the listing id, and only for a logged-in
                // user; any other value dials telphone directly.
                if (mResponse.isCheck == 1) {
                    //查看电话需要登录
                    if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                        JumpUtils.jumpToLoginActivity(this);
                        return;
                    }
                    CallPhoneHelper.callCustomPhone(this, mPhoneDialog, getString(R.string.str_call_phone_num),
                            mResponse.id, GetCustomNumberInput.TYPE4);
                } else {
                    CallPhoneHelper.callPhone(this, mPhoneDialog, mResponse.telphone);
                }
                break;
            case R.id.tv_cut_down_price:
                //砍价
                if (mResponse == null) {
                    return;
                }
                if (mCutDownPriceView == null) {
                    mCutDownPriceView = new CutDownPriceView(this);
                }
                // Listing info is set on each click, because the view is reused across clicks and
                // loads.
                mCutDownPriceView.setHouseInfo(mHouseId, mResponse.title, mResponse.houseType);
                mCutDownPriceView.showCutPriceView();
                Map<String, String> clearTaMap = TaClickUtils.getClearTaMap();
                clearTaMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a34), getString(R.string.ta_cut_price_click), clearTaMap);
                break;
            case R.id.iv_call_phone:
                if (mResponse == null) {
                    return;
                }
                // Dials the contact field, which is separate from the telphone field used by the
                // contact-us button.
                CallPhoneHelper.callPhone(this, mPhoneDialog, mResponse.contact);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a63), "400电话拨打", "页面来源", "商铺详情页");
                break;
            case R.id.iv_kefu:
                Map<String, String> clearTaMap1 = TaClickUtils.getClearTaMap();
                clearTaMap1.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a20), getString(R.string.ta_online_click), clearTaMap1);
                // Reports the click with the page name as source, then opens the online help chat.
                JumpUtils.openMeiQia(this);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when a session exists; otherwise it opens the login screen and returns false.
     */
    private boolean checkIsLogin() {
        if (TextUtils.isEmpty(AppConfig.getSessionId())) {
            Intent intent = new Intent(this, QuickLoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Sends the current mIsFavor to the server; the click handler has already flipped it and
     * toggled the heart.
     */
    private void setFavor() {
        if (mResponse == null) {
            return;
        }
        SetFavorInput setFavorInput = new SetFavorInput();
        setFavorInput.sessionId = AppConfig.getSessionId();
        setFavorInput.isFav = mIsFavor ? 1 : 0;
        // Captures the requested state so the callbacks revert to its opposite even if mIsFavor
        // changes again before the reply.
        final boolean requested = mIsFavor;
        setFavorInput.id = mResponse.id;
        setFavorInput.houseType = mResponse.houseType;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().HOMEPAGE_SET_FAVOR,
                setFavorInput,
                new IHttpCallBack<SetFavorResponse>() {
                    @Override
                    public void onSuccess(SetFavorResponse response) {
                        // An empty reply is treated as failure: a retry-later toast, then the
                        // toggle is undone.
                        if (response == null) {
                            LibToast.showToast(ShopDetailActivity.this, ShopDetailActivity.this.getString(R.string.str_send_later));
                            revertFavor(requested);
                            return;
                        }
                        if (!TextUtils.isEmpty(response.msg)) {
                            LibToast.showToastCenter(ShopDetailActivity.this, response.msg);
                        }
                        // On success the icon is redrawn, so the unfavored icon follows the
                        // current bar tint (white or black).
                        if (response.success) {
                            setIconDrawable(mShowWhite);
                        } else {
                            // A reply with success false undoes the toggle; any server message has
                            // already been shown above.
                            revertFavor(requested);
                        }
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        // Network failure also undoes the toggle; the error text is shown only
                        // when it is non-empty.
                        revertFavor(requested);
                        if (TextUtils.isEmpty(errMsg)) {
                            return;
                        }
                        LibToast.showToast(ShopDetailActivity.this, errMsg);
                    }
                }
        );
    }

    /**
     * Restores the pre-click state (the opposite of what was requested) without animation and
     * reapplies the icon tint.
     */
    private void revertFavor(boolean requested) {
        mIsFavor = !requested;
        viewLike.setCheckedWithoutAnimator(mIsFavor);
        setIconDrawable(mShowWhite);
    }

    /**
     * Maps vertical scroll t to the top bar's look: t <= 0 gives the transparent white-icon bar, t
     * up to height fades in a light grey, and beyond that the bar is solid white.
     */
    private AlphyScrollView.ScrollViewListener scrollChangeListener = new AlphyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(AlphyScrollView view, int l, int t, int oldl, int oldt) {
            //scroll>0的时候计算透明度 这里大于height之后透明度都是1，也就是完全不透明  scroll<=0全透明
            if (t <= 0) {
                setTopBarInit();
            } else if (t > 0 && t <= height) {
                // Linear fade: with height 300, t = 150 gives 150 / 300 * 255 = 127.5, truncated
                // to alpha 127; t = 300 gives 255.
                int alpha = (int) ((t / (float) height) * 255);
                int color = Color.argb(alpha, 245, 245, 245);
                setTopBarDark(color);
            } else {
                // Past the fade range the bar switches to the white resource colour rather than
                // the fully opaque grey.
                int color = getResources().getColor(R.color.white);
                setTopBarDark(color);
            }
        }
    };


    /**
     * Transparent bar with white icons, used at the top of the page and at startup.
     */
    private void setTopBarInit() {
        int color = Color.argb(0, 245, 245, 245);
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow_white));
        // Applies the white favor icon; it has effect only while the listing is not favored.
        setIconDrawable(true);
        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_white_new));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_white_new));
        // Recorded so that later favor changes pick the white unfavored icon.
        mShowWhite = true;
        StatusBarUtils.setStatusBarTextColor(this, false);
        StatusBarUtils.setStatusBarColor(this, mStatusBar, color);
    }


    /**
     * Tinted bar with dark icons, used once the page has scrolled; it is reapplied on each scroll
     * event inside the fade range.
     */
    private void setTopBarDark(int color) {
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow));
        setIconDrawable(false);
        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_black_new));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_black_new));
        mShowWhite = false;
        StatusBarUtils.setStatusBarTextColor(this, true);
        // MIUI, Flyme and API 23+ get the same tint as the bar; older stock versions get a black
        // status bar, because dark status bar icons are not available on them.
        if (OSHelper.isMIUI() || OSHelper.isFlyme()) {
            mStatusBar.setBackgroundColor(color);
        } else if (Build.VERSION.SDK_INT >= 23) {
            mStatusBar.setBackgroundColor(color);
        } else {
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Sets only the unfavored icon and colour for the given tint; when favored, the heart keeps
     * its checked look.
     */
    private void setIconDrawable(boolean isWhite) {
        if (!mIsFavor) {
            if (isWhite) {
                viewLike.setDefaultIcon(getResources().getDrawable(R.drawable.favor_white_new));
                viewLike.setDefaultColor(getResources().getColor(R.color.white));
            } else {
                viewLike.setDefaultIcon(getResources().getDrawable(R.drawable.favor_black_new));
                viewLike.setDefaultColor(getResources().getColor(R.color.color_9b9b9b));
            }
        }
    }

    /**
     * Fills the share popup with the listing's title, description, image and URL when a share
     * target is picked; with no data loaded it returns and leaves the popup as it is.
     */
    private SharePopUp.OnShareClickListener mShareClickListener = new SharePopUp.OnShareClickListener() {
        @Override
        public void onShareClick() {
            if (mResponse == null) {
                return;
            }
            mShareView.setShareData(mResponse.title, mResponse.shareDesc, mResponse.shareImg, mResponse.shareUrl);
        }
    };

    /**
     * Applies the launch mode to the layout; it runs at the start of every load, so the listeners
     * below are attached again on each refresh.
     */
    private void hideView() {
        if (mShowModule == null) {
            // Without a show module, the scroll view gets the touch listener that moves the two
            // float icons, and no section is hidden.
            mScrollView.setOnTouchListener(new LingDetailScrollerListener(this, mFindShopIv, mRentShopIv).getTouchListener());
            return;
        }
        // Each hide flag maps to GONE and its absence to VISIBLE, so a reload restores anything
        // the flags don't hide.
        mFooter.setVisibility(mShowModule.hideHot ? View.GONE : View.VISIBLE);
        mBottomShadowRl.setVisibility(mShowModule.hideBottom ? View.GONE : View.VISIBLE);
        mBottomLl.setVisibility(mShowModule.hideBottom ? View.GONE : View.VISIBLE);
        viewLike.setVisibility(mShowModule.hideFavor ? View.GONE : View.VISIBLE);
        mShareIv.setVisibility(mShowModule.hideShare ? View.GONE : View.VISIBLE);
        mMsgIv.setVisibility(mShowModule.hideMsg ? View.GONE : View.VISIBLE);
        mNewMsTv.setVisibility(mShowModule.hideMsg ? View.GONE : View.VISIBLE);
        mFindShopIv.setVisibility(mShowModule.hideLingPai ? View.GONE : View.VISIBLE);
        mRentShopIv.setVisibility(mShowModule.hideLingPai ? View.GONE : View.VISIBLE);

        // The float-icon touch listener is attached only when those icons are shown.
        if (!mShowModule.hideLingPai) {
            mScrollView.setOnTouchListener(new LingDetailScrollerListener(this, mFindShopIv, mRentShopIv).getTouchListener());
        }
        // Verify mode replaces the normal bottom bar; both flags give a two-button choice, and one
        // flag gives a single re-review button.
        if (mShowModule.showVerifyPass || mShowModule.showVerifyNotPass) {
            mVerifyBottomLl.setVisibility(View.VISIBLE);
            mDetailBottomLl.setVisibility(View.GONE);
            //设置审核文案
            if (mShowModule.showVerifyPass && mShowModule.showVerifyNotPass) {
                //首次审核
                mVerifyLeftTv.setText(getString(R.string.str_not_qualified));
                mVerifyRightTv.setText(getString(R.string.str_qualified));
                // Each verify button returns verify_id, the position and verify_is_pass (0 for
                // fail, 1 for pass) with RESULT_OK, then closes the page.
                mVerifyLeftTv.setOnClickListener(new View.OnClickListener() {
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

            } else if (mShowModule.showVerifyPass) {
                //重审为通过
                mVerifyLeftTv.setVisibility(View.GONE);
                // With only the pass flag, just the right button is shown and it returns
                // verify_is_pass 1.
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
                //重审为不通过
                mVerifyLeftTv.setVisibility(View.GONE);
                // With only the fail flag, the right button is reused and returns verify_is_pass
                // 0.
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
        } else if (mShowModule.showModifyHouse) {
            // Edit mode swaps the bottom bar for an edit button that opens the listing's entry
            // flow in modify mode.
            mDetailBottomLl.setVisibility(View.GONE);
            mModefyBottomLl.setVisibility(View.VISIBLE);
            mModifyHouseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaClickUtils.ClickTa(ShopDetailActivity.this, ShopDetailActivity.this.getString(R.string.ta_id_a54), "我的房源详情页-编辑点击");
                    Intent intent = new Intent();
                    // The entry screen is chosen by user type: plain users get one screen,
                    // district and agent users get another.
                    if (LibAppConfig.getUserType() == StringConstant.UserType.USER) {
                        intent.setClass(ShopDetailActivity.this, LuruShopRentOneActivity.class);
                    } else if (LibAppConfig.getUserType() == StringConstant.UserType.DISTRICT
                            || LibAppConfig.getUserType() == StringConstant.UserType.AGENT) {
                        intent.setClass(ShopDetailActivity.this, AgentLuruShopRentOneActivity.class);
                    } else {
                        // Any other user type leaves the page open without navigating.
                        return;
                    }
                    intent.putExtra("modify_house", true);
                    intent.putExtra("house_id", mHouseId);
                    intent.putExtra("houseType", mHouseType);
                    startActivity(intent);
                    // The detail page closes after opening the edit screen.
                    finish();
                }
            });
        } else {
            // Normal detail bar; when cut price is hidden, the contact button gets a different
            // background.
            mVerifyBottomLl.setVisibility(View.GONE);
            mDetailBottomLl.setVisibility(View.VISIBLE);
            if (mShowModule.hideCutPrice) {
                mContractTv.setBackground(getResources().getDrawable(R.drawable.drawable_radius25_ffad00_ff7500));
                mCutPriceTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the unread count for the current session and updates the badge beside the message
     * icon.
     */
    private void getMsgCount() {
        GetNewMsgNumInput getNewMsgNumInput = new GetNewMsgNumInput();
        getNewMsgNumInput.sessionId = AppConfig.getSessionId();

        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_NEW_MSG_NUM,
                getNewMsgNumInput,
                new IHttpCallBack<NewMsgNumResponse>() {
                    @Override
                    public void onSuccess(NewMsgNumResponse response) {
                        if (response == null) {
                            return;
                        }
                        mNewMsTv.setText(String.valueOf(response.newsNum));
                        // A count of 0 hides the badge; for example, 3 shows "3".
                        mNewMsTv.setVisibility(response.newsNum == 0 ? View.GONE : View.VISIBLE);
                        // The hideMsg flag overrides the count, so the badge stays hidden in that
                        // mode.
                        if (mShowModule != null && mShowModule.hideMsg) {
                            mNewMsTv.setVisibility(View.GONE);
                        }
                    }

                    // Failures are ignored, so the badge keeps whatever the last successful call
                    // set.
                    @Override
                    public void onFailed(String errMsg) {
                    }
                });
    }

    /**
     * EventBus event handled on the main thread; only events with refresh set trigger a new count
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshMsgNum(RefreshMsgNum msgNum) {
        if (msgNum.refresh) {
            getMsgCount();
        }
    }

    /**
     * Forwards pause to the map view to pair with the resume call in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * Unregisters from EventBus and destroys the map before the activity itself is torn down.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * The first back press closes an open overlay before leaving the page; held-key repeats skip
     * this and go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // An open phone dialog is dismissed and the press is consumed.
            if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                mPhoneDialog.dismiss();
                return true;
            }
            // The cut price view gets the press next; if it handles it (for example, by closing
            // itself), the page stays open.
            if (mCutDownPriceView != null && mCutDownPriceView.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
