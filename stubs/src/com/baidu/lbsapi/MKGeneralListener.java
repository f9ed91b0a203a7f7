// Stand-in for the Baidu panorama SDK's MKGeneralListener (SDK not served here).
package com.baidu.lbsapi;

public interface MKGeneralListener {

    void onGetPermissionState(int state);
}
