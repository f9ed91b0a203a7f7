// Stand-in for the Baidu map SDK's UiSettings (SDK not served here): keeps the switches; no gestures
// are handled here except taps.
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean mCompass = true, mZoom = true, mScroll = true, mRotate = true, mOverlooking = true;

    public void setCompassEnabled(boolean enabled) {
        mCompass = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mZoom = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        mScroll = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotate = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        mOverlooking = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        mZoom = mScroll = mRotate = mOverlooking = enabled;
    }
}
