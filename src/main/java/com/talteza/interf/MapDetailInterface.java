/*
 * Draws one point or many points on the map as overlays and returns the created overlays.
 */
package com.talteza.interf;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.List;

 public interface MapDetailInterface {

     /**
      * 在地图上绘制单个点位
      */
     Overlay drawMarkers(OverlayOptions zoneBean);

     /**
      * 在地图上批量绘制点位
      */
     List<Overlay> drawMarkers(List<OverlayOptions> list);

}
