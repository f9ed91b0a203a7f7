/*
 * Static helpers that leave the current screen. One opens the customer-chat screen after trying to
 * fetch the agent's name and mobile, so they can be attached as client info. The other opens a URL
 * in a browser the user picks, and shows a toast when no app can handle the URL. The chat opens
 * whether the info request succeeds or fails.
 */
package com.ellazo.agent.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.ApiEntity;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.store.LibAppConfig;
import com.ellazo.agent.entity.input.UserInfoInput;
import com.ellazo.agent.entity.response.UserInfoResponse;
import com.ellazo.agent.utils.UrlUtils.UrlConstant;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转工具类
 */

public class JumpUtils {

    public static void jumpX5H5Activity(Context context, String url, Map<String, String> params) {

    }

    /**
     * 打开聊天界面
     */
    public static void openMeiQia(final Activity context) {
        ApiEntity api = UrlConstant.getInstance().MINE_GET_AGENT_INFO;
        // This writes to the entity held by the UrlConstant singleton, so the flag stays set for
        // every later user of MINE_GET_AGENT_INFO until clearInstance causes it to be rebuilt.
        api.mShowLoading = false;
        UserInfoInput input = new UserInfoInput();
        input.sessionId = LibAppConfig.getSessionId();
        LibHttp.getInstance().get(context, api, input, false, new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse data) {
                HashMap<String, String> info = new HashMap<>();
                // A null response still opens the chat, just with an empty info map.
                if (data != null) {
                    info.put("name", data.username);
                    info.put("tel", data.mobile);
                }
                Intent intent = new MQIntentBuilder(context).setClientInfo(info).build();
                context.startActivity(intent);
            }

            @Override
            public void onFailed(String msg) {
                // On failure the chat opens with no client info rather than not opening at all.
                Intent intent = new MQIntentBuilder(context).build();
                context.startActivity(intent);
            }
        });
    }

    /**
     * 打开浏览器
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // Checking for a handler first keeps startActivity from throwing ActivityNotFoundException
        // when no installed app can view the URL. In that case the user is asked to install a
        // browser instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            LibToast.showToast(context,"请下载浏览器");
        }
    }
}
