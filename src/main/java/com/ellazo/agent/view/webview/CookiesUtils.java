/*
 * Replaces or removes single name=value entries in the WebView cookie store for the
 * scheme-and-authority origin of a URL. synCookies reads the origin's current cookie string and
 * rebuilds it with addNewCookies so that the given name holds the new value. It then writes each
 * entry back and persists the store with CookieSyncManager.sync below API 21 or
 * CookieManager.flush otherwise. deleteCookies builds the list without the name via removeCookie,
 * clears the whole store, then writes that list back. Both helpers split the stored string on ";"
 * and match names with isCookieNamed.
 */
package com.ellazo.agent.view.webview;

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

public class CookiesUtils {

    public static void synCookies(Context context, String url, String key, String values) {

        String domain = UrlUtils.getProtocol(url) + "://" + UrlUtils.getAuthority(url);

        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // When the origin has no cookies, getCookie yields null or empty, and addNewCookies then
        // returns the single entry "key=values".
        List<String> cookies = addNewCookies(context, cookieManager.getCookie(domain), key, values);
        if (LibListUtils.isListNullorEmpty(cookies)) {
            return;
        }
        for (String cookie : cookies) {
            if (!TextUtils.isEmpty(cookie)) {
                // Entries read back from getCookie carry no path or expiry attributes, so each is
                // re-set as a plain name=value pair for the origin.
                cookieManager.setCookie(domain, cookie);
            }
        }

        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
        LibLog.e("Cookies after = " + cookieManager.getCookie(domain));
    }

    public static void deleteCookies(Context context, String url, String key) {
        String domain = UrlUtils.getProtocol(url) + "://" + UrlUtils.getAuthority(url);
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        LibLog.e("Cookies before = " + cookieManager.getCookie(domain));
        final List<String> cookies = removeCookie(cookieManager.getCookie(domain), key);
        LibLog.e("Cookies new = " + cookies.toString());
        // Returns before clearing anything when the origin has no cookies, since there is nothing
        // to remove.
        if (TextUtils.isEmpty(cookieManager.getCookie(domain))) {
            return;
        }
        // This clears cookies for every origin, not just this one; only this origin's remaining
        // entries are written back below.
        removeAllCookies(context);
        LibLog.e("Cookies after remove = " + cookieManager.getCookie(domain));
        for (String cookie : cookies) {
            if (!TextUtils.isEmpty(cookie)) {
                cookieManager.setCookie(domain, cookie);
            }
        }
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
        LibLog.e("Cookies final = " + cookieManager.getCookie(domain));
    }

    /**
     * 移除所有cooki
     *
     * @param context
     */
    public static void removeAllCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // Session, persistent and expired cookies are all dropped, then the store is synced.
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        cookieManager.removeExpiredCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Example: old "a=1; v=2", key "v", value "3" splits into "a=1" and " v=2"; the second matches
     * after trimming and is replaced, giving ["a=1", "v=3"]. Unmatched entries keep their leading
     * space.
     */
    private static List<String> addNewCookies(Context context, String oldCookie, String key, String value) {
        List<String> cookiesnew = new ArrayList<>();
        if (TextUtils.isEmpty(oldCookie)) {
            cookiesnew.add(key + "=" + value);
            return cookiesnew;
        }
        String[] split = oldCookie.split(";");
        if (split.length == 0) {
            cookiesnew.add(key + "=" + value);
            return cookiesnew;
        }
        // contains is a substring test, so key "v" also passes for "dev=1"; the loop then finds no
        // exact name and the !found branch appends the pair.
        if (oldCookie.contains(key)) {
            boolean found = false;
            for (int i = 0; i < split.length; i++) {
                String cooki = split[i];
                if (TextUtils.isEmpty(cooki)) {
                    continue;
                }
                if (isCookieNamed(cooki, key)) {
                    cooki = key + "=" + value;
                    found = true;
                }
                cookiesnew.add(cooki);
            }
            if (!found) {
                cookiesnew.add(key + "=" + value);
            }
        } else {
            cookiesnew.add(key + "=" + value);
        }
        return cookiesnew;
    }

    /**
     * 删除某个指定的指
     *
     * @param cookies
     * @param key
     * @return
     */
    private static List<String> removeCookie(String cookies, String key) {
        List<String> cookiesnew = new ArrayList<>();
        if (TextUtils.isEmpty(cookies)) {
            return cookiesnew;
        } else {
            String[] split = cookies.split(";");
            if (split.length == 0) {
                return cookiesnew;
            } else {
                // Example: "a=1; b=2" with key "a" yields [" b=2"], with the space kept from the
                // split.
                for (int i = 0; i < split.length; i++) {
                    String cooki = split[i];
                    if (TextUtils.isEmpty(cooki)) {
                        continue;
                    }
                    if (!isCookieNamed(cooki, key)) {
                        //只取去除指定的剩余键值
                        cookiesnew.add(cooki);
                    }
                }
            }
        }
        return cookiesnew;
    }

    /**
     * The name is the text before the first '=', or the whole entry if there is none, trimmed, so
     * "t=a=b" has name "t" and " x" matches key "x".
     */
    private static boolean isCookieNamed(String cooki, String key) {
        int index = cooki.indexOf('=');
        String name = index >= 0 ? cooki.substring(0, index) : cooki;
        return name.trim().equals(key);
    }

}
