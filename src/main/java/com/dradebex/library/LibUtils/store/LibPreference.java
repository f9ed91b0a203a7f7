/*
 * Wraps Android SharedPreferences so callers read and write values by file name and key through
 * static methods. put and get pick the typed accessor from the runtime type of the value or
 * default passed. A key must therefore be read with a default of the same type it was written
 * with. Each call opens the file through LibFrame.getContext().
 */
package com.dradebex.library.LibUtils.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradebex.library.LibFrame;

import java.util.Map;

public class LibPreference {
    /**
     * Preference file names. The same key in two files holds two independent values.
     */
    public static final String COMMON_FILE = "912_common_data";
    public static final String BUSINESS_INFO = "912_business_info";
    public static final String IS_PRIVATE = "912_is_private";
    public static final String HISTOR_RECORD = "912_search_history";

    /**
     * Keys used inside those files.
     */
    public static final String KEY_TA_MAX_NUM = "key_ta_max_num";
    public static final String KEY_TA_FROM_PAGE = "key_ta_from_page";

    public final static String KEY_IS_PRIVATE = "key_is_private";
    public final static String KEY_APP_VERSION = "key_app_version";
    public final static String KEY_LAST_LAUNCH_TIME_STAMP = "key_last_launch_time_stamp";
    public static final String KEY_USER_TYPE = "key_user_type";
    public static final String KEY_SESSION = "key_session";
    public final static String KEY_PUBLIC_DEMAND_PAGE = "key_public_demand_page";
    public final static String KEY_LOCATION_FLAG = "key_location_flag";

    public static final String KEY_PUSH_SWITCH = "key_push_switch";
    public static final String KEY_PUSH_SWITCH2 = "key_push_switch2";

    /*
     * 保存数据的方法，我们需要拿到保存数据的具体类型，然后 根据类型调用不同的保存方法
     */
    public static void put(String name, String key, Object object) {
        SharedPreferences sp = LibFrame.getContext().getSharedPreferences(name, Context.MODE_PRIVATE); // 获取对应sp文件
        SharedPreferences.Editor editor = sp.edit();
        // Dispatch on runtime type: an Integer 5 goes through putInt, and any type not listed,
        // such as a Double 1.5, is stored as the string "1.5".
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // A null object matches no branch and throws NullPointerException here.
            editor.putString(key, object.toString());
        }
        // commit writes to disk before returning. remove and clearAll instead use apply, which
        // updates memory at once and writes in the background.
        editor.commit(); // 同步写入sp
    }

    /**
     * 获取保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     */
    public static Object get(String name, String key, Object defaultObject) {
        SharedPreferences sp = LibFrame.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // The default decides which getter runs: a default of 0 reads an int, "" reads a string.
        // Reading a key stored under another type throws ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default, or one of any other type, returns null without reading, so callers that
        // cast the result must pass a typed default.
        return null;
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void remove(String name, String key) {
        SharedPreferences sp = LibFrame.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * 清除所有数据
     */
    public static void clearAll(String name) {
        SharedPreferences sp = LibFrame.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }


    /**
     * 查询某个key是否存在
     */
    public static boolean contains(String name, String key) {
        SharedPreferences sp = LibFrame.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(String name) {
        SharedPreferences sp = LibFrame.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // Returns every key in the file with its stored value, whatever its type.
        return sp.getAll();
    }
}
