/*
 * Drives a map-based property search. The map opens on the current location in shop mode, and each
 * finished pan or zoom copies the visible bounds into one shared MapAreaInput and asks
 * MapSearchLogic for the markers that fit the zoom tier. The title bar switches between shop,
 * office and house listings. The filter panel, the subway popup and the keyword search screen each
 * edit the same input before a new request. Tapping a marker zooms into the next tier or opens a
 * listing's detail page, so every request is rebuilt from mAreaInput rather than passed between
 * handlers.
 */
package com.talteza.ui.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dradebex.library.business.StringConstant;
import com.talteza.entity.input.MapAreaInput;
import com.talteza.entity.response.MapAreaItem;
import com.talteza.entity.response.MapNextCenter;
import com.talteza.entity.response.MapTrainLine;
import com.talteza.entity.response.MapTrainStation;
import com.talteza.logic.map.MapSearchLogic;
import com.talteza.ui.R;
import com.talteza.ui.common.MapBaseActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.view.common.map.MapFilterSlideView;
import com.talteza.view.common.map.MapTitleView;
import com.talteza.view.popupwindow.map.MapTrainPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图找房页面
 */

public class MapSearchHouseActivity extends MapBaseActivity implements View.OnClickListener {

    private MapTitleView mTitleView;
    private ImageView mLocCurrentIv, mTrainIv;

    //筛选View
    private MapFilterSlideView mFilterView;

    private MapTrainPopup trainPopup;//地铁站点弹出层

    private MapSearchLogic mMapLogic;

    /**
     * The single query object shared by every handler. Fields set by one handler (filter ids,
     * keyword, line, station, area) stay in effect for later requests until another handler
     * overwrites or resets them.
     */
    private MapAreaInput mAreaInput;

    /**
     * Request code that lets onActivityResult recognise results coming back from the keyword
     * search screen.
     */
    private final int REQUEST_CODE_SEARCH = 1000;

    /**
     * Zoom of the most recent finished map status change; it starts at 10, the level the title and
     * filter handlers reset the map to.
     */
    private float mLastMapZoom = 10.0F;//地图级别

    /**
     * Zoom thresholds. In house mode, zoom below ONE_LEVEL shows areas, zoom from ONE_LEVEL up to
     * TWO_LEVEL shows communities, and TWO_LEVEL or more shows individual listings; shop and
     * office modes use only the TWO_LEVEL split.
     */
    private static final float ONE_LEVEL = 14;
    private static final float TWO_LEVEL = 16;


    @Override
    protected int setContentView() {
        return R.layout.activity_map;
    }

    @Override
    protected void initView() {
        // Assigned before super.initView() so the page name is already set while the base setup
        // runs.
        PAGE_NAME = "地图找房";
        super.initView();

        mTitleView = (MapTitleView) findViewById(R.id.mtv_top);
        mLocCurrentIv = (ImageView) findViewById(R.id.iv_current_loc);
        mTrainIv = (ImageView) findViewById(R.id.iv_train);
        mFilterView = (MapFilterSlideView) findViewById(R.id.map_filter);

        mTitleView.setMapTitleClickListener(onTitleClickListener);
        mLocCurrentIv.setOnClickListener(this);
        mTrainIv.setOnClickListener(this);
        mFilterView.setOnFilterListener(mFilterListener);
    }

    @Override
    protected void initData() {
        super.initData();

        // The first request below goes out with no bounds, because the bounds fields are filled
        // only when a map status change finishes.
        super.setMapStatusChangeListener(mStatusChangeListener);

        //定位
        getCurrentLocation();

        mMapLogic = new MapSearchLogic();

        mAreaInput = new MapAreaInput();
        // The screen always starts in shop mode, whatever type was used last.
        mAreaInput.houseType = StringConstant.HouseType.SHOP;
        mMapLogic.getAreaMarkers(this,mAreaInput);

    }

