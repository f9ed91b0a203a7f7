/*
 * Turns page visits into TaInput records and ships them to the TA_PAGE endpoint. BuildPageTaParam
 * fills a record from the session id, the from and current page names and a flattened key=value
 * string. PageTa(Context, TaInput) then either sends the record at once or stores it in PageTaDao
 * until a batch size read from preferences is reached, then sends the batch and clears the table.
 * The static isDebug flag is true until init(false) and blocks all of this.
 */
package com.talteza.utils.taUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.database.PageTaDao;
import com.dradebex.library.database.TaInput;
import com.talteza.entity.input.PageTaInput;
import com.talteza.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaUtils {

    private static boolean isDebug = true;

    public final static String CUT_DOWN_PRICE = "cut_down_price";

    public final static String CALL_PHONE = "call_phone";

    //TA 初始,调试状态
    public static void init(boolean b) {
        isDebug = b;
    }

    /**
     * 当前界面的TA记录
     *
     * @param isBack      如果是返回，则进来的方式是 离开上一个界面
     */
    public static void PageTa(Context context, String currentName, boolean isBack) {
        if (TextUtils.isEmpty(currentName)) return;

    }

    //调TA 借口
    public static void PageTa(Context context) {

    }


    public static void PageTa(Activity activity, boolean isBack) {
    }

    /**
     * 页面跳转信息记录
     */
    public static void PageTa(Context context, TaInput taInput) {
        // While isDebug is true nothing is stored or sent, so a record passed before init(false)
        // is dropped, not queued.
        if (isDebug)
            return;
        if (taInput == null) return;

        // 累计到该条数后再批量上报
        int count = (Integer) LibPreference.get("912_common_data", "key_ta_max_num", 1);
        // A stored zero is treated as 1, the send-immediately case. A negative value takes the
        // batching branch and, since any list size is at least that value, sends and clears on
        // every call.
        if (count == 0) {
            count = 1;
        }
        if (count == 1) {
            PageTaInput input = new PageTaInput();
            List<TaInput> list = new ArrayList<>();
            list.add(taInput);
            input.list = list;
            sendPageTaInfo(context, input);
        } else {
            // Insert before query so the new record counts: with a batch size of 3, the third call
            // sees three rows, sends all of them and empties the table.
            PageTaDao.getInstance().insert(taInput);
            List<TaInput> list = PageTaDao.getInstance().query();
            if (list.size() >= count) {
                PageTaInput input = new PageTaInput();
                List<TaInput> taInputs = new ArrayList<>();
                taInputs.addAll(list);
                input.list = taInputs;
                sendPageTaInfo(context, input);
                // The table is cleared as soon as the request is issued; the empty callbacks below
                // never touch stored rows.
                PageTaDao.getInstance().clearAll();
            }
        }
    }

    private static void sendPageTaInfo(Context context, PageTaInput input) {
        LibHttp.getInstance().get(context,
                UrlConstant.getInstance().TA_PAGE, input, new IHttpCallBack<Object>() {
                    @Override
                    public void onSuccess(Object entity) {

                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });

    }

    public static TaInput BuildPageTaParam(String from, String current, Map<String, String> map) {
        if (TextUtils.isEmpty(current)) {
            return null;
        }
        TaInput taInput = new TaInput();
        taInput.sessionId = AppConfig.getSessionId();
        taInput.fromPage = from;
        taInput.currentPage = current;
        // A null or empty map leaves extraInfo unset. Otherwise each entry becomes key=value&, so
        // {user_id=1234} gives "user_id=1234&" with the trailing ampersand kept, and a null value
        // is written as the text null.
        if (map != null && map.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry == null) continue;
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
                builder.append("&");
            }
            taInput.extraInfo = builder.toString();
        }
        return taInput;
    }

    /**
     * 当前页面的TA记录对象
     */
    public static TaInput getTaString(Context context, String url, Intent intent) {
        // Returns a new TaInput with no fields set when both checks pass; intent is not read.
        if (context != null && !TextUtils.isEmpty(url)) {
            return new TaInput();
        }
        return null;
    }

}
