// Stand-in for the Baidu map SDK's MarkerOptions (SDK not served here): keeps the marker's values.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Collects a marker's settings through chained setters that each return this; newOverlay wraps
 * them in a Marker that keeps the options, and nothing here draws it.
 */
public final class MarkerOptions extends OverlayOptions {

    public enum MarkerAnimateType { none }

    LatLng mPosition;
    BitmapDescriptor mIcon;
    Bundle mExtraInfo;
    Point mFixedScreenPosition;
    int mZIndex;
    float mAlpha = 1f, mAnchorX = 0.5f, mAnchorY = 1f;
    boolean mPerspective;
    MarkerAnimateType mAnimateType = MarkerAnimateType.none;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
        return this;
    }

    public MarkerOptions fixedScreenPosition(Point point) {
        mFixedScreenPosition = point;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        mAlpha = alpha;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        mAnchorX = anchorX;
        mAnchorY = anchorY;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        mPerspective = perspective;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType type) {
        mAnimateType = type;
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Marker(this);
    }
}
