/*
 * Builds Baidu map marker options for a house detail map and hands them to a MapDetailInterface
 * for drawing. drawAreaMarkers turns surrounding items into markers with one shared icon, each
 * tagged with TYPE_TEMP and the item itself. drawHouseCenter places a plain center icon with no
 * extra info. drawHouseDesc renders a HousePositionView to a bitmap, places it above the center
 * point and tags it with TYPE_HOUSE and the coordinate. The bundle keys let code reading a
 * marker's extra info tell the kinds apart; no state is kept between calls.
 */
package com.talteza.logic.map;

import android.content.Context;
import android.os.Bundle;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.talteza.entity.response.HouseAroundItem;
import com.talteza.interf.MapDetailInterface;
import com.talteza.ui.R;
import com.talteza.view.common.map.HousePositionView;

import java.util.ArrayList;
import java.util.List;

/*******************************************************
 * <p>
 * Description: 房源详情地图覆盖物处理逻辑
 ******************************************************/
public class MapHouseDetailLogic {

    /**
     * Values stored under map_markers_type so a marker's kind can be read back from its extra
     * info.
     */
    public static final String TYPE_TEMP = "1";
    public static final String TYPE_HOUSE = "2";
    // 绘制区域marker
    public void drawAreaMarkers(MapDetailInterface mInter, int resId, List<HouseAroundItem> listItem) {
        // A null or empty list draws nothing and never calls mInter.
        if (LibListUtils.isListNullorEmpty(listItem))
            return;

        List<OverlayOptions> listMarker = new ArrayList<>();

        for (HouseAroundItem splitItem : listItem) {

            // Null entries are skipped, so fewer markers than input items may be drawn.
            if (splitItem == null) {
                continue;
            }

            // 定义Maker坐标点
            LatLng point = new LatLng(splitItem.lat, splitItem.lng);
            BitmapDescriptor marker = BitmapDescriptorFactory.fromResource(resId);
            Bundle bundle = new Bundle();
            bundle.putString("map_markers_type", TYPE_TEMP);
            bundle.putSerializable("map_markers_name", splitItem);
            // Anchor (0.5, 0.5) centers the icon on the coordinate, and alpha 0.9 leaves it
            // slightly transparent.
            OverlayOptions option =
                    new MarkerOptions()
                            .position(point)
                            .alpha(0.9f)
                            .extraInfo(bundle)
                            .anchor(0.5f, 0.5f)
                            .animateType(MarkerOptions.MarkerAnimateType.none).icon(marker);
            listMarker.add(option);

        }
        mInter.drawMarkers(listMarker);
    }

    /**
     * 绘制地图中心位置的地标
     */
    public void drawHouseCenter(MapDetailInterface mInter, LatLng latLngCenter){
        // No extras bundle is attached, so this marker carries no map_markers_type.
        BitmapDescriptor centerMarker = BitmapDescriptorFactory.fromResource(R.drawable.house_position);
        OverlayOptions centerOption =
                new MarkerOptions()
                        .position(latLngCenter)
                        .alpha(0.9f)
                        .anchor(0.5f, 0.5f)
                        .animateType(MarkerOptions.MarkerAnimateType.none)
                        .icon(centerMarker);
        mInter.drawMarkers(centerOption);
    }

    /**
     * 绘制地图的房子描述
     */
    public void drawHouseDesc(MapDetailInterface mInter, LatLng latLngCenter,String name,String price){
        // The interface instance is cast to Context, so the implementer must also be a Context or
        // this throws ClassCastException.
        HousePositionView housePositionView = new HousePositionView((Context) mInter);
        housePositionView.setData(name,price);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(housePositionView);
        Bundle bundle = new Bundle();
        bundle.putString("map_markers_type", TYPE_HOUSE);
        bundle.putParcelable("map_lat_lng", latLngCenter);
        // Anchor (0.5, 1) puts the label's bottom middle on the point so it sits above the center
        // icon, and zIndex 1 raises it over markers with a lower z-index.
        OverlayOptions option =
                new MarkerOptions()
                        .position(latLngCenter)
                        .alpha(1f)
                        .extraInfo(bundle)
                        .anchor(0.5f, 1f)
                        .animateType(MarkerOptions.MarkerAnimateType.none)
                        .icon(descriptor)
                        .zIndex(1);
        mInter.drawMarkers(option);
    }
}
