package com.dradebex.library.LibUtils;

import android.content.Context;

import java.io.File;

public class LibImageUtils {

    /**
     * Folder for edited (cropped) images inside the app cache; "" when it cannot be created.
     */
    public static String getCacheDir(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "images");
        if (!dir.exists() && !dir.mkdirs()) return "";
        return dir.getAbsolutePath();
    }
}
