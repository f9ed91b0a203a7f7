/*
 * System helpers: showing and hiding the soft keyboard through InputMethodManager, a WeChat API
 * object registered with WX_APP_ID, and a check for an activity among running tasks. getWXObject
 * uses LibFrame's context, so LibFrame.init must run before it or isWxInstalled.
 */
package com.dradebex.library.LibUtils.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dradebex.library.LibFrame;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class SystemUtils {

    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(EditText editText) {
        // The view is made focusable first, since requestFocus does nothing on a view that cannot
        // take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static IWXAPI getWXObject() {
        // A new API object is created and registered on every call.
        IWXAPI api = WXAPIFactory.createWXAPI(LibFrame.getContext(), WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        return api;
    }

    /**
     * Whether WeChat is installed; tells the user when it is not.
     */
    public static boolean isWxInstalled(Context context) {
        boolean installed = getWXObject().isWXAppInstalled();
        // Shows a toast asking the user to install the client, then returns false.
        if (!installed) LibToast.showToast(context, "您还没有安装微信，请先安装微信客户端");
        return installed;
    }

    /**
     * Whether an activity of the given class is in one of this app's tasks.
     */
    public static boolean isExistActivity(Context context, Class<?> activity) {
        // resolveActivity returns a component only when the class is declared for this app;
        // otherwise the method returns false at once.
        ComponentName name = new Intent(context, activity).resolveActivity(context.getPackageManager());
        if (name == null) return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most ten tasks are read, and only their base and top activities are compared, so an
        // activity in the middle of a task is not found.
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(10);
        if (tasks == null) return false;
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (name.equals(task.baseActivity) || name.equals(task.topActivity)) return true;
        }
        return false;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
