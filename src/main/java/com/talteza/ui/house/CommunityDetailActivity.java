/*
 * Shows the detail page of one residential community. initLoad requests the community detail and
 * fills the header, summary, map, info, price-chart and intro views from the reply. At the same
 * time it loads the community's listings and a nearby-communities footer, each through its own
 * callback. A horizontal section strip gets an entry for each section, each with a fixed index:
 * three at the start and the rest as their data arrives. Buttons, scroll callbacks and lifecycle
 * events are forwarded to the base class, the strip and the embedded map and chart views.
 */
package com.talteza.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.view.AlphyScrollView;
import com.talteza.entity.input.ShopDetailInput;
import com.talteza.entity.response.CommunityDetailResponse;
import com.talteza.entity.response.IncludeHouseItem;
import com.talteza.helper.CallPhoneHelper;
import com.talteza.interf.DetailPageInterface;
import com.talteza.ui.R;
import com.talteza.ui.common.DetailPageBaseActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.homepage.DetailHorizontalScrollLocView;
import com.talteza.view.house.v2.CommunityBriefView;
import com.talteza.view.house.v2.CommunityIncludeHouseTypeView;
import com.talteza.view.house.v2.OneStringView;
import com.talteza.view.house.v2.ShopDetailV2FirstWebview;
import com.talteza.view.house.v2.ShopDetailV2Footer;
import com.talteza.view.house.v2.ShopDetailV2Header;
import com.talteza.view.house.v2.ShopDetailV2MapView;
import com.talteza.view.house.v2.ShopDetailV2ShopInfoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Shared fields such as mResponse, mHouseId, mFooter, mScrollView and mPhoneDialog come from
 * DetailPageBaseActivity.
 */
public class CommunityDetailActivity extends DetailPageBaseActivity implements View.OnClickListener {
    private DetailHorizontalScrollLocView mHLocalView;
    private ShopDetailV2FirstWebview mFirstWebview;
    private OneStringView mOneStringView;
    private CommunityIncludeHouseTypeView mIncludeView;
    private ShopDetailV2ShopInfoView mCommunityInfo;
    private CommunityBriefView mBriefView;
    private ShopDetailV2MapView mMapView;
    private ShopDetailV2Header mHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // The house type and tracking page name are assigned before super.initView() runs, so they
        // are already set while the base class performs its setup.
        mHouseType = StringConstant.HouseType.COMMUNITY;
        PAGE_NAME = TaClickUtils.GetDetailPageTaName(mHouseType);
        super.initView();
        mHLocalView = findViewById(R.id.horizontal_locview);
        mFirstWebview = findViewById(R.id.first);
        mOneStringView = findViewById(R.id.one_string_view);
        mIncludeView = findViewById(R.id.include_view);
        mCommunityInfo = findViewById(R.id.community_info);
        mHeader = findViewById(R.id.header);
        mBriefView = findViewById(R.id.brief_view);
        mMapView = findViewById(R.id.map);

        findViewById(R.id.tv_contact_us).setOnClickListener(this);
        findViewById(R.id.ll_contact_agent).setOnClickListener(this);

