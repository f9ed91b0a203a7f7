/*
 * Shares one location service among all instances and passes each location fix to every registered
 * listener. The first constructor call that can reach the service gets it from the application
 * object and registers one static SDK callback. Each later constructor call only appends its
 * listener to the static list. The SDK callback wraps each fix in a Bundle and posts it to a
 * static Handler, which stops the service and then calls every non-null listener. startLoc asks
 * for both location permissions first, stores the outcome in preferences and starts the service
 * only when they are granted.
 */
package com.talteza.utils.MapUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.ActivityCompat;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.permission.LibPermission;
import com.dradebex.library.LibUtils.permission.LibPermissionUtil;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.talteza.ui.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class BaiduLocalUtils {

    private Context mContext;
    private static LocationService mLocationService;
    private static List<OnLoctionListener> mListener;

    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            //停止定位
            mLocationService.stop();

            // When the SDK reported null, the bundle has no "location" entry, so this yields null
            // and each listener receives null.
            BDLocation location=msg.getData().getParcelable("location");

            if (LibListUtils.isListNullorEmpty(mListener)) {
                return;
            }

            for (OnLoctionListener mOnLoctionListener : mListener) {
                if (mOnLoctionListener == null)
                    continue;
                mOnLoctionListener.onLocation(location);
            }

        }
    };

    /**
     * SDK callbacks are not sent to listeners directly; they are posted to mHandler so delivery
     * and the stop happen on that handler's looper.
     */
    private static BDAbstractLocationListener locationListener=new BDAbstractLocationListener() {
        @Override    //定位请求回调函数
        public void onReceiveLocation(BDLocation location) {

            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            if (location != null) {
                bundle.putParcelable("location", location);
            }
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    };

    /**
     * Returns without doing anything when the listener is null or the context is not an Activity,
     * because later code casts the context to Activity to reach the application and to check
     * permission rationale.
     */
    public BaiduLocalUtils(Context context, BaiduMap baiduMap, OnLoctionListener listener){

        if(listener==null || !(context instanceof Activity)){
            return;
        }

        if(baiduMap!=null){
            //开启定位
            baiduMap.setMyLocationEnabled(true);
        }
        mContext=context;
        // Only the first lookup that finds a service registers locationListener, so the callback
        // is never registered twice; if the application still holds no service, the lookup is
        // tried again on the next construction.
        if(mLocationService==null){
            mLocationService=((MyApplication)((Activity)context).getApplication()).mLocationService;
            if (mLocationService != null) {   // no service before consent (startLoc skips then too)
                mLocationService.registerListener(locationListener); //注册监听函数
            }
        }
        // The list is replaced when it is empty as well as when it is null; there is no duplicate
        // check, so a listener added twice is called twice per fix.
        if(LibListUtils.isListNullorEmpty(mListener)){
            mListener=new ArrayList<>();
        }
        mListener.add(listener);
    }

    /*
    开始定位
     */
    public void startLoc(){
        if(mLocationService ==null)
            return;

        LibPermissionUtil.requestPermissions(mContext, LibPermission.BAIDUMAP, new String[]{
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
        }, new LibPermissionUtil.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                LibPreference.put("912_common_data",
                                "key_location_flag",
                                true);
                mLocationService.start();
            }

            @Override
            public void onPermissionDenied() {

                // The tip dialog appears when either permission has no rationale to show, which
                // includes a permission the user has turned down for good.
                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                        "android.permission.ACCESS_FINE_LOCATION") ||
                        !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                                "android.permission.ACCESS_COARSE_LOCATION")) {
                    LibPermissionUtil.showPermissionTipDialog(mContext);
                }
                LibPreference.put("912_common_data",
                        "key_location_flag",
                        false);
            }

        });

    }

    /*
    停止定位
     */
    public void stop(){
        if(mLocationService ==null)
            return;
        mLocationService.stop();
    }

    /**
     * Removes one occurrence of the listener, does nothing if it is absent, and leaves the service
     * running.
     */
    public void onDestroy(OnLoctionListener mOnLoctionListener) {
        if (LibListUtils.isListNullorEmpty(mListener)) {
            return;
        }
        mListener.remove(mOnLoctionListener);
    }

    public interface OnLoctionListener{
        void onLocation(BDLocation bdLocation);
    }

}
