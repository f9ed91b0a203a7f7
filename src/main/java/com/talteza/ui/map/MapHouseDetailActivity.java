/*
 * Shows a Baidu map centered on one house, using the latitude, longitude, name and address passed
 * in intent extras, and draws the house marker and its description bubble through
 * MapHouseDetailLogic. initView sets up the map controller and listeners, and initData then reads
 * the extras and draws, so initData relies on mBaiduMap and mRadioGroup already being set. Each
 * search result from the radio group clears the map and redraws the house before adding the result
 * markers. Tapping a marker reads its Bundle extras: type "1" shows a name popup, and type "2"
 * asks Baidu Maps for driving directions.
 */
package com.talteza.ui.map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.permission.LibPermission;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.talteza.common.BaseActivity;
import com.talteza.entity.response.HouseAroundItem;
import com.talteza.interf.MapDetailInterface;
import com.talteza.logic.map.MapHouseDetailLogic;
import com.talteza.ui.R;
import com.talteza.utils.MapUtils.LocationService;
import com.talteza.view.common.map.MapPopInfoView;
import com.talteza.view.house.v2.HouseMapRadioGroup;

import java.util.List;

/**
 * 地图详情
 */
public class MapHouseDetailActivity extends BaseActivity implements
        View.OnClickListener, MapDetailInterface {
    protected LocationService mLocationService;
    private TextureMapView mMapView = null;
    private BaiduMap mBaiduMap = null;
    private MapHouseDetailLogic mMapLogic;
    private HouseMapRadioGroup mRadioGroup;

    /**
     * Raw coordinates from the intent; they default to 0.0 when the extras are missing and are
     * passed on unchanged to the radio group and the panorama screen.
     */
    private double Lat, Lng;

    private String mHouseName, mHouseAddress;
    /**
     * Built once in initData and reused to redraw the house after every clear and to recenter the
     * map.
     */
    private LatLng mHouseCenter;

    @Override
    protected int setContentView() {
        return R.layout.activity_map_house_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        hideStatusBar();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_transparent));
        StatusBarUtils.setStatusBarTextColor(this, true);

        LibPermission.BaiduMap(this);

        mMapView = findViewById(R.id.bmapView);
        mRadioGroup = findViewById(R.id.radio_group);


        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_position).setOnClickListener(this);
        findViewById(R.id.ll_around).setOnClickListener(this);

        mRadioGroup.setOnBottomRadioButtonClickListener(mRadioGroupClickListener);

        //获取地图控制器
        mBaiduMap = mMapView.getMap();
        //隐藏指南针
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        //禁用旋转手势
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        //禁用俯视手势
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        //设置marker点击监听事件
        mBaiduMap.setOnMarkerClickListener(markerClickListener);

    }

    @Override
    protected void initData() {
        Intent mIntent = getIntent();
        // Without extras the map centers on latitude 0, longitude 0.
        Lat = mIntent.getDoubleExtra("map_latitude", 0.0);
        Lng = mIntent.getDoubleExtra("map_longitude", 0.0);

        mHouseName = mIntent.getStringExtra("house_name");
        mHouseAddress = mIntent.getStringExtra("house_address");

        mHouseCenter = new LatLng(Lat, Lng);

        //移动地图中心
        moveToLocation(mHouseCenter, 17.0F);
        // Gives the radio group the same coordinates; its results arrive in
        // mRadioGroupClickListener.
        mRadioGroup.setLatLng(Lat, Lng);

        //绘制房源标点和气泡
        mMapLogic = new MapHouseDetailLogic();
        // The center marker is drawn before the description bubble; the search callback redraws
        // both in the same order.
        mMapLogic.drawHouseCenter(this, mHouseCenter);
        mMapLogic.drawHouseDesc(this, mHouseCenter, mHouseName, mHouseAddress);
    }

    protected void moveToLocation(LatLng target, float zoom) {
        // Only target and zoom are set, and setMapStatus applies the change at once, with no
        // animation.
        MapStatus mapStatus = new MapStatus.Builder().target(target).zoom(zoom).build();
        MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mBaiduMap.setMapStatus(mapUpdate);
    }

    /**
     * 清除所有label和marker
     */
    public void clearMarkers() {
        // Removes every overlay, including the house marker and bubble, so callers have to redraw
        // them.
        mBaiduMap.clear();
    }

    @Override
    public List<Overlay> drawMarkers(List<OverlayOptions> list) {
        // Null or empty input returns null rather than an empty list, so callers must check for
        // null.
        if (LibListUtils.isListNullorEmpty(list)) {
            return null;
        }
        return mBaiduMap.addOverlays(list);
    }

    @Override
    public Overlay drawMarkers(OverlayOptions options) {
        return mBaiduMap.addOverlay(options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_position:
                // Recentering uses zoom 15, a wider view than the initial 17.
                moveToLocation(mHouseCenter, 15.0F);
                break;
            case R.id.ll_around:
                // Uses the same extra keys that MapPanoramaActivity reads.
                Intent mIntent = new Intent(MapHouseDetailActivity.this, MapPanoramaActivity.class);
                mIntent.putExtra("map_latitude", Lat);
                mIntent.putExtra("map_longitude", Lng);
                startActivity(mIntent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Overlays are cleared before the map view is destroyed.
        mBaiduMap.clear();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the map view while the activity is not visible.
        mMapView.onPause();
    }

    /**
     * The house is redrawn before the empty check, so it stays visible even when a search returns
     * nothing.
     */
    private HouseMapRadioGroup.OnBottomRadioButtonClickListener mRadioGroupClickListener = new HouseMapRadioGroup.OnBottomRadioButtonClickListener() {
        @Override
        public void onSearchResultDirect(List<HouseAroundItem> result, int locationIndex) {

            // 清除所有标点
            clearMarkers();
            // 绘制房源小区信息
            mMapLogic.drawHouseCenter(MapHouseDetailActivity.this, mHouseCenter);
            mMapLogic.drawHouseDesc(MapHouseDetailActivity.this, mHouseCenter, mHouseName, mHouseAddress);

            if (LibListUtils.isListNullorEmpty(result)) {
                return;
            }

            // locationIndex is handed to the logic class unchanged.
            mMapLogic.drawAreaMarkers(MapHouseDetailActivity.this, locationIndex, result);
        }
    };

    /**
     * Markers without an extras Bundle or a "map_markers_type" string are ignored, and the click
     * returns false.
     */
    private BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            Bundle mBundle = marker.getExtraInfo();
            if (mBundle == null) {
                return false;
            }
            LatLng mLatLng = null;

            String markerType = mBundle.getString("map_markers_type");
            if (TextUtils.isEmpty(markerType)) {
                return false;
            }
            switch (markerType) {
                case "1":
                    // Type "1" markers must carry a serialized HouseAroundItem under
                    // "map_markers_name"; its name and coordinates position the popup.
                    HouseAroundItem mAroundItem = (HouseAroundItem) mBundle.getSerializable("map_markers_name");
                    if (mAroundItem == null) {
                        return false;
                    }
                    MapPopInfoView popLayout = new MapPopInfoView(MapHouseDetailActivity.this);
                    popLayout.setText(mAroundItem.name);
                    LatLng infoLatLng = new LatLng(mAroundItem.lat, mAroundItem.lng);
                    //改变pop的底部位置
                    InfoWindow infoWindow = new InfoWindow(popLayout, infoLatLng, -47);
                    mBaiduMap.showInfoWindow(infoWindow);
                    break;
                case "2":
                    // Type "2" markers take their destination point from "map_lat_lng", but the
                    // destination name is always the house name.
                    mLatLng = mBundle.getParcelable("map_lat_lng");
                    if (mLatLng == null) {
                        return false;
                    }
                    Intent intent = new Intent();
                    // Only the name is URL-encoded; the coordinates are appended as plain decimals
                    // after "|latlng:".
                    intent.setData(Uri.parse("baidumap://map/direction?" + "destination=name:" + Uri.encode(mHouseName) + "|latlng:" + mLatLng.latitude + "," + mLatLng.longitude + "&mode=driving&src=com.talteza.ui"));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        LibToast.showToast(MapHouseDetailActivity.this, getString(R.string.str_install_baidu_map));
                    }
                    break;
                default:
                    break;
            }
            // Every path returns false, leaving the SDK's default marker-click handling in place.
            return false;
        }
    };

}
