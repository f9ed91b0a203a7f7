/*
 * Builds click parameter maps and page labels. The five-argument ClickTa empties the one shared
 * static map, puts a single name/value pair in it and passes it to the map overload of ClickTa, so
 * every caller of getClearTaMap works on the same map instance. GetDetailPageTaName and
 * GetListPageTaName each turn a StringConstant.HouseType code into a fixed Chinese page label.
 * Both switch over the same twelve constants and have a separate fallback label for any other
 * code.
 */
package com.talteza.utils.taUtils;

import android.content.Context;

import com.dradebex.library.business.StringConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * Static click-tracking helper with shared state.
 */
public class TaClickUtils {
    private static boolean isDebug = true;
    /**
     * The only map handed out by getClearTaMap. The next click call empties any map obtained
     * earlier, so callers should not keep a reference to it.
     */
    private static Map<String, String> mTaMap = new HashMap<>();

    // ta log
    public static void init(boolean isDebug) {
        TaClickUtils.isDebug = isDebug;
        // Replacing the map means a reference taken before init no longer points at the shared
        // instance.
        mTaMap = new HashMap<>();
    }

    /**
     * ta 点击
     * key,value 一对
     */
    public static void ClickTa(Context context, String from, String current, String name, String value) {

        // The map is cleared first, so it holds exactly one pair: name "user_id" and value "1234"
        // give {user_id=1234}, whatever an earlier call left in it.
        Map<String, String> map = getClearTaMap();
        map.put(name, value);
        ClickTa(context, from, current, map);
    }

    /**
     * Clears and returns the shared map rather than a new one, so two callers holding it see each
     * other's puts.
     */
    public static Map<String, String> getClearTaMap() {
        mTaMap.clear();
        return mTaMap;
    }

    public static void ClickTa(Context context, String from, String current) {

    }

    /**
     * ta 点击
     *
     * @param map     参数需要key value string string 对应一下 eg:user_id =1234
     */
    public static void ClickTa(Context context, String from, String current, Map map) {

    }

    /**
     * Get detail page ta name
     */
    public static String GetDetailPageTaName(int inputType) {
        // Each case assigns name before its break, so the return below always has a value; the
        // default covers codes outside the twelve listed.
        String name;

        // Case labels must be compile-time constants with distinct values, so two HouseType
        // constants sharing a value would stop this switch from compiling.
        switch (inputType) {
            case StringConstant.HouseType.SHOP:
                //出租商铺
                name = "商铺出租详情";
                break;
            case StringConstant.HouseType.OFFICE:
                //出租写字楼
                name = "写字楼出租详情";
                break;
            case StringConstant.HouseType.HOUSE:
                //出租房源
                name = "租房详情";
                break;
            case StringConstant.HouseType.BUSINESS:
                //商业
                name = "商业体详情";
                break;
            case StringConstant.HouseType.INDUSTRIAL:
                name = "产业园详情";
                break;
            case StringConstant.HouseType.STORAGE:
                name = "厂房仓库出租详情";
                break;
            case StringConstant.HouseType.ESTATE:
                name = "楼盘详情";
                break;
            case StringConstant.HouseType.HOUSE_SALE:
                name = "二手房详情";
                break;
            case StringConstant.HouseType.SHOP_SALE:
                //商铺出售
                name = "商铺出售详情";
                break;
            case StringConstant.HouseType.OFFICE_SALE:
                //写字楼
                name = "写字楼出售详情";
                break;
            case StringConstant.HouseType.STORAGE_SALE:
                name = "厂房仓库出售详情";
                break;
            case StringConstant.HouseType.COMMUNITY:
                name = "小区详情";
                break;
            // Any unlisted code, for example a type added to HouseType without a case here, gets
            // this fixed label instead of an exception.
            default:
                name = "获取列表有误";
                break;
        }

        return name;
    }

    /**
     * get type list ta name
     */
    public static String GetListPageTaName(int type) {
        // Keeps the same case set as GetDetailPageTaName. A new house type needs a case in both
        // methods, or it falls to each one's default.
        String name;

        switch (type) {
            case StringConstant.HouseType.SHOP:
                //出租商铺
                name = "出租商铺列表页";
                break;
            case StringConstant.HouseType.OFFICE:
                //出租写字楼
                name = "出租写字楼列表页";
                break;
            case StringConstant.HouseType.HOUSE:
                //出租房源
                name = "租房列表页";
                break;
            case StringConstant.HouseType.BUSINESS:
                //商业
                name = "商业体列表页";
                break;
            case StringConstant.HouseType.INDUSTRIAL:
                name = "产业园列表页";
                break;
            case StringConstant.HouseType.STORAGE:
                name = "出租厂房仓库列表页";
                break;
            case StringConstant.HouseType.ESTATE:
                //楼盘
                name = "楼盘列表页";
                break;
            case StringConstant.HouseType.HOUSE_SALE:
                name = "二手房列表页";
                break;
            case StringConstant.HouseType.SHOP_SALE:
                //商铺出售
                name = "出售商铺列表页";
                break;
            case StringConstant.HouseType.OFFICE_SALE:
                //写字楼
                name = "出售写字楼列表页";
                break;
            case StringConstant.HouseType.STORAGE_SALE:
                name = "出售厂房仓库列表页";
                break;
            case StringConstant.HouseType.COMMUNITY:
                //小区
                name = "小区列表页";
                break;
            // Unmatched codes get this generic label, which differs from the detail method's
            // fallback text.
            default:
                name = "未知页面";
                break;
        }

        return name;
    }
}