        // Scroll-state changes reach the strip through mScrollStateChangeListener.
        mScrollView.setScrollViewStateListener(mScrollStateChangeListener);
    }

    @Override
    protected void initData() {
        super.initData();
        // initLoad runs before the scroll and detail-page listeners are registered with the base
        // class.
        initLoad();
        setOnScrollScrollingListener(mScrollListener);
        setDetailPageListener(mDetailPageListener);
    }

    @Override
    protected void initLoad() {
        // initLoad is an overridable load entry, so the strip is cleared before its sections are
        // registered again.
        mHLocalView.clearView();
        // The three sections that need no network data are registered immediately, with indices 0,
        // 1 and 5. Indices 2, 3, 4 and 6 are left for the asynchronous sections added later, so
        // the order in the strip is fixed no matter which load finishes first.
        mHLocalView.attachScrollView(mScrollView)
                .addView(0, "基础信息", mHeader)
                .addView(1, "小区详情", mCommunityInfo)
                .addView(5, "位置及交通", mMapView)
                .commit();
        ShopDetailInput input = new ShopDetailInput();
        input.id = mHouseId;
        input.sessionId = AppConfig.getSessionId();

        LibHttp.getInstance().get(this, UrlConstant.getInstance().COMMUNITY_DETAIL, input, new IHttpCallBack<CommunityDetailResponse>() {
            @Override
            public void onSuccess(final CommunityDetailResponse response) {
                // Refresh and network views are reset before the null and isFinishing checks, so
                // the loading state ends even when the reply is discarded.
                mRefreshLayout.finishRefresh();
                mNetWorkView.reset(true);
                if(response == null || isFinishing()) {
                    return;
                }
                mResponse = response;

                // When the module config hides house counts, houseNum is blanked before any view
                // reads the response.
                if (mShowModule != null && mShowModule.hideHouseNum)
                    mResponse.houseNum = "";

                mHeader.setData(mResponse).setBriefInfoVisible(false);

                mBriefView.setData(mResponse.price, response.priceUnit, response.month, response.fee)
                        .setLeftKeyValue(response.saleNum, "在售房源")
                        .setMindleKeyValue(response.rentalNum, "在租房源")
                        .setRightKeyValue(mResponse.area, "区属");

                mMapView.setData(response).setTitle2(getString(R.string.str_shop_loc));

                if(response.basicList != null) {
                    mCommunityInfo.setTitle2(getString(R.string.str_community_detail)).setData(response.basicList.doubleLine, response.basicList.singleLine);
                }
                mFirstWebview.setData(response, response.echartOne, response.echartOneScale);

                mOneStringView.setTitle2("小区介绍").setData(response.info);

                // The follow state comes from the server, and the icon is redrawn for the current
                // white or dark title style.
                mIsFavor = response.isFollow;
                setIconDrawable(mShowWhite);

                // The footer loads nearby communities itself; mFooterListener adds its strip entry
                // only after that load succeeds.
                mFooter.setTitleVisible(false).setTitle("附近小区")
                        .setSubTitleStyle(true)
                        .setOnFooterRecommendListener(mFooterListener)
                        .getHotData(mResponse.houseType, mResponse.id, UrlConstant.getInstance().COMMUNITY_DETAIL_HOT);

                // The intro and price-trend sections are registered only once detail data exists,
                // at their reserved indices 2 and 4.
                mHLocalView.addView(2, "小区介绍", mOneStringView)
                        .addView(4, "价格走势", mFirstWebview)
                        .commit();

            }

            @Override
            public void onFailed(String errorMsg) {
                mRefreshLayout.finishRefresh();
                mNetWorkView.reset(true);
            }
        });

        // The listings view is loaded by its own request, started alongside the detail request
        // rather than after it. It gets its strip entry at index 3 through mIncludeListener.
        mIncludeView.setTitle2("小区房源").setData(mHouseId, UrlConstant.getInstance().COMMUNITY_GUAZAI_LIST);
        mIncludeView.setListener(mIncludeListener);
    }


    private CommunityIncludeHouseTypeView.OnIncludeHouseClickListener mIncludeListener = new CommunityIncludeHouseTypeView.OnIncludeHouseClickListener() {
        @Override
        public void onSuccess() {
            mHLocalView.addView(3, "小区房源", mIncludeView).commit();
        }

        @Override
        public void onLoadFail() {

        }

        @Override
        public void onClickMore(IncludeHouseItem position, List<Integer> houseTypes) {
            // The target community id comes from the detail response, so "more" does nothing until
            // that reply has arrived.
            if (mResponse == null)
                return;

            Intent intent = new Intent(CommunityDetailActivity.this, CommunitySecondFilterActivity.class);
            intent.putExtra("house_id", mResponse.id);
            // A house type is passed only when the community has exactly one. Otherwise the filter
            // screen reads its default 0 and shows both the sale and rent tabs.
            if (houseTypes.size() == 1)
                intent.putExtra("houseType", houseTypes.get(0));
            startActivity(intent);
        }
    };

    private ShopDetailV2Footer.OnFooterRecommendListener mFooterListener = new ShopDetailV2Footer.OnFooterRecommendListener() {
        @Override
        public void onSuccess() {
            mHLocalView.addView(6, "附近小区", mFooter).commit();
        }

        @Override
        public void onLoadFail() {
        }
    };


    private DetailPageInterface mDetailPageListener = new DetailPageInterface() {
        @Override
        public void onCallPhone() {
            CallPhoneHelper.callPhone(CommunityDetailActivity.this, mPhoneDialog, getString(R.string.str_call_phone_num));
        }

        @Override
        public boolean onClickLingPai() {
            Map<String, String> map = new HashMap<>();
            // The demand form is always opened for the sale house type, tagged with this page's
            // tracking name.
            map.put("houseType", String.valueOf(StringConstant.HouseType.HOUSE_SALE));
            map.put("ta_string", PAGE_NAME);
            JumpUtils.jumpPublishDemand(CommunityDetailActivity.this, map);
            return true;
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.activity_community_detail;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own buttons first, and this override then adds the contact
        // button.
        super.onClick(v);
        if (v.getId() == R.id.tv_contact_us) {
            if(mResponse == null) {
                return;
            }
            // Calls the contact number from the detail reply, then logs a tracking click that
            // records this page as its source.
            CallPhoneHelper.callPhone(CommunityDetailActivity.this, mPhoneDialog, mResponse.contact);
            Map<String, String> clearTaMap = TaClickUtils.getClearTaMap();
            clearTaMap.put("页面来源", PAGE_NAME);
            TaClickUtils.ClickTa(CommunityDetailActivity.this, getString(R.string.ta_id_a35), getString(R.string.ta_contact_us), clearTaMap);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mMapView != null) {
            // The map and chart views get the activity's resume, and the map also gets pause and
            // destroy, since the framework does not pass lifecycle events to them.
            mMapView.onResume();
        }
        if(mFirstWebview != null) {
            mFirstWebview.onResume();
        }
    }

    private AlphyScrollView.ScrollViewStateListener mScrollStateChangeListener = new AlphyScrollView.ScrollViewStateListener() {
        @Override
        public void onScrollStateChanged(AlphyScrollView view, int scrollState) {
            // 0: scrolling has stopped
            if (scrollState == 0) {
                // The strip is updated only after scrolling settles, not on every scroll step.
                mHLocalView.scrolling();
            }
        }
    };

    private OnScrollScrollingListener mScrollListener = new OnScrollScrollingListener() {
        @Override
        public void onTop(AlphyScrollView a, int x, int y, int oldx, int oldy) {
            // The section strip is hidden at the top and in the middle range of the scroll, and
            // shown only in the bottom range.
            mHLocalView.setVisibility(View.GONE);
        }

        @Override
        public void onMiddle(AlphyScrollView a, int x, int y, int oldx, int oldy) {
            mHLocalView.setVisibility(View.GONE);
        }

        @Override
        public void onBottom(AlphyScrollView a, int x, int y, int oldx, int oldy) {
            mHLocalView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        if(mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The EventBus subscription and the map are released before super.onDestroy().
        EventBus.getDefault().unregister(this);
        if(mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
