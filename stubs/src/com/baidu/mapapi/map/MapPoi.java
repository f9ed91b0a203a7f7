// Stand-in for the Baidu map SDK's MapPoi (SDK not served here): no points of interest are shown, so
// none is ever reported.
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
