/*
 * Holds the helper whose result UrlUtils.getCString puts into its CInput beside channel and
 * version.
 */
package com.dradebex.library.LibUtils.url;

public class AnstLibUtils {

    public static String getMd5(String timestamp) {
        return "";
    }
}
