// Stand-in for the MeiQia chat SDK's MQConfig (SDK not served here): init keeps the app key and
// reports success with a client id made for this process.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;

import java.util.UUID;

public class MQConfig {

    private static String sAppKey;
    private static String sClientId;

    public static void init(Context context, String appKey, OnInitCallback callback) {
        sAppKey = appKey;
        if (sClientId == null) {
            sClientId = UUID.randomUUID().toString();
        }
        callback.onSuccess(sClientId);
    }
}
