// Stand-in for the Baidu panorama SDK's BMapManager (SDK not served here): no key is checked against a
// server; init reports permission state 0 (granted) to the listener.
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        if (listener != null) {
            listener.onGetPermissionState(0);
        }
        return true;
    }
}
