/*
 * Reports an error message in release builds by posting it to the crash upload endpoint through
 * the library's HTTP client and by handing it to the MobclickAgent analytics agent. Debug builds
 * and null or empty messages return before either report is made.
 */
package com.talteza.utils.CrashUtils;

import android.content.Context;
import android.text.TextUtils;

import com.dradebex.library.LibUtils.common.LibLog;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.umeng.analytics.MobclickAgent;
import com.talteza.entity.input.CrashInput;
import com.talteza.entity.response.CrashResponse;
import com.talteza.ui.MyApplication;

public class CrashUtils {
    public static void upLoadError(Context context, String message) {
        if (MyApplication.isDebug || TextUtils.isEmpty(message)) {
            return;
        }
        CrashInput input = new CrashInput();
        input.content = message;
        // Every report sent from here carries the serious error type.
        input.errorType = CrashInput.ERROR_SERIOUS;
        LibHttp.getInstance().post(context, UrlConstant.getInstance().CRASH_UP_LOAD, input, new IHttpCallBack<CrashResponse>() {
            @Override
            public void onSuccess(CrashResponse response) {
                LibLog.e("发送成功 " + response.success);
            }

            @Override
            public void onFailed(String err) {
                LibLog.e("发送失败 " + err);
            }
        });

        // This call is not tied to the HTTP callbacks, so the analytics report is made whether the
        // upload later reaches onSuccess or onFailed.
        MobclickAgent.reportError(context, message);
    }
}
