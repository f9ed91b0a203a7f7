package com.talteza.utils.webview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibLog;
import com.dradebex.library.LibUtils.url.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:webview cookie 同步 删除<br>
 */

public class CookiesUtils {


    /**
     * cookie 同步
     */
    public static void synCookies(Context context, String url, String key, String value) {

        String oldUrl = UrlUtils.getProtocol(url) + "://" + UrlUtils.getAuthority(url);
        // createInstance must run before CookieSyncManager.getInstance is used for sync below.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        String setCookie = cookieManager.getCookie(oldUrl);
        //不变的cookie 放置重复替换的问题
        List<String> cookies = addNewCookies(context, setCookie, key, value);

        if (LibListUtils.isListNullorEmpty(cookies)) {
            return;
        }

        // Only this origin's pairs are written back here, with the new pair first; other hosts'
        // cookies are left as they are.
        for (String cookie : cookies) {
            if (!TextUtils.isEmpty(cookie)) {
                cookieManager.setCookie(oldUrl, cookie);
            }
        }


        // Before Lollipop, cookies persist through CookieSyncManager. From Lollipop on,
        // CookieManager.flush does it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }

        LibLog.e("Cookies after = " + cookies.size());
    }


    /**
     * Removes the cookie named key for this origin by expiring it and rewriting the survivors.
     * It returns before that only when this origin has no cookies at all.
     */
    public static void deleteCookies(Context context, String url, String key) {
        String oldUrl = UrlUtils.getProtocol(url) + "://" + UrlUtils.getAuthority(url);
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        LibLog.e("Cookies before = " + oldUrl);

        List<String> newCookies = removeCookie(cookieManager.getCookie(oldUrl), key);

        LibLog.e("Cookies new = " + newCookies.size());
        if (TextUtils.isEmpty(cookieManager.getCookie(oldUrl))) {
            return;
        }
        //删除该键
        cookieManager.setCookie(oldUrl, key + "=; Max-Age=0");
        LibLog.e("Cookies after remove = " + oldUrl);

        for (String cookie : newCookies) {
            if (TextUtils.isEmpty(cookie)) continue;
            cookieManager.setCookie(oldUrl, cookie);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }


        LibLog.e("Cookies final = " + oldUrl);

    }

    /**
     * 清空所有的cookie
     */
    public static void removeAllCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        cookieManager.removeExpiredCookie();
        CookieSyncManager.getInstance().sync();
    }


    /**
     * The new pair goes first, and any old pair with the same name is skipped, so the key appears
     * once. Old entries are split on "; ", the separator getCookie joins them with. Names are
     * compared on the text before the first "=".
     */
    private static List<String> addNewCookies(Context context, String oldCookies, String key, String value) {
        List<String> newCookies = new ArrayList<>();
        newCookies.add(key + "=" + value);

        if (TextUtils.isEmpty(oldCookies)) {
            return newCookies;
        }

        String[] oldCookieArr = oldCookies.split("; ");
        if (oldCookieArr.length == 0) return newCookies;
        for (int i = 0; i < oldCookieArr.length; i++) {
            String oldCookie = oldCookieArr[i];
            if (TextUtils.isEmpty(oldCookie)) continue;
            if (oldCookie.split("=")[0].equals(key))
                continue;
            newCookies.add(oldCookie);
        }

        return newCookies;
    }


    /**
     * Splits on ";" alone, so every entry after the first keeps its leading space. An entry is
     * dropped if its name, the trimmed text before the first "=", equals key. Key "v" drops
     * " v=1" but not " dev=1".
     */
    private static List<String> removeCookie(String oldCookies, String key) {
        List<String> newCookies = new ArrayList<>();

        if (TextUtils.isEmpty(oldCookies)) {
            return newCookies;
        }

        String[] oldCookieArr = oldCookies.split(";");
        if (oldCookieArr.length == 0) return newCookies;

        for (int i = 0; i < oldCookieArr.length; i++) {
            String oldCookie = oldCookieArr[i];
            if (TextUtils.isEmpty(oldCookie))
                continue;
            if (oldCookie.split("=")[0].trim().equals(key))
                continue;
            newCookies.add(oldCookie);
        }

        return newCookies;
    }

}
