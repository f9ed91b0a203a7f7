/*
 * The path is built when CachePath is first loaded, so LibFrame.init must run before any use of
 * it.
 */
package com.dradebex.library.LibUtils.constant;

import com.dradebex.library.LibFrame;

public class LibStrConstant {

    public static class CachePath {
        public static final String WEBVIEW_CATCH_DIR = LibFrame.getContext().getCacheDir().getAbsolutePath() + "/webview_cache";
    }
}
