/*
 * Shows a shop's location as a small Baidu map with gestures turned off, plus address, subway and
 * transit rows from an inflated layout. setData stores the response and runs setMapData. That
 * method hides the whole view when both latitude and longitude are empty; otherwise it centres the
 * map on the coordinates and fills the text rows. Tapping the map opens a full map activity chosen
 * by the house type passed to the two-argument setData. The host is expected to forward onResume,
 * onPause and onDestroy, and onResume re-runs setMapData.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.business.StringConstant;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.talteza.entity.response.v2.DetailBaseResponse;
import com.talteza.ui.R;
import com.talteza.ui.map.MapHouseDetailActivity;
import com.talteza.ui.map.MapShangYeDetailActivity;
import com.talteza.view.common.detail.DivTitleView;

public class ShopDetailV2MapView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    /**
     * Created in code rather than inflated. setMapData moves it into the container each time it
     * runs.
     */
    private TextureMapView mMapView = null;
    private BaiduMap mBaiduMap = null;
    private DivTitleView mTitleView;
    private RelativeLayout mMapContainerLl;
    private DetailBaseResponse mResponse;
    //交通信息
    private TextView mAddressTv, mSubWayTv, mTransitTv, mLineOneTitle, mLineTwoTitle;
    private RelativeLayout mTransitRl, mSubWayRl;
    /**
     * Stays 0 until the two-argument setData is called. It is read only in clickEvent, when the
     * map is tapped.
     */
    private int mHouseType;

    public ShopDetailV2MapView(Context context) {
        this(context, null);
    }

    public ShopDetailV2MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopDetailV2MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.shop_detail_v2_map_view, this);
        mTitleView = findViewById(R.id.view_title);
        mMapContainerLl = findViewById(R.id.ll_map_container);
        mAddressTv = findViewById(R.id.tv_address_value);
        mSubWayRl = findViewById(R.id.rl_subway);
        mTransitRl = findViewById(R.id.rl_transit);
        mSubWayTv = findViewById(R.id.tv_subway_desc);
        mTransitTv = findViewById(R.id.tv_transit_desc);
        mLineOneTitle = findViewById(R.id.tv_title1);
        mLineTwoTitle = findViewById(R.id.tv_title2);
        mMapView = new TextureMapView(mContext);
        mMapView.showZoomControls(false);
        // After removeViewAt(1) the later children shift down one place, so removeViewAt(2)
        // removes the child that was originally at index 3.
        mMapView.removeViewAt(1);
        mMapView.removeViewAt(2);
    }

    public ShopDetailV2MapView setData(DetailBaseResponse response, int houseType) {
        // Runs the one-argument overload first, which already shows the map. The house type is
        // stored afterwards, which works because it is only consulted at tap time.
        setData(response);
        mHouseType = houseType;
        return this;
    }

    public ShopDetailV2MapView setData(DetailBaseResponse response) {
        if (response == null) return this;
        mResponse = response;
        setMapData();
        // Every setData overwrites the title with the shop-location string. A custom title must be
        // set after setData.
        setTitle(mContext.getString(R.string.str_shop_loc));
        return this;
    }

    public ShopDetailV2MapView setTitleVisible(int visible) {
        mTitleView.setVisibility(visible);
        return this;
    }

    public ShopDetailV2MapView setTitle(String title) {
        mTitleView.setTitle(title);
        return this;
    }

    public ShopDetailV2MapView setTitle(String title, String subTille, View.OnClickListener listener) {
        mTitleView.setTitle(title, subTille, listener);
        return this;
    }

    public ShopDetailV2MapView setTitle2(String title) {
        mTitleView.setTitle2(title);
        return this;
    }

    /**
     * The labels are always set, and each row hides when its value is empty. setMapData rewrites
     * both rows from the response's subway and transit fields, so a later setData or onResume
     * replaces values set here.
     */
    public ShopDetailV2MapView setTraficInfo(String lineOneTitle, String lineOneValue, String lineTwoTitle, String lineTwoValue) {
        mLineOneTitle.setText(lineOneTitle);
        mLineTwoTitle.setText(lineTwoTitle);
        if (TextUtils.isEmpty(lineOneValue)) {
            mSubWayRl.setVisibility(GONE);
        } else {
            mSubWayRl.setVisibility(VISIBLE);
            mSubWayTv.setText(lineOneValue);
        }
        if (TextUtils.isEmpty(lineTwoValue)) {
            mTransitRl.setVisibility(GONE);
        } else {
            mTransitRl.setVisibility(VISIBLE);
            mTransitTv.setText(lineTwoValue);
        }
        return this;
    }

    private void setMapData() {
        // The view hides only when both coordinates are empty. Having just one of them present is
        // enough to show the map.
        if (mResponse == null || (TextUtils.isEmpty(mResponse.lat) && TextUtils.isEmpty(mResponse.lng))) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapClickListener(mMapClickListener);
        UiSettings uiSetting = mBaiduMap.getUiSettings();
        uiSetting.setZoomGesturesEnabled(false); // 缩放
        uiSetting.setScrollGesturesEnabled(false);  //平移
        uiSetting.setAllGesturesEnabled(false); // 所有手势
        uiSetting.setRotateGesturesEnabled(false);  //旋转
        uiSetting.setCompassEnabled(false);
        // The location layer is fed the shop's coordinates below, so its marker marks the shop
        // rather than the device.
        mBaiduMap.setMyLocationEnabled(true);// 可以在地图上显示自己的位置
        // setMapData runs on every setData and onResume. Clearing the container detaches mMapView
        // first, because addView throws if the child already has a parent.
        mMapContainerLl.removeAllViews();
        mMapContainerLl.addView(mMapView);

        // 设置定位数据
        double mLat1 = LibNumberUtils.toDouble(mResponse.lat);  //纬度
        double mLon1 = LibNumberUtils.toDouble(mResponse.lng);  //经度
        MyLocationData locData = new MyLocationData.Builder().latitude(mLat1).longitude(mLon1).build();
        mBaiduMap.setMyLocationData(locData);
        // Centres the map on the shop at zoom level 16.
        moveToLocation(mLat1, mLon1, 16f);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(33);
        drawable.setColor(getResources().getColor(R.color.color_transparent));
        drawable.setStroke(LibDensityUtils.dp2px(5), getResources().getColor(R.color.white));
        View childView = new View(mContext);
        childView.setBackground(drawable);
        // The container background has a transparent fill, a 5dp white stroke and a 33px corner
        // radius.
        mMapContainerLl.setBackground(drawable);

        mAddressTv.setText(mResponse.address);
        if (TextUtils.isEmpty(mResponse.subway)) {
            mSubWayRl.setVisibility(GONE);
        } else {
            mSubWayRl.setVisibility(VISIBLE);
            mSubWayTv.setText(mResponse.subway);
        }

        if (TextUtils.isEmpty(mResponse.transit)) {
            mTransitRl.setVisibility(GONE);
        } else {
            mTransitRl.setVisibility(VISIBLE);
            mTransitTv.setText(mResponse.transit);
        }
    }

    private void moveToLocation(double lat, double longi, float zoom) {
        LatLng latLng = new LatLng(lat, longi);
        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(zoom).build());
        mBaiduMap.setMapStatus(status);
    }

    /**
     * Taps on empty map and taps on a point of interest both open the same detail screen.
     */
    private BaiduMap.OnMapClickListener mMapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            clickEvent();
        }

        @Override
        public void onMapPoiClick(MapPoi mapPoi) {
            clickEvent();
        }
    };

    private void clickEvent() {
        double lat = LibNumberUtils.toDouble(mResponse.lat);  //纬度
        double lon = LibNumberUtils.toDouble(mResponse.lng);  //经度
        Intent intent = new Intent();
        // StringConstant.HouseType.BUSINESS opens MapShangYeDetailActivity; any other value,
        // including the default 0, opens MapHouseDetailActivity. The coordinates go as doubles,
        // along with the title and address.
        if (mHouseType == StringConstant.HouseType.BUSINESS) {
            intent.setClass(mContext, MapShangYeDetailActivity.class);
        } else {
            intent.setClass(mContext, MapHouseDetailActivity.class);
        }
        intent.putExtra("map_latitude", lat);
        intent.putExtra("map_longitude", lon);
        intent.putExtra("house_name", mResponse.title);
        intent.putExtra("house_address", mResponse.address);
        mContext.startActivity(intent);
    }

    /**
     * If setData was never called, mResponse is null, so setMapData hides the view here.
     */
    public void onResume() {
        mMapView.onResume();
        setMapData();
    }

    public void onPause() {
        if (mMapView != null) mMapView.onPause();
    }

    /**
     * The container is emptied before the map view is destroyed, so the destroyed view is no
     * longer attached.
     */
    public void onDestroy() {
        if (mMapContainerLl != null)
            mMapContainerLl.removeAllViews();
        if (mMapView != null) mMapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }
}
