// Stand-in for the Baidu map SDK's BaiduMap (SDK not served here): keeps overlays, the map status and
// the listeners; reports status changes and taps (see MapView) to them. Draws no map.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final MapView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Overlay> mOverlays = new ArrayList<>();
    private LatLng mTarget = new LatLng(39.915, 116.404);
    private float mZoom = 12f;
    private boolean mLoaded, mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private InfoWindow mInfoWindow;
    private OnMapClickListener mMapClickListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapStatusChangeListener mStatusChangeListener;
    private OnMapLoadedCallback mLoadedCallback;

    BaiduMap(MapView view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        mOverlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> overlays = new ArrayList<>();
        for (OverlayOptions option : options) {
            overlays.add(addOverlay(option));
        }
        return overlays;
    }

    public void clear() {
        mOverlays.clear();
        if (mInfoWindow != null) {
            mView.removeView(mInfoWindow.mView);
            mInfoWindow = null;
        }
    }

    /** The window's own view is put over the map at its point. */
    public void showInfoWindow(InfoWindow window) {
        if (mInfoWindow != null) {
            mView.removeView(mInfoWindow.mView);
        }
        mInfoWindow = window;
        View view = window.mView;
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        Point point = getProjection().toScreenLocation(window.mPosition);
        view.setTranslationX(point.x - view.getMeasuredWidth() / 2f);
        view.setTranslationY(point.y + window.mYOffset - view.getMeasuredHeight());
        mView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    /**
     * The data is only kept, and no location dot is drawn, while the SDK draws it on its location
     * layer.
     */
    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    public MapStatus getMapStatus() {
        Projection projection = getProjection();
        return new MapStatus(mTarget, mZoom, new LatLngBounds(projection.fromScreenLocation(width(), 0),
                projection.fromScreenLocation(0, height())));
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /** Applied at once (nothing is animated); listeners hear of it like of setMapStatus. */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        if (update.mStatus.target != null) {
            mTarget = update.mStatus.target;
        }
        if (!Float.isNaN(update.mStatus.zoom)) {
            mZoom = update.mStatus.zoom;
        }
        mHandler.post(() -> {
            OnMapStatusChangeListener listener = mStatusChangeListener;
            if (listener != null) {
                MapStatus status = getMapStatus();
                listener.onMapStatusChangeStart(status);
                listener.onMapStatusChangeStart(status, 3);
                listener.onMapStatusChange(status);
                listener.onMapStatusChangeFinish(status);
            }
        });
    }

    public Projection getProjection() {
        return new Projection(mTarget, mZoom, width(), height());
    }

    private int width() {
        return mView.getWidth() > 0 ? mView.getWidth() : mView.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return mView.getHeight() > 0 ? mView.getHeight() : mView.getResources().getDisplayMetrics().heightPixels;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
        if (mLoaded && callback != null) {
            mHandler.post(callback::onMapLoaded);
        }
    }

    /** Called by the view once it has a size. */
    void onLoaded() {
        if (mLoaded) {
            return;
        }
        mLoaded = true;
        final OnMapLoadedCallback callback = mLoadedCallback;
        if (callback != null) {
            mHandler.post(callback::onMapLoaded);
        }
    }

    /** A tap within 24dp of a marker's point clicks the top marker, otherwise the map. */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        // Hits are tested in a fixed square around each marker's point, not against the icon's
        // drawn bounds as in the SDK.
        float slop = 24 * mView.getResources().getDisplayMetrics().density;
        Marker hit = null;
        for (Overlay overlay : mOverlays) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            MarkerOptions options = (MarkerOptions) overlay.mOptions;
            Point point = options.mFixedScreenPosition != null ? options.mFixedScreenPosition
                    : options.mPosition != null ? projection.toScreenLocation(options.mPosition) : null;
            if (point != null && Math.abs(point.x - x) <= slop && Math.abs(point.y - y) <= slop
                    && (hit == null || options.mZIndex >= ((MarkerOptions) hit.mOptions).mZIndex)) {
                hit = (Marker) overlay;
            }
        }
        // onMapPoiClick is never called here because there are no POIs, while the SDK reports taps
        // on map POIs through it.
        if (hit != null) {
            if (mMarkerClickListener != null) {
                mMarkerClickListener.onMarkerClick(hit);
            }
        } else if (mMapClickListener != null) {
            mMapClickListener.onMapClick(projection.fromScreenLocation(x, y));
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
