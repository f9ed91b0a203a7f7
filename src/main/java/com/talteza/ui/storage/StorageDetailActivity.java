/*
 * Shows the detail page of one rentable or for-sale factory or warehouse listing, loaded by the id
 * and type taken from the launching intent. initView binds views and listeners, and initData reads
 * the extras. The first window focus then triggers initLoad, which fetches the unread-message
 * count and the detail response and passes the response out to the header, calculator, info,
 * comment, map and footer views. The loaded response is kept in mResponse; the call, contact,
 * cut-price, share and favor actions read it and do nothing while it is null. Scrolling fades the
 * top bar from transparent with white icons to an opaque light bar with dark icons. An optional
 * PushShowModule hides sections or swaps the bottom bar for verify buttons that return a result to
 * the caller.
 */
package com.talteza.ui.storage;

import android.content.Intent;
import android.content.res.Resources;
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
import com.dradebex.library.LibUtils.common.LibDensityUtils;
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
import com.talteza.entity.response.v2.StorageDetailResponse;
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
import com.talteza.view.house.cutprice.CutDownPriceView;
import com.talteza.view.house.v2.OneStringView;
import com.talteza.view.house.v2.RentCalculatorView;
import com.talteza.view.house.v2.ShopDetailV2Footer;
import com.talteza.view.house.v2.ShopDetailV2Header;
import com.talteza.view.house.v2.ShopDetailV2MapView;
import com.talteza.view.house.v2.StorageDetailInfoView;
import com.talteza.view.house.v2.StorageUnitScrollView;
import com.talteza.view.popupwindow.bottom.SharePopUp;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click listener, so one switch in onClick handles the toolbar icons and
 * bottom buttons registered in initView.
 */
public class StorageDetailActivity extends BaseActivity implements View.OnClickListener {

    private RefreshLayout mRefreshLayout;

    private RelativeLayout mTopRl;
    private ImageView mBackIv, mShareIv, mFavorIv, mKefuIv, mCallPhoneIv;
    private ImageView mMsgIv;
    private TextView mNewMsTv;
    private AlphyScrollView mScrollView;
    /**
     * Floating image over the scroll view; LingDetailScrollerListener receives the scroll view's
     * touches with this image, and clicking it opens the publish-demand page.
     */
    private ImageView mFloatLingPaiIv;

    private NetWorkPageView mNetWorkView;
    private RelativeLayout mBottomShadowRl , mBottomLl;
    private LinearLayout mVerifyBottomLl , mDetailBottomLl;
    private TextView mVerifyLeftTv , mVerifyRightTv;

    private ShopDetailV2Header mHeader;
    private RentCalculatorView mCalculatorView;
    private ShopDetailV2MapView mMapView;
    private OneStringView mAgentCommentView , mProjectAdvantageView , mCorePointView;
    private StorageDetailInfoView mDetailInfoView;
    private StorageUnitScrollView mUnitScrollView;
    private ShopDetailV2Footer mFooter;

    private DialPhoneDialog mPhoneDialog;
    private CutDownPriceView mCutDownPriceView;
    private View mStatusBar;

    /**
     * Listing id sent to the detail request, the unit view and the cut-price view; it comes from
     * the house_id extra and is replaced by a non-zero push_house_id.
     */
    private int mHouseId;
    /**
     * Chooses PAGE_NAME and is passed to the phone dialog and the publish-demand page; the header
     * labels are chosen from the response's houseType instead.
     */
    private int mHouseType = 0;

    /**
     * Makes onWindowFocusChanged load data and register with EventBus only on the first focus
     * gain, not on every return to the window.
     */
    private boolean mIsFirstEnter = true;

    /**
     * Scroll distance in pixels over which the top bar goes from fully transparent to opaque.
     */
    private int height = 300;
    /**
     * Whether the top bar currently shows white icons, so a later favor-icon redraw after a load
     * or a toggle picks the matching white or black variant.
     */
    private boolean mShowWhite = true;
    /**
     * Follow state: set from isFollow on load, flipped on click before the request is sent, and
     * flipped back if the request fails.
     */
    private boolean mIsFavor;

