// Stand-in for the Baidu panorama SDK's PanoramaViewListener (SDK not served here).
package com.baidu.lbsapi.panoramaview;

public interface PanoramaViewListener {

    void onDescriptionLoadEnd(String description);

    void onLoadPanoramaBegin();

    void onLoadPanoramaEnd(String description);

    void onLoadPanoramaError(String error);

    void onCustomMarkerClick(String key);

    void onMessage(String message, int type);

    void onMoveStart();

    void onMoveEnd();
}
