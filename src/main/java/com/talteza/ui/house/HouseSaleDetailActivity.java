/*
 * Shows one second-hand sale house. When data is set up, it requests that house's detail record
 * from the sale endpoint and fills the header, map, facilities, info, description, community
 * section and hot-recommend footer from the one response. The response is kept in the shared
 * mResponse field, which the contact and cut-price buttons, the phone listener and the favourite
 * icon read after a load. The activity looks up its own network and refresh views, and both
 * success and failure reset them. Map lifecycle calls are forwarded, and the cut-price view gets
 * the back key first.
 */
package com.talteza.ui.house;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.dradebex.library.LibUtils.http.ApiEntity;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.talteza.entity.input.ShopDetailInput;
import com.talteza.entity.response.v2.HouseDetailResponse;
import com.talteza.helper.CallPhoneHelper;
import com.talteza.interf.DetailPageInterface;
import com.talteza.ui.R;
import com.talteza.ui.common.DetailPageBaseActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.NetWorkPageView;
import com.talteza.view.house.cutprice.CutDownPriceView;
import com.talteza.view.house.v2.HouseDetailInfoView;
import com.talteza.view.house.v2.OfficeDetailBelongView;
import com.talteza.view.house.v2.OneStringView;
import com.talteza.view.house.v2.ShopDetailV2FacilityView;
import com.talteza.view.house.v2.ShopDetailV2Header;
import com.talteza.view.house.v2.ShopDetailV2MapView;

import java.util.Map;

/*
 * 房源详情页
 * */
public class HouseSaleDetailActivity extends DetailPageBaseActivity implements View.OnClickListener {
    
    private ShopDetailV2Header mHeader;
    private ShopDetailV2MapView mMapView;
    private OneStringView mHouseDesc;
    private HouseDetailInfoView mHouseInfo;
    private OfficeDetailBelongView mBelongView;
    private ShopDetailV2FacilityView mFacilityView;
    /**
     * Null until the first cut-price tap builds it; reused afterwards and checked for null in
     * onKeyDown.
     */
    private CutDownPriceView mCutDownPriceView;

    /**
     * Assigned in initData just before the first load; initLoad depends on it being set.
     */
    private ApiEntity mDetailUrl;

    @Override
    protected int setContentView() {
        return R.layout.activity_house_sale_detail;
    }

    @Override
    protected void initView() {
        // Set before super.initView() so the base setup sees the sale type and its page name. The
        // type also goes into each detail request.
        mHouseType = StringConstant.HouseType.HOUSE_SALE;
        PAGE_NAME = TaClickUtils.GetDetailPageTaName(mHouseType);
        super.initView();
        // These are looked up again from this layout after the base setup, so initLoad's callbacks
        // reset the views in activity_house_sale_detail.
        mNetWorkView = (NetWorkPageView) findViewById(R.id.network_for_activity);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mHeader = (ShopDetailV2Header) findViewById(R.id.header);
        mMapView = (ShopDetailV2MapView) findViewById(R.id.map);
        mHouseDesc = (OneStringView) findViewById(R.id.house_desc);
        mFacilityView = (ShopDetailV2FacilityView) findViewById(R.id.facility);
        mHouseInfo = (HouseDetailInfoView) findViewById(R.id.house_info);
        mBelongView = findViewById(R.id.belong_view);

        // Both buttons route to onClick, which ignores them until data has loaded.
        findViewById(R.id.tv_contact_us).setOnClickListener(this);
        findViewById(R.id.tv_cut_down_price).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mDetailUrl = UrlConstant.getInstance().HOUSE_DETAIL_SALE;
        initLoad();

        // Registered after the request starts; its onCallPhone reads fields of mResponse.
        setDetailPageListener(mDetailPageListener);
    }

