/*
 * Offers ready-made permission requests, each passing a fixed request code and permission list to
 * LibPermissionUtil.requestPermissions, which prompts only for those not yet granted. Two helpers
 * forward the outcome to an optional caller listener and ignore a null one. LibPermissionUtil
 * keeps a single pending code and listener, so starting a second request before the first result
 * arrives replaces the first's listener.
 */
package com.dradebex.library.LibUtils.permission;

import android.Manifest;
import android.content.Context;

public class LibPermission {
    /**
     * These request codes go through to Activity.requestPermissions.
     * LibPermissionUtil.onRequestPermissionsResult fires the listener only when the returned code
     * equals the one most recently sent.
     */
    public final static int PHONE = 100;
    private static final int ALERT = 101;
    public final static int STORE = 102;
    public final static int BAIDUMAP = 103;
    public final static int WRITE_READ = 104;
    public final static int PHONE_STATE = 105;
    public final static int CAMERA = 106;
    public final static int PHONESTATE = 1007;

    public static void BaiduMap(Context context) {                      //百度地图权限
        LibPermissionUtil.requestPermissions(context, BAIDUMAP, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, new LibPermissionUtil.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onPermissionDenied() {

            }
        });
    }

    /**
     * Asks only for fine and coarse location, under code PHONESTATE. If both are already granted,
     * the listener is told at once, inside this call.
     */
    public static void readPhoneStateAndBaiDu(Context context, final onPermissionListener listener) {    //百度定位授权
        LibPermissionUtil.requestPermissions(context, PHONESTATE, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        }, new LibPermissionUtil.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (listener != null) {
                    listener.onPermissionGranted();
                }
            }

            @Override
            public void onPermissionDenied() {
                if (listener != null) {
                    listener.onPermissionDenied();
                }
            }
        });
    }

    /**
     * Asks for storage, phone state and location together under code WRITE_READ. The listener gets
     * a granted call only when all five are granted, whether before the call or in the prompt;
     * otherwise it gets a single denied call.
     */
    public static void GetGlobalPermission(Context context, final onPermissionListener listener) {   //全局授权
        LibPermissionUtil.requestPermissions(context, WRITE_READ, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        }, new LibPermissionUtil.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (listener != null) {
                    listener.onPermissionGranted();
                }
            }

            @Override
            public void onPermissionDenied() {
                if (listener != null) {
                    listener.onPermissionDenied();
                }
            }
        });
    }

    /**
     * Callback for the helpers above; each one adapts it into a
     * LibPermissionUtil.OnPermissionListener.
     */
    public interface onPermissionListener {
        public void onPermissionGranted();

        public void onPermissionDenied();
    }
}
