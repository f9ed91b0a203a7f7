package com.talteza.ui.shop.v2;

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
import com.talteza.entity.response.v2.ShopDetailResponseV2;
import com.talteza.helper.CallPhoneHelper;
import com.talteza.listener.LingDetailScrollerListener;
import com.talteza.ui.R;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.luru.LuruShopSaleOneActivity;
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
import com.talteza.view.house.v2.ShopDetailV2ShopInfoView;
import com.talteza.view.popupwindow.bottom.SharePopUp;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles its own top-bar and bottom-bar clicks through onClick; buttons with per-state behaviour
 * (floating button, verify and modify buttons, shop-info link) get anonymous listeners instead.
 */
public class ShopSaleDetailActivity extends BaseActivity implements View.OnClickListener {
    private View mStatusBar;
    private RelativeLayout mTopRl;
    private ImageView mBackIv;
    private ImageView mFavorIv;
    private ImageView mMsgIv;
    private ImageView mShareIv;
    private TextView mNewMsTv;
    private RelativeLayout mBottomLl;
    private LinearLayout mVerifyBottomLl;
    private LinearLayout mDetailBottomLl;
    private TextView mVerifyLeftTv;
    private TextView mVerifyRightTv;
    private NetWorkPageView mNetWorkView;
    private RelativeLayout mBottomShadowRl;
    private RefreshLayout mRefreshLayout;
    private LinearLayout mModefyBottomLl;
    private TextView mModifyHouseTv;

    private ShopDetailV2Header mHeader;
    private ShopDetailV2FirstWebview mFirstWebview;
    private ShopDetailV2MapView mMapView;
    private ShopDetailV2FacilityView mFacilityView;
    private ShopDetailV2ShopInfoView mShopInfo;
    private GuanJiaCommentView mGuanJiaView;
    private ShopDetailV2AroundSumView mReportView;
    private OneStringView mHouseDesc;
    private ShopDetailV2Footer mFooter;
    private AlphyScrollView mScrollView;
    private ImageView mCallPhoneIv;
    private ImageView mKefuIv;

    /**
     * Null until the first detail request succeeds; replaced by every later successful load, so
     * click handlers always read the newest data.
     */
    private ShopDetailResponseV2 mResponse;
    /**
     * Taken from the "house_id" extra (default 0) and overridden in initData by a non-zero
     * "push_house_id"; sent as the id of the detail request and the price-cut form.
     */
    private int mHouseId;
    /**
     * Optional display module from the intent; null means the full default page, otherwise its
     * flags hide views, blank the house number and switch the bottom bar to modify or verify mode.
     */
    private PushShowModule mShowModule;
    private ImageView mFloatLingPaiIv;

    /**
     * Set from response.isFollow after each load; flipped before the favour request is sent and
     * flipped back by setFavor on any failure.
     */
    private boolean mIsFavor;
    private DialPhoneDialog mPhoneDialog;
    private CutDownPriceView mCutDownPriceView;
    private SharePopUp mShareView;

    /**
     * House type sent in the detail request and passed to the tracking page name, the phone
     * dialog, the floating-button jump and the edit form.
     */
    private int mHouseType = StringConstant.HouseType.SHOP_SALE;
    /**
     * Scroll distance over which the top bar fades from transparent to opaque; beyond it the bar
     * uses the plain white colour resource.
     */
    private int height = 300;

    /**
     * True while the top bar is in its transparent white-icon state; read when the favour icon is
     * redrawn after a load or a favour request so the icon matches the bar.
     */
    private boolean mShowWhite = true;

