/*
 * Base activity for map screens that use the Baidu map SDK. Setup turns off the zoom controls,
 * compass, rotation and overlooking gestures, and passes marker taps to the subclass. initData
 * relies on initView having assigned mBaiduMap, because the location helper is built around it.
 * The helper also gets a listener that places the my-location dot and recenters the map on each
 * fix. The MapView follows the activity's resume, pause and destroy, and the helper is released on
 * destroy.
 */
package com.talteza.ui.common;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.common.BaseActivity;
import com.talteza.ui.R;
import com.talteza.utils.MapUtils.BaiduLocalUtils;

import java.util.List;

/**
 * 地图页面的父类：子类布局中需有 id 为 bmapView 的 MapView。负责地图初始化、定位、移动、
 * 覆盖物的绘制与清除，marker 的点击交给子类 onShowMarkerClick 处理。
 */
public abstract class MapBaseActivity extends BaseActivity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private BaiduLocalUtils mLocalUtils;

    /**
     * Null results are skipped. Otherwise the dot is moved to the fix and the camera recenters on
     * it, reading the current zoom from getMapStatus so that a zoom level the user chose is kept.
     */
    private BaiduLocalUtils.OnLoctionListener mLocationListener = new BaiduLocalUtils.OnLoctionListener() {
        @Override
        public void onLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            mBaiduMap.setMyLocationData(new MyLocationData.Builder()
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build());
            moveToLocation(location.getLatitude(), location.getLongitude(), getMapStatus().zoom);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 定位和地图 SDK 需在加载布局前初始化
        initSdk();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mMapView = findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                onShowMarkerClick(marker);
                // Returning true reports the tap as handled by this listener.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // The helper is handed mBaiduMap, so this must run after initView has assigned it.
        mLocalUtils = new BaiduLocalUtils(this, mBaiduMap, mLocationListener);
    }

    protected abstract void onShowMarkerClick(Marker marker);

    protected void setMapStatusChangeListener(BaiduMap.OnMapStatusChangeListener listener) {
        mBaiduMap.setOnMapStatusChangeListener(listener);
    }

    /**
     * 定位当前位置，定位成功后把地图中心移到该位置（保持当前缩放级别）
     */
    protected void getCurrentLocation() {
        mLocalUtils.startLoc();
    }

    protected void moveToLocation(double latitude, double longitude, float zoom) {
        MapStatus status = new MapStatus.Builder().target(new LatLng(latitude, longitude)).zoom(zoom).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    protected void setZoom(float zoom) {
        // Keeps the current center target and changes only the zoom, applied through setMapStatus
        // rather than an animated update.
        MapStatus status = new MapStatus.Builder().target(getMapStatus().target).zoom(zoom).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    public MapStatus getMapStatus() {
        return mBaiduMap.getMapStatus();
    }

    public void drawMarkers(List<OverlayOptions> list) {
        // Null or empty lists are ignored, so addOverlays is never called with nothing.
        if (LibListUtils.isListNullorEmpty(list)) {
            return;
        }
        mBaiduMap.addOverlays(list);
    }

    public void clearMarkers() {
        // clear removes all overlays on the map, not only the ones added through drawMarkers.
        mBaiduMap.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The location listener is detached first so that no fix arrives after the map is cleared.
        // The map view is then destroyed before super.onDestroy.
        mLocalUtils.onDestroy(mLocationListener);
        mBaiduMap.clear();
        mMapView.onDestroy();
        super.onDestroy();
    }
}
