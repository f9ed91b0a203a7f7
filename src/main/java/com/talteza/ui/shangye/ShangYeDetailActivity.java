/*
 * Shows the detail page of one commercial property. On first window focus it requests the detail
 * record by house id and passes the response to the header, map, facility, summary, chart, brand
 * and remaining-shop views, adding each section to a horizontal locator tab bar as its data
 * arrives. A scroll listener fades the top bar from transparent with white icons to opaque with
 * dark icons over the first 300 pixels, and shows the locator only beyond that distance. An
 * optional PushShowModule from the intent can hide toolbar icons and bottom bars, or swap the
 * bottom bar for approve and reject buttons that return a result to the caller. Favoriting flips
 * mIsFavor before the server call and flips it back on any failure, while the unread message badge
 * is refetched on every load and on each RefreshMsgNum event whose refresh flag is set.
 */
package com.talteza.ui.shangye;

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
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibToast;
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
import com.talteza.entity.response.ShangYeDetailResponse;
import com.talteza.helper.CallPhoneHelper;
import com.talteza.listener.LingDetailScrollerListener;
import com.talteza.ui.R;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.shop.MessageActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.NetWorkPageView;
import com.talteza.view.homepage.DetailHorizontalScrollLocView;
import com.talteza.view.house.v2.BaseInfoView;
import com.talteza.view.house.v2.FamousBrandView;
import com.talteza.view.house.v2.OneStringView;
import com.talteza.view.house.v2.ProjectDongTaiView;
import com.talteza.view.house.v2.RestShopInfoView;
import com.talteza.view.house.v2.ShangYeDetailHeader;
import com.talteza.view.house.v2.ShopDetailV2FacilityView;
import com.talteza.view.house.v2.ShopDetailV2FirstWebview;
import com.talteza.view.house.v2.ShopDetailV2MapView;
import com.talteza.view.house.v2.ShopDetailV2ShopInfoView;
import com.talteza.view.popupwindow.bottom.SharePopUp;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the toolbar, contact, call, service and brief views registered
 * in initView, and onClick dispatches on the view id.
 */