    /**
     * Three ranges of y: at or above the top the bar is reset, within height the alpha grows
     * linearly, past it the bar is opaque. Example with height 300 and y 150: scale 0.5, alpha
     * (int)(255*0.5) = 127, colour argb(127,245,245,245).
     */
    private AlphyScrollView.ScrollViewListener scrollChangeListener = new AlphyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(AlphyScrollView scrollView, int x, int y, int oldx, int oldy) {
            if (y <= 0) {//设置标题的背景颜色
                setTopBarInit();
            } else if (y > 0 && y <= height) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                // The float cast matters: integer division would give 0 for every y below height,
                // leaving the bar transparent until the end of the fade.
                float scale = (float) y / height;//算出滑动距离比例
                int alpha = (int) (255 * scale);//得到透明度
                int color = Color.argb(alpha, 245, 245, 245);//得到对应比例的背景色
                setTopBarDark(color);
            } else {
                int color = getResources().getColor(R.color.white);
                setTopBarDark(color);
            }
        }
    };

    @Override
    protected void initView() {
        // PAGE_NAME depends only on the house type and is put under the "页面来源" key in every
        // tracking map built here.
        PAGE_NAME = TaClickUtils.GetDetailPageTaName(mHouseType);
        hideStatusBar();
        // The system status bar colour is made transparent; the tv_status_bar view bound below is
        // what setTopBarInit and setTopBarDark colour instead.
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_transparent));
        mStatusBar = findViewById(R.id.tv_status_bar);
        mTopRl = findViewById(R.id.rl_top);
        mBackIv = findViewById(R.id.iv_back);
        mFavorIv = findViewById(R.id.iv_favor);
        mMsgIv = findViewById(R.id.iv_message);
        mShareIv = findViewById(R.id.iv_share);
        mNewMsTv = findViewById(R.id.tv_new_msg);
        mBottomLl = findViewById(R.id.rl_shop_bottom);
        mVerifyBottomLl = findViewById(R.id.rl_verify);
        mDetailBottomLl = findViewById(R.id.ll_detail_bottom);
        mVerifyLeftTv = findViewById(R.id.tv_button_left);
        mVerifyRightTv = findViewById(R.id.tv_button_right);
        mNetWorkView = findViewById(R.id.network_for_activity);
        mBottomShadowRl = findViewById(R.id.rl_bottom_shadow);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mModefyBottomLl = findViewById(R.id.ll_modify_house);
        mModifyHouseTv = findViewById(R.id.tv_modify_house);
        // Back, favour, message and share icons all route through onClick, which switches on the
        // view id.
        mBackIv.setOnClickListener(this);
        mFavorIv.setOnClickListener(this);
        mMsgIv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);

        mHeader = findViewById(R.id.header);
        mFirstWebview = findViewById(R.id.first);
        mMapView = findViewById(R.id.map);
        mFacilityView = findViewById(R.id.facility);
        mShopInfo = findViewById(R.id.info);
        mGuanJiaView = findViewById(R.id.guanjia);
        mReportView = findViewById(R.id.around);
        mHouseDesc = findViewById(R.id.house_desc);
        mFooter = findViewById(R.id.footer);
        mScrollView = findViewById(R.id.scrollview);

        findViewById(R.id.tv_contact_us).setOnClickListener(this);
        findViewById(R.id.tv_cut_down_price).setOnClickListener(this);
        mCallPhoneIv = findViewById(R.id.iv_call_phone);
        mKefuIv = findViewById(R.id.iv_kefu);
        mKefuIv.setOnClickListener(this);
        mCallPhoneIv.setOnClickListener(this);
        mNetWorkView.reset(true);
        // One dialog is created here and reused by the call-phone and contact-us paths; onKeyDown
        // dismisses it on a back press.
        mPhoneDialog = new DialPhoneDialog(ShopSaleDetailActivity.this).setHouseType(mHouseType);
        mScrollView.setScrollViewListener(scrollChangeListener);
        mFloatLingPaiIv = findViewById(R.id.lingpai);
        // The floating button records a click event and then opens the publish-demand screen,
        // passing the house type and page name as strings.
        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> pMap = TaClickUtils.getClearTaMap();
                pMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(ShopSaleDetailActivity.this, getString(R.string.ta_id_a36),
                        getString(R.string.ta_detail_ling_float_click), pMap);

                Map<String,String> map = new HashMap<>();
                map.put("houseType",String.valueOf(mHouseType));
                map.put("ta_string",PAGE_NAME);
                JumpUtils.jumpPublishDemand(ShopSaleDetailActivity.this,map);
            }
        });
        // Error page actions: back closes the activity, reload repeats the whole initLoad
        // sequence.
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
        // Pull-to-refresh repeats initLoad; both request callbacks call finishRefresh so the
        // refresh indicator stops whether the load succeeds or fails.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initLoad();
            }
        });

        // The page opens scrolled to the top, so the bar starts in the transparent white-icon
        // state the scroll listener uses for y at or below 0.
        setTopBarInit();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_shop_sale_detail;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mHouseId = intent.getIntExtra("house_id", 0);
        mShowModule = (PushShowModule) intent.getSerializableExtra("push_show_module");

        // A push launch may carry the id as a string; only a non-zero parsed value replaces the
        // "house_id" extra, so a 0 result keeps the earlier id.
        int pushHouseId = LibNumberUtils.toInt(intent.getStringExtra("push_house_id"));
        if(pushHouseId!=0){
            mHouseId = pushHouseId;
        }

        // initLoad only issues asynchronous requests, so registering on EventBus afterwards still
        // happens before any callback runs on the main thread.
        initLoad();
        EventBus.getDefault().register(this);
    }

    /**
     * Called on first load, on network-error reload and on pull-to-refresh; every call re-requests
     * the badge count, re-applies hideView and re-fetches the detail.
     */
    private void initLoad() {
        getMsgCount();
        hideView();

        ShopDetailInput input = new ShopDetailInput();
        input.houseType = mHouseType;
        input.id = mHouseId;
        input.sessionId = AppConfig.getSessionId();
        // personal is set to 1 only when the module asks for the modify-house bar; otherwise the
        // field keeps its default.
        if (mShowModule != null && mShowModule.showModifyHouse) {
            input.personal = 1;
        }
        LibHttp.getInstance().get(this, UrlConstant.getInstance().SHOP_DETAIL_SALE, input, new IHttpCallBack<ShopDetailResponseV2>() {
            @Override
            public void onSuccess(ShopDetailResponseV2 response) {
                mRefreshLayout.finishRefresh();
                mNetWorkView.reset(true);
                // A null response or a finishing activity leaves every section and the previous
                // mResponse untouched; the refresh indicator has already been stopped above.
                if (response == null || isFinishing()) {
                    return;
                }
                mResponse = response;

                // The house number is blanked before any view reads it, so the header never shows
                // it when the module asks to hide it.
                if(mShowModule!=null && mShowModule.hideHouseNum){
                    mResponse.houseNum = "";
                }

                mHeader.setData(mResponse)
                        .setMindleKeyValue(getString(R.string.str_floor), mResponse.floor)
                        .setLeftKeyValue(getString(R.string.str_sale_price), mResponse.price)
                        .setRightKeyValue(getString(R.string.str_area2), mResponse.mianji);
                mFirstWebview.setData(response, response.echartOne, response.echartOneScale).setTitle2("本铺与周边一公里商铺售价对比(单价)");
                mMapView.setData(response);
                mFacilityView.setData(response.peitao);
                mShopInfo.setData(mResponse.basicInfo);
                // With the modify-house module the shop-info section gets a plain title; otherwise
                // it gets a "check more" link that opens ShopInfoActivity with the shop id, title
                // and house type taken from mResponse at tap time.
                if(mShowModule!=null && mShowModule.showModifyHouse){
                    mShopInfo.setTitle(getString(R.string.str_shop_info));
                }else{
                    mShopInfo.setTitle(getString(R.string.str_shop_info), getString(R.string.str_check_more), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mResponse == null) {
                                return;
                            }
                            Intent intent = new Intent(ShopSaleDetailActivity.this, ShopInfoActivity.class);
                            intent.putExtra("shop_id", mResponse.id);
                            intent.putExtra("house_name", mResponse.title);
                            intent.putExtra("houseType", mResponse.houseType);
                            startActivity(intent);
                        }
                    });
                }

                mGuanJiaView.setData(response.butler, response.surveyInfo);
                mReportView.setData(response);
                mHouseDesc.setTitle(getString(R.string.str_house_describe)).setData(response.info);
                // The footer is given only the house type, shop id and endpoint and loads the
                // recommended shops with them.
                mFooter.setTitle(getString(R.string.str_recommend_shop)).getHotData(mResponse.houseType, response.id, UrlConstant.getInstance().SHOP_DETAIL_HOT_V2);

                // The favour flag comes from the server and the icon is redrawn in the variant
                // matching the current top-bar state.
                mIsFavor = response.isFollow;
                setIconDrawable(mShowWhite);
            }

            // On failure the page keeps whatever the last successful load showed; only the refresh
            // and error views are reset.
            @Override
            public void onFailed(String errString) {
                mRefreshLayout.finishRefresh();
                mNetWorkView.reset(true);
            }
        });
    }

    /**
     * The map and chart webview are resumed with the activity; the null checks cover the case
     * where the views are not yet bound.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(mMapView!=null){
            mMapView.onResume();
        }
        if(mFirstWebview!=null){
            mFirstWebview.onResume();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Requires loaded data because the number, shop id and house type all come from
            // mResponse; the click is recorded before CallPhoneHelper handles the call.
            case R.id.iv_call_phone:
                if (mResponse == null) {
                    return;
                }
                Map<String, String> pMap1 = TaClickUtils.getClearTaMap();
                pMap1.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(ShopSaleDetailActivity.this, getString(R.string.ta_id_a19),
                        getString(R.string.ta_phone_click), pMap1);

                CallPhoneHelper.detailPageCall(ShopSaleDetailActivity.this, mPhoneDialog, mResponse.telphone, mResponse.id, mResponse.houseType);
                break;
            // Without a session id the login screen opens and the favour state is left unchanged;
            // otherwise the flag is flipped first and setFavor sends the new value.
            case R.id.iv_favor:
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    startActivity(new Intent(ShopSaleDetailActivity.this, QuickLoginActivity.class));
                    return;
                }
                mIsFavor = !mIsFavor;
                setFavor();
                break;
            case R.id.iv_kefu:
                Map<String, String> pMap = TaClickUtils.getClearTaMap();
                pMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(ShopSaleDetailActivity.this, getString(R.string.ta_id_a20),
                        getString(R.string.ta_online_click), pMap);
                JumpUtils.openMeiQia(ShopSaleDetailActivity.this);
                break;
            case R.id.iv_message:
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    startActivity(new Intent(ShopSaleDetailActivity.this, QuickLoginActivity.class));
                    return;
                }
                startActivity(new Intent(ShopSaleDetailActivity.this, MessageActivity.class));
                break;
            // The share popup is created on first use and reused; its listener reads mResponse
            // when a share target is chosen, so later reloads are reflected.
            case R.id.iv_share:
                if (mShareView == null) {
                    mShareView = new SharePopUp(ShopSaleDetailActivity.this);
                    mShareView.setOnclickListener(mShareClickListener);
                }
                mShareView.show(mNewMsTv);
                break;
            // Uses the contact number from the response, unlike the call-phone icon, which goes
            // through detailPageCall with the shop's telphone field.
            case R.id.tv_contact_us:
                if (mResponse == null) {
                    return;
                }
                CallPhoneHelper.callPhone(this, mPhoneDialog, mResponse.contact);

                Map<String, String> taMap = TaClickUtils.getClearTaMap();
                taMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a35), getString(R.string.ta_contact_us), taMap);
                break;
            // The price-cut view is created once, but its house info is set on every tap so it
            // follows the latest mResponse after a reload; the transfer option is always hidden
            // here.
            case R.id.tv_cut_down_price:
                if (mResponse == null) {
                    return;
                }
                if (mCutDownPriceView == null) {
                    mCutDownPriceView = new CutDownPriceView(ShopSaleDetailActivity.this);
                }
                mCutDownPriceView.setHouseInfo(mHouseId, mResponse.title, mResponse.houseType).setZhuanRangVisible(false);
                mCutDownPriceView.showCutPriceView();

                Map<String, String> taMap1 = TaClickUtils.getClearTaMap();
                taMap1.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a34), getString(R.string.ta_cut_price_click), taMap1);

                break;
            default:
                break;
        }
    }

    /**
     * Returns true when a session id is present; otherwise opens quick login and returns false,
     * matching the inline checks in onClick.
     */
    private boolean checkIsLogin() {
        if (TextUtils.isEmpty(AppConfig.getSessionId())) {
            startActivity(new Intent(ShopSaleDetailActivity.this, QuickLoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Sends the already-flipped mIsFavor as 1 or 0. The favour icon is redrawn only on success, so
     * flipping the flag back on every failure path leaves flag and icon in agreement.
     */
    private void setFavor() {

        if (mResponse == null){
            return;
        }

        SetFavorInput mInput = new SetFavorInput();
        mInput.sessionId = AppConfig.getSessionId();
        mInput.isFav = mIsFavor ? 1 : 0;
        mInput.id = mResponse.id;
        mInput.houseType = mResponse.houseType;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().HOMEPAGE_SET_FAVOR, mInput, new IHttpCallBack<SetFavorResponse>() {
            @Override
            public void onSuccess(SetFavorResponse response) {
                // A null body counts as a failure: a generic try-later toast is shown and the flag
                // is reverted.
                if (response == null) {
                    LibToast.showToast(ShopSaleDetailActivity.this, getString(R.string.str_send_later));
                    mIsFavor = !mIsFavor;
                    return;
                }

                // Any server message is shown whether or not the change succeeded.
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToastCenter(ShopSaleDetailActivity.this, response.msg);
                }

                if (response.success){
                    setIconDrawable(mShowWhite);
                } else {
                    mIsFavor = !mIsFavor;
                }
            }

            @Override
            public void onFailed(String errString) {
                mIsFavor = !mIsFavor;
                if (!TextUtils.isEmpty(errString)){
                    LibToast.showToast(ShopSaleDetailActivity.this, errString);
                }
            }
        });
    }

    /**
     * Transparent state: alpha 0 background, white back, message and share icons, and the white or
     * red favour icon; mShowWhite is set so later favour redraws keep the white variant.
     */
    private void setTopBarInit() {
        int color =  Color.argb(0, 245, 245, 245);
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow_white));
        setIconDrawable(true);
        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_white));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_white));
        mShowWhite = true;
        StatusBarUtils.setStatusBarTextColor(this, false);
        StatusBarUtils.setStatusBarColor(this, mStatusBar, color);
    }

    /**
     * Tinted state used while scrolling: the bar takes the given colour and all icons switch to
     * their dark variants, with mShowWhite cleared.
     */
    private void setTopBarDark(int color) {
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow));
        setIconDrawable(false);
        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_black));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_black));
        mShowWhite = false;

        StatusBarUtils.setStatusBarTextColor(this, true);
        // Only on MIUI, Flyme or API 23 and above does the status-bar strip take the same colour
        // as the bar; on other systems it is painted black.
        if (OSHelper.isMIUI() || OSHelper.isFlyme() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatusBar.setBackgroundColor(color);
        } else {
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * A favoured shop always shows the red icon whatever the bar state; otherwise the white or
     * black outline is chosen from isWhite.
     */
    private void setIconDrawable(boolean isWhite) {
        if (!mIsFavor) {
            Resources resources = getResources();
            mFavorIv.setImageDrawable(isWhite ? resources.getDrawable(R.drawable.favor_white) : resources.getDrawable(R.drawable.favor_black));
        } else {
            mFavorIv.setImageDrawable(getResources().getDrawable(R.drawable.favor_red));
        }
    }

    /**
     * With no module only the floating-button touch listener is attached and the layout's default
     * visibility stands. With a module each flag hides its view, and the bottom bar ends up in one
     * of three modes: modify, normal detail or verify.
     */
    private void hideView() {
        if (mShowModule == null) {
            mScrollView.setOnTouchListener(new LingDetailScrollerListener(this, mFloatLingPaiIv).getTouchListener());
            return;
        }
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

        // The floating-button touch listener is attached only when the button is shown.
        if (!mShowModule.hideLingPai) {
            mScrollView.setOnTouchListener(new LingDetailScrollerListener(this, mFloatLingPaiIv).getTouchListener());
        }

        // Neither verify flag set: the modify bar replaces the detail bar when showModifyHouse is
        // true, otherwise the normal detail bar is shown and the verify bar hidden.
        if (!mShowModule.showVerifyPass && !mShowModule.showVerifyNotPass) {
            if(mShowModule.showModifyHouse){
                mDetailBottomLl.setVisibility(View.GONE);
                mModefyBottomLl.setVisibility(View.VISIBLE);
                // Opens the first step of the shop-sale entry form in modify mode with this house
                // id and type, then finishes so the detail page is not left behind it.
                mModifyHouseTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShopSaleDetailActivity.this, LuruShopSaleOneActivity.class);
                        intent.putExtra("modify_house", true);
                        intent.putExtra("house_id", mHouseId);
                        intent.putExtra("houseType", mHouseType);
                        ShopSaleDetailActivity.this.startActivity(intent);
                        ShopSaleDetailActivity.this.finish();
                    }
                });
            }else{
                mVerifyBottomLl.setVisibility(View.GONE);
                mDetailBottomLl.setVisibility(View.VISIBLE);
            }
        } else {
            mVerifyBottomLl.setVisibility(View.VISIBLE);
            mDetailBottomLl.setVisibility(View.GONE);
            if (mShowModule.showVerifyPass && mShowModule.showVerifyNotPass) {
                mVerifyLeftTv.setText(getString(R.string.str_not_qualified));
                mVerifyRightTv.setText(getString(R.string.str_qualified));
                mVerifyLeftTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("verify_id", mShowModule.verifyId);
                        intent.putExtra("verify_is_pass", 0);
                        intent.putExtra("position", mShowModule.verifyPos);
                        ShopSaleDetailActivity.this.setResult(RESULT_OK, intent);
                        ShopSaleDetailActivity.this.finish();
                    }
                });
                mVerifyRightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("verify_id", mShowModule.verifyId);
                        intent.putExtra("verify_is_pass", 1);
                        intent.putExtra("position", mShowModule.verifyPos);
                        ShopSaleDetailActivity.this.setResult(RESULT_OK, intent);
                        ShopSaleDetailActivity.this.finish();
                    }
                });
            } else if (mShowModule.showVerifyPass) {
                mVerifyLeftTv.setVisibility(View.GONE);
                mVerifyRightTv.setText(getString(R.string.str_re_qualified));
                mVerifyRightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("verify_id", mShowModule.verifyId);
                        intent.putExtra("verify_is_pass", 1);
                        intent.putExtra("position", mShowModule.verifyPos);
                        ShopSaleDetailActivity.this.setResult(RESULT_OK, intent);
                        ShopSaleDetailActivity.this.finish();
                    }
                });
            } else if (mShowModule.showVerifyNotPass) {
                mVerifyLeftTv.setVisibility(View.GONE);
                mVerifyRightTv.setText(getString(R.string.str_re_not_qualified));
                mVerifyRightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaClickUtils.ClickTa(ShopSaleDetailActivity.this, getString(R.string.ta_id_a54), "我的房源详情页-编辑点击");
                        Intent intent = new Intent();
                        intent.putExtra("verify_id", mShowModule.verifyId);
                        intent.putExtra("verify_is_pass", 0);
                        intent.putExtra("position", mShowModule.verifyPos);
                        ShopSaleDetailActivity.this.setResult(RESULT_OK, intent);
                        ShopSaleDetailActivity.this.finish();
                    }
                });
            }
        }
    }

    /**
     * Requests the unread count with the current session id, possibly empty; on failure the badge
     * keeps its previous text and visibility.
     */
    private void getMsgCount() {
        GetNewMsgNumInput input = new GetNewMsgNumInput();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(ShopSaleDetailActivity.this, UrlConstant.getInstance().GET_NEW_MSG_NUM, input, new IHttpCallBack<NewMsgNumResponse>() {
            @Override
            public void onSuccess(NewMsgNumResponse response) {
                if (response == null) {
                    return;
                }
                mNewMsTv.setText(String.valueOf(response.newsNum));
                // The badge is hidden for a count of 0; when a module is present its hideMsg flag
                // replaces this rule, so the badge then shows even for 0 unless hideMsg is set.
                mNewMsTv.setVisibility(response.newsNum == 0 ? View.GONE : View.VISIBLE);
                if (mShowModule != null) {
                    mNewMsTv.setVisibility(mShowModule.hideMsg ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onFailed(String errString) {

            }
        });
    }

    /**
     * Fills the popup's share data from mResponse when a share target is clicked; nothing is set
     * while no detail has loaded.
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
     * Delivered on the main thread, so the badge request can start directly; events with refresh
     * false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshMsgNum(RefreshMsgNum model) {
        if (model.refresh) {
            getMsgCount();
        }
    }

    /**
     * Only the map is paused here; the chart webview is resumed in onResume but not paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mMapView!=null){
            mMapView.onPause();
        }
    }

    /**
     * Unregisters from EventBus before teardown so no RefreshMsgNum event reaches a destroyed
     * activity, then releases the map and the butler view.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if(mMapView!=null){
            mMapView.onDestroy();
        }
        if(mGuanJiaView!=null){
            mGuanJiaView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * On the first back press (repeat count 0) an open phone dialog is dismissed, or the price-cut
     * view may consume the key; if neither does, the default handling finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                mPhoneDialog.dismiss();
                return true;
            }
            if (mCutDownPriceView != null && mCutDownPriceView.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
