/*
 * Parses URLs and builds a JSON client-info string. Most helpers use android.net.Uri; getProtocol
 * uses java.net.URL instead, and the map form of getQueryParameter splits the raw text itself.
 */
package com.dradebex.library.LibUtils.url;

import android.net.Uri;
import android.text.TextUtils;

import com.dradebex.library.LibFrame;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.ellazo.agent.entity.CInput;
import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

    /**
     * Created on first use by getCString and then reused.
     */
    private static Gson mGson;

    public static String getCString(String request) {
        if (mGson == null) {
            mGson = new Gson();
        }
        // Packs the channel meta-data, the version name and the AnstLibUtils result for the
        // request into one JSON object.
        CInput entity = new CInput(LibFrame.getAppMetaData("UMENG_CHANNEL"), LibFrame.getVerName(), AnstLibUtils.getMd5(request));
        return mGson.toJson(entity);
    }

    public static String getProtocol(String url) {
        try {
            URL mUrl = new URL(url);
            return mUrl.getProtocol();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 返回scheme部分;
     */
    public static String getScheme(String url) {
        return Uri.parse(url).getScheme();
    }

    /**
     * 返回authority部分
     */
    public static String getAuthority(String url) {
        return Uri.parse(url).getAuthority();
    }

    /**
     * 返回path部分;
     */
    public static String getPath(String url) {
        return Uri.parse(url).getPath();
    }

    /**
     * 获得一个参数
     */
    public static String getQueryParameter(String url, String key) {
        // Only URLs whose path is exactly H5_PROTOCOL_PATH are read: for path /912protocol with
        // query id=5, key id gives "5". Any other path gives "".
        if (BaseApiConfig.H5_PROTOCOL_PATH.equals(getPath(url))) {
            return Uri.parse(url).getQueryParameter(key);
        }
        return "";
    }

    /**
     * 获得所有参数
     */
    public static Map<String, String> getQueryParameter(String url) {
        // With no "?", indexOf gives -1 and the whole URL is split. For a?x=1&y&z=2=3, only x=1 is
        // kept, because y and z=2=3 do not split into exactly two parts. Values stay undecoded,
        // and a repeated key keeps its last value.
        String[] params = url.substring(url.indexOf("?") + 1).split("&");
        Map<String, String> map = new HashMap<>();
        for (String param : params) {
            if (TextUtils.isEmpty(param)) continue;
            String[] res = param.split("=");
            if (res.length == 2) map.put(res[0], res[1]);
        }
        return map;
    }

    /**
     * 是否是打电话的协议
     */
    public static String isCallPhone(String url) {
        if (TextUtils.isEmpty(url)) return "";
        if (LibNumberUtils.isCallPhone(url)) {
            // Drops the first four characters, so tel:12345 would yield 12345.
            return url.substring(4, url.length());
        }
        return "";
    }

}