    /**
     * 地图状态改变监听
     */
    BaiduMap.OnMapStatusChangeListener mStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        // Runs once a pan or zoom settles. The visible rectangle becomes the query bounds, stored
        // as strings: northeast gives the maxima and southwest the minima. The zoom then picks the
        // request. Example: zoom 15 in house mode falls in [14, 16) and loads communities with
        // line and station cleared, while the same zoom in shop mode loads areas.
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            //当地图状态改变的时候就更新一下 经纬度
            LatLngBounds bound = mapStatus.bound;
            LatLng northeast = bound.northeast;//东北
            LatLng southwest = bound.southwest;//西南

            mAreaInput.maxlat = String.valueOf(northeast.latitude);
            mAreaInput.minlat = String.valueOf(southwest.latitude);

            mAreaInput.maxlng = String.valueOf(northeast.longitude);
            mAreaInput.minlng = String.valueOf(southwest.longitude);

            float zoom = mapStatus.zoom;

            if (mAreaInput.houseType == StringConstant.HouseType.SHOP ||
                    mAreaInput.houseType == StringConstant.HouseType.OFFICE) {

                // Shop and office have two tiers. Below 16, areas are loaded with line and station
                // cleared; at 16 or more, listings are loaded and any chosen line and station are
                // kept.
                if (zoom < TWO_LEVEL) {
                    mAreaInput.subwayId = 0;
                    mAreaInput.lineId = 0;
                    mMapLogic.getAreaMarkers(MapSearchHouseActivity.this, mAreaInput);
                }
                else if (zoom >= TWO_LEVEL) {
                    mMapLogic.getRoomlistMarkers(MapSearchHouseActivity.this, mAreaInput);
                }
            }

            if (mAreaInput.houseType == StringConstant.HouseType.HOUSE) {


                // Below 14 the area filter is dropped so areas across the whole view come back;
                // line and station are not cleared at this tier.
                if (zoom < ONE_LEVEL) {
                    mAreaInput.area = 0;
                    mMapLogic.getAreaMarkers(MapSearchHouseActivity.this, mAreaInput);

                }
                else if (zoom >= ONE_LEVEL && zoom < TWO_LEVEL) {
                    mAreaInput.subwayId = 0;
                    mAreaInput.lineId = 0;
                    mMapLogic.getCommunityMarkers(MapSearchHouseActivity.this, mAreaInput);
                }
                else if (zoom >= TWO_LEVEL) {
                    // At 16 or more the listing request keeps any area, line and station already
                    // chosen.
                    mMapLogic.getRoomlistMarkers(MapSearchHouseActivity.this, mAreaInput);
                }
            }

