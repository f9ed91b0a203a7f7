/*
 * Loads map-search markers for the visible map region and draws them on a MapBaseActivity. Each of
 * the three get methods first writes the current viewport bounds into the request input. It then
 * sends a GET to the area, community or room-list endpoint and, on a non-null response, passes the
 * response list to a drawing helper. The helpers clear existing markers, cap the list at
 * MAX_MARKER_NUM, render each item to a bitmap view and attach a bundle holding a zoom type and
 * the item. drawTrainCircleAreas draws station markers from a list the caller already holds and
 * does not clear existing markers first.
 */
package com.talteza.logic.map;

import android.os.Bundle;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.talteza.entity.input.MapAreaInput;
import com.talteza.entity.response.MapAreaItem;
import com.talteza.entity.response.MapAreaResponse;
import com.talteza.entity.response.MapTrainStation;
import com.talteza.ui.common.MapBaseActivity;
import com.talteza.view.common.map.CommunityView;
import com.talteza.view.common.map.MapAreaView;

import java.util.ArrayList;
import java.util.List;

/*******************************************************
 * <p>
 * Description: 地图找房覆盖物处理逻辑
 ******************************************************/
public class MapSearchLogic {

    /**
     * Upper bound on markers per draw; with 45 items, only the first 30 are drawn.
     */
    private final int MAX_MARKER_NUM = 30;

    // 绘制区域marker
    public void getAreaMarkers(final MapBaseActivity activity, MapAreaInput input) {
        // 计算经纬度边框
        setInputPosition(input,activity.getMapStatus());

        // The input object is mutated by setInputPosition before the request, so callers sharing
        // one input see its bounds overwritten on each call.
        LibHttp.getInstance().get(activity, UrlConstant.getInstance().MAP_GET_AREA, input, new IHttpCallBack<MapAreaResponse>() {
            @Override
            public void onSuccess(MapAreaResponse response) {
                // A null response returns without clearing, so the previous markers stay; a
                // non-null response with an empty list clears them.
                if (response == null)
                    return;
                // The string area is stored in each marker's bundle under map_zoom_type.
                drawAreaCircleAreas(activity, response.list, "area");
            }

            // Failures are ignored and leave whatever markers are already on the map.
            @Override
            public void onFailed(String desc) {
            }
        });
    }

    // 绘制小区marker
    public void getCommunityMarkers(final MapBaseActivity activity, MapAreaInput input) {
        // 计算经纬度边框
        setInputPosition(input,activity.getMapStatus());

        LibHttp.getInstance().get(activity, UrlConstant.getInstance().MAP_GET_COMMUNITY, input, new IHttpCallBack<MapAreaResponse>() {
            @Override
            public void onSuccess(MapAreaResponse response) {
                if (response == null)
                    return;
                // Same circle drawing as for areas; only the stored zoom type, community, differs.
                drawAreaCircleAreas(activity, response.list, "community");
            }

            @Override
            public void onFailed(String desc) {
            }
        });
    }

    // 绘制房源marker
    public void getRoomlistMarkers(final MapBaseActivity activity, MapAreaInput input) {
        // 计算经纬度边框
        setInputPosition(input,activity.getMapStatus());

        LibHttp.getInstance().get(activity, UrlConstant.getInstance().MAP_GET_ROOMLIST, input, new IHttpCallBack<MapAreaResponse>() {
            @Override
            public void onSuccess(MapAreaResponse response) {
                if (response == null)
                    return;
                // Room-list results use the CommunityView layout and the fixed zoom type house.
                drawRectAreas(activity, response.list);
            }

            @Override
            public void onFailed(String desc) {
            }
        });
    }

    private void drawAreaCircleAreas(MapBaseActivity context, List<MapAreaItem> listItem, String zoomType) {

        // Clearing comes before the empty check, so a null or empty list leaves the map with no
        // markers.
        context.clearMarkers();
        if (LibListUtils.isListNullorEmpty(listItem))
            return;

        List<MapAreaItem> listResult = listItem;
        // subList is a view over the response list, not a copy; with 45 items, listResult covers
        // indices 0 to 29.
        if (listItem.size() > MAX_MARKER_NUM){
            listResult = listItem.subList(0, MAX_MARKER_NUM);
        }

        List<OverlayOptions> listMarker = new ArrayList<>();

        for (MapAreaItem splitItem : listResult) {

            if (splitItem == null) {
                continue;
            }

            // 定义Maker坐标点
            LatLng point = new LatLng(LibNumberUtils.toDouble(splitItem.latitude), LibNumberUtils.toDouble(splitItem.longitude));

            // A fresh view per item is rendered to a bitmap by fromView; the label is the name and
            // the house count on two lines, e.g. a name over 12.
            MapAreaView mapAreaView = new MapAreaView(context);
            mapAreaView.setData(splitItem.name + "\n" + splitItem.houseCount);
            BitmapDescriptor marker = BitmapDescriptorFactory.fromView(mapAreaView);

            Bundle bundle = new Bundle();
            bundle.putString("map_zoom_type", zoomType);
            bundle.putSerializable("map_area_item", splitItem);
            OverlayOptions option =
                    new MarkerOptions()
                            .position(point)
                            .alpha(0.9f)
                            .extraInfo(bundle)
                            .anchor(0.5f, 0.5f)
                            .animateType(MarkerOptions.MarkerAnimateType.none).icon(marker);
            listMarker.add(option);

        }
        context.drawMarkers(listMarker);
    }