    /**
     * Optional serializable extra; when null the full page shows with the normal detail bottom
     * bar.
     */
    private PushShowModule mShowModule ;
    /**
     * Null until the first successful load; a later failed reload keeps the previous value.
     */
    private StorageDetailResponse mResponse;
    /**
     * Created on the first share click and reused afterwards.
     */
    private SharePopUp mShareView;

    @Override
    protected int setContentView() {
        return R.layout.activity_storage_detail;
    }

    @Override
    protected void initView() {
        super.hideStatusBar();
        // The system status bar is made transparent here; later colour changes go to mStatusBar, a
        // view in the layout, through setTopBarInit and setTopBarDark.
        StatusBarUtils.setStatusBarColor(this, this.getResources().getColor(R.color.color_transparent));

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
        mCalculatorView = (RentCalculatorView) findViewById(R.id.rent_cal_view);

        // These four top-bar icons are handled by the switch in onClick.
        mBackIv.setOnClickListener(this);
        mFavorIv.setOnClickListener(this);
        mMsgIv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);

        mHeader = (ShopDetailV2Header) findViewById(R.id.header);
        mMapView = (ShopDetailV2MapView) findViewById(R.id.map);
        mAgentCommentView = (OneStringView) findViewById(R.id.agent_comment);
        mProjectAdvantageView = (OneStringView) findViewById(R.id.project_advantage);
        mCorePointView = (OneStringView) findViewById(R.id.core_point);
        mDetailInfoView = (StorageDetailInfoView) findViewById(R.id.detail_info);
        mUnitScrollView = (StorageUnitScrollView)findViewById(R.id.unit_view);
        mFooter = (ShopDetailV2Footer) findViewById(R.id.footer);

        mScrollView = (AlphyScrollView) findViewById(R.id.scrollview);
        findViewById(R.id.tv_contact_us).setOnClickListener(this);
        findViewById(R.id.tv_cut_down_price).setOnClickListener(this);

        mCallPhoneIv = (ImageView) findViewById(R.id.iv_call_phone);
        mKefuIv = (ImageView) findViewById(R.id.iv_kefu);

        mKefuIv.setOnClickListener(this);
        mCallPhoneIv.setOnClickListener(this);

        // 刷新控件
        mNetWorkView.reset(true);
        
        // Created here because initData calls setHouseType on it, and onClick and onKeyDown use
        // it.
        mPhoneDialog = new DialPhoneDialog(this);

        // Drives the top-bar fade from the scroll position.
        mScrollView.setScrollViewListener(scrollChangeListener);
        mFloatLingPaiIv = (ImageView) findViewById(R.id.lingpai);
        mScrollView.setOnTouchListener(new LingDetailScrollerListener(this , mFloatLingPaiIv).getTouchListener());
        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Logs a tracking event tagged with the page name, then opens the publish-demand
                // page with the house type and page name.
                Map<String, String> map = TaClickUtils.getClearTaMap();
                map.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(StorageDetailActivity.this ,
                        getString(R.string.ta_id_a36),
                        getString(R.string.ta_detail_ling_float_click), map);

