package com.dradebex.library.LibUtils.common;

import java.util.List;

public class LibListUtils {

    /**
     * True when any of the given lists is null or empty.
     */
    public static boolean isListNullorEmpty(List<?>... lists) {
        if (lists == null) return true;
        for (List<?> list : lists) {
            if (list == null || list.isEmpty()) return true;
        }
        return false;
    }
}
