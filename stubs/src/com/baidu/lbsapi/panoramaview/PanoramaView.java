// Stand-in for the Baidu panorama SDK's PanoramaView (SDK not served here): a plain FrameLayout keeping
// what is set. No street imagery can be had here, so loading a position reports begin, then an error.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanoramaView extends FrameLayout {

    public enum ImageDefinition { ImageDefinitionHigh }

    private PanoramaViewListener mListener;
    private ImageDefinition mImageLevel;
    private double mLongitude, mLatitude;
    private final Runnable mLoad = () -> {
        if (mListener != null) {
            mListener.onLoadPanoramaBegin();
            mListener.onLoadPanoramaError("no panorama at " + mLatitude + "," + mLongitude);
        }
    };

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        mListener = listener;
    }

    public void setPanoramaImageLevel(ImageDefinition level) {
        mImageLevel = level;
    }

    /** Coordinates in the map's own (bd09ll) system; coordType is not used here. */
    public void setPanorama(double longitude, double latitude, int coordType) {
        mLongitude = longitude;
        mLatitude = latitude;
        removeCallbacks(mLoad);
        post(mLoad);
    }

    public void onResume() {
        // nothing is rendered, so there is nothing to resume
    }

    public void onPause() {
        // nothing is rendered, so there is nothing to pause
    }

    public void destroy() {
        removeCallbacks(mLoad);
        mListener = null;
    }
}
