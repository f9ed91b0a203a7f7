package com.dradebex.library.LibUtils.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Brings HTTP results from the client's threads to the main thread (LibHttp.mHttpHandler).
 */
public class HttpHandler extends Handler {

    public HttpHandler() {
        super(Looper.getMainLooper());
    }
}
