// Stand-in for the Baidu map SDK's OverlayOptions (SDK not served here).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
