/*
 * Reports and clears the app's internal and external cache folders. CacheSize sums their file
 * sizes recursively through folderSize, and cleanApplicationData empties both through
 * deleteContents.
 */
package com.dradebex.library.LibUtils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and cleaning of the app's cache folders (internal and external), shown in MB as "1.5M".
 */
public class CacheUtils {

    public static String CacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        // Bytes become MB with two decimals, rounded half up: 1572864 bytes give 1.50, printed as
        // 1.5M; zero prints as 0M.
        BigDecimal mb = new BigDecimal(size).divide(new BigDecimal(1024 * 1024), 2, RoundingMode.HALF_UP);
        return (mb.signum() == 0 ? "0" : mb.stripTrailingZeros().toPlainString()) + "M";
    }

    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        // A missing folder, such as an absent external cache, counts as 0.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += folderSize(child);
        }
        return size;
    }

    /**
     * Children are deleted depth first, so each folder is already empty when its own delete runs;
     * the top folder itself is kept.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) deleteContents(child);
            child.delete();
        }
    }
}
