/*
 * Static navigation helpers for the app. The core is an in-app URL route: a URL whose authority is
 * "912" and whose path begins "android.intent.action" becomes an implicit Intent for that action.
 * That Intent is limited to this app's package and carries the query parameters as extras. Other
 * URLs fall back to the X5 web view. Other helpers pick activities by house type code for filter,
 * detail and listing-entry pages, choose the main screen from the session and user type, and open
 * customer chat, a WeChat mini program and launcher shortcuts.
 */
package com.talteza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.ApiEntity;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.store.LibAppConfig;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.LibUtils.url.UrlUtils;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.CommonResponse;
import com.dradebex.library.entity.common.HouseListItem;
import com.ellazo.agent.ui.AgentMainActivity;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talteza.entity.input.LuruCheckNumInput;
import com.talteza.entity.input.UserInfoInput;
import com.talteza.entity.response.UserInfoResponse;
import com.talteza.ui.R;
import com.talteza.ui.ShangYeMainActivity;
import com.talteza.ui.findhouse.XuanZhiFindHouseActivity;
import com.talteza.ui.house.CommunityDetailActivity;
import com.talteza.ui.house.HouseDetailActivity;
import com.talteza.ui.house.HouseFilterActivity;
import com.talteza.ui.house.HouseSaleDetailActivity;
import com.talteza.ui.industrial.IndustrialDetailActivity;
import com.talteza.ui.industrial.IndustrialFilterActivity;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.luru.LuruHouseRentOneActivity;
import com.talteza.ui.luru.LuruHouseSaleOneActivity;
import com.talteza.ui.luru.LuruOfficeRentOneActivity;
import com.talteza.ui.luru.LuruOfficeSaleOneActivity;
import com.talteza.ui.luru.LuruShopRentOneActivity;
import com.talteza.ui.luru.LuruShopSaleOneActivity;
import com.talteza.ui.office.EstateDetailActivity;
import com.talteza.ui.office.OfficeDetailActivity;
import com.talteza.ui.office.OfficeFilterActivity;
import com.talteza.ui.office.OfficeSaleDetailActivity;
import com.talteza.ui.shangye.ShangYeDetailActivity;
import com.talteza.ui.shangye.ShangYeFilterActivity;
import com.talteza.ui.shop.ShopFilterActivity;
import com.talteza.ui.shop.v2.ShopBriefDetailActivity;
import com.talteza.ui.shop.v2.ShopDeltetDetailActivity;
import com.talteza.ui.shop.v2.ShopDetailActivity;
import com.talteza.ui.shop.v2.ShopSaleDetailActivity;
import com.talteza.ui.storage.StorageDetailActivity;
import com.talteza.ui.storage.StorageFilterActivity;
import com.talteza.ui.webview.X5WebviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JumpUtils {
    /**
     * Time of the last detail-page launch, shared by every JumpDetail call in the process for
     * debouncing.
     */
    private static long mClickTime;

    /**
     * 打开X5内置浏览器
     */
    public static void jumpX5H5Activity(Context context, String url) {
        // A null context or an empty URL is ignored with nothing started.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        // A matching in-app route takes priority, so such URLs open the native page and never the
        // web view.
        Intent intent = getJumpNativeIntent(context, url);
        if (intent == null) {
            intent = new Intent(context, X5WebviewActivity.class);
            // NEW_TASK lets a non-Activity context, such as the application context, start the web
            // view.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("m_url", url);
        }

        context.startActivity(intent);
    }

    /**
     * 打开X5内置浏览器
     */
    public static void jumpX5H5Activity(Context context, String url, Map<String, String> mapValue) {
        // The map is applied after "m_url", so a map key "m_url" replaces the URL the web view
        // receives.
        Intent intent = getJumpNativeIntent(context, url);
        if (intent == null) {
            intent = new Intent(context, X5WebviewActivity.class);
            intent.putExtra("m_url", url);
        }

        if (mapValue != null) {
            String key;
            String value;
            for (Map.Entry<String, String> entry : mapValue.entrySet()) {
                // Null entries are skipped. Every other entry is added as a String extra, and a
                // null value is kept as a null extra.
                if (entry == null) {
                    continue;
                }

                key = entry.getKey();
                value = entry.getValue();
                intent.putExtra(key, value);
            }
        }

        context.startActivity(intent);
    }

    /**
     * Returns true only when the URL matched an in-app route and the activity was started. On
     * false the caller must handle the URL some other way.
     */
    public static boolean jumpNativeByUrl(Context context, String url) {
        Intent intent = getJumpNativeIntent(context, url);
        if (intent != null) {
            context.startActivity(intent);
            return true;
        }

        return false;
    }

    private static Intent getJumpNativeIntent(Context context, String url) {
        Intent intent = getJumpNativeIntent(url);
        if (intent != null) {
            // Limiting the implicit action to this package keeps it from resolving to another
            // app's activity.
            intent.setPackage(context.getPackageName());
        }
        return intent;
    }

    private static Intent getJumpNativeIntent(String url) {

        String authority = UrlUtils.getAuthority(url);
        String path = UrlUtils.getPath(url);
        if (path.length() <= 1 || TextUtils.isEmpty(authority)) {
            return null;
        }

        // The leading slash is dropped so the rest is used as the action string.
        path = path.substring(1);
        if (authority.equals("912") && path.startsWith("android.intent.action")) {

            Intent intent = new Intent(path);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Map<String, String> map = UrlUtils.getQueryParameter(url);
            if (map != null) {
                String key;
                String value;
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    key = entry.getKey();
                    value = entry.getValue();
                    // Parameters with an empty key or an empty value are dropped.
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue;
                    }

                    // Types are guessed from the text. A value whose int conversion is nonzero
                    // goes in as an int. Otherwise one whose double conversion is nonzero goes in
                    // as a double. Anything that converts to zero stays a String, so the target
                    // must read extras with the matching getter.
                    if (LibNumberUtils.toInt(value) != 0) {
                        intent.putExtra(key, LibNumberUtils.toInt(value));
                    } else if (LibNumberUtils.toDouble(value) != 0) {
                        intent.putExtra(key, LibNumberUtils.toDouble(value));
                    } else {
                        intent.putExtra(key, value);
                    }
                }
            }

            return intent;

        }
        return null;
    }

    public static void jumpToMainActivity(Context context) {

        // Without a session, the user main screen opens. With one, USER goes to
        // ShangYeMainActivity and AGENT or DISTRICT go to AgentMainActivity. Any other user type
        // starts nothing.
        if (TextUtils.isEmpty(LibAppConfig.getSessionId())) {
            Intent intent = new Intent(context, ShangYeMainActivity.class);
            context.startActivity(intent);
        } else {
            int type = LibAppConfig.getUserType();
            if (type == StringConstant.UserType.USER) {
                Intent intent = new Intent(context, ShangYeMainActivity.class);
                context.startActivity(intent);
            } else if (type == StringConstant.UserType.AGENT || type == StringConstant.UserType.DISTRICT) {
                Intent intent = new Intent(context, AgentMainActivity.class);
                context.startActivity(intent);
            }
        }

    }

    public static void jumpToLoginActivity(Context context) {
        Intent intent = new Intent(context, QuickLoginActivity.class);
        context.startActivity(intent);
    }


    /**
     * 打开浏览器
     */
    public static void openBrowser(Context context, String url) {
        Intent mIntent = new Intent();
        mIntent.setAction("android.intent.action.VIEW");
        mIntent.setData(Uri.parse(url));
        // A chooser is shown only if some activity can view the URI. Otherwise the user gets a
        // toast asking for a browser.
        if (mIntent.resolveActivity(context.getPackageManager()) != null) {
            mIntent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(mIntent, "请选择浏览器"));
        } else {
            LibToast.showToast(context, "请下载浏览器");
        }
    }

    /**
     * 打开美洽客服
     *
     * @param context
     */
    public static void openMeiQia(final Activity context) {
        ApiEntity mApiEntity = UrlConstant.getInstance().MINE_GET_USER_INFO;
        // The request runs without a loading indicator.
        mApiEntity.mShowLoading = false;

        UserInfoInput mInput = new UserInfoInput();
        mInput.sessionId = LibAppConfig.getSessionId();
        LibHttp.getInstance().get(context, mApiEntity, mInput, false, new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse result) {
                HashMap<String, String> clientInfo = new HashMap<>();
                if (result != null) {
                    clientInfo.put("name", result.username);
                    clientInfo.put("tel", result.mobile);
                }
                Intent intent = new MQIntentBuilder(context).setClientInfo(clientInfo).build();
                context.startActivity(intent);
            }

            @Override
            public void onFailed(String errorMessage) {
                Intent intent = new MQIntentBuilder(context).build();
                context.startActivity(intent);
            }
        });
    }

    /**
     * 跳转到找房需求页面
     *
     * @param context
     */
    public static void jumpPublishDemand(Context context) {
        // Opens the demand page with no extra values.
        jumpPublishDemand(context, null);
    }

    /**
     * 跳转到选址找房页面
     *
     * @param context
     */
    public static void jumpXuanZhiFindPage(Context context) {
        Intent intent = new Intent(context, XuanZhiFindHouseActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到找房需求页面
     *
     * @param context
     */
    public static void jumpPublishDemand(Context context, Map<String, String> mapValue) {
        // The target URL comes from the "912_common_data" preferences. The default and the
        // empty-value fallback both point at the TailorFindHouse in-app route.
        String actionUrl = (String) LibPreference.get("912_common_data",
                "key_public_demand_page", "https://912/android.intent.action.TailorFindHouseActivity");
        if (TextUtils.isEmpty(actionUrl)) {
            actionUrl = "https://912/android.intent.action.TailorFindHouseActivity";
        }

        Intent intent = getJumpNativeIntent(context, actionUrl);
        // If the stored URL is not an in-app route, nothing opens; there is no web-view fallback
        // here.
        if (intent == null) {
            return;
        }

        if (mapValue != null) {
            String key;
            String value;
            for (Map.Entry<String, String> entry : mapValue.entrySet()) {
                if (entry == null) {
                    continue;
                }

                key = entry.getKey();
                value = entry.getValue();
                // Map values are added as String extras on top of the route's own query extras,
                // and replace any extra with the same key.
                intent.putExtra(key, value);
            }
        }

        context.startActivity(intent);
    }

    /**
     * 跳转到对应的选址筛选
     *
     * @param context
     * @param houseType
     */
    public static void JumpFilterPage(Context context, Intent intent, int houseType) {
        // A caller's intent keeps its extras, and a null one is replaced by an empty intent.
        if (intent == null) {
            intent = new Intent();
        }
        // Rent and sale types for office, house, shop and storage share one filter page each. Any
        // type not listed falls through to ShopFilterActivity.
        if (houseType == StringConstant.HouseType.OFFICE || houseType == StringConstant.HouseType.OFFICE_SALE) {
            intent.setClass(context, OfficeFilterActivity.class);
        } else if (houseType == StringConstant.HouseType.HOUSE || houseType == StringConstant.HouseType.HOUSE_SALE) {
            intent.setClass(context, HouseFilterActivity.class);
        } else if (houseType == StringConstant.HouseType.SHOP || houseType == StringConstant.HouseType.SHOP_SALE) {
            intent.setClass(context, ShopFilterActivity.class);
        } else if (houseType == StringConstant.HouseType.BUSINESS) {
            intent.setClass(context, ShangYeFilterActivity.class);
        } else if (houseType == StringConstant.HouseType.STORAGE || houseType == StringConstant.HouseType.STORAGE_SALE) {
            intent.setClass(context, StorageFilterActivity.class);
        } else if (houseType == StringConstant.HouseType.INDUSTRIAL) {
            intent.setClass(context, IndustrialFilterActivity.class);
        } else {
            intent.setClass(context, ShopFilterActivity.class);
        }
        // The filter page gets the original type code, so it can still tell rent from sale.
        intent.putExtra("houseType", houseType);
        context.startActivity(intent);
    }

    /**
     * 跳转到对应的详情页
     *
     * @param context
     * @param houseType
     */
    public static void JumpDetailPage(Context context, Intent intent, int houseType) {
        // With no list item, a shop type always goes to the full ShopDetailActivity, and the page
        // is started without a request code.
        JumpDetail(context, intent, houseType, 0, null);
    }

    /**
     * 跳转到对应的详情页(带请求码)
     *
     * @param context
     * @param lItem
     * @param requestCode
     */
    public static void JumpDetailPage(Context context, Intent intent, HouseListItem lItem, int requestCode) {
        // lItem must be non-null for its houseType. The item itself is not passed on, so shop
        // status and isSimple are ignored on this path.
        JumpDetail(context, intent, lItem.houseType, requestCode, null);
    }

    /**
     * 跳转到对应的详情页(列表维度标注是简单详情还是详情)
     *
     * @param context
     * @param lItem
     */
    public static void JumpDetailPage(Context context, Intent intent, HouseListItem lItem) {
        // The item is passed on, so shop listings can pick the deleted, full or brief detail page.
        JumpDetail(context, intent, lItem.houseType, 0, lItem);
    }

    /**
     * intent must be non-null, because setClass is called on it directly with no replacement.
     */
    private static void JumpDetail(Context context, Intent intent, int houseType, int requestCode, HouseListItem lItem) {
        if (houseType == StringConstant.HouseType.OFFICE) {
            intent.setClass(context, OfficeDetailActivity.class);
        } else if (houseType == StringConstant.HouseType.HOUSE) {
            intent.setClass(context, HouseDetailActivity.class);
        } else if (houseType == StringConstant.HouseType.SHOP) {
            if (lItem != null) {
                // For shops, status 0 picks the deleted-listing page. Otherwise isSimple 0 picks
                // the full page and any other value picks the brief page.
                if (lItem.status == 0) {
                    intent.setClass(context, ShopDeltetDetailActivity.class);
                } else {
                    if (lItem.isSimple == 0) {
                        intent.setClass(context, ShopDetailActivity.class);
                    } else {
                        intent.setClass(context, ShopBriefDetailActivity.class);
                    }
                }
            } else {
                intent.setClass(context, ShopDetailActivity.class);
            }
        } else if (houseType == StringConstant.HouseType.HOUSE_SALE) {
            intent.setClass(context, HouseSaleDetailActivity.class);
        } else if (houseType == StringConstant.HouseType.OFFICE_SALE) {
            intent.setClass(context, OfficeSaleDetailActivity.class);
        } else if (houseType == StringConstant.HouseType.SHOP_SALE) {
            intent.setClass(context, ShopSaleDetailActivity.class);
        } else if (houseType == StringConstant.HouseType.BUSINESS) {
            intent.setClass(context, ShangYeDetailActivity.class);
        } else if (houseType == StringConstant.HouseType.STORAGE || houseType == StringConstant.HouseType.STORAGE_SALE) {
            intent.setClass(context, StorageDetailActivity.class);
        } else if (houseType == StringConstant.HouseType.INDUSTRIAL) {
            intent.setClass(context, IndustrialDetailActivity.class);
        } else if (houseType == StringConstant.HouseType.ESTATE) {
            intent.setClass(context, EstateDetailActivity.class);
        } else if (houseType == StringConstant.HouseType.COMMUNITY) {
            intent.setClass(context, CommunityDetailActivity.class);
        } else {
            // Unknown type codes open ShopDetailActivity.
            intent.setClass(context, ShopDetailActivity.class);
        }

        // Debounce across all detail jumps: a call within 1000 ms of the last launch is dropped.
        // For example, a launch at t=0 is followed by a tap at t=600 ms that is ignored, and a tap
        // at t=1200 ms that launches. Dropped calls don't move the timestamp.
        if (System.currentTimeMillis() - mClickTime < 1000) {
            return;
        }

        mClickTime = System.currentTimeMillis();
        // A nonzero request code casts context to Activity, so this path needs an Activity
        // context.
        if (requestCode != 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 检查发布次数
     *
     * @param context
     */
    public static void JumpLuruPage(final Context context, final int type, final int houseType) {
        // Asks the server whether the user may publish a listing of this type before opening an
        // entry page. Any message the server returns is shown as a toast, even on success. When
        // allowed, house, shop and office types open their rent or sale entry page, and other
        // types open nothing. A failed request shows nothing.
        LuruCheckNumInput input = new LuruCheckNumInput();
        input.type = type;
        input.sessionId = LibAppConfig.getSessionId();
        LibHttp.getInstance().get(context, UrlConstant.getInstance().LURU_CHECK_NUM, input, new IHttpCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse result) {
                if (result == null) {
                    LibToast.showToast(context, "请求失败");
                    return;
                }
                if (!TextUtils.isEmpty(result.msg)) {
                    LibToast.showToast(context, result.msg);
                }
                if (result.success) {
                    Intent intent = new Intent();
                    if (houseType == StringConstant.HouseType.HOUSE) {
                        intent.setClass(context, LuruHouseRentOneActivity.class);
                        context.startActivity(intent);
                    } else if (houseType == StringConstant.HouseType.HOUSE_SALE) {
                        intent.setClass(context, LuruHouseSaleOneActivity.class);
                        context.startActivity(intent);
                    } else if (houseType == StringConstant.HouseType.SHOP) {
                        intent.setClass(context, LuruShopRentOneActivity.class);
                        context.startActivity(intent);
                    } else if (houseType == StringConstant.HouseType.SHOP_SALE) {
                        intent.setClass(context, LuruShopSaleOneActivity.class);
                        context.startActivity(intent);
                    } else if (houseType == StringConstant.HouseType.OFFICE) {
                        intent.setClass(context, LuruOfficeRentOneActivity.class);
                        context.startActivity(intent);
                    } else if (houseType == StringConstant.HouseType.OFFICE_SALE) {
                        intent.setClass(context, LuruOfficeSaleOneActivity.class);
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailed(String errorMessage) {
            }
        });
    }

    public static void jumpWXMiniProgram(Context mContext) {
        // Builds the WeChat API from the app id and asks WeChat to open the release build of the
        // mini program named by userName.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);

    }

    public static void initShortsCut(Context mContext) {
        // 7.1生效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            List<ShortcutInfo> shortcutInfos = new ArrayList<>();
            //ShortcutManager管理类
            ShortcutManager shortcutManager = mContext.getSystemService(ShortcutManager.class);

            List<String> Names = new ArrayList<>();
            Names.add("资讯");
            Names.add("品牌");
            Names.add("我的");

            List<Integer> icons = new ArrayList<>();
            icons.add(R.mipmap.shortcut_message);
            icons.add(R.mipmap.shortcut_brand);
            icons.add(R.mipmap.shortcut_mine);

            List<Integer> currentIndexs = new ArrayList<>();
            currentIndexs.add(1);  // 主页面的index
            currentIndexs.add(2);
            currentIndexs.add(3);

            // Names, icons and currentIndexs are read by the same index and must stay the same
            // length. Each shortcut i gets id "id" + i and passes index i+1 to the main screen as
            // "shortcut2main".
            for (int i = 0; i < Names.size(); i++) {
                //需要跳转的intent
                Intent shortcutIntent = new Intent(mContext, ShangYeMainActivity.class);
                //在intent存储当前页面的index用以完成主页面的跳转
                shortcutIntent.putExtra("shortcut2main", currentIndexs.get(i));
                // ShortcutInfo rejects an intent with no action, so ACTION_VIEW is set even though
                // the target activity is explicit.
                shortcutIntent.setAction(Intent.ACTION_VIEW);
                ShortcutInfo info = new ShortcutInfo.Builder(mContext, "id" + i)
                        .setShortLabel(Names.get(i))
                        .setLongLabel(Names.get(i))
                        .setIcon(Icon.createWithResource(mContext, icons.get(i)))
                        .setIntent(shortcutIntent)
                        .build();
                shortcutInfos.add(info);
            }
            // setDynamicShortcuts replaces the whole dynamic set, so calling this again does not
            // add duplicates.
            shortcutManager.setDynamicShortcuts(shortcutInfos);
        }

    }


}
