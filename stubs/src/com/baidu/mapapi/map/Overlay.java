// Stand-in for the Baidu map SDK's Overlay (SDK not served here): an added overlay keeping its options.
package com.baidu.mapapi.map;

public class Overlay {

    final OverlayOptions mOptions;

    Overlay(OverlayOptions options) {
        mOptions = options;
    }
}