                Map<String , String> shopMap = new HashMap<>();
                shopMap.put("houseType" , String.valueOf(mHouseType));
                shopMap.put("ta_string" , PAGE_NAME);
                JumpUtils.jumpPublishDemand(StorageDetailActivity.this , shopMap);
            }
        });
        // 设置重试接口
        mNetWorkView.setOnNetWorkErrorInter(new NetWorkPageView.OnNetWorkErrorInterface() {
            @Override public void onBack() {
                // The error page's back action closes the activity.
                finish();
            }

            @Override public void onReloadRequest() {
                // Retrying runs the full initLoad again, including the message count and
                // visibility rules.
                initLoad();
            }
        });
        // Pull-to-refresh reloads everything; both callbacks in initLoad call finishRefresh to
        // stop the spinner.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
                initLoad();
            }
        });
        // The page starts with a transparent top bar and white icons before any scroll event
        // arrives.
        setTopBarInit();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Example: house_id 12 and push_house_id "34" give mHouseId 34; when push_house_id parses
        // to 0, 12 is kept.
        mHouseId = intent.getIntExtra("house_id", 0);
        mShowModule = (PushShowModule) intent.getSerializableExtra("push_show_module");
        mHouseType = intent.getIntExtra("houseType", 0);
        int pushHouseId = LibNumberUtils.toInt(intent.getStringExtra("push_house_id"));
        if (pushHouseId != 0) {
            mHouseId = pushHouseId;
        }

        // Only the two storage types set PAGE_NAME here; any other type leaves it unchanged.
        if(mHouseType == StringConstant.HouseType.STORAGE){
            PAGE_NAME = "出租厂房仓库详情" ;
        }else if(mHouseType == StringConstant.HouseType.STORAGE_SALE){
            PAGE_NAME = "出售厂房仓库详情" ;
        }

        // The phone dialog needs the house type before any call action uses it.
        mPhoneDialog.setHouseType(mHouseType);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On the first focus gain this loads the page and registers for RefreshMsgNum events;
        // onDestroy unregisters.
        if (hasFocus && mIsFirstEnter) {
            initLoad();
            EventBus.getDefault().register(this);
            mIsFirstEnter = false;
        }
    }

    /**
     * Refreshes the badge, reapplies the module's visibility rules, then requests the detail; the
     * unit view is started right away and does not wait for the response.
     */
    private void initLoad() {
        getMsgCount();
        hideView();

        ShopDetailInput input = new ShopDetailInput();
        input.houseType = mHouseType;
        input.id = mHouseId;
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().STORAGE_DETAIL, input, new IHttpCallBack<StorageDetailResponse>() {
            @Override public void onSuccess(StorageDetailResponse response) {
                // The spinner and the error view are reset for every result, including a null
                // response.
                mRefreshLayout.finishRefresh();
                mNetWorkView.reset(true);
                // Views are filled only when a response exists and the activity is not finishing.
                if(response != null && !isFinishing()) {
                    mResponse = response;

                    // The house number is blanked before the header receives the response, so the
                    // header never shows it when the module asks to hide it.
                    if(mShowModule != null && (mShowModule.hideHouseNum)){
                        mResponse.houseNum = "";
                    }

                    // Header labels depend on the response type: rent shows rent area, price and
                    // rent unit; sale shows sale area, salePrice and sale unit; any other type
                    // leaves the header unchanged.
                    if(mResponse.houseType == StringConstant.HouseType.STORAGE){
                        mHeader.setData(mResponse)
                                .setLeftKeyValue(getString(R.string.str_rent_area) ,
                                        mResponse.mianji)
                                .setMindleKeyValue(getString(R.string.str_price) ,
                                        mResponse.price)
                                .setRightKeyValue(getString(R.string.str_rent_unit) ,
                                        mResponse.unitNum);
                    }else if(mResponse.houseType == StringConstant.HouseType.STORAGE_SALE){
                        mHeader.setData(mResponse)
                                .setLeftKeyValue(getString(R.string.str_sale_area) ,
                                        mResponse.mianji)
                                .setMindleKeyValue(getString(R.string.str_price) ,
                                        mResponse.salePrice)
                                .setRightKeyValue(getString(R.string.str_sale_unit) ,
                                        mResponse.unitNum);
                    }
                    mCalculatorView.setDefalult(mResponse.unitList);
                    mDetailInfoView.setData(mResponse.content);
                    mAgentCommentView.setTitle(getString(R.string.str_agent_comment))
                            .setData(mResponse.comment);
                    mProjectAdvantageView.setTitle(getString(R.string.str_project_advantage))
                            .setData(mResponse.project);
                    mCorePointView.setTitle(getString(R.string.str_core_sell))
                            .setData(mResponse.coreSell);
                    // The map gets the whole response plus airport and high-speed rail lines built
                    // from two label strings and two response fields.
                    mMapView.setData(response)
                            .setTraficInfo(getString(R.string.str_ariport) ,
                                    response.airInfo ,
                                    getString(R.string.str_heigh_speed) ,
                                    response.highSpeed);

                    // The footer fetches recommended listings for this type and id from the
                    // storage-recommend endpoint.
                    mFooter.setTitle(getString(R.string.str_recommend_storage)).getHotData(mResponse.houseType ,
                            response.id ,
                            UrlConstant.getInstance().STORAGE_RECOMMEND);

                    // The favor icon is redrawn with the current mShowWhite so it matches whatever
                    // scroll state the bar is in.
                    mIsFavor = response.isFollow;
                    setIconDrawable(mShowWhite);
                }
            }

            @Override public void onFailed(String message) {
                // On failure only the spinner and error view are reset; earlier data and mResponse
                // stay as they were.
                mRefreshLayout.finishRefresh();
                mNetWorkView.reset(true);
            }
        });
        // Standards and unit data load by mHouseId alone, so this runs even when the detail
        // request fails.
        mUnitScrollView.setData(getString(R.string.str_detail_standards) , mHouseId);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Map lifecycle calls are forwarded here, in onPause and in onDestroy, each guarded
        // against a null map view.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_call_phone:
                // Does nothing until the detail is loaded; the call uses the listing's phone, id
                // and type, then logs a tracking event.
                if(mResponse == null){
                    return ;
                }
                CallPhoneHelper.detailPageCall(this , mPhoneDialog,
                        mResponse.telphone , mResponse.id ,
                        mResponse.houseType);
                Map<String, String> callMap = TaClickUtils.getClearTaMap();
                callMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a19), getString(R.string.ta_phone_click), callMap);
                break;

            case R.id.iv_favor:
                // Favoring needs a session; without one the login page opens and the state is not
                // touched.
                if(TextUtils.isEmpty(AppConfig.getSessionId())){
                    startActivity(new Intent(this , QuickLoginActivity.class));
                    return ;
                }
                // The flag is flipped first; setFavor sends the new value and flips it back if the
                // request fails.
                mIsFavor = !mIsFavor;
                setFavor();
                break;

            case R.id.iv_kefu:
                // Opens the online-service page and logs a tracking event tagged with the page
                // name.
                JumpUtils.openMeiQia(this);

                Map<String, String> onlineMap = TaClickUtils.getClearTaMap();
                onlineMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a20),
                        getString(R.string.ta_online_click), onlineMap);
                break;

            case R.id.iv_message:
                // The message list also needs a session, so login opens first when there is none.
                if(TextUtils.isEmpty(AppConfig.getSessionId())){
                    startActivity(new Intent(this , QuickLoginActivity.class));
                    return ;
                }
                startActivity(new Intent(this, MessageActivity.class));
                break;

            case R.id.iv_share:
                // The popup is shown anchored to the badge text view.
                if(mShareView == null){
                    mShareView = new SharePopUp(this);
                    mShareView.setOnclickListener(mShareClickListener);
                }
                mShareView.show(mNewMsTv);
                break;

            case R.id.tv_contact_us:
                // Calls the listing's contact number, which is a separate field from the telphone
                // used by the call icon.
                if(mResponse == null){
                    return ;
                }
                CallPhoneHelper.callPhone(this , mPhoneDialog , mResponse.contact);

                Map<String, String> contactMap = TaClickUtils.getClearTaMap();
                contactMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a35), getString(R.string.ta_contact_us), contactMap);
                break;

            case R.id.tv_cut_down_price:
                if(mResponse == null){
                    return ;
                }
                // The view is created once, but its house info is set again on every click;
                // setZhuanRangVisible is true only for the rent STORAGE type.
                if (mCutDownPriceView == null) {
                    mCutDownPriceView = new CutDownPriceView(this);
                }
                mCutDownPriceView.setHouseInfo(mHouseId , mResponse.title , mResponse.houseType).setZhuanRangVisible(mResponse.houseType == StringConstant.HouseType.STORAGE);
                mCutDownPriceView.showCutPriceView();

                Map<String, String> cutMap = TaClickUtils.getClearTaMap();
                cutMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a34), getString(R.string.ta_cut_price_click), cutMap);
                break;

        }
    }

    /**
     * Opens quick login and returns false when there is no session id; returns true otherwise.
     */
    private boolean checkIsLogin(){
        if(TextUtils.isEmpty(AppConfig.getSessionId())){
            startActivity(new Intent(this , QuickLoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * 取消关注和关注
     */
    private void setFavor() {
        // With nothing loaded, the flip made in onClick is undone and no request is sent.
        if(mResponse == null){
            mIsFavor = !mIsFavor;
            return ;
        }
        // The sent value is captured so the callbacks revert to its opposite. Example: false,
        // click, true is sent as isFav 1, and a failure sets it back to false.
        final boolean requested = mIsFavor;
        SetFavorInput input = new SetFavorInput();
        input.sessionId = AppConfig.getSessionId();
        input.isFav = mIsFavor ? 1 : 0;
        input.id = mResponse.id;
        input.houseType = mResponse.houseType;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().HOMEPAGE_SET_FAVOR, input, new IHttpCallBack<SetFavorResponse>() {
            @Override
            public void onSuccess(SetFavorResponse data) {
                // A null body counts as failure: the state is reverted and a try-later toast is
                // shown.
                if (data == null) {
                    mIsFavor = !requested;
                    LibToast.showToast(StorageDetailActivity.this, getString(R.string.str_send_later));
                    return;
                }

                // A server message is shown whether or not the change succeeded.
                if(!TextUtils.isEmpty(data.msg)){
                    LibToast.showToastCenter(StorageDetailActivity.this , data.msg);
                }

                // The icon is redrawn only on success; it was never changed before the request, so
                // reverting the flag on failure keeps flag and icon in step.
                if (data.success) {
                    setIconDrawable(mShowWhite);
                } else {
                    mIsFavor = !requested;
                }
            }

            @Override
            public void onFailed(String tip) {
                mIsFavor = !requested;
                if(TextUtils.isEmpty(tip)){
                    return ;
                }
                LibToast.showToast(StorageDetailActivity.this, tip);
            }
        });
    }

    /**
     * Resting state at the top of the page: background alpha 0, white back, favor, message and
     * share icons, and false passed to setStatusBarTextColor, where setTopBarDark passes true.
     */
    private void setTopBarInit() {
        int intColor = Color.argb(0, 245, 245, 245);
        mTopRl.setBackgroundColor(intColor);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow_white));

        setIconDrawable(true);

        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_white));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_white));
        mShowWhite = true;
        StatusBarUtils.setStatusBarTextColor(this, false);
        StatusBarUtils.setStatusBarColor(this, mStatusBar, intColor);
    }

    /**
     * Scrolled state: the given colour on the bar, black icons, and mShowWhite cleared so later
     * favor redraws use the black variant.
     */
    private void setTopBarDark(int intColor) {
        mTopRl.setBackgroundColor(intColor);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow));
        setIconDrawable(false);

        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_black));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_black));
        mShowWhite = false;
        StatusBarUtils.setStatusBarTextColor(this, true);
        // The status strip takes the bar colour on MIUI, on Flyme or on API 23 and above; on other
        // systems it is painted solid black instead.
        if (OSHelper.isMIUI() || OSHelper.isFlyme() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatusBar.setBackgroundColor(intColor);
        } else {
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.black));
        }
    }

    /**
     *  根据是否关注和当前白色还是黑色显示不同的icon
     * @param mShowWhite 是否白色
     */
    private void setIconDrawable(boolean mShowWhite){
        // A favored listing always shows the red icon; otherwise the parameter, which hides the
        // field of the same name, picks white or black.
        if(!mIsFavor){
            mFavorIv.setImageDrawable(mShowWhite ? getResources().getDrawable(R.drawable.favor_white) : getResources().getDrawable(R.drawable.favor_black));
        }else{
            mFavorIv.setImageDrawable(getResources().getDrawable(R.drawable.favor_red));
        }
    }

    private AlphyScrollView.ScrollViewListener scrollChangeListener = new AlphyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(AlphyScrollView scrollView, int x, int y, int oldx, int oldy) {
            // Example with height 300: y 0 or less resets the bar; y 150 gives scale 0.5 and alpha
            // 127.5, cast to 127; y 301 or more uses opaque white. Every scroll event reapplies
            // the whole bar style.
            if (y <= 0) {
                setTopBarInit();

            } else if (y > 0 && y <= height) {
                float scale = (float) y / height;
                float alpha = (255 * scale);
                int intColor = Color.argb((int) alpha, 0xF5, 0xF5, 0xF5);
                setTopBarDark(intColor);
            } else {
                int colorWhite = getResources().getColor(R.color.white);
                setTopBarDark(colorWhite);
            }
        }
    };

    /**
     * 根据传递过来的参数隐藏或者显示view
     */
    private void hideView(){
        // Without a module nothing is changed, so the layout defaults stay.
        if(mShowModule == null){
            return ;
        }

        // When the footer is hidden, the core-point view gets a 20dp bottom margin so it does not
        // end flush with the bottom; otherwise the margin is 0.
        if(mShowModule.hideHot){
            mFooter.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mCorePointView.getLayoutParams();
            params.bottomMargin = LibDensityUtils.dp2px(20);
        }else{
            mFooter.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mCorePointView.getLayoutParams();
            params.bottomMargin = 0;
        }
        // The bottom shadow and the bottom bar share one flag; the badge follows the message
        // icon's flag.
        mBottomShadowRl.setVisibility(mShowModule.hideBottom ? View.GONE : View.VISIBLE);
        mBottomLl.setVisibility(mShowModule.hideBottom ? View.GONE : View.VISIBLE);
        mKefuIv.setVisibility(mShowModule.hideService ? View.GONE : View.VISIBLE);
        mFavorIv.setVisibility(mShowModule.hideFavor ? View.GONE : View.VISIBLE);
        mShareIv.setVisibility(mShowModule.hideShare ? View.GONE : View.VISIBLE);
        mMsgIv.setVisibility(mShowModule.hideMsg ? View.GONE : View.VISIBLE);
        mNewMsTv.setVisibility(mShowModule.hideMsg ? View.GONE : View.VISIBLE);
        mFloatLingPaiIv.setVisibility(mShowModule.hideLingPai ? View.GONE : View.VISIBLE);

        // Verify mode replaces the detail bottom bar with one or two buttons that return a verdict
        // and close the page.
        if(mShowModule.showVerifyPass || mShowModule.showVerifyNotPass){
            mVerifyBottomLl.setVisibility(View.VISIBLE);
            mDetailBottomLl.setVisibility(View.GONE);

            // With both flags, the left button returns verify_is_pass 0 and the right returns 1.
            if(mShowModule.showVerifyPass && mShowModule.showVerifyNotPass){
                mVerifyLeftTv.setText(getString(R.string.str_not_qualified));
                mVerifyRightTv.setText(getString(R.string.str_qualified));
                mVerifyLeftTv.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // The caller receives the verify id, the verdict and the list position,
                        // with RESULT_OK, and the page then finishes.
                        Intent intent = new Intent();
                        intent.putExtra("verify_id" , mShowModule.verifyId);
                        intent.putExtra("verify_is_pass" , 0);
                        intent.putExtra("position" , mShowModule.verifyPos);
                        setResult(RESULT_OK,
                                intent);
                        finish();
                    }
                });

                mVerifyRightTv.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("verify_id" , mShowModule.verifyId);
                        intent.putExtra("verify_is_pass" , 1);
                        intent.putExtra("position" , mShowModule.verifyPos);
                        setResult(RESULT_OK,
                                intent);
                        finish();
                    }
                });
            }else if(mShowModule.showVerifyPass){
                // With only the pass flag, the left button is hidden and the right button returns
                // verify_is_pass 1.
                mVerifyLeftTv.setVisibility(View.GONE);
                mVerifyRightTv.setText(getString(R.string.str_re_qualified));
                mVerifyRightTv.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("verify_id" , mShowModule.verifyId);
                        intent.putExtra("verify_is_pass" , 1);
                        intent.putExtra("position" , mShowModule.verifyPos);
                        setResult(RESULT_OK,
                                intent);
                        finish();
                    }
                });
            }else if(mShowModule.showVerifyNotPass){
                // With only the not-pass flag, the left button is hidden and the right button
                // returns verify_is_pass 0.
                mVerifyLeftTv.setVisibility(View.GONE);
                mVerifyRightTv.setText(getString(R.string.str_re_not_qualified));
                mVerifyRightTv.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("verify_id" , mShowModule.verifyId);
                        intent.putExtra("verify_is_pass" , 0);
                        intent.putExtra("position" , mShowModule.verifyPos);
                        setResult(RESULT_OK,
                                intent);
                        finish();
                    }
                });
            }
        }else{
            // Outside verify mode the normal detail bottom bar is shown.
            mVerifyBottomLl.setVisibility(View.GONE);
            mDetailBottomLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取消息条数
     */
    private void getMsgCount() {
        GetNewMsgNumInput input = new GetNewMsgNumInput();
        // The request is sent even when the session id is empty; the reply decides what the badge
        // shows.
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_NEW_MSG_NUM, input, new IHttpCallBack<NewMsgNumResponse>() {
            @Override
            public void onSuccess(NewMsgNumResponse data) {
                if (data == null) {
                    return;
                }
                mNewMsTv.setText(String.valueOf(data.newsNum));
                // A count of 0 hides the badge. When a module is present, its hideMsg flag alone
                // decides visibility and overrides the zero check.
                mNewMsTv.setVisibility(data.newsNum == 0 ? View.GONE : View.VISIBLE);

                if(mShowModule != null){
                    mNewMsTv.setVisibility(mShowModule.hideMsg ? View.GONE : View.VISIBLE);
                }
            }

            // On failure the badge keeps its previous text and visibility.
            @Override
            public void onFailed(String tip) {
            }
        });
    }

    /**
     * Runs on the main thread; when the event asks for a refresh, the badge count is fetched
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshMsgNum(RefreshMsgNum eventModel) {
        if (eventModel.refresh) {
            getMsgCount();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override protected void onDestroy() {
        // Unregisters from EventBus and destroys the map before the base class tears the activity
        // down.
        EventBus.getDefault().unregister(this);
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 分享弹窗点击分享回调
     */
    private SharePopUp.OnShareClickListener mShareClickListener = new SharePopUp.OnShareClickListener() {
        @Override public void onShareClick() {
            // Share content is filled from the response only once it is loaded; before that the
            // click leaves the popup's data unset.
            if(mResponse == null){
                return ;
            }
            mShareView.setShareData(mResponse.title , mResponse.shareDesc ,  mResponse.shareImg , mResponse.shareUrl);
        }
    };

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press counts, not auto-repeats. An open phone dialog is dismissed
        // first, then the cut-price view may consume the key, and otherwise default back handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                mPhoneDialog.dismiss();
                return true;
            } else {
                if (mCutDownPriceView != null) {
                    if(mCutDownPriceView.onKeyDown(keyCode, event)){
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
