/*
 * Thin wrapper around one LocationClient. Callers register a listener, set an option (usually the
 * default built here), then start the client for each request and stop it once a result arrives.
 */
package com.talteza.utils.MapUtils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位的封装：全应用只保留一个实例（存放在 MyApplication.mLocationService）。
 */
public class LocationService {
    private final LocationClient mClient;

    public LocationService(Context context) {
        // The application context is used so that the client does not keep a reference to an
        // activity.
        mClient = new LocationClient(context.getApplicationContext());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        mClient.registerLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        mClient.setLocOption(option);
    }

    /**
     * 默认参数：百度经纬度坐标，打开 GPS，只定位一次（调用方每次需要时 start，收到结果后 stop）。
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        option.setScanSpan(0);
        return option;
    }

    public void start() {
        mClient.start();
    }

    public void stop() {
        mClient.stop();
    }
}
