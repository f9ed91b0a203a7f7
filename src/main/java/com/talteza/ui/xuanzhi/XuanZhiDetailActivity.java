/*
 * Shows a brand's site-selection detail page: it loads the record by the intent's id, fills the
 * header, info panels, rent and area lines and a two-entry floating tab bar, and offers calling,
 * sharing, messages and a favourite toggle. Loading starts on the first window focus, and
 * pull-to-refresh or the network error view's reload repeats it. EventBus is registered at that
 * same moment and feeds back unread-count refreshes and claim results. Scrolling fades the top bar
 * from transparent with white icons to light with dark icons. The favourite toggle flips the view
 * right away and reverts it if the server call fails.
 */
package com.talteza.ui.xuanzhi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.OSHelper;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.AlphyScrollView;
import com.dradebex.library.view.common.CommonPopup;
import com.ellazo.agent.entity.eventbus.RenLingModel;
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
import com.talteza.entity.response.XuanZhiDetailResponse;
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
import com.talteza.view.house.v2.ShopDetailV2Header;
import com.talteza.view.house.v2.ShopDetailV2ShopInfoView;
import com.talteza.view.popupwindow.bottom.SharePopUp;
import com.talteza.view.popupwindow.bottom.XuanZhiConsultPopup;
import com.talteza.view.xuanzhi.XuanZhiHotView;
import com.talteza.view.xuanzhi.XuanZhiXuQiuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商家->选址详情页
 */