    /**
     * 加载二手房详情页面数据
     **/
    @Override
    protected void initLoad() {
        // The request carries the sale house type, the house id held by the base class and the
        // session id.
        ShopDetailInput input = new ShopDetailInput();
        input.houseType = this.mHouseType;
        input.id = this.mHouseId;
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, mDetailUrl, input, new IHttpCallBack<HouseDetailResponse>() {
            @Override
            public void onSuccess(final HouseDetailResponse response) {
                // Placed ahead of the null check so the spinner stops even for an empty body or a
                // closing page.
                mRefreshLayout.finishRefresh();
                mNetWorkView.reset(true);
                // A null body or a finishing activity leaves mResponse and the views as they were.
                if (response == null || isFinishing()) {
                    return;
                }
                mResponse = response;

                // houseNum is cleared before any view receives the response, so no section shows
                // it.
                if (mShowModule != null && mShowModule.hideHouseNum) {
                    mResponse.houseNum = "";
                }

                mMapView.setData(mResponse);
                mFacilityView.setData(mResponse.peitao);
                mHouseInfo.setData(response);
                // Header cells are sale price on the left, room layout on the right and area in
                // the middle; the rental page shows rent and fitment here instead.
                mHeader.setData(mResponse).setLeftKeyValue(getString(R.string.str_price), mResponse.price)
                        .setRightKeyValue("房屋户型", response.roomType)
                        .setMindleKeyValue(getString(R.string.str_area2), mResponse.mianji);
                mHouseDesc.setTitle(getString(R.string.str_house_describe)).setData(response.info);

                // realEstate is checked only at tap time. With none, nothing happens; otherwise
                // the community detail page opens with its buildId as house_id.
                mBelongView.setTitle("所属小区", "点击查看", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (response.realEstate == null) {
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.putExtra("house_id", response.realEstate.buildId);
                                JumpUtils.JumpDetailPage(HouseSaleDetailActivity.this, intent, StringConstant.HouseType.COMMUNITY);
                            }
                        })
                        .setData(response.realEstate, mHouseType);
                // Hot recommendations use the type and id returned by the server.
                mFooter.setTitle(getString(R.string.str_hot_recommend))
                        .getHotData(mResponse.houseType, mResponse.id, UrlConstant.getInstance().HOUSE_DETAIL_HOT_V2);

                // The server's follow flag sets favourite state, then the icon is redrawn in the
                // current white or dark style.
                mIsFavor = response.isFollow;
                setIconDrawable(mShowWhite);
            }
            
            @Override
            public void onFailed(String message) {
                // On failure only the refresh and network view reset; the previous response stays.
                mRefreshLayout.finishRefresh();
                mNetWorkView.reset(true);
            }
        });

    }

    /**
     * Phone handler for the base page; sends the response's telphone, id and type to
     * CallPhoneHelper.
     */
    private DetailPageInterface mDetailPageListener = new DetailPageInterface() {
        @Override
        public void onCallPhone() {
            CallPhoneHelper.detailPageCall(HouseSaleDetailActivity.this, mPhoneDialog, mResponse.telphone, mResponse.id, mResponse.houseType);
        }

        @Override
        public boolean onClickLingPai() {
            return false;
        }
    };

    @Override
    public void onClick(View view) {
        // The base class gets the click first for its own views.
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.tv_contact_us) {

            // No response yet means both buttons do nothing.
            if (mResponse == null) {
                return;
            }
            // Dials the contact field, unlike the page listener, which uses telphone.
            CallPhoneHelper.callPhone(this, mPhoneDialog, mResponse.contact);

            // Click analytics carry the page name from initView.
            Map<String, String> map = TaClickUtils.getClearTaMap();
            map.put("页面来源", PAGE_NAME);
            TaClickUtils.ClickTa(this,getString(R.string.ta_id_a35),getString(R.string.ta_contact_us),map);
        } else if (i == R.id.tv_cut_down_price) {

            if (mResponse == null) {
                return;
            }
            // Built once and reused. House info is set again on each tap, so it follows the latest
            // response title.
            if (mCutDownPriceView == null) {
                mCutDownPriceView = new CutDownPriceView(this);
            }
            mCutDownPriceView.setHouseInfo(mHouseId, mResponse.title, mResponse.houseType);
            mCutDownPriceView.showCutPriceView();

            Map<String, String> map = TaClickUtils.getClearTaMap();
            map.put("页面来源", PAGE_NAME);
            TaClickUtils.ClickTa(this,getString(R.string.ta_id_a34),getString(R.string.ta_cut_price_click),map);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map receives the activity lifecycle; the null checks guard calls made before
        // initView.
        if (mMapView != null) {
            mMapView.onResume();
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
    protected void onDestroy() {
        // The map is destroyed before the base teardown.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press (repeat count 0) goes to the cut-price view. If that view consumes
        // it, the page stays open; otherwise default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mCutDownPriceView != null) {
                if (mCutDownPriceView.onKeyDown(keyCode, event)) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
