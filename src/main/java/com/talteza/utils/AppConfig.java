/*
 * Uses the session id saved in the "912_business_info" preference store as the login test. An
 * empty session counts as logged out and sends the user to QuickLoginActivity.
 */
package com.talteza.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dradebex.library.LibUtils.store.LibPreference;
import com.talteza.ui.login.QuickLoginActivity;

/**
 * APP配置
 */
public class AppConfig {

    public static String getSessionId() {
        return (String) LibPreference.get("912_business_info", "key_session", "");
    }

    /**
     * Returns false after starting QuickLoginActivity, with the given string in the "ta_string"
     * extra. Returns true and starts nothing when a session id is present.
     */
    public static boolean isLogin(Context context, String string) {
        String seesionId = AppConfig.getSessionId();
        boolean isLogin = true;
        if (TextUtils.isEmpty(seesionId)) {
            isLogin = false;
            Intent intent = new Intent(context, QuickLoginActivity.class);
            intent.putExtra("ta_string", string);
            context.startActivity(intent);
        }
        return isLogin;
    }
}
