/*
 * Shows short toasts at the default or central position. Both entry points share show, which
 * ignores a null context or an empty message.
 */
package com.dradebex.library.LibUtils.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class LibToast {

    public static void showToast(Context context, String msg) {
        show(context, msg, false);
    }

    public static void showToastCenter(Context context, String msg) {
        show(context, msg, true);
    }

    private static void show(Context context, String msg, boolean center) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        // The application context is used so the toast holds no reference to an activity.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        if (center) toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
