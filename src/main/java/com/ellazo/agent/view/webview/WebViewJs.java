/*
 * Exposes methods to page JavaScript through @JavascriptInterface. The WebView calls them off the
 * UI thread, so the ones that touch views or the Activity post their work with runOnUiThread. The
 * Context must be an Activity, since several methods cast it. login and logout store or clear the
 * session in preferences and announce it on the default EventBus.
 */
package com.ellazo.agent.view.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.entity.eventbus.LoginSuccess;

import org.greenrobot.eventbus.EventBus;

/**
 * Webview交互类
 * 采用@JavascriptInterface
 */
public class WebViewJs {

    private Context mContext;
    private WebView mWebView;
    private RelativeLayout mTitleBarLl;

    public WebViewJs(Context context, WebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    /**
     * Returns this for chaining; until a bar is set, hideTitleBar does nothing.
     */
    public WebViewJs setTitleBar(RelativeLayout titleBar) {
        this.mTitleBarLl = titleBar;
        return this;
    }

    @JavascriptInterface
    public void setMessage(String msg) {
        LibToast.showToast(mContext, msg);
    }

    @JavascriptInterface
    public void goBack(int backnum) {
        // Zero or negative counts are clamped to 1, so goBack(0) steps back once.
        if (backnum <= 1) {
            backnum = 1;
        }

        final int finalBacknum = backnum;
        ((Activity) mContext)
                .runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On each step the view goes back if history allows, otherwise the
                        // Activity is finished.
                        for (int i = 1; i <= finalBacknum; i++) {
                            if (mWebView.canGoBack()) {
                                mWebView.goBack();
                            } else {
                                ((Activity) mContext).finish();
                            }
                        }
                    }
                });
    }

    @JavascriptInterface
    public void closeWebView() {
        ((Activity) mContext)
                .runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) mContext).finish();
                    }
                });
    }


    @JavascriptInterface
    public void login(String ses) {
        // A null or empty session is ignored and no event is posted.
        if (!TextUtils.isEmpty(ses)) {
            LibPreference.put("912_business_info", "key_session", ses);
            EventBus.getDefault().post(new LoginSuccess(true));
        }
    }

    @JavascriptInterface
    public void logout() {
        LibPreference.remove("912_business_info", "key_session");
        // The logout event uses the no-argument constructor with logoutSuccess set, unlike login's
        // LoginSuccess(true).
        LoginSuccess loginSuccess = new LoginSuccess();
        loginSuccess.logoutSuccess = true;
        EventBus.getDefault().post(loginSuccess);
    }

    @JavascriptInterface
    public void hideTitleBar() {
        if (mTitleBarLl != null) {
            ((Activity) mContext)
                    .runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTitleBarLl.setVisibility(View.GONE);
                        }
                    });
        }
    }

}
