// Stand-in for the Baidu map SDK's SDKInitializer (SDK not served here): keeps the privacy consent and
// refuses to initialise without it, as the callers expect.
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.common.BaiduMapSDKException;

public class SDKInitializer {

    private static boolean sAgreePrivacy;

    public static void setAgreePrivacy(Context context, boolean agree) {
        sAgreePrivacy = agree;
    }

    public static void initialize(Context context) {
        if (!sAgreePrivacy) {
            throw new BaiduMapSDKException("privacy policy not agreed");
        }
    }
}
