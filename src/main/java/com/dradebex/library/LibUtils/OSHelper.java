package com.dradebex.library.LibUtils;

import android.os.Build;

/**
 * Tells the ROMs whose status bar text colour is set their own way.
 */
public class OSHelper {

    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