    private void drawRectAreas(MapBaseActivity context, List<MapAreaItem> listItem) {

        // Same clear-then-check rule as the circle helper: an empty list blanks the map.
        context.clearMarkers();
        if (LibListUtils.isListNullorEmpty(listItem))
            return;

        List<MapAreaItem> listResult = listItem;
        if (listItem.size() > MAX_MARKER_NUM){
            listResult = listItem.subList(0, MAX_MARKER_NUM);
        }

        List<OverlayOptions> listMarker = new ArrayList<>();

        for (MapAreaItem splitItem : listResult) {

            if (splitItem == null) {
                continue;
            }

            // 定义Maker坐标点
            LatLng point = new LatLng(LibNumberUtils.toDouble(splitItem.latitude), LibNumberUtils.toDouble(splitItem.longitude));

            CommunityView communityView = new CommunityView(context);
            communityView.setData(splitItem.name + "\n" +splitItem.houseCount);
            BitmapDescriptor marker = BitmapDescriptorFactory.fromView(communityView);

            Bundle bundle = new Bundle();
            // The fixed zoom type house marks these as room-list markers.
            bundle.putString("map_zoom_type", "house");
            bundle.putSerializable("map_area_item", splitItem);
            OverlayOptions option =
                    new MarkerOptions()
                            .position(point)
                            .alpha(0.9f)
                            .extraInfo(bundle)
                            .anchor(0.5f, 0.5f)
                            .animateType(MarkerOptions.MarkerAnimateType.none).icon(marker);
            listMarker.add(option);

        }
        context.drawMarkers(listMarker);
    }

    // 绘制交通圈marker
    public void drawTrainCircleAreas(MapBaseActivity activity, List<MapTrainStation> listStation, String zoomType) {

        // Unlike the other helpers, this returns before clearing, so an empty station list keeps
        // the markers already drawn.
        if (LibListUtils.isListNullorEmpty(listStation))
            return;

        List<MapTrainStation> listResult = listStation;
        if (listResult.size() > MAX_MARKER_NUM){
            listResult = listResult.subList(0, MAX_MARKER_NUM);
        }

        List<OverlayOptions> listMarker = new ArrayList<>();

        for (MapTrainStation station : listResult) {

            if (station == null) {
                continue;
            }

            // 定义Maker坐标点
            LatLng point = new LatLng(LibNumberUtils.toDouble(station.latitude), LibNumberUtils.toDouble(station.longitude));

            MapAreaView mapAreaView = new MapAreaView(activity);
            // Only the station name is shown, with no count line.
            mapAreaView.setData(station.stationName);
            BitmapDescriptor marker = BitmapDescriptorFactory.fromView(mapAreaView);

            Bundle bundle = new Bundle();
            bundle.putString("map_zoom_type", zoomType);
            // Stations use the key map_station_item rather than map_area_item, so code reading the
            // bundle must check the right key.
            bundle.putSerializable("map_station_item", station);
            OverlayOptions option =
                    new MarkerOptions()
                            .position(point)
                            .alpha(0.9f)
                            .extraInfo(bundle)
                            .anchor(0.5f, 0.5f)
                            .animateType(MarkerOptions.MarkerAnimateType.none).icon(marker);
            listMarker.add(option);

        }
        activity.drawMarkers(listMarker);
    }

    // 根据地图可见范围设置四个边界的经纬度
    private void setInputPosition(MapAreaInput input,MapStatus status) {
        // MapStatus.bound is the visible rectangle; its northeast corner supplies the maxima and
        // its southwest corner the minima.
        LatLngBounds bound = status.bound;
        LatLng mNortheast = bound.northeast;
        LatLng mSouthwest = bound.southwest;

        // Coordinates go out as decimal strings from String.valueOf, e.g. the double 31.2304
        // becomes "31.2304".
        input.maxlat = String.valueOf(mNortheast.latitude);
        input.minlat = String.valueOf(mSouthwest.latitude);
        input.maxlng = String.valueOf(mNortheast.longitude);
        input.minlng = String.valueOf(mSouthwest.longitude);
    }
}