public class ShangYeDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Guards onWindowFocusChanged so the first load and the event bus registration happen once;
     * later focus gains, such as returning from another activity, do nothing.
     */
    private boolean mIsFirstEnter = true;
    /**
     * Display options taken from the intent. When it is null, hideView leaves every view at its
     * layout visibility and the hideHouseNum and hideMsg checks are skipped.
     */
    private PushShowModule mShowModule;
    private ShopDetailV2ShopInfoView mShopInfo;
    /**
     * Last successful detail response. It stays null until the first load succeeds, and the
     * contact, more, share and favor handlers return early while it is null.
     */
    private ShangYeDetailResponse mResponse;
    /**
     * Created on the first share click and reused for later clicks.
     */
    private SharePopUp mShareView;

    @Override
    protected int setContentView() {
        return R.layout.activity_shangye_detail;
    }

    /**
     * Fixed to the business type; used for the tracking page name, the phone dialog and the
     * publish-demand extras.
     */
    private int mHouseType = StringConstant.HouseType.BUSINESS;
    /**
     * Set in initData from the house_id extra, or from push_house_id when that parses to a
     * non-zero value.
     */
    private int mHouseId;
    private AlphyScrollView mScrollView;
    private RelativeLayout mTopRl;
    private View mStatusBar;
    /**
     * Scroll distance in pixels over which the top bar fades in; past it the bar is fully opaque
     * and the locator tabs appear.
     */
    private int height = 300;
    private DialPhoneDialog mPhoneDialog;
    private ImageView mCallPhoneIv, mKefuIv;
    private TextView mBriefTv;
    /**
     * True while the top bar uses white icons, so redrawing the favor icon after a load or a favor
     * change matches the current bar style.
     */
    private boolean mShowWhite = true;
    private ImageView mBackIv, mFavorIv, mMsgIv, mShareIv,mFloatLingPaiIv;
    private TextView mNewMsTv;
    private RelativeLayout mBottomLl;
    private LinearLayout mVerifyBottomLl, mDetailBottomLl;
    private TextView mVerifyLeftTv, mVerifyRightTv;
    private NetWorkPageView mNetWorkView;
    private RelativeLayout mBottomShadowRl;
    private RefreshLayout mRefreshLayout;
    private ShopDetailV2FirstWebview mFirstWebview;
    private ShopDetailV2MapView mMapView;

    private ShangYeDetailHeader mHeader;
    private OneStringView mOneStringView;
    private ProjectDongTaiView mJingPinView;
    private RestShopInfoView mRestShopInfoView;
    private FamousBrandView mFamousBrandView;
    private BaseInfoView mBaseInfoView;
    private LinearLayout mProjectLl;
    private DetailHorizontalScrollLocView mHLocalView;
    private ShopDetailV2FacilityView mFacilityView;

    @Override
    protected void initView() {
        // The page name is computed from mHouseType and attached as the page source to each click
        // tracking event on this page.
        PAGE_NAME = TaClickUtils.GetDetailPageTaName(mHouseType);
        // The status bar is hidden and made transparent so the top bar can draw under it; the
        // mStatusBar view is then colored to match the bar.
        super.hideStatusBar();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_transparent));
        mStatusBar = findViewById(R.id.tv_status_bar);
        mTopRl = (RelativeLayout) findViewById(R.id.rl_top);
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mFavorIv = (ImageView) findViewById(R.id.iv_favor);
        mMsgIv = (ImageView) findViewById(R.id.iv_message);
        mShareIv = (ImageView) findViewById(R.id.iv_share);
        mNewMsTv = (TextView) findViewById(R.id.tv_new_msg);
        mBottomLl = (RelativeLayout) findViewById(R.id.rl_shop_bottom);
        mVerifyBottomLl = (LinearLayout) findViewById(R.id.rl_verify);
        mDetailBottomLl = (LinearLayout) findViewById(R.id.ll_detail_bottom);
        mVerifyLeftTv = (TextView) findViewById(R.id.tv_button_left);
        mVerifyRightTv = (TextView) findViewById(R.id.tv_button_right);
        mNetWorkView = (NetWorkPageView) findViewById(R.id.network_for_activity);
        mBottomShadowRl = (RelativeLayout) findViewById(R.id.rl_bottom_shadow);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mFirstWebview = (ShopDetailV2FirstWebview) findViewById(R.id.first);
        mOneStringView = (OneStringView) findViewById(R.id.one_string_view);
        mJingPinView = (ProjectDongTaiView) findViewById(R.id.jingpin_view);
        mRestShopInfoView = (RestShopInfoView) findViewById(R.id.rest_shop_info);
        mFamousBrandView = (FamousBrandView) findViewById(R.id.famous_brand);
        mBaseInfoView = (BaseInfoView) findViewById(R.id.base_info_view);
        mProjectLl = (LinearLayout) findViewById(R.id.ll_project_analysis);


        mBackIv.setOnClickListener(this);
        mFavorIv.setOnClickListener(this);
        mMsgIv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);


        mHeader = findViewById(R.id.header);
        mMapView = findViewById(R.id.map);
        mFacilityView = findViewById(R.id.facility);
        mShopInfo = findViewById(R.id.info);
        mScrollView = findViewById(R.id.scrollview);
        mHLocalView = findViewById(R.id.horizontal_locview);
        findViewById(R.id.tv_contact_us).setOnClickListener(this);
        findViewById(R.id.ll_contact_agent).setOnClickListener(this);
        findViewById(R.id.iv_project_analysis).setOnClickListener(this);
        mBriefTv = findViewById(R.id.tv_show_brief);
        mBriefTv.setOnClickListener(this);
        mCallPhoneIv = findViewById(R.id.iv_call_phone);
        mKefuIv = findViewById(R.id.iv_kefu);
        mKefuIv.setOnClickListener(this);
        mCallPhoneIv.setOnClickListener(this);
        mNetWorkView.reset(true);
        // One dialog instance serves both call buttons, and onKeyDown dismisses it on back.
        mPhoneDialog = new DialPhoneDialog(this).setHouseType(mHouseType);
        mScrollView.setScrollViewListener(scrollChangeListener);
        mFloatLingPaiIv = findViewById(R.id.lingpai);
        // The floating button is handed to this helper, and the helper supplies the scroll view's
        // touch listener.
        LingDetailScrollerListener lingDetailScrollerListener = new LingDetailScrollerListener(this, mFloatLingPaiIv);
        mScrollView.setOnTouchListener(lingDetailScrollerListener.getTouchListener());
        // A separate state listener from the position listener set above; it reports scroll state
        // changes rather than offsets.
        mScrollView.setScrollViewStateListener(mScrollStateChangeListener);
        // Logs a tracking event, then opens the publish-demand page with the house type and page
        // name as extras.
        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> clearTaMap = TaClickUtils.getClearTaMap();
                clearTaMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(ShangYeDetailActivity.this, getString(R.string.ta_id_a36),
                        getString(R.string.ta_detail_ling_float_click), clearTaMap);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("houseType", String.valueOf(mHouseType));
                hashMap.put("ta_string", PAGE_NAME);
                JumpUtils.jumpPublishDemand(ShangYeDetailActivity.this, hashMap);
            }
        });


        // From the error page, back closes the activity and reload reruns the whole load.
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

        // Pull-to-refresh reruns the whole load; both request callbacks call finishRefresh to end
        // the spinner.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initLoad();
            }
        });
        // Puts the bar in its transparent, white-icon state before any scroll event arrives, so
        // the page opens that way.
        setTopBarInit();
    }




    @Override
    protected void initData() {

        // Example: house_id 12 with push_house_id "34" loads house 34; if push_house_id parses to
        // 0, house 12 is kept.
        Intent intent = getIntent();
        mHouseId = intent.getIntExtra("house_id", 0);
        mShowModule = (PushShowModule) intent.getSerializableExtra("push_show_module");
        int push_house_id = LibNumberUtils.toInt(intent.getStringExtra("push_house_id"));
        if (push_house_id != 0) {
            mHouseId = push_house_id;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs only on the first focus gain; the flag is cleared afterwards, so later focus
        // changes neither reload nor register the subscriber again.
        if (hasFocus && mIsFirstEnter) {
            initLoad();
            EventBus.getDefault().register(this);
            mIsFirstEnter = false;
        }
    }

    /**
     * Called on first focus, on reload from the error view and on pull-to-refresh. It reapplies
     * the show-module visibility, clears the locator tabs, sends the detail request, starts the
     * news section and fetches the message count. The news section and the message count are not
     * chained to the detail request; they run alongside it.
     */
    private void initLoad() {
        hideView();
        // Tabs are rebuilt on every load: the header at index 0 when the detail arrives,
        // facilities at index 4 when non-empty, and remaining shops at 2 and news at 3 when their
        // own loads report success.
        mHLocalView.clearView();
        ShopDetailInput input = new ShopDetailInput();
        input.id = mHouseId;
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().BUSINESS_DETAIL, input,
                new IHttpCallBack<ShangYeDetailResponse>() {
                    @Override
                    public void onSuccess(ShangYeDetailResponse response) {
                        // The spinner and network view are reset before the null and finishing
                        // check, so they settle even when the response is dropped.
                        mRefreshLayout.finishRefresh();
                        mNetWorkView.reset(true);
                        // A response that arrives after the activity started finishing, or a null
                        // response, is dropped and changes no view.
                        if (response == null || isFinishing()) return;
                        mResponse = response;
                        // houseNum is blanked on the stored response before any view reads it, so
                        // no section shows it.
                        if(mShowModule!=null&&mShowModule.hideHouseNum){
                            mResponse.houseNum = "";
                        }
                        // The header gets three key and value pairs: region on the right, rent on
                        // the left and area in the middle.
                        mHeader.setData(mResponse).
                                setRightKeyValue(getString(R.string.str_region_belong), mResponse.area).
                                setLeftKeyValue(getString(R.string.str_rent), mResponse.price)
                                .setMindleKeyValue(getString(R.string.str_area2), mResponse.mianji);

                        mMapView.setTitle(getString(R.string.str_shop_loc)).setData(response, StringConstant.HouseType.BUSINESS);

                        // The basic info view is only updated when basicList is present; otherwise
                        // it keeps whatever it showed before.
                        if (response.basicList != null) {
                            mBaseInfoView.setData(response.basicList.singleLine, response.basicList.doubleLine)
                                    .setTitle(getString(R.string.str_basic_info));
                        }

                        if (response.projectInfo != null) {
                            mShopInfo.setData(mResponse.projectInfo.doubleLine, mResponse.projectInfo.singleLine)
                                    .setTitle(getString(R.string.str_project_summary));
                            // The project summary is filled but kept hidden while the brief link
                            // shows. Only the tv_show_brief click in onClick makes it visible.
                            mShopInfo.setVisibility(mBriefTv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        }


                        mFacilityView.setData(response.peitao);
                        mFirstWebview.setTitle(getString(R.string.str_market_hangqing)).
                                setData(response, response.echartOne, response.echartOneScale);
                        mOneStringView.setTitle(getString(R.string.str_project_introduction)).setData(response.desc);

                        mFamousBrandView.setTitle("知名品牌", "全部品牌").setData(response);

                        // The favorite state comes from the server, and the icon is redrawn in the
                        // current bar style.
                        mIsFavor = response.isFollow;
                        setIconDrawable(mShowWhite);
                        // The section is shown when rentals plus sales are positive. For example,
                        // 0 rentals and 3 sales fills it with its own list URL; 0 and 0 hides it.
                        if (response.rentalNum + response.saleNum > 0) {
                            mRestShopInfoView.setData("余铺信息", mHouseId, UrlConstant.getInstance().BUSINESS_GUAZAI_LIST, response.rentalNum,
                                    response.saleNum);
                            mRestShopInfoView.setListener(mIncludeListener);
                        } else {
                            mRestShopInfoView.setVisibility(View.GONE);
                        }

                        // The scroll view is attached before each addView so the locator can find
                        // the section's position in it.
                        mHLocalView.attachScrollView(mScrollView).
                                addView(0, "基本信息", mHeader).commit();

                        // The facilities tab is added at index 4 only when the peitao list is
                        // non-empty; otherwise the section is hidden.
                        if (!LibListUtils.isListNullorEmpty(mResponse.peitao)) {
                            mHLocalView.attachScrollView(mScrollView).
                                    addView(4, "配套设施", mFacilityView).commit();
                        } else {
                            mFacilityView.setVisibility(View.GONE);
                        }

                        // The project analysis entry appears only when formatUrl is non-empty; its
                        // click opens that URL.
                        mProjectLl.setVisibility(TextUtils.isEmpty(mResponse.formatUrl) ? View.GONE : View.VISIBLE);

                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        mRefreshLayout.finishRefresh();
                        mNetWorkView.reset(true);
                    }
                });

        // The news section loads by itself using the house id and its own list URL;
        // mDongTaiListener adds its tab once that load succeeds.
        mJingPinView.setData("项目动态", mHouseId, UrlConstant.getInstance().BUSINESS_JINGPIN_LIST);
        mJingPinView.setListener(mDongTaiListener);

        getMsgCount();
    }

    private ProjectDongTaiView.OnDongTaiClickListener mDongTaiListener = new ProjectDongTaiView.OnDongTaiClickListener() {
        @Override
        public void onLoadSuccess() {
            // Adds the news tab at index 3 only after the section's own data has loaded.
            mHLocalView.addView(3, "项目动态", mJingPinView).commit();
        }
    };

    @Override
    protected void onResume() {
        // Forwards resume to the map and chart views; onPause forwards pause to the map.
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        if (mFirstWebview != null) {
            mFirstWebview.onResume();
        }
    }

    private RestShopInfoView.OnIncludeHouseClickListener mIncludeListener = new RestShopInfoView.OnIncludeHouseClickListener() {
        @Override
        public void onClickMore(int houseType) {
            // Ignored until the detail has loaded, because the house id comes from the response.
            if (mResponse == null) return;
            // Opens the filtered list for this property with the house type chosen in the section.
            startActivity(new Intent(ShangYeDetailActivity.this, ShangYeSecondFilterActivity.class).
                    putExtra("house_id", mResponse.id).
                    putExtra("houseType", houseType));
            TaClickUtils.ClickTa(ShangYeDetailActivity.this, getString(R.string.ta_id_a42),
                    "商业体详情-查看更多点击");
        }

        @Override
        public void onLoadSuccess() {
            // Adds the remaining-shops tab at index 2 once the section's own list has loaded.
            mHLocalView.addView(2, "余铺信息", mRestShopInfoView).commit();
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_favor:
                // Favoriting requires a session; without one the login page opens and the state is
                // left unchanged.
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    startActivity(new Intent(this, QuickLoginActivity.class));
                    return;
                }
                // Flipped before the request so setFavor sends the new value; setFavor flips it
                // back if the call fails.
                mIsFavor = !mIsFavor;
                setFavor();
                break;
            case R.id.iv_message:
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    startActivity(new Intent(this, QuickLoginActivity.class));
                    return;
                }
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.iv_share:
                // Created on first use; the share listener fills in the data at click time.
                if (mShareView == null) {
                    mShareView = new SharePopUp(this);
                    mShareView.setOnclickListener(mShareClickListener);
                }
                // The popup is shown with mNewMsTv as its anchor.
                mShareView.show(mNewMsTv);
                break;
            case R.id.iv_call_phone:
                // Dials the fixed number from resources, while tv_contact_us dials the contact
                // number from the response.
                CallPhoneHelper.callPhone(this, mPhoneDialog, getString(R.string.str_call_phone_num));
                Map<String, String> clearTaMap = TaClickUtils.getClearTaMap();
                clearTaMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a19), getString(R.string.ta_phone_click), clearTaMap);
                break;
            case R.id.iv_kefu:
                Map<String, String> map = TaClickUtils.getClearTaMap();
                map.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a20), getString(R.string.ta_online_click), map);
                JumpUtils.openMeiQia(this);
                break;
            // Reveals the project summary once; the link stays hidden afterwards, including across
            // reloads.
            case R.id.tv_show_brief:
                mBriefTv.setVisibility(View.GONE);
                mShopInfo.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_contact_us:
                if (mResponse == null) {
                    return;
                }
                // Uses the contact number from the loaded response.
                CallPhoneHelper.callPhone(this, mPhoneDialog, mResponse.contact);
                Map<String, String> contactUsTa = TaClickUtils.getClearTaMap();
                contactUsTa.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a35), getString(R.string.ta_contact_us), contactUsTa);
                break;
            case R.id.iv_project_analysis:
                // Opening the project analysis page requires a session; without one the login page
                // opens instead.
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    startActivity(new Intent(this, QuickLoginActivity.class));
                    return;
                }
                JumpUtils.jumpX5H5Activity(this, mResponse.formatUrl);
                break;
        }
    }


    private SharePopUp.OnShareClickListener mShareClickListener = new SharePopUp.OnShareClickListener() {
        @Override
        public void onShareClick() {
            if (mResponse == null) return;
            // Share content is read from the latest response at click time; nothing is set before
            // the detail has loaded.
            mShareView.setShareData(mResponse.title, mResponse.shareDesc, mResponse.shareImg, mResponse.shareUrl);
        }
    };


    private AlphyScrollView.ScrollViewStateListener mScrollStateChangeListener=new AlphyScrollView.ScrollViewStateListener() {
        @Override
        public void onScrollStateChanged(AlphyScrollView scrollView, int state) {
            // 0: scrolling stopped
            if (state == 0){
                // The locator is notified only when scrolling stops, not on every offset change.
                mHLocalView.scrolling();
            }
        }
    };
    /****
     *滚动布局
     *
     */

    private AlphyScrollView.ScrollViewListener scrollChangeListener = new AlphyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(AlphyScrollView scrollView, int x, int y, int oldX, int oldY) {
            // Three bands: at y of 0 or less the bar is transparent with white icons, between 1
            // and height it fades, and beyond height it is opaque white with the locator shown.
            if (y <= 0) {   //设置标题的背景颜色
                setTopBarInit();
                mHLocalView.setVisibility(View.GONE);
            } else if (y > 0 && y <= height) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                // The float cast avoids integer division, which would give 0 for every y below
                // height. Example: y 150 with height 300 gives scale 0.5, alpha 127, so the bar
                // color is argb(127, 245, 245, 245).
                float scale = (float) y / height;
                float alpha = (255 * scale);
                int color = Color.argb((int) alpha, 245, 245, 245);
                setTopBarDark(color);
                mHLocalView.setVisibility(View.GONE);

            } else {    //滑动到banner下面设置普通颜色
                int color = getResources().getColor(R.color.white);
                setTopBarDark(color);
                mHLocalView.setVisibility(View.VISIBLE);

            }
        }
    };


    /**
     * The favorite state currently shown. onClick flips it and setFavor flips it back on any
     * failure, so the icon only changes once the server confirms.
     */
    private boolean mIsFavor;

    /**
     * Sends the already flipped state. Example: not favorited, click sets mIsFavor to true and
     * sends isFav 1; on failure it returns to false and the icon never changes.
     */
    private void setFavor() {
        if (mResponse == null) {
            mIsFavor = !mIsFavor;
            return;
        }
        // Sends nothing until a detail response exists, because id and houseType come from it.
        SetFavorInput input = new SetFavorInput();
        input.sessionId = AppConfig.getSessionId();
        // 1 asks the server to favorite and 0 asks it to unfavorite.
        input.isFav = mIsFavor ? 1 : 0;
        input.id = mResponse.id;
        input.houseType = mResponse.houseType;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().HOMEPAGE_SET_FAVOR, input,
                new IHttpCallBack<SetFavorResponse>() {
                    @Override
                    public void onSuccess(SetFavorResponse response) {
                        // A null response counts as a failure: a retry-later toast is shown and
                        // the flip is undone.
                        if (response == null) {
                            LibToast.showToast(ShangYeDetailActivity.this, getString(R.string.str_send_later));
                            mIsFavor = !mIsFavor;
                            return;
                        }
                        // Any server message is shown centered, on success or failure alike.
                        if (!TextUtils.isEmpty(response.msg)) {
                            LibToast.showToastCenter(ShangYeDetailActivity.this, response.msg);
                        }
                        // Only on success is the icon redrawn; on failure the flip is undone, and
                        // no redraw is needed because the icon was not changed.
                        if (response.success) {
                            setIconDrawable(mShowWhite);
                        } else {
                            mIsFavor = !mIsFavor;
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // The flip is undone first; the error text is shown only when it is
                        // non-empty.
                        mIsFavor = !mIsFavor;
                        if (TextUtils.isEmpty(errorMsg)) return;
                        LibToast.showToast(ShangYeDetailActivity.this, errorMsg);
                    }
                });
    }

    /**
     * Restores the top-of-page state: transparent bar, white icons, mShowWhite set to true and the
     * status bar colored to match.
     */
    private void setTopBarInit() {
        // Alpha 0 with the same grey that the fade in the scroll listener starts from, so the
        // change into the fade band is smooth.
        int color = Color.argb(0, 245, 245, 245);

        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow_white));
        setIconDrawable(true);

        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_white));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_white));
        mShowWhite = true;
        // Passes false here and true in setTopBarDark, pairing the status bar text mode with the
        // icon color.
        StatusBarUtils.setStatusBarTextColor(this, false);
        StatusBarUtils.setStatusBarColor(this, mStatusBar, color);
    }

    /**
     * Used both during the fade, with a partly transparent grey, and past the fade distance, with
     * opaque white.
     */
    private void setTopBarDark(int color) {
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow));
        setIconDrawable(false);

        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_black));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_black));
        mShowWhite = false;
        StatusBarUtils.setStatusBarTextColor(this, true);
        boolean setBlack = false;  //无法将状态栏文字颜色改为黑色时，将色置为深黑色
        // On MIUI, Flyme or API 23 and above, the status bar takes the bar color; on other systems
        // it is painted black, for example on API 21 without either system.
        if (OSHelper.isMIUI() || OSHelper.isFlyme() || Build.VERSION.SDK_INT >= 23) {
            setBlack = false;
        } else {
            setBlack = true;
        }
        if (setBlack) {
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            mStatusBar.setBackgroundColor(color);
        }
    }

    /**
     * A favorited item is always shown with the red icon, whatever the bar style; otherwise the
     * icon is white or black to match the bar.
     */
    private void setIconDrawable(boolean isWhite) {
        if (!mIsFavor) {
            mFavorIv.setImageDrawable(getResources().getDrawable(isWhite ? R.drawable.favor_white :
                    R.drawable.favor_black));
        } else {
            mFavorIv.setImageDrawable(getResources().getDrawable(R.drawable.favor_red));
        }
    }

    private void hideView() {
        // Without a show module, every view keeps its layout visibility.
        if (mShowModule == null) return;
        // Each hide flag maps straight to GONE or VISIBLE, so reapplying the flags on a reload
        // gives the same result.
        mBottomShadowRl.setVisibility(mShowModule.hideBottom ? View.GONE : View.VISIBLE);
        mBottomLl.setVisibility(mShowModule.hideBottom ? View.GONE : View.VISIBLE);

        mKefuIv.setVisibility(mShowModule.hideService ? View.GONE : View.VISIBLE);

        mFavorIv.setVisibility(mShowModule.hideFavor ? View.GONE : View.VISIBLE);

        mShareIv.setVisibility(mShowModule.hideShare ? View.GONE : View.VISIBLE);

        mMsgIv.setVisibility(mShowModule.hideMsg ? View.GONE : View.VISIBLE);

        // The badge follows hideMsg here, and getMsgCount checks it again after setting the count.
        mNewMsTv.setVisibility(mShowModule.hideMsg ? View.GONE : View.VISIBLE);


        mFloatLingPaiIv.setVisibility(mShowModule.hideLingPai ? View.GONE : View.VISIBLE);


        // Either verify flag swaps the detail bottom bar for the verify bar. With both flags, left
        // rejects and right approves; with only one, a single right button sends that flag's
        // value.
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
                        // The caller gets the verify id, a pass value of 0 for reject or 1 for
                        // approve, and the position from the module, with RESULT_OK, and the page
                        // then closes.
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
                // With a single action the left button is hidden and the right one re-approves,
                // returning pass value 1.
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
                // With a single action the left button is hidden and the right one re-rejects,
                // returning pass value 0.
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
        } else {
            mVerifyBottomLl.setVisibility(View.GONE);
            mDetailBottomLl.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Shows the unread count as a badge, hidden when the count is 0 or when the module sets
     * hideMsg. A failed request is ignored, so the previous badge stays.
     */
    private void getMsgCount() {
        GetNewMsgNumInput input = new GetNewMsgNumInput();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_NEW_MSG_NUM, input, new
                IHttpCallBack<NewMsgNumResponse>() {
                    @Override
                    public void onSuccess(NewMsgNumResponse response) {
                        if (response == null) return;
                        mNewMsTv.setText(String.valueOf(response.newsNum));
                        mNewMsTv.setVisibility(response.newsNum == 0 ? View.GONE : View.VISIBLE);
                        if (mShowModule != null && mShowModule.hideMsg) {

                            mNewMsTv.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailed(String errorMsg) {
                    }
                });
    }

    /**
     * Event bus subscriber delivered on the main thread. It is registered at first focus and
     * unregistered in onDestroy, and it refetches the count only when refresh is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshMsgNum(RefreshMsgNum refreshMsgNum) {
        if (refreshMsgNum.refresh) {
            getMsgCount();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The subscriber is unregistered before the map and superclass teardown.
        EventBus.getDefault().unregister(this);
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press closes an open phone dialog and is consumed; otherwise back is
        // handled as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                mPhoneDialog.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