            mLastMapZoom = zoom;

        }
    };

    /**
     * onBack,onShop,onOffice,onHouse,onSearch,onFilter
     */
    private MapTitleView.OnMapTitleClickListener onTitleClickListener = new MapTitleView.OnMapTitleClickListener() {
        @Override
        public void onBackClick() {
            //返回按键
            finish();
        }

        //商铺
        @Override
        public void onShopClick() {
            // Each type button returns the map to zoom 10 at the current location and clears line,
            // station and area, so nothing chosen in the previous mode carries over. Filter ids
            // and keyword are left as they are, and no marker request is made directly here.
            setZoom(10.0F);
            getCurrentLocation();
            mAreaInput.houseType = StringConstant.HouseType.SHOP;
            mAreaInput.subwayId = 0;
            mAreaInput.lineId = 0;
            mAreaInput.area = 0;
        }

        @Override
        public void onOfficeClick() {
            //写字楼
            setZoom(10.0F);
            getCurrentLocation();
            mAreaInput.houseType = StringConstant.HouseType.OFFICE;
            mAreaInput.subwayId = 0;
            mAreaInput.lineId = 0;
            mAreaInput.area = 0;
        }

        @Override
        public void onHouseClick() {
            setZoom(10.0F);
            getCurrentLocation();
            mAreaInput.houseType = StringConstant.HouseType.HOUSE;
            mAreaInput.subwayId = 0;
            mAreaInput.lineId = 0;
            mAreaInput.area = 0;
        }

        @Override
        public void onSearchClick() {
            //地图搜索
            Intent intent = new Intent(MapSearchHouseActivity.this, MapSearchActivity.class);
            // The search screen receives the current house type; request_house_type is passed as
            // false.
            intent.putExtra("houseType",mAreaInput.houseType);
            intent.putExtra("request_house_type",false);
            startActivityForResult(intent, REQUEST_CODE_SEARCH);
        }

        // The filter panel is opened with the current house type.
        @Override
        public void onFilterClick() {
            //筛选
            mFilterView.show(mAreaInput.houseType);
        }
    };

    /**
     * 筛选监听
     */
    private MapFilterSlideView.OnFilterListener mFilterListener = new MapFilterSlideView.OnFilterListener() {
        @Override
        public void onFilter(List<String> ids) {
            // The chosen ids replace any earlier selection. The view is reset to zoom 10 at the
            // current location and areas are requested right away.
            mAreaInput.ids = ids;
            setZoom(10.0F);
            getCurrentLocation();
            mMapLogic.getAreaMarkers(MapSearchHouseActivity.this, mAreaInput);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_current_loc:
                getCurrentLocation();


                break;
            case R.id.iv_train:
                // The popup is created on the first tap only and then reused, with its item
                // listener attached once.
                if (trainPopup == null) {
                    trainPopup = new MapTrainPopup(this);
                    trainPopup.setOnclickListener(mTrainPopListener);
                }
                trainPopup.show(mAreaInput.houseType);
                break;
        }
    }

    /**
     * 地铁站点弹出层item点击事件
     */
    private MapTrainPopup.OnMapTrainPopListener mTrainPopListener = new MapTrainPopup.OnMapTrainPopListener() {
        @Override
        public void onStationClickItem(MapTrainLine trainLine, MapTrainStation trainStation) {
            // A null line makes the tap a no-op. With a line but no station, only lineId changes
            // and nothing is requested. With a station, the map centres on it at TWO_LEVEL and
            // listings for that line and station are loaded.
            if (null == trainLine) {
                return;
            }
            mAreaInput.lineId = trainLine.id;
            if (null != trainStation) {
                List<MapTrainStation> arrayList = new ArrayList<>();
                arrayList.add(trainStation);

                mAreaInput.subwayId = trainStation.id;
                moveToLocation(LibNumberUtils.toDouble(trainStation.latitude), LibNumberUtils.toDouble(trainStation.longitude), TWO_LEVEL);
                mMapLogic.getRoomlistMarkers(MapSearchHouseActivity.this, mAreaInput);

            }

        }
    };


    @Override
    protected void onShowMarkerClick(Marker marker) {

        // The marker's extras decide everything: map_zoom_type picks the branch and map_area_item
        // carries the tapped item. A missing bundle, an empty type or a missing item ends the
        // handler with no action.
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo == null) {
            return;
        }


        String mapZoomType = extraInfo.getString("map_zoom_type");
        MapAreaItem mapAreaItem = (MapAreaItem) extraInfo.getSerializable("map_area_item");
        MapTrainStation stationItem = (MapTrainStation) extraInfo.getSerializable("map_station_item");

        if (TextUtils.isEmpty(mapZoomType)) {
            return;
        }

        switch (mapZoomType) {
            case "area"://区域
                if (mapAreaItem == null) {
                    return;
                }

                if (mAreaInput.houseType == StringConstant.HouseType.SHOP || mAreaInput.houseType == StringConstant.HouseType.OFFICE) {
                    // Shop and office skip the community tier. The map jumps straight to
                    // TWO_LEVEL, centred on nextCenter when the item has one and on the item
                    // itself otherwise, and listings are requested.
                    MapNextCenter nextCenter = mapAreaItem.nextCenter;
                    if (null != nextCenter) {
                        moveToLocation(LibNumberUtils.toDouble(nextCenter.latitude), LibNumberUtils.toDouble(nextCenter.longitude), TWO_LEVEL);
                    } else {
                        moveToLocation(LibNumberUtils.toDouble(mapAreaItem.latitude), LibNumberUtils.toDouble(mapAreaItem.longitude), TWO_LEVEL);
                    }
                    mMapLogic.getRoomlistMarkers(this, mAreaInput);

                }

                //拉动等级
                if (mAreaInput.houseType == StringConstant.HouseType.HOUSE) {

                    // House mode first moves to ONE_LEVEL, using the same nextCenter-or-item
                    // centre choice.
                    MapNextCenter nextCenter = mapAreaItem.nextCenter;
                    if (null != nextCenter) {
                        moveToLocation(LibNumberUtils.toDouble(nextCenter.latitude), LibNumberUtils.toDouble(nextCenter.longitude), ONE_LEVEL);
                    } else {
                        moveToLocation(LibNumberUtils.toDouble(mapAreaItem.latitude), LibNumberUtils.toDouble(mapAreaItem.longitude), ONE_LEVEL);
                    }

                    // When a line and a station are both selected, the community tier is skipped:
                    // the map moves again to the item's own coordinates at TWO_LEVEL and listings
                    // are loaded. Otherwise the item's id becomes the area filter and that area's
                    // communities are loaded.
                    if (mAreaInput.lineId != 0 && mAreaInput.subwayId != 0) {
                        moveToLocation(LibNumberUtils.toDouble(mapAreaItem.latitude), LibNumberUtils.toDouble(mapAreaItem.longitude), TWO_LEVEL);
                        mMapLogic.getRoomlistMarkers(this, mAreaInput);
                    } else {
                        mAreaInput.area = mapAreaItem.id;
                        mMapLogic.getCommunityMarkers(this, mAreaInput);
                    }
                }
                break;
            case "community": {//小区
                if (mapAreaItem == null) {
                    return;
                }

                // Community marker: zoom to TWO_LEVEL with the same nextCenter fallback, then load
                // listings for the current query.
                MapNextCenter nextCenter = mapAreaItem.nextCenter;
                if (null != nextCenter) {
                    moveToLocation(LibNumberUtils.toDouble(nextCenter.latitude), LibNumberUtils.toDouble(nextCenter.longitude), TWO_LEVEL);
                } else {
                    moveToLocation(LibNumberUtils.toDouble(mapAreaItem.latitude), LibNumberUtils.toDouble(mapAreaItem.longitude), TWO_LEVEL);
                }
                mMapLogic.getRoomlistMarkers(this, mAreaInput);
                break;
            }
            case "house": {//房源详情
                if (mapAreaItem == null) {
                    return;
                }
                //如果是H5页
                if (mapAreaItem.isH5) {
                    JumpUtils.jumpX5H5Activity(this, mapAreaItem.mUrl);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("house_id", mapAreaItem.id);
                intent.putExtra("houseType", mAreaInput.houseType);

                JumpUtils.JumpDetailPage(this, intent, mAreaInput.houseType);

                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back while the filter panel is visible only hides the panel and consumes the key; any
        // other key, or back with the panel hidden, falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mFilterView != null && mFilterView.getVisibility() == View.VISIBLE) {
            mFilterView.hide();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the search screen with data is applied. The keyword
        // replaces the previous one (a missing extra makes it null), and areas are reloaded
        // without moving the map.
        if (data != null && resultCode == RESULT_OK && requestCode == REQUEST_CODE_SEARCH) {
            String key = data.getStringExtra("search_keyword");

            mAreaInput.keyword = key;
            mMapLogic.getAreaMarkers(MapSearchHouseActivity.this, mAreaInput);

        }

    }
}
