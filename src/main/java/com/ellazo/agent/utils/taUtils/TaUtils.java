/*
 * Page-visit reporting. getTaString turns a screen's class name, plus the order-type extra for
 * order details, into a TaInput holding the session id, page label and house id. PageTa then sends
 * that input to the TA_PAGE endpoint. Both callbacks are empty, so a report's result never changes
 * what the user sees.
 */
package com.ellazo.agent.utils.taUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.store.LibAppConfig;
import com.ellazo.agent.entity.model.TaInput;
import com.ellazo.agent.fragment.homepage.UserCenterFragment;
import com.ellazo.agent.ui.personinfo.AgentOrderDetailActiity;
import com.ellazo.agent.ui.personinfo.PushHouseActivity;
import com.ellazo.agent.utils.UrlUtils.UrlConstant;
import com.talteza.ui.R;

/**
 * ta页面计数，对网络请求不加loading,成功和失败都为空实现;
 */
public class TaUtils {


    public static void PageTa(Context context, TaInput input) {
        // getTaString returns null for a null context or an empty class name, so its result can be
        // passed straight in; nothing is sent in that case.
        if (input == null) {
            return;
        }
        LibHttp.getInstance().get(context, UrlConstant.getInstance().TA_PAGE, input, new IHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * 获取ta的页面名称；
     *
     * @param context   上下文；
     * @param classname 类的名称，即className;
     * @param intent    携带的信息，如果没有可为空;
     */
    public static TaInput getTaString(Context context, String classname, Intent intent) {
        if (context == null || TextUtils.isEmpty(classname)) {
            return null;
        }
        String taName = "";
        if (UserCenterFragment.class.getName().equals(classname)) {
            taName = context.getString(R.string.agent_user_center);
        } else if (AgentOrderDetailActiity.class.getName().equals(classname)) {
            // With no intent the type defaults to 0, giving the not-yet-handled detail label. For
            // example, order_type 1 gives the in-progress label, and any value other than 0, 1 or
            // 2 leaves the label empty.
            int type = intent == null ? 0 : intent.getIntExtra("order_type", 0);
            if (type == 0) {
                taName = context.getString(R.string.agent_getorder_not_deal_detail);
            } else if (type == 1) {
                taName = context.getString(R.string.agent_getorder_going_detail);
            } else if (type == 2) {
                taName = context.getString(R.string.agent_done_detail);
            }
        } else if (PushHouseActivity.class.getName().equals(classname)) {
            taName = context.getString(R.string.agent_push_house);
        }
        // A TaInput is built even when the class name matched none of the known screens; its url
        // is then the empty label.
        TaInput ta = new TaInput();
        ta.sessionId = LibAppConfig.getSessionId();
        ta.url = taName;
        if (intent != null) {
            // The house id defaults to 0 when the extra is missing. Without an intent the field
            // keeps TaInput's own default.
            ta.houseId = intent.getIntExtra("house_id", 0);
        }
        return ta;
    }

}
