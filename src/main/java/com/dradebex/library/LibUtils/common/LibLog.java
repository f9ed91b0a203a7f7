/*
 * Logs under one tag only after init(true); until then every call is dropped.
 */
package com.dradebex.library.LibUtils.common;

import android.util.Log;

public class LibLog {

    private static final String TAG = "LibLog";
    private static boolean mEnable;

    public static void init(boolean enable) {
        mEnable = enable;
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into the text null.
        if (mEnable) Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (mEnable) Log.e(TAG, String.valueOf(msg));
    }
}
