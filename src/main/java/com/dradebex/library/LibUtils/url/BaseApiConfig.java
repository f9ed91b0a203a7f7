/*
 * Selects the base URL that requests are built on, from three environments held in a static field
 * that starts as release. setUrlEnvirment decides the environment, and getFileScheme maps it to a
 * URL, with release as the fallback.
 */
package com.dradebex.library.LibUtils.url;

import com.dradebex.library.LibUtils.store.LibPreference;

public class BaseApiConfig {
    public static final String SCHEME_RELEASE = "https://m.release.example";
    public static final String SCHEME_SIT = "http://m-sit.sit.example";
    public static final String SCHEME_PRE = "https://m-p.pre.example";

    public static final String H5_PROTOCOL_PATH = "/912protocol";
    public static final String ENVIRMENT = "envirment_config";

    private static int current_envirment = Envirment.RELEASE;

    private interface Envirment {
        int DEBUG = 0;
        int PRE = 1;
        int RELEASE = 2;
    }

    public static String getFileScheme() {
        switch (current_envirment) {
            case Envirment.DEBUG:
                return SCHEME_SIT;
            case Envirment.PRE:
                return SCHEME_PRE;
            case Envirment.RELEASE:
                return SCHEME_RELEASE;
            default:
                return SCHEME_RELEASE;
        }
    }

    public static void setUrlEnvirment(boolean switchUrl) {
        // false pins release regardless of any stored choice.
        if (!switchUrl) {
            current_envirment = Envirment.RELEASE;
            return;
        }
        // Reads the int saved under ENVIRMENT in COMMON_FILE, defaulting to debug when none is
        // saved. For example, a stored 1 selects pre, and getFileScheme then returns SCHEME_PRE. A
        // value outside 0 to 2 leaves the current environment unchanged.
        int envirment = (int) LibPreference.get(LibPreference.COMMON_FILE, BaseApiConfig.ENVIRMENT, Envirment.DEBUG);
        switch (envirment) {
            case Envirment.DEBUG:
                current_envirment = Envirment.DEBUG;
                break;
            case Envirment.PRE:
                current_envirment = Envirment.PRE;
                break;
            case Envirment.RELEASE:
                current_envirment = Envirment.RELEASE;
                break;
        }
    }
}
