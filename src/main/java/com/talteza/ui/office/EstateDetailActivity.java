/*
 * Shows one estate whose id comes from the launching intent: a detail request fills the header,
 * map, base info, description and chart web view, while the included-house view loads its own list
 * by the same id. The first load runs on the first window focus, which also registers for EventBus
 * events; pull-to-refresh and the network page's reload rerun the same initLoad. The scroll
 * position moves the top bar from transparent with white icons to opaque with dark icons, and
 * mShowWhite records which state is active so the favourite icon, redrawn after a load or a
 * toggle, matches the other icons. Favourite and message actions need a session id, and most
 * actions wait for a cached detail response. The unread badge is refetched on each load and on
 * every RefreshMsgNum event whose refresh flag is set.
 */
package com.talteza.ui.office;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.dradebex.library.view.AlphyScrollView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.GetNewMsgNumInput;
import com.talteza.entity.input.SetFavorInput;
import com.talteza.entity.input.ShopDetailInput;
import com.talteza.entity.model.RefreshMsgNum;
import com.talteza.entity.response.IncludeHouseItem;
import com.talteza.entity.response.NewMsgNumResponse;
import com.talteza.entity.response.SetFavorResponse;
import com.talteza.entity.response.ShangYeDetailResponse;
import com.talteza.helper.CallPhoneHelper;
import com.talteza.ui.R;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.shop.MessageActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.NetWorkPageView;
import com.talteza.view.house.v2.BaseInfoView;
import com.talteza.view.house.v2.IncludeHouseTypeView;
import com.talteza.view.house.v2.OneStringView;
import com.talteza.view.house.v2.ShopDetailV2FirstWebview;
import com.talteza.view.house.v2.ShopDetailV2Header;
import com.talteza.view.house.v2.ShopDetailV2MapView;
import com.talteza.view.popupwindow.bottom.SharePopUp;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EstateDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initData; sent as the id of both the detail request and the included-house list.
     */
    private int mHouseId;           // 楼盘 id
    /**
     * Never reassigned, so the page name, the phone dialog and the detail request all use the
     * estate type.
     */
    private int mHouseType = StringConstant.HouseType.ESTATE;
    private RelativeLayout mTopRl;
    private ImageView mBackIv, mFavorIv, mMsgIv, mShareIv;
    /**
     * Seeded from response.isFollow on each load and changed only by a successful favour post;
     * setIconDrawable reads it to choose red or white/black.
     */
    private boolean mIsFavor;
    /**
     * Null until the first detail load succeeds; the favour, contact, share and "view more"
     * handlers do nothing while it is null.
     */
    private ShangYeDetailResponse mResponse;
    private NetWorkPageView mNetWorkView;
    private TextView mNewMsTv;
    private OneStringView mHouseDesc;               // 楼盘描述
    private RefreshLayout mRefreshLayout;
    private ShopDetailV2Header mHeader;
    private DialPhoneDialog mPhoneDialog;
    private ShopDetailV2MapView mMapView;
    private ShopDetailV2FirstWebview mFirstWebview;
    private BaseInfoView mBaseInfoView;
    private AlphyScrollView mScrollView;
    private IncludeHouseTypeView mIncludeView;
    /**
     * Scroll distance over which the top bar fades from transparent to opaque.
     */
    private int height = 300;
    private SharePopUp mShareView;
    private View mStatusBar;
    /**
     * True while the bar is transparent with white icons; passed to setIconDrawable when the
     * favourite state changes outside a scroll.
     */
    private boolean mShowWhite = true;
    /**
     * Lets onWindowFocusChanged load and register only once, although focus is regained many
     * times.
     */
    private boolean mIsFirstEnter = true;


    @Override
    protected void initView() {
        // Also sent as the page source in the contact-click tracking map.
        PAGE_NAME = TaClickUtils.GetDetailPageTaName(mHouseType);
        super.hideStatusBar();

        // The real status bar is made transparent; the tv_status_bar view under it is coloured
        // instead by setTopBarInit and setTopBarDark.
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_transparent));
        mStatusBar = findViewById(R.id.tv_status_bar);
        mTopRl = findViewById(R.id.rl_top);
        mBackIv = findViewById(R.id.iv_back);
        mFavorIv = findViewById(R.id.iv_favor);
        mMsgIv = findViewById(R.id.iv_message);
        mShareIv = findViewById(R.id.iv_share);
        mNewMsTv = findViewById(R.id.tv_new_msg);
        mNetWorkView = findViewById(R.id.network_for_activity);
        mRefreshLayout = findViewById(R.id.refreshLayout);

        mHouseDesc = findViewById(R.id.house_desc);
        mFirstWebview = findViewById(R.id.first);       // webview
        mIncludeView = findViewById(R.id.include_view);
        mBaseInfoView = findViewById(R.id.base_info_view);

        mBackIv.setOnClickListener(this);
        mFavorIv.setOnClickListener(this);
        mMsgIv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);

        mHeader = findViewById(R.id.header);
        mMapView = findViewById(R.id.map);
        mScrollView = findViewById(R.id.scrollview);

        findViewById(R.id.tv_contact_us).setOnClickListener(this);
        findViewById(R.id.tv_cut_down_price).setOnClickListener(this);

        mNetWorkView.reset(true);
        // Built once; reused by the contact action and closed by the back key in onKeyDown.
        mPhoneDialog = new DialPhoneDialog(this).setHouseType(mHouseType);
        mScrollView.setScrollViewListener(scrollChangeListener);

        mNetWorkView.setOnNetWorkErrorInter(new NetWorkPageView.OnNetWorkErrorInterface() {
            @Override
            public void onReloadRequest() {
                // A retry reruns the whole load, including the included-house list and the message
                // count.
                initLoad();
            }

            @Override
            public void onBack() {
                finish();
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initLoad();
            }
        });
        // Puts the bar in its transparent, white-icon state before any scroll event arrives.
        setTopBarInit();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_estate_detail;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // 0 when the extra is absent.
        mHouseId = intent.getIntExtra("house_id", 0);
        // The push id arrives as a string, and only a nonzero result replaces the id: house_id 12
        // with push_house_id "34" loads 34.
        int houseId = LibNumberUtils.toInt(intent.getStringExtra("push_house_id"));
        if (houseId != 0) {
            mHouseId = houseId;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus returns after every dialog or child screen, so the flag limits the load and
        // EventBus registration to the first time.
        if (hasFocus && mIsFirstEnter) {
            initLoad();
            EventBus.getDefault().register(this);
            mIsFirstEnter = false;
        }
    }

    /**
     * Called on first focus, on network reload and on pull-to-refresh; it sends the detail
     * request, rebinds the included-house view and refetches the message count, without waiting
     * for one another.
     */
    private void initLoad() {
        ShopDetailInput input = new ShopDetailInput();
        input.houseType = mHouseType;
        input.id = mHouseId;
        input.sessionId = AppConfig.getSessionId();

        LibHttp.getInstance().get(this, UrlConstant.getInstance().ESTATE_DETAIL, input, new IHttpCallBack<ShangYeDetailResponse>() {
            @Override
            public void onSuccess(ShangYeDetailResponse response) {
                // Runs before the null and finishing checks, so the refresh spinner stops even
                // when the response is thrown away.
                mRefreshLayout.finishRefresh();
                mNetWorkView.reset(true);
                // A null response keeps the previous data on screen; a closing activity does not
                // bind its views.
                if (response == null || isFinishing()) {
                    return;
                }
                mResponse = response;

                // Header pairs: rent from price, sale price from salePrice and region from area.
                mHeader.setData(mResponse).setLeftKeyValue(getString(R.string.str_rent), mResponse.price)
                        .setMindleKeyValue(getString(R.string.str_sale_price), mResponse.salePrice)
                        .setRightKeyValue(getString(R.string.str_region_belong), mResponse.area);
                mMapView.setData(response);
                // basicList is optional; without it the base info view keeps what it showed
                // before.
                if (response.basicList != null) {
                    mBaseInfoView.setData(response.basicList.singleLine, response.basicList.doubleLine);
                }
                mHouseDesc.setTitle(getString(R.string.str_house_describe)).setData(response.info);
                mFirstWebview.setData(response, response.echartOne, response.echartOneScale);
                // The favourite icon is redrawn with the current bar state, so it matches even if
                // the user scrolled before the response arrived.
                mIsFavor = response.isFollow;
                setIconDrawable(mShowWhite);
            }

            @Override
            public void onFailed(String msg) {
                // Failure only stops the refresh; the earlier response and views are kept.
                mRefreshLayout.finishRefresh();
                mNetWorkView.reset(true);
            }
        });

        // The view fetches its own list from ESTATE_GUAZAI_LIST by mHouseId, independent of the
        // detail response.
        mIncludeView.setData(null, mHouseId, UrlConstant.getInstance().ESTATE_GUAZAI_LIST);
        mIncludeView.setListener(mIncludeListener);
        getMsgCount();
    }

    /**
     * "View more" on the included houses opens the second filter screen for this estate.
     */
    private IncludeHouseTypeView.OnIncludeHouseClickListener mIncludeListener = new IncludeHouseTypeView.OnIncludeHouseClickListener() {
        @Override
        public void onClickMore(IncludeHouseItem itemData, List<Integer> includeHouseType) {
            // Uses the response's id, so taps are ignored until the detail has loaded.
            if (mResponse == null) return;
            Intent intent = new Intent(EstateDetailActivity.this, EstateSecondFilterActivity.class);
            intent.putExtra("house_id", mResponse.id);
            // Only a single type is passed on: [X] sends houseType X and opens that one tab, while
            // an empty list or two or more types send nothing and the next screen shows both tabs.
            if (includeHouseType.size() < 2 && includeHouseType.size() > 0) {
                intent.putExtra("houseType", includeHouseType.get(0));
            }

            startActivity(intent);
            TaClickUtils.ClickTa(EstateDetailActivity.this, getString(R.string.ta_id_a44), "楼盘详情-查看更多点击");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Both views get resume; onPause forwards only to the map, and onDestroy only to the map.
        if (mMapView != null) mMapView.onResume();
        if (null != mFirstWebview) mFirstWebview.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_favor:
                // Without a session the login screen opens and no request is sent.
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    startActivity(new Intent(this, QuickLoginActivity.class));
                    return;
                }
                // The flag is flipped and the icon redrawn only if the server reports success.
                setFavor();
                break;
            case R.id.tv_contact_us:
                // The phone number comes from the response, so nothing happens before the first
                // load.
                if (null == mResponse) return;

                CallPhoneHelper.callPhone(this, mPhoneDialog, mResponse.contact);
                Map<String, String> map = TaClickUtils.getClearTaMap();
                map.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a20), getString(R.string.ta_online_click), map);
                break;
            case R.id.tv_cut_down_price:
                break;
            case R.id.iv_message:
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    startActivity(new Intent(this, QuickLoginActivity.class));
                    return;
                }
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.iv_share:
                // Created on the first share tap and reused afterwards.
                if (mShareView == null) {
                    mShareView = new SharePopUp(this);
                    mShareView.setOnclickListener(mShareClickListener);
                }
                // Anchored to the unread-badge view.
                mShareView.show(mNewMsTv);
                break;
        }
    }


    private SharePopUp.OnShareClickListener mShareClickListener = new SharePopUp.OnShareClickListener() {
        @Override
        public void onShareClick() {
            // Share content is read from the response at the moment of the click.
            if (mResponse == null) return;
            mShareView.setShareData(mResponse.title, mResponse.shareDesc, mResponse.shareImg, mResponse.shareUrl);
        }
    };

    private AlphyScrollView.ScrollViewListener scrollChangeListener = new AlphyScrollView.ScrollViewListener() {

        @Override
        public void onScrollChanged(AlphyScrollView alphyScrollView, int x, int y, int oldx, int oldy) {
            // Three bands: y <= 0 is transparent; 0 < y <= 300 fades, so y = 150 gives alpha 0.5,
            // then 127, so argb(127, 245, 245, 245); beyond 300 the bar is white.
            if (y <= 0) {
                setTopBarInit();
            } else if (y > 0 && y <= height) {
                // The cast makes this float division; integer division would give 0 for every y
                // below height.
                float alpha = (float) y / height;
                int alphaint = (int) (alpha * 255);
                int color = Color.argb(alphaint, 245, 245, 245);
                setTopBarDark(color);

            } else {
                int color = getResources().getColor(R.color.white);
                setTopBarDark(color);
            }

        }
    };

    /**
     * Opens the login screen and returns false when the session id is empty; otherwise true.
     */
    private boolean checkIsLogin() {
        String session = AppConfig.getSessionId();
        if (TextUtils.isEmpty(session)) {
            startActivity(new Intent(this, QuickLoginActivity.class));
            return false;
        }
        return true;
    }


    /**
     * The requested state is fixed before the post, so the callback stores what was asked for
     * rather than flipping whatever mIsFavor holds by then.
     */
    private void setFavor() {
        if (mResponse == null) return;
        SetFavorInput input = new SetFavorInput();
        input.sessionId = AppConfig.getSessionId();
        final boolean target = !mIsFavor;
        input.isFav = target ? 1 : 0;
        input.id = mResponse.id;
        // Id and type come from the response, not from mHouseId and mHouseType.
        input.houseType = mResponse.houseType;

        LibHttp.getInstance().post(this, UrlConstant.getInstance().HOMEPAGE_SET_FAVOR, input, new IHttpCallBack<SetFavorResponse>() {
            @Override
            public void onSuccess(SetFavorResponse response) {
                // A null body shows a generic toast and leaves the favourite state as it was.
                if (response == null) {
                    LibToast.showToast(EstateDetailActivity.this, getString(R.string.str_send_later));
                    return;
                }
                // Any server message is shown, whether or not the change succeeded.
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToastCenter(EstateDetailActivity.this, response.msg);
                }
                if (response.success) {
                    mIsFavor = target;
                    setIconDrawable(mShowWhite);
                }
            }

            @Override
            public void onFailed(String msg) {
                // Failures with no message are silent.
                if (TextUtils.isEmpty(msg)) return;
                LibToast.showToast(EstateDetailActivity.this, msg);
            }
        });
    }


    private void setTopBarInit() {
        // Same RGB as the scroll fade at alpha 0, so the colour carries on smoothly from y = 0.
        int color = Color.argb(0, 245, 245, 245);
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow_white));
        // Passes true explicitly, so it does not matter that mShowWhite is set after this call.
        setIconDrawable(true);
        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_white));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_white));
        mShowWhite = true;
        StatusBarUtils.setStatusBarTextColor(this, false);
        StatusBarUtils.setStatusBarColor(this, mStatusBar, color);

    }

    /**
     * Called on every scroll event past y = 0, with the faded or fully white colour.
     */
    private void setTopBarDark(int color) {
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow));
        setIconDrawable(false);
        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_black));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_black));
        mShowWhite = false;
        StatusBarUtils.setStatusBarTextColor(this, true);
        // On MIUI, Flyme or API 23+ the status bar view follows the bar colour; on other systems
        // it is black.
        if (OSHelper.isMIUI() || OSHelper.isFlyme() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatusBar.setBackgroundColor(color);
        } else {
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * A favourited estate is always red, whatever the bar state; otherwise the icon is white or
     * black to match the bar.
     */
    private void setIconDrawable(boolean isWhite) {
        if (!mIsFavor) {
            mFavorIv.setImageDrawable(isWhite ? getResources().getDrawable(R.drawable.favor_white) : getResources().getDrawable(R.drawable.favor_black));
        } else {
            mFavorIv.setImageDrawable(getResources().getDrawable(R.drawable.favor_red));
        }
    }

    /**
     * Sent even without a session. A count of 0 hides the badge; any other count is shown. On
     * failure the badge is left as it was.
     */
    private void getMsgCount() {
        GetNewMsgNumInput input = new GetNewMsgNumInput();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_NEW_MSG_NUM, input, new IHttpCallBack<NewMsgNumResponse>() {
            @Override
            public void onSuccess(NewMsgNumResponse response) {
                if (response == null) return;
                mNewMsTv.setText(String.valueOf(response.newsNum));
                mNewMsTv.setVisibility(response.newsNum == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) mMapView.onPause();
    }


    /**
     * 刷新未读消息数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshMsgNum(RefreshMsgNum refresh) {
        // Only events with refresh set refetch; MAIN delivery lets the callback path update the
        // badge on the UI thread.
        if (refresh.refresh) {
            getMsgCount();
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the registration made on first focus; the map is released before the base class
        // is destroyed.
        EventBus.getDefault().unregister(this);
        if (mMapView != null) mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open phone dialog; a repeat count of 0 ignores the repeats of a
        // held key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                mPhoneDialog.dismiss();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
