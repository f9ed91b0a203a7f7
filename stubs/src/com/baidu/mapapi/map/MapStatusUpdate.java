// Stand-in for the Baidu map SDK's MapStatusUpdate (SDK not served here): the status to apply.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    final MapStatus mStatus;

    MapStatusUpdate(MapStatus status) {
        mStatus = status;
    }
}
