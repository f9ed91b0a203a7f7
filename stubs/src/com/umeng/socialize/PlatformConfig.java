// Stand-in for the Umeng share SDK's PlatformConfig (SDK not served here): keeps the platform keys.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    /**
     * The stub only stores the keys, and nothing here uses them. In the Umeng SDK they set up each
     * share platform.
     */
    private static final Map<String, String[]> CONFIG = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        CONFIG.put("weixin", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIG.put("qq", new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        CONFIG.put("sina", new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setWXFileProvider(String authority) {
        CONFIG.put("weixin.provider", new String[]{authority});
    }

    public static void setQQFileProvider(String authority) {
        CONFIG.put("qq.provider", new String[]{authority});
    }

    public static void setSinaFileProvider(String authority) {
        CONFIG.put("sina.provider", new String[]{authority});
    }
}
