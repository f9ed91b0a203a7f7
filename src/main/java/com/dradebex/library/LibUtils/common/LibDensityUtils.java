/*
 * Converts between dp, sp and pixels using the application context's display metrics, read on each
 * call, so LibFrame.init must run first.
 */
package com.dradebex.library.LibUtils.common;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.dradebex.library.LibFrame;

public class LibDensityUtils {

    private static DisplayMetrics metrics() {
        return LibFrame.getContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 1.5dp at
        // density 3 gives 4.5, which becomes 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()) + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()) + 0.5f);
    }

    public static float px2sp(float px) {
        // Returned unrounded, unlike the integer conversions.
        return px / metrics().scaledDensity;
    }

    /**
     * Pixel size of a text size given in dp/sp units (read back through px2sp by the callers).
     */
    public static float dp2sp(float dp) {
        // The value is scaled as sp, including the font scale, whatever unit the caller meant.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp, metrics());
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
