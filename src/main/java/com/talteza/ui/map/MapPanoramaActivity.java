/*
 * Shows a Baidu street panorama at the coordinates passed in intent extras. onCreate sets up the
 * shared location service, privacy consent, the map SDK and a BMapManager before calling
 * super.onCreate, because the panorama layout needs that setup in place first. initView binds the
 * panorama view and its listener, and initData then reads the coordinates and calls start.
 * onResume, onPause and onDestroy are forwarded to the panorama view.
 */
package com.talteza.ui.map;

import android.os.Bundle;
import android.view.View;

import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.talteza.common.BaseActivity;
import com.talteza.ui.MyApplication;
import com.talteza.ui.R;
import com.talteza.utils.MapUtils.LocationService;

/**
 * 地图全景图
 */
public class MapPanoramaActivity extends BaseActivity implements
        View.OnClickListener {
    private PanoramaView mPanoView;
    private double Lat, Lng;
    private BMapManager mBMapManager;

    @Override
    protected int setContentView() {
        return R.layout.activity_map_panorama;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 注意：请在setContentView前初始化BaiduMap SDK
        LocationService mLocationService = new LocationService(getApplicationContext());
        //获取locationservice实例，应用中只初始化1个location实例
        MyApplication app = (MyApplication) this.getApplication();
        if (app.mLocationService == null) {
            app.mLocationService = mLocationService;
        }
        // Resets the client option on the shared instance each time this screen opens.
        app.mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        // Consent defaults to false when no preference is stored, and it is passed to the SDK
        // before initialize is called.
        Boolean isAgreedPrivacy = (Boolean) LibPreference.get("912_is_private", "key_is_private", false);
        SDKInitializer.setAgreePrivacy(getApplicationContext(), isAgreedPrivacy);
        // A BaiduMapSDKException from initialize is swallowed, so the screen continues without SDK
        // setup.
        try {
            SDKInitializer.initialize(getApplicationContext());
        } catch (BaiduMapSDKException e) {
        }

        //原生地图一定要放在setContentView方法之前，否则无法加载地图
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(getApplicationContext());
        }
        mBMapManager.init(new MyApplication.MyGeneralListener());

        // Called only after all SDK setup, in line with the note that the map must be initialized
        // before setContentView.
        super.onCreate(savedInstanceState);
    }

    /**
     * Every callback is empty, so registering this listener changes no behaviour.
     */
    private PanoramaViewListener panoramaViewListener = new PanoramaViewListener() {

        @Override
        public void onDescriptionLoadEnd(String arg0) {}

        @Override
        public void onLoadPanoramaBegin() {}

        @Override
        public void onLoadPanoramaEnd(String arg0) {}

        @Override
        public void onLoadPanoramaError(String arg0) {}

        @Override
        public void onCustomMarkerClick(String arg0) {}

        @Override
        public void onMessage(String arg0, int arg1) {}

        @Override
        public void onMoveEnd() {

        }

        @Override
        public void onMoveStart() {

        }

    };


    @Override
    protected void initView() {

        hideStatusBar();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_transparent));
        StatusBarUtils.setStatusBarTextColor(this, true);

        findViewById(R.id.iv_back).setOnClickListener(this);
        mPanoView = findViewById(R.id.panorama);

        // 设置监听
        mPanoView.setPanoramaViewListener(panoramaViewListener);
    }

    @Override
    protected void initData() {
        Lat = getIntent().getDoubleExtra("map_latitude", 0.0);
        Lng = getIntent().getDoubleExtra("map_longitude", 0.0);
        // Missing extras default to 0.0.
        start(Lat, Lng);
    }


    public void start(double lat, double lng) {
        // 设置全景图清晰度
        mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
        // 设置全景图的位置，使用百度经纬度坐标系的坐标
        mPanoView.setPanorama(lng, lat, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // The panorama is resumed before super.onResume and paused before super.onPause.
        mPanoView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mPanoView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //销毁全景
        mPanoView.destroy();
        super.onDestroy();
    }
}
