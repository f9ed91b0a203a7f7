// Stand-in for the Baidu map SDK's Projection (SDK not served here): a plain Mercator projection
// around the map centre, 2^(18 - zoom) metres per pixel.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private static final double R = 6378137;
    private final LatLng mCenter;
    private final double mResolution;
    private final int mWidth, mHeight;

    /**
     * Only the centre, zoom and view size are used here, so any map rotation, which the SDK's
     * projection follows, is ignored.
     */
    Projection(LatLng center, float zoom, int width, int height) {
        mCenter = center;
        mResolution = Math.pow(2, 18 - zoom);
        mWidth = width;
        mHeight = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(mWidth / 2.0 + (x(latLng.longitude) - x(mCenter.longitude)) / mResolution),
                (int) Math.round(mHeight / 2.0 - (y(latLng.latitude) - y(mCenter.latitude)) / mResolution));
    }

    LatLng fromScreenLocation(float px, float py) {
        double mx = x(mCenter.longitude) + (px - mWidth / 2.0) * mResolution;
        double my = y(mCenter.latitude) - (py - mHeight / 2.0) * mResolution;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(my / R)) - Math.PI / 2), Math.toDegrees(mx / R));
    }

    private static double x(double longitude) {
        return Math.toRadians(longitude) * R;
    }

    private static double y(double latitude) {
        return R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
