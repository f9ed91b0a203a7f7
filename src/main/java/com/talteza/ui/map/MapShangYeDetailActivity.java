/*
 * Shows one property on a map. Its coordinates, name and address arrive as intent extras, and the
 * map centres on them. MapHouseDetailLogic is then handed this activity, which implements
 * MapDetailInterface's drawMarkers methods, to draw the centre marker and a description. When the
 * bottom radio group reports nearby places for a category, all overlays are cleared and the
 * centre, description and nearby markers are drawn again. Tapping a nearby marker shows its name
 * in an info window, and tapping the centre marker asks the Baidu Map app for driving directions.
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
import com.talteza.view.house.v2.ShangYeMapRadioGroup;

import java.util.List;

/**
 * 商业地图详情
 */
public class MapShangYeDetailActivity extends BaseActivity implements View.OnClickListener,MapDetailInterface{

    /**
     * mapView 地图相关的view
     */
    private TextureMapView mMapView = null;
    private BaiduMap mBaiduMap = null;

    protected LocationService mLocationService;

    private MapHouseDetailLogic mMapLogic;

    private ShangYeMapRadioGroup mRadioGroup;

    /**
     * Raw house coordinates from the intent; each defaults to 0 when its extra is missing. They
     * are also passed to the radio group and to the panorama screen.
     */
    private double Lat;
    private double Lng;
    private LatLng mHouseCenter;//房源的坐标
    private String mHouseName;//房源名
    private String mHouseAddress;//房源地址


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_map_shangye_detail;
    }

    @Override
    protected void initView() {

        LibPermission.BaiduMap(this);

        mMapView = (TextureMapView) findViewById(R.id.bmapView);
        mRadioGroup = (ShangYeMapRadioGroup) findViewById(R.id.radio_group);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_position).setOnClickListener(this);
        findViewById(R.id.ll_around).setOnClickListener(this);

        mRadioGroup.setOnBottomRadioButtonClickListener(mRadioGroupClickListener);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.getUiSettings().setCompassEnabled(false);//不显示指南针
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);//禁止旋转
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);//禁止移动视角角度

        // Marker taps are routed to markerClickListener, which reads each marker's extras bundle.
        mBaiduMap.setOnMarkerClickListener(markerClickListener);

    }

    @Override
    protected void initData() {

        Intent intent = getIntent();

        Lat = intent.getDoubleExtra("map_latitude", 0);
        Lng = intent.getDoubleExtra("map_longitude", 0);
        mHouseName = intent.getStringExtra("house_name");
        mHouseAddress = intent.getStringExtra("house_address");

        mHouseCenter = new LatLng(Lat, Lng);

        // Opens at zoom 17, closer than the 15 that the position button returns to.
        moveToLocation(mHouseCenter, 17);

        mRadioGroup.setLatLng(Lat,Lng);

        mMapLogic = new MapHouseDetailLogic();

        // The centre marker and description are drawn once here and drawn again after every clear
        // in the radio group callback.
        mMapLogic.drawHouseCenter(MapShangYeDetailActivity.this,mHouseCenter);
        mMapLogic.drawHouseDesc(MapShangYeDetailActivity.this,mHouseCenter,mHouseName,mHouseAddress);

    }

    /**
     * 移动地图到指定的坐标
     * @param latLng
     * @param zoom
     */
    protected void moveToLocation(LatLng latLng, float zoom) {
        // Replaces the whole map status in one step with the given target and zoom.
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(zoom).build());

        mBaiduMap.setMapStatus(update);
    }

    public void clearMarkers() {
        // Removes every overlay, the centre marker and description included, so callers must
        // redraw them.
        mBaiduMap.clear();
    }

    @Override
    public List<Overlay> drawMarkers(List<OverlayOptions> options) {
        // A null or empty list returns null rather than an empty list.
        if (LibListUtils.isListNullorEmpty(options)) {
            return null;
        }
        return mBaiduMap.addOverlays(options);
    }

    @Override
    public Overlay drawMarkers(OverlayOptions options) {
        return mBaiduMap.addOverlay(options);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_around:
                // The panorama screen gets the same coordinates the map was opened with.
                Intent intent_pano = new Intent(this, MapPanoramaActivity.class);
                intent_pano.putExtra("map_latitude", Lat);
                intent_pano.putExtra("map_longitude", Lng);
                startActivity(intent_pano);

                break;
            case R.id.ll_position:
                moveToLocation(mHouseCenter, 15f);
                break;
        }
    }

    /**
     * 地图周边的item被选中
     */
    private ShangYeMapRadioGroup.OnBottomRadioButtonClickListener mRadioGroupClickListener = new ShangYeMapRadioGroup.OnBottomRadioButtonClickListener() {
        @Override
        public void onSearchResultDirect(List<HouseAroundItem> peripheralList, int type) {
            // Clearing first drops the previous category's markers. The centre and description are
            // drawn again before the empty check so they stay visible even when the new category
            // has no results.
            clearMarkers();
            mMapLogic.drawHouseCenter(MapShangYeDetailActivity.this,mHouseCenter);
            mMapLogic.drawHouseDesc(MapShangYeDetailActivity.this,mHouseCenter,mHouseName,mHouseAddress);
            if (LibListUtils.isListNullorEmpty(peripheralList)) {
                return;
            }

            mMapLogic.drawAreaMarkers(MapShangYeDetailActivity.this,type,peripheralList);
        }
    };

    @Override
    protected void onDestroy() {
        // Overlays are cleared and the map view is destroyed before the base onDestroy runs.
        mBaiduMap.clear();
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * 地图标记点击事件
     */
    private BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Markers with no extras or no map_markers_type are ignored; type "1" marks a nearby
            // place and type "2" the house centre.
            Bundle extraInfo = marker.getExtraInfo();

            if (extraInfo == null) {
                return false;
            }

            String markers_type = extraInfo.getString("map_markers_type");

            if (TextUtils.isEmpty(markers_type)) {
                return false;
            }

            switch (markers_type) {
                case "1"://周边
                    HouseAroundItem item = (HouseAroundItem) extraInfo.getSerializable("map_markers_name");
                    if (item == null) {
                        return false;
                    }

                    MapPopInfoView popInfoView = new MapPopInfoView(MapShangYeDetailActivity.this);
                    popInfoView.setText(item.name);
                    LatLng ll = new LatLng(item.lat, item.lng);
                    // The info window is anchored at the item's coordinates and shifted by -47 on
                    // the vertical axis.
                    InfoWindow window = new InfoWindow(popInfoView, ll, -47);
                    mBaiduMap.showInfoWindow(window);

                    break;
                case "2"://中心点，打开百度地图导航

                    LatLng latLng = extraInfo.getParcelable("map_lat_lng");

                    if (latLng == null) {
                        return false;
                    }

                    Intent intent = new Intent();
                    // Builds a baidumap direction URI. The destination is the URL-encoded house
                    // name plus the marker's latitude,longitude, with driving mode and this app's
                    // package as the source.
                    intent.setData(Uri
                            .parse("baidumap://map/direction?destination="
                                    + "name:" + Uri.encode(mHouseName) + "|latlng:"
                                    + latLng.latitude
                                    + "," + latLng.longitude + "&mode=driving&src=com.talteza.ui"));

                    // If no installed app handles the URI, startActivity throws; the exception is
                    // caught and a toast asks the user to install Baidu Map instead of the screen
                    // crashing.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        LibToast.showToast(MapShangYeDetailActivity.this, getString(R.string.str_install_baidu_map));
                    }
                    break;
            }

            // Every branch returns false, whether or not the tap was handled.
            return false;
        }
    };
}