public class XuanZhiDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Record id from the "id" intent extra, 0 when the extra is absent; it is sent with every
     * detail request.
     */
    private int mID;
    /**
     * Latest successful detail response; null until the first load succeeds, so most click
     * handlers return early while it is null.
     */
    private XuanZhiDetailResponse mResponse;
    private TextView mProjectIntroduceTv, mAreaTv, mRentTv, mSumTv;
    private TextView mCheckInfoMoreTv, mRenLingTv;
    private XuanZhiHotView mHotView;
    private ImageView mCallPhoneIv, mKefuIv, mFloatLingPaiIv;
    /**
     * Scroll distance over which the top bar fades from transparent to opaque.
     */
    private int height = 300;
    private DialPhoneDialog mPhoneDialog;
    private RecyclerView mXuanZhiXuQiuRv;
    private AlphyScrollView mScrollView;
    private ShopDetailV2ShopInfoView mBaseInfoView, mBrandPreferView;
    private ShopDetailV2Header mHeader;
    private CommonPopup mPopUp;
    private XuanZhiConsultPopup mConsultPop;
    private XuanZhiXuQiuView mXuanZhiXuQiuView;
    private LinearLayout mPinPaiInfoTitleLl;
    private DetailHorizontalScrollLocView mTopCommonTabView;
    private ImageView mBackIv, mMsgIv, mShareIv;
    private LikeView viewLike;
    private boolean mIsFavor;

    private RelativeLayout mTopRl;
    private View mStatusBar;

    private RefreshLayout mRefreshLayout;
    private boolean mIsFirstEnter = true;

    /**
     * True while the top bar is in its transparent, white-icon state; the favourite icon colour is
     * chosen from it after loads and favour changes.
     */
    private boolean mShowWhite = true;

    private TextView mNewMsTv;
    private SharePopUp mShareView;

    private NetWorkPageView mNetWorkView;

    @Override
    protected int setContentView() {
        // Swipe-back is enabled with a transparent scrim, so no dimming is drawn over the previous
        // screen while swiping.
        setSwipeBackEnable(true);
        getSwipeBackLayout().setScrimColor(Color.TRANSPARENT);
        return R.layout.activity_shagnjia_xuanzhi_detail;
    }

    @Override
    protected void initView() {
        PAGE_NAME = "商家选址详情";

        // The status bar is hidden and made transparent so the header runs under it; mStatusBar
        // then stands in as the coloured strip.
        super.hideStatusBar();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_transparent));

        viewLike = findViewById(R.id.view_like);
        viewLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user without a session is sent to login and the favourite state is not
                // touched.
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    Intent intent = new Intent(XuanZhiDetailActivity.this, QuickLoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (mResponse == null) {
                    return;
                }
                // The view is toggled and mIsFavor flipped before the request; setFavor sends the
                // new value and reverts both if the server refuses.
                viewLike.toggle();
                TaClickUtils.ClickTa(XuanZhiDetailActivity.this, getString(R.string.ta_id_a64), "收藏", "页面来源", "商铺详情页");
                mIsFavor = !mIsFavor;
                setFavor();
            }
        });
        mStatusBar = findViewById(R.id.tv_status_bar);
        mTopRl = findViewById(R.id.rl_top);
        mBackIv = findViewById(R.id.iv_back);
        mMsgIv = findViewById(R.id.iv_message);
        mShareIv = findViewById(R.id.iv_share);
        mNewMsTv = findViewById(R.id.tv_new_msg);
        mNetWorkView = findViewById(R.id.network_for_activity);
        mRefreshLayout = findViewById(R.id.refreshLayout);

        mAreaTv = findViewById(R.id.tv_area);
        mRentTv = findViewById(R.id.tv_rent);
        mSumTv = findViewById(R.id.tv_sum);
        mCheckInfoMoreTv = findViewById(R.id.check_info_more);
        mRenLingTv = findViewById(R.id.tv_renling_pingpai);
        mProjectIntroduceTv = findViewById(R.id.tv_info);

        mHotView = findViewById(R.id.xuanzhi_hot);
        mCallPhoneIv = findViewById(R.id.iv_call_phone);
        mKefuIv = findViewById(R.id.iv_kefu);
        mBaseInfoView = findViewById(R.id.base_info);
        mBrandPreferView = findViewById(R.id.brand_prefer);
        mXuanZhiXuQiuRv = findViewById(R.id.rv_xuanzhi_xuqiu);
        mXuanZhiXuQiuView = findViewById(R.id.xuanzhi_xuqiu);
        mPinPaiInfoTitleLl = findViewById(R.id.ll_pinpai_info);
        mTopCommonTabView = findViewById(R.id.float_change_tab);

        mKefuIv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mMsgIv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);
        mRenLingTv.setOnClickListener(this);
        mCallPhoneIv.setOnClickListener(this);
        mCheckInfoMoreTv.setOnClickListener(this);

        mHeader = findViewById(R.id.header);

        mScrollView = findViewById(R.id.scrollview);
        findViewById(R.id.ll_contact_pingpai).setOnClickListener(this);
        // The network view is reset to its normal, non-error state during setup.
        mNetWorkView.reset(true);
        mPhoneDialog = new DialPhoneDialog(this);
        mScrollView.setScrollViewStateListener(mScrollStateChangeListener);
        mScrollView.setScrollViewListener(scrollChangeListener);
        mFloatLingPaiIv = findViewById(R.id.lingpai);
        // The touch listener gets the floating button so it can react to drags on the scroll view.
        mScrollView.setOnTouchListener(new LingDetailScrollerListener(this, mFloatLingPaiIv).getTouchListener());
        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mResponse == null) {
                    return;
                }
                TaClickUtils.ClickTa(XuanZhiDetailActivity.this, getString(R.string.ta_id_a60), "品牌选址悬浮按钮", "页面来源", "品牌VIP详情页");
                Intent intent = new Intent(XuanZhiDetailActivity.this, FilterPinPaiActivity.class);
                intent.putExtra("title_name", mResponse.title);
                startActivity(intent);
            }
        });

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
        // The top bar starts in its transparent state, matching scroll position 0.
        setTopBarInit();
    }

    /**
     * Share data is filled at click time from the current mResponse, so it reflects the latest
     * refresh; nothing is filled before the first load.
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

    @Override
    protected void initData() {
        // initData runs its popup setup once; the popup list itself is filled later by each
        // successful load.
        mID = getIntent().getIntExtra("id", 0);

        mPopUp = new CommonPopup(this);
        mPopUp.setOnclickListener(new CommonPopup.OnClickItemListener() {
            @Override
            public void onClickItem(int position) {
                // The chosen position indexes mResponse.mobile, the same list handed to
                // mPopUp.initData, so rows and numbers line up.
                CallPhoneHelper.callPhone(XuanZhiDetailActivity.this, mPhoneDialog, mResponse.mobile.get(position));
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Loading and EventBus registration wait for the first window focus; mIsFirstEnter stops
        // later focus changes from reloading or registering twice.
        if (hasFocus && mIsFirstEnter) {
            initLoad();
            EventBus.getDefault().register(this);
            mIsFirstEnter = false;
        }
    }

    /**
     * Shared by first entry, pull-to-refresh and the network error reload: details, the hot list
     * and the unread count are fetched independently.
     */
    private void initLoad() {
        loadPageDesc();
        mHotView.loadHot();
        getMsgCount();
    }

    private void loadPageDesc() {
        ShopDetailInput input = new ShopDetailInput();
        input.id = mID;
        input.sessionId = AppConfig.getSessionId();

        LibHttp.getInstance().get(this, UrlConstant.getInstance().XUANZHI_DETAIL, input, new IHttpCallBack<XuanZhiDetailResponse>() {
            @Override
            public void onSuccess(XuanZhiDetailResponse response) {
                // The refresh spinner stops and the network view resets before the null and
                // finishing checks, so they end even when the response is dropped.
                mRefreshLayout.finishRefresh();
                mNetWorkView.reset(true);

                if (response == null || isFinishing()) {
                    return;
                }
                mResponse = response;

                mBaseInfoView.setData(response.basicInfo).
                        setTitle2("品牌基本信息", 16, R.color.color_4a4a4a);

                mBrandPreferView.setVerticalData(response.attendsInfo).setTitle2("品牌入驻偏好", 16, R.color.color_4a4a4a);
                mPopUp.initData(response.mobile);

                mHeader.setData(mResponse).setBriefInfoVisible(false);
                mProjectIntroduceTv.setText(response.info);
                // getStr returns null when the value is empty, so a missing category, price or
                // area leaves that line blank.
                mSumTv.setText(getStr("品牌业态", mResponse.cateInfo, R.color.color_4a4a4a, R.color.color_FF7500));
                mRentTv.setText(getStr(getString(R.string.str_rent_danjia_price), mResponse.price, R.color.color_4a4a4a, R.color.color_FF7500));
                mAreaTv.setText(getStr("求租面积", mResponse.cover, R.color.color_4a4a4a, R.color.color_FF7500));

                mXuanZhiXuQiuView.setData(response.id, response.count, response.requireInfo);


                // The tab bar is re-attached on every successful load, refreshes included; entry 0
                // scrolls to the requirements view, entry 1 to the brand-info title.
                mTopCommonTabView.attachScrollView(mScrollView)
                        .addView(0, "选址需求", mXuanZhiXuQiuView)
                        .addView(1, "品牌信息", mPinPaiInfoTitleLl)
                        .commit();

                // Posting waits until the text has been laid out, so getLineCount sees the full
                // text before it is clamped to five lines; the expand control shows only above
                // five lines.
                mProjectIntroduceTv.post(new Runnable() {
                    @Override
                    public void run() {
                        int lineCount = mProjectIntroduceTv.getLineCount();
                        mCheckInfoMoreTv.setVisibility(lineCount > 5 ? View.VISIBLE : View.GONE);
                        mProjectIntroduceTv.setMaxLines(5);
                    }
                });

                // Only a true value is pushed to the view here, without animation; a false value
                // leaves the view's current state as it is.
                mIsFavor = response.isFollow;
                if (mIsFavor) {
                    viewLike.setCheckedWithoutAnimator(true);
                }
                // The favourite icon is recoloured to match the top bar's current state.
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
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_info_more:
                // More than five lines collapses the text to five with the down arrow; otherwise
                // it is expanded without limit and shows the up arrow.
                if (mProjectIntroduceTv.getLineCount() > 5) {
                    mProjectIntroduceTv.setMaxLines(5);
                    mCheckInfoMoreTv.setText("查看更多");
                    mCheckInfoMoreTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.arrow_down_orange), null);
                } else {
                    mProjectIntroduceTv.setMaxLines(Integer.MAX_VALUE);
                    mCheckInfoMoreTv.setText("收起");
                    mCheckInfoMoreTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.arrow_up_orange), null);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_call_phone:
                if (mResponse == null) {
                    return;
                }
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a63), "400电话拨打", "页面来源", "品牌详情页");
                String phone = mResponse.telphone;
                // An empty phone field falls back to the number kept in string resources.
                if (TextUtils.isEmpty(phone)) {
                    phone = getString(R.string.str_call_phone_num);
                }
                CallPhoneHelper.detailPageCall(this, mPhoneDialog, phone, mResponse.id, mResponse.houseType);
                break;
            case R.id.iv_kefu:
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
                if (mShareView == null) {
                    mShareView = new SharePopUp(this);
                    mShareView.setOnclickListener(mShareClickListener);
                }
                mShareView.show(mNewMsTv);
                break;
            case R.id.ll_contact_pingpai:
                if (mResponse == null) {
                    return;
                }
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a62), "拨打电话", "页面来源", "品牌详情页");
                // The dialog is recreated if missing, though initView already builds one.
                if (mPhoneDialog == null) {
                    mPhoneDialog = new DialPhoneDialog(this);
                }
                // With isCheck == 1 the call goes through a custom number and needs a session;
                // otherwise exactly one mobile is dialled directly, and any other count, empty
                // included, opens the number popup anchored on the area line.
                if (mResponse.isCheck == 1) {
                    if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                        JumpUtils.jumpToLoginActivity(this);//初始登陆页
                        return;
                    }
                    CallPhoneHelper.callCustomPhone(this, mPhoneDialog, getString(R.string.str_call_phone_num), mResponse.id, GetCustomNumberInput.TYPE2);
                } else {
                    if (!LibListUtils.isListNullorEmpty(mResponse.mobile) && mResponse.mobile.size() == 1) {
                        CallPhoneHelper.callPhone(this, mPhoneDialog, mResponse.mobile.get(0));
                    } else {
                        mPopUp.show(mAreaTv);
                    }
                }
                break;
            case R.id.tv_renling_pingpai:
                if (mResponse == null) {
                    return;
                }
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a61), "品牌选址固定按钮", "页面来源", "品牌VIP详情页");
                Intent intent = new Intent(this, FilterPinPaiActivity.class);
                intent.putExtra("title_name", mResponse.title);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private AlphyScrollView.ScrollViewListener scrollChangeListener = new AlphyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(AlphyScrollView scrollView, int x, int y, int oldx, int oldy) {
            // y <= 0 restores the transparent bar; 0 < y <= 300 fades it in; y > 300 gives a white
            // bar and shows the tab bar. For y = 150, scale = 0.5 and alpha = 127.5, cast to 127,
            // giving argb(127, 245, 245, 245).
            if (y <= 0) {
                setTopBarInit();
                mTopCommonTabView.setVisibility(View.GONE);
            } else if ((y > 0) && (y <= height)) {
                float scale = (float) y / height;
                float alpha = (255 * scale);
                int color = Color.argb((int) alpha, 245, 245, 245);
                setTopBarDark(color);
                // The tab bar is hidden during the fade so it only appears once the bar is fully
                // opaque.
                if (mTopCommonTabView.getVisibility() == View.VISIBLE) {
                    mTopCommonTabView.setVisibility(View.GONE);
                }

            } else {
                int c = getResources().getColor(R.color.white);
                setTopBarDark(c);
                mTopCommonTabView.setVisibility(View.VISIBLE);
            }
        }
    };

    private AlphyScrollView.ScrollViewStateListener mScrollStateChangeListener = new AlphyScrollView.ScrollViewStateListener() {
        @Override
        public void onScrollStateChanged(AlphyScrollView view, int scrollState) {
            // 0: scrolling has stopped
            if (scrollState == 0) {
                // When scrolling stops, the tab bar is told to update from the current position.
                mTopCommonTabView.scrolling();
            }
        }
    };

    /**
     * Resets to alpha 0 with white icons and light status-bar text; mShowWhite is set after
     * setIconDrawable, which receives true directly.
     */
    private void setTopBarInit() {
        setIconDrawable(true);
        mShowWhite = true;
        int color = Color.argb(0, 245, 245, 245);
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow_white));
        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_white_new));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_white_new));
        StatusBarUtils.setStatusBarTextColor(this, false);
        StatusBarUtils.setStatusBarColor(this, mStatusBar, color);
    }

    /**
     * Only the unfavoured icon and colour are changed; while favoured the view keeps its checked
     * look regardless of bar state.
     */
    private void setIconDrawable(boolean iswhit) {
        if (!mIsFavor) {
            if (iswhit) {
                viewLike.setDefaultIcon(getResources().getDrawable(R.drawable.favor_white_new));
                viewLike.setDefaultColor(getResources().getColor(R.color.white));
            } else {
                viewLike.setDefaultIcon(getResources().getDrawable(R.drawable.favor_black_new));
                viewLike.setDefaultColor(getResources().getColor(R.color.color_9b9b9b));
            }
        }
    }

    private void setTopBarDark(int color) {
        setIconDrawable(false);
        mTopRl.setBackgroundColor(color);
        mShowWhite = false;
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow));
        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_black_new));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_black_new));

        StatusBarUtils.setStatusBarTextColor(this, true);
        // The strip takes the bar colour on MIUI, Flyme or API 23 and above; on other devices it
        // is painted black instead.
        if (OSHelper.isMIUI() || OSHelper.isFlyme() || Build.VERSION.SDK_INT >= 23) {
            mStatusBar.setBackgroundColor(color);
        } else {
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Returns null, which leaves the TextView empty, when either the label or the value is empty.
     * Otherwise it gives the label in labelColor, two spaces, then the value in valueColor.
     */
    private SpannableStringBuilder getStr(String label, String value, int labelColor, int valueColor) {
        if (TextUtils.isEmpty(label)) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(label);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(labelColor)), 0, label.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        if (TextUtils.isEmpty(value)) {
            return null;
        }
        builder.append("  ");
        int start = builder.length();
        builder.append(value);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(valueColor)), start, start + value.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * The badge shows the unread count and is hidden at zero; a failed request leaves the badge as
     * it was.
     */
    private void getMsgCount() {
        GetNewMsgNumInput input = new GetNewMsgNumInput();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_NEW_MSG_NUM, input, new IHttpCallBack<NewMsgNumResponse>() {
            @Override
            public void onSuccess(NewMsgNumResponse response) {
                if (response == null) {
                    return;
                }
                mNewMsTv.setText(String.valueOf(response.newsNum));
                mNewMsTv.setVisibility((response.newsNum == 0) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailed(String errorMsg) {
            }
        });
    }

    /**
     * Posted events with refresh set trigger a fresh unread-count request on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshMsgNum(RefreshMsgNum event) {
        if (event.refresh) {
            getMsgCount();
        }
    }

    /**
     * A successful claim reloads only the detail section, not the hot list or unread count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void renlingResult(RenLingModel model) {
        if (model.success) {
            loadPageDesc();
        }
    }

    @Override
    protected void onDestroy() {
        if (mConsultPop != null) {
            mConsultPop.onDestroy();
        }
        // Unregisters the subscription made on first window focus.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press while the phone dialog is showing only dismisses the dialog and
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                mPhoneDialog.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setFavor() {
        if (mResponse == null) {
            return;
        }
        SetFavorInput input = new SetFavorInput();
        input.sessionId = AppConfig.getSessionId();
        input.isFav = mIsFavor ? 1 : 0;
        // The value being requested is captured so callbacks can revert to its opposite even if
        // mIsFavor changes meanwhile.
        final boolean requested = mIsFavor;
        Log.e("isfav", "setFavor: __" + mIsFavor);
        input.id = mResponse.id;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().BRAND_SET_COLLECT, input, new IHttpCallBack<SetFavorResponse>() {
            @Override
            public void onSuccess(SetFavorResponse response) {
                if (response == null) {
                    LibToast.showToast(XuanZhiDetailActivity.this, getString(R.string.str_send_later));
                    // A null response counts as failure: a retry-later toast is shown and the
                    // toggle is undone.
                    revertFavor(requested);
                    return;
                }

                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToastCenter(XuanZhiDetailActivity.this, response.msg);
                }

                // On success only the icon is refreshed, since view and flag already hold the new
                // state; a false success flag reverts.
                if (response.success) {
                    setIconDrawable(mShowWhite);
                } else {
                    revertFavor(requested);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // Network failure always reverts; the toast appears only when an error message was
                // given.
                revertFavor(requested);
                if (TextUtils.isEmpty(errorMsg)) {
                    return;
                }
                LibToast.showToast(XuanZhiDetailActivity.this, errorMsg);
            }
        });
    }

    /**
     * Puts flag and view back to the state before the click: requested true sets mIsFavor false
     * and unchecks the view without animation, then the icon is recoloured.
     */
    private void revertFavor(boolean requested) {
        mIsFavor = !requested;
        viewLike.setCheckedWithoutAnimator(mIsFavor);
        setIconDrawable(mShowWhite);
    }

}
