/*
 * Returns the current wall-clock time in milliseconds since the Unix epoch.
 */
package com.dradebex.library.LibUtils.time;

public class LibTimeUtils {

    /**
     * 获取当前时间戳
     */
    public static long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }
}
