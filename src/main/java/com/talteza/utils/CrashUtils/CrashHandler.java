/*
 * Keeps a single static crash handler built on the library's base handler. Its listener forwards
 * the crash message it receives to CrashUtils.upLoadError, using whichever Context was most
 * recently passed to getInstance.
 */
package com.talteza.utils.CrashUtils;

import android.content.Context;

import com.dradebex.library.LibUtils.common.LibCrashHandler;

public class CrashHandler extends LibCrashHandler {
    private CrashHandler() {
    }

    private static LibCrashHandler mInstance;
    private static Context mContext;

    public static LibCrashHandler getInstance(Context context) {
        // The context is overwritten on every call, even once the instance exists, so uploads use
        // the context from the latest call.
        mContext = context;
        if (mInstance == null) {
            synchronized ((LibCrashHandler.class)) {
                if (mInstance == null) {
                    mInstance = new CrashHandler();
                    mInstance.setCrashListener(new CrashListener() {
                        @Override
                        public void sendCrash(String errorMessage) {
                            CrashUtils.upLoadError(mContext,errorMessage);
                        }
                    });
                }
            }
        }
        return mInstance;
    }
}
