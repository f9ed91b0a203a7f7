/*
 * Shows the detail page for one shop listing. The house id comes from the launching intent, and an
 * optional PushShowModule decides which buttons, bars and sections are shown. On the first window
 * focus, initLoad fetches the unread message count, applies that visibility through hideView, and
 * requests the shop detail. The response is stored in mResponse, which the favor, phone, share,
 * cut-price and contact actions all read. Scrolling fades the title bar from transparent with
 * white icons to a solid light bar with dark icons. A verification or edit mode can return a
 * result to the caller or hand off to an edit screen.
 */
package com.talteza.ui.shop.v2;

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
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.store.LibAppConfig;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.PushShowModule;
import com.dradebex.library.view.AlphyScrollView;
import com.ellazo.agent.ui.luru.AgentLuruShopRentOneActivity;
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
import com.talteza.ui.shop.MessageActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.NetWorkPageView;
import com.talteza.view.house.cutprice.CutDownPriceView;
import com.talteza.view.house.v2.ShopBriefContentView;
import com.talteza.view.house.v2.ShopDetailV2Footer;
import com.talteza.view.popupwindow.bottom.SharePopUp;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc:门店详情页 V2
 */

public class ShopBriefDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mTopRl;//标题栏

    private ImageView mBackIv, mFavorIv, mMsgIv, mShareIv, mKefuIv;//头部信息
    private TextView mNewMsTv;//新消息
    private View mStatusBar;

    private RelativeLayout mBottomLl;
    private TextView mContractTv;//房客or房东底部联系我们
    private TextView mCutPriceTv;
    private LinearLayout mVerifyBottomLl, mDetailBottomLl, mModefyBottomLl;
    private TextView mVerifyLeftTv, mVerifyRightTv, mModifyHouseTv;
    private RelativeLayout mBottomShadowRl;

    private NetWorkPageView mNetWorkView;

    private AlphyScrollView mScrollView;

    private RefreshLayout mRefreshLayout;

    private ShopBriefContentView mBriefContentView;
    private ShopDetailV2Footer mFooter;

    private TextView mTuiJianShopTv;//推荐门店

    private CutDownPriceView mCutDownPriceView;

    /**
     * Current favor state as shown to the user. onClick flips it before the request is sent, and
     * the request callbacks in setFavor restore it if the server does not confirm.
     */
    private boolean mIsFavor;
    /**
     * Target listing id sent with the detail, cut-price and edit requests. It stays 0 when neither
     * intent extra supplies a value.
     */
    private int mHouseId;
    /**
     * Fixed to the shop type. It feeds the tracking page name, the phone dialog, the detail
     * request and the edit intent.
     */
    private int mHouseType = StringConstant.HouseType.SHOP;
    private ShopDetailResponseV2 mResponse;
    private DialPhoneDialog mPhoneDialog;
    private SharePopUp mShareView;
    /**
     * Null on a plain entry. When present, its hide/show flags and verify fields drive hideView,
     * the request's personal flag and the message badge.
     */
    private PushShowModule mShowModule;

    /**
     * Scroll distance over which the title bar fades in; past it the bar is solid white.
     */
    private int height = 300;
    /**
     * Remembers which icon palette the bar currently uses, so a favor icon redrawn after a network
     * reply matches the other icons.
     */
    private boolean mShowWhite = true;//当前icon是否为白色
    /**
     * Guards onWindowFocusChanged so the first load and the EventBus registration happen once, not
     * on every focus regain.
     */
    private boolean mIsFirstEnter = true;//是否首次进入页面

    private ImageView mFloatLingPaiIv;//房东浮层领拍icon

    @Override
    protected int setContentView() {
        return R.layout.activity_shop_brief_detail_v2;
    }

    @Override
    protected void initView() {
        // Tracking page name derived from the house type. Every ClickTa call in this activity
        // sends it.
        PAGE_NAME = TaClickUtils.GetDetailPageTaName(mHouseType);
        super.hideStatusBar();
        // The system bar is made transparent; the mStatusBar view then serves as the colored strip
        // behind it, and the scroll listener recolors it.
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
        mModefyBottomLl = findViewById(R.id.ll_modify_house);
        mModifyHouseTv = findViewById(R.id.tv_modify_house);
        mNetWorkView = findViewById(R.id.network_for_activity);
        mBottomShadowRl = findViewById(R.id.rl_bottom_shadow);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mTuiJianShopTv = findViewById(R.id.tv_tuijian_shop);
        mBackIv.setOnClickListener(this);
        mFavorIv.setOnClickListener(this);
        mMsgIv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);
        mFooter = findViewById(R.id.footer);
        mScrollView = findViewById(R.id.scrollview);
        mContractTv = findViewById(R.id.tv_contact_us);
        mBriefContentView = findViewById(R.id.shop_brief_content);
        mCutPriceTv = findViewById(R.id.tv_cut_down_price);
        mCutPriceTv.setOnClickListener(this);
        mContractTv.setOnClickListener(this);
        mCallPhoneIv = findViewById(R.id.iv_call_phone);
        mKefuIv = findViewById(R.id.iv_kefu);
        mKefuIv.setOnClickListener(this);
        mCallPhoneIv.setOnClickListener(this);
        mNetWorkView.reset(true);
        // One dialog instance is reused by every phone action and checked by onKeyDown for back
        // handling.
        mPhoneDialog = new DialPhoneDialog(ShopBriefDetailActivity.this).setHouseType(mHouseType);
        mScrollView.setScrollViewListener(scrollChangeListener);
        mFooter.setOnFooterRecommendListener(mFooterListener);
        //房东领拍icon
        mFloatLingPaiIv = findViewById(R.id.lingpai);
        // Logs a tracking click with the page name under the fixed key, then jumps through
        // JumpUtils.jumpXuanZhiFindPage.
        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> taClearParams = TaClickUtils.getClearTaMap();
                taClearParams.put("\u9875\u9762\u6765\u6e90", PAGE_NAME);
                TaClickUtils.ClickTa(ShopBriefDetailActivity.this, getString(R.string.ta_id_a36),
                        getString(R.string.ta_detail_ling_float_click), taClearParams);
                Map<String, String> taParams = new HashMap<>();
                taParams.put("houseType", String.valueOf(mHouseType));
                taParams.put("ta_string", PAGE_NAME);
                JumpUtils.jumpXuanZhiFindPage(ShopBriefDetailActivity.this);
            }
        });
        // Both the error page's reload and pull-to-refresh rerun the full initLoad, so they
        // refetch the message count and reapply visibility as well.
        mNetWorkView.setOnNetWorkErrorInter(new NetWorkPageView.OnNetWorkErrorInterface() {
            @Override
            public void onReloadRequest() {
                initLoad();
            }

            @Override
            public void onBack() {
                finish();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initLoad();
            }
        });
        // Sets the starting state (transparent bar, white icons) before any scroll event arrives.
        setTopBarInit();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent.
        mHouseId = intent.getIntExtra("house_id", 0);
        mShowModule = (PushShowModule) intent.getSerializableExtra("push_show_module");
        // A non-zero push_house_id takes precedence over house_id. For example, house_id 12 with
        // push_house_id "34" loads listing 34.
        int houseId = LibNumberUtils.toInt(intent.getStringExtra("push_house_id"));
        if (houseId != 0) {
            mHouseId = houseId;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Loading waits for focus rather than happening in initView, and the first-enter flag
        // stops a second load and a second EventBus registration when focus returns.
        if (hasFocus && mIsFirstEnter) {
            initLoad();
            EventBus.getDefault().register(this);
            mIsFirstEnter = false;
        }
    }

    /**
     * Runs on first focus, on reload from the error page and on pull-to-refresh. It applies
     * visibility before the request, so controls are set up even if the request fails.
     */
    private void initLoad() {
        getMsgCount();
        hideView();
        ShopDetailInput input = new ShopDetailInput();
        input.houseType = mHouseType;
        input.id = mHouseId;
        input.sessionId = AppConfig.getSessionId();
        // Edit mode asks the server for the personal view of the listing.
        if (mShowModule != null && mShowModule.showModifyHouse) {
            input.personal = 1;
        }
        LibHttp.getInstance().get(this, UrlConstant.getInstance().SHOP_DETAIL_V2, input
                , new IHttpCallBack<ShopDetailResponseV2>() {
                    @Override
                    public void onSuccess(ShopDetailResponseV2 response) {
                        // Stops the refresh spinner and resets the network view before the null
                        // and finishing checks, so the UI settles even when the reply is
                        // discarded.
                        mRefreshLayout.finishRefresh();
                        mNetWorkView.reset(true);
                        if (response == null || isFinishing()) {
                            return;
                        }

                        mResponse = response;
                        // The number is blanked before setData, so the content view never receives
                        // it.
                        if (mShowModule != null && mShowModule.hideHouseNum) {
                            mResponse.houseNum = "";
                        }
                        mBriefContentView.setData(mResponse);
                        // Hot recommendations load unless a push module hides them. A plain entry
                        // with no module loads them too.
                        if (mShowModule == null || !mShowModule.hideHot) {
                            mFooter.setTitleVisible(false).getHotData(mResponse.houseType
                                    , response.id, UrlConstant.getInstance().SHOP_DETAIL_HOT_V2);
                        }
                        // The server's follow state replaces any local toggle, and the icon is
                        // redrawn in the current palette. For example, isFollow true gives the red
                        // icon whether the bar is white or dark.
                        mIsFavor = response.isFollow;
                        setIconDrawable(mShowWhite);
                    }

                    @Override
                    public void onFailed(String message) {
                        mRefreshLayout.finishRefresh();
                        mNetWorkView.reset(true);
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        mBriefContentView.onResume();
    }

    private ImageView mCallPhoneIv;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_favor://收藏
                // Without a session the user is sent to login, and the favor state is left
                // untouched.
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    Intent intent = new Intent(this, QuickLoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Flips the state optimistically; setFavor sends the new value and restores the
                // previous one on failure.
                mIsFavor = !mIsFavor;
                setFavor();
                break;
            case R.id.iv_call_phone://底部拨打电话
                // The phone actions need loaded data and do nothing until the detail request has
                // succeeded.
                if (mResponse == null) {
                    return;
                }
                // When isCheck is 1, calling needs a login and goes through
                // CallPhoneHelper.callCustomPhone with the listing id. Otherwise mResponse.contact
                // is dialed directly.
                if (mResponse.isCheck == 1) {
                    if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                        JumpUtils.jumpToLoginActivity(this);
                        return;
                    }
                    CallPhoneHelper.callCustomPhone(this, mPhoneDialog, getString(R.string.str_call_phone_num)
                            , mResponse.id, GetCustomNumberInput.TYPE4);
                } else {
                    CallPhoneHelper.callPhone(this, mPhoneDialog, mResponse.contact);
                }
                break;
            case R.id.iv_kefu: {
                //美洽客服
                Map<String, String> taClearParams = TaClickUtils.getClearTaMap();
                taClearParams.put("\u9875\u9762\u6765\u6e90", PAGE_NAME);
                // Logs the service click with the page name, then opens the service screen through
                // JumpUtils.
                TaClickUtils.ClickTa(ShopBriefDetailActivity.this, getString(R.string.ta_id_a20)
                        , getString(R.string.ta_online_click), taClearParams);
                JumpUtils.openMeiQia(ShopBriefDetailActivity.this);
                break;
            }
            case R.id.iv_message://消息
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    Intent intent = new Intent(this, QuickLoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(this, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_share://分享页
                // The popup is created once, on first use, and reused afterwards, with its share
                // listener attached only at creation.
                if (mShareView == null) {
                    mShareView = new SharePopUp(this);
                    //分享页点击事件
                    mShareView.setOnclickListener(mShareClickListener);
                }
                // Anchors the popup to the message badge view.
                mShareView.show(mNewMsTv);
                break;
            case R.id.tv_cut_down_price:
                if (mResponse == null) {
                    return;
                }
                // Lazily created; onKeyDown later lets it consume back presses.
                if (mCutDownPriceView == null) {
                    mCutDownPriceView = new CutDownPriceView(this);
                }
                // House info is reset on every click, so the view picks up a title that changed
                // after a refresh.
                mCutDownPriceView.setHouseInfo(mHouseId, mResponse.title, mResponse.houseType);
                mCutDownPriceView.showCutPriceView();
                Map<String, String> taClearParams = TaClickUtils.getClearTaMap();
                taClearParams.put("\u9875\u9762\u6765\u6e90", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a34)
                        , getString(R.string.ta_cut_price_click), taClearParams);
                break;
            case R.id.tv_contact_us: {
                //底部联系我们
                if (mResponse == null) {
                    return;
                }
                // Dials mResponse.telphone, which is a different field from the contact number
                // used by the bottom call icon.
                CallPhoneHelper.callPhone(this, mPhoneDialog, mResponse.telphone);
                Map<String, String> taClearParams1 = TaClickUtils.getClearTaMap();
                taClearParams1.put("\u9875\u9762\u6765\u6e90", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a35)
                        , getString(R.string.ta_contact_us), taClearParams1);
                break;
            }
        }
    }

    private boolean checkIsLogin() {
        if (TextUtils.isEmpty(AppConfig.getSessionId())) {
            Intent intent = new Intent(this, QuickLoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Sends the already-flipped mIsFavor. With no loaded data it undoes the flip from onClick and
     * sends nothing.
     */
    private void setFavor() {
        if (mResponse == null) {
            mIsFavor = !mIsFavor;
            return;
        }
        // Captures the value actually sent, so the callbacks restore the right state even if
        // mIsFavor changes meanwhile. For example, false becomes true here, isFav 1 is sent, and a
        // failure sets it back to false.
        final boolean sentFavor = mIsFavor;
        SetFavorInput setFavorInput = new SetFavorInput();
        setFavorInput.sessionId = AppConfig.getSessionId();
        setFavorInput.isFav = mIsFavor ? 1 : 0;
        setFavorInput.id = mResponse.id;
        setFavorInput.houseType = mResponse.houseType;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().HOMEPAGE_SET_FAVOR, setFavorInput
                , new IHttpCallBack<SetFavorResponse>() {
                    @Override
                    public void onSuccess(SetFavorResponse response) {
                        // A null reply counts as failure: the state is restored and a generic
                        // retry toast is shown.
                        if (response == null) {
                            mIsFavor = !sentFavor;
                            LibToast.showToast(ShopBriefDetailActivity.this, getString(R.string.str_send_later));
                            return;
                        }
                        if (!TextUtils.isEmpty(response.msg)) {
                            LibToast.showToastCenter(ShopBriefDetailActivity.this, response.msg);
                        }
                        // The icon is redrawn only on success. On failure the flag is restored
                        // without a redraw, because the icon was never changed at toggle time.
                        if (response.success) {
                            setIconDrawable(mShowWhite);
                        } else {
                            mIsFavor = !sentFavor;
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // Network failure restores the state; a toast appears only when there is
                        // an error text to show.
                        mIsFavor = !sentFavor;
                        if (TextUtils.isEmpty(errorMsg)) {
                            return;
                        }
                        LibToast.showToast(ShopBriefDetailActivity.this, errorMsg);
                    }
                });
    }

    /**
     * 头部顶部初始化
     */
    private void setTopBarInit() {
        // Alpha 0 makes the bar fully transparent over the content. Here the status bar text is
        // set light and the icons white.
        int color = Color.argb(0, 245, 245, 245);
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
     * 头部顶部刷新
     *
     * @param color 标题栏背景色
     */
    private void setTopBarDark(int color) {
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow));
        setIconDrawable(false);
        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_black));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_black));
        mShowWhite = false;
        StatusBarUtils.setStatusBarTextColor(this, true);
        // The strip takes the bar color on the ROMs OSHelper recognizes or on API 23 and above.
        // Elsewhere it is painted black, so the status bar text stays readable on it.
        if (OSHelper.isMIUI() || OSHelper.isFlyme() || Build.VERSION.SDK_INT >= 23) {
            mStatusBar.setBackgroundColor(color);
        } else {
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * 收藏icon状态
     *
     * @param whiteLevel 是否为白色icon
     */
    private void setIconDrawable(boolean whiteLevel) {
        // A favored listing always shows the red icon; only the unfavored icon follows the white
        // or dark palette.
        if (!mIsFavor) {
            mFavorIv.setImageDrawable(whiteLevel ? getResources().getDrawable(R.drawable.favor_white) : getResources().getDrawable(R.drawable.favor_black));
        } else {
            mFavorIv.setImageDrawable(getResources().getDrawable(R.drawable.favor_red));
        }
    }

    /**
     * Called at the start of every initLoad. With no push module it only attaches the float icon's
     * scroll touch listener and returns, so all views keep their layout defaults.
     */
    private void hideView() {
        //隐藏逻辑
        //push
        if (mShowModule == null) {
            //房东领拍浮层处理
            mScrollView.setOnTouchListener(new LingDetailScrollerListener(this, mFloatLingPaiIv).getTouchListener());
            return;
        }
        // Each hide flag maps to GONE, and false maps to VISIBLE.
        mTuiJianShopTv.setVisibility(mShowModule.hideHot ? View.GONE : View.VISIBLE);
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
        // The float icon's scroll behavior is attached only while the icon is shown.
        if (!mShowModule.hideLingPai) {
            //房东领拍浮层处理
            mScrollView.setOnTouchListener(new LingDetailScrollerListener(this, mFloatLingPaiIv).getTouchListener());
        }
        // Chooses the bottom bar: verify buttons take priority, then the edit bar, then the normal
        // detail bar.
        if (mShowModule.showVerifyPass || mShowModule.showVerifyNotPass) {
            mVerifyBottomLl.setVisibility(View.VISIBLE);
            mDetailBottomLl.setVisibility(View.GONE);
        } else if (mShowModule.showModifyHouse) {
            mDetailBottomLl.setVisibility(View.GONE);
            mModefyBottomLl.setVisibility(View.VISIBLE);
            // Logs the edit click, then routes by user type. An ordinary user goes through
            // JumpUtils.JumpLuruPage. A district or agent user gets AgentLuruShopRentOneActivity
            // with the modify flag, house id and type. Either way this page finishes. Any other
            // user type leaves the page as it is.
            mModifyHouseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaClickUtils.ClickTa(ShopBriefDetailActivity.this, getString(R.string.ta_id_a54), "我的房源详情页-编辑点击");
                    Intent intent = new Intent();
                    if (LibAppConfig.getUserType() == StringConstant.UserType.USER) {
                        JumpUtils.JumpLuruPage(ShopBriefDetailActivity.this, 2, StringConstant.HouseType.SHOP);
                        finish();
                        return;
                    } else if (LibAppConfig.getUserType() == StringConstant.UserType.DISTRICT || LibAppConfig.getUserType() == StringConstant.UserType.AGENT) {
                        intent.setClass(ShopBriefDetailActivity.this, AgentLuruShopRentOneActivity.class);
                    } else {
                        return;
                    }
                    intent.putExtra("modify_house", true);
                    intent.putExtra("house_id", mHouseId);
                    intent.putExtra("houseType", mHouseType);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            mVerifyBottomLl.setVisibility(View.GONE);
            mDetailBottomLl.setVisibility(View.VISIBLE);
            // Without the cut-price button, the contact button takes the filled gradient style and
            // white text.
            if (mShowModule.hideCutPrice) {
                mContractTv.setBackground(getResources().getDrawable(R.drawable.drawable_radius25_ffad00_ff7500));
                mContractTv.setTextColor(getResources().getColor(R.color.white));
                mCutPriceTv.setVisibility(View.GONE);
            }
        }
        // With both flags, the left button returns verify_is_pass 0 and the right returns 1. Each
        // returns verify_id and position under RESULT_OK and finishes.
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
            // Only the right button stays: it returns verify_is_pass 1 with the same id and
            // position extras.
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
            // Only the right button stays, but here it returns verify_is_pass 0.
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

    //===========================================滑动渐变==========================================
    private AlphyScrollView.ScrollViewListener scrollChangeListener = new
            AlphyScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(AlphyScrollView scrollView, int x, int y, int oldX, int oldY) {
                    // At the top, the transparent white-icon state is restored. For y in 1 to
                    // height, alpha grows linearly: y 150 gives scale 0.5, alpha 127.5, and an
                    // argb alpha of 127. Beyond height the bar is solid white.
                    if (y <= 0) {   //设置标题的背景颜色
                        setTopBarInit();
                    } else if (y > 0 && y <= height) { //滑动距离小于height时，背景颜色透明度渐变
                        float scale = (float) y / height;
                        float alpha = (255 * scale);
                        int color = Color.argb((int) alpha, 245, 245, 245);
                        setTopBarDark(color);
                    } else {    //超过height后设置普通颜色
                        int color = getResources().getColor(R.color.white);
                        setTopBarDark(color);
                    }
                }
            };

    /**
     * The recommendation title appears only after the footer's hot data loads and is hidden if
     * that load fails.
     */
    private ShopDetailV2Footer.OnFooterRecommendListener mFooterListener =
            new ShopDetailV2Footer.OnFooterRecommendListener() {
                @Override
                public void onSuccess() {
                    mTuiJianShopTv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFail() {
                    mTuiJianShopTv.setVisibility(View.GONE);
                }
            };

    /**
     * 获取未读消息数
     */
    private void getMsgCount() {
        // Sends the session id, which may be empty when logged out. A failed request leaves the
        // badge as it was.
        GetNewMsgNumInput input = new GetNewMsgNumInput();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_NEW_MSG_NUM, input, new IHttpCallBack<NewMsgNumResponse>() {
            @Override
            public void onSuccess(NewMsgNumResponse response) {
                if (response == null) {
                    return;
                }
                mNewMsTv.setText(String.valueOf(response.newsNum));
                // The count-based rule hides the badge at 0. For example, newsNum 3 shows "3" and
                // newsNum 0 hides it.
                mNewMsTv.setVisibility(response.newsNum == 0 ? View.GONE : View.VISIBLE);
                // With a push module, its hideMsg flag alone sets visibility and overrides the
                // zero check above.
                if (mShowModule != null) {
                    mNewMsTv.setVisibility(mShowModule.hideMsg ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    /**
     * Delivered on the main thread once the activity has registered in onWindowFocusChanged; only
     * events with refresh set trigger a refetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshMsgNum(RefreshMsgNum refreshMsgNum) {
        if (refreshMsgNum.refresh) {
            getMsgCount();
        }
    }

    /**
     * Share content is filled in at click time from the latest response; before the first load,
     * clicks set nothing.
     */
    private SharePopUp.OnShareClickListener mShareClickListener = new SharePopUp.OnShareClickListener() {
        @Override
        public void onShareClick() {
            if (mResponse == null) {
                return;
            }
            mShareView.setShareData(mResponse.title, mResponse.shareDesc, mResponse.shareImg
                    , mResponse.shareUrl);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        mBriefContentView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the event bus, then lets the content view release its resources before
        // the base teardown.
        EventBus.getDefault().unregister(this);
        mBriefContentView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a key repeat is intercepted. An open phone dialog is
        // dismissed first; otherwise the cut-price view may consume the press. If neither does,
        // the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                mPhoneDialog.dismiss();
                return true;
            } else if (mCutDownPriceView != null && mCutDownPriceView.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
