/*
 * A WebView that wires itself up on construction: every constructor ends in init, which installs
 * an InnerWebClient and a WebChromClient and applies the settings below. Page start and finish
 * travel from the InnerWebClient through the lifeCircleListener relay to whatever listener a
 * caller sets here. webloadUrl writes a fixed set of cookies for the URL's origin before loading
 * it.
 */
package com.talteza.utils.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dradebex.library.LibFrame;
import com.talteza.utils.AppConfig;

/**
 * Description:内部使用的webview<br>
 */

public class InnerWebView extends WebView {

    private Context mContext;

    private InnerWebClient mWebViewClient;
    private WebChromClient mWebChromClient;

    public InnerWebView(Context context) {
        // The one- and two-argument constructors chain to the three-argument one, so init runs
        // exactly once per instance.
        this(context, null);
    }

    public InnerWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InnerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {

        setFocusable(false);

        mWebViewClient = new InnerWebClient(mContext);
        mWebChromClient = new WebChromClient();
        // lifeCircleListener is already set here, because field initializers run after super
        // returns and before the rest of the constructor body.
        mWebViewClient.setLifeCircleListener(lifeCircleListener);
        setWebViewClient(mWebViewClient);
        setWebChromeClient(mWebChromClient);
        initSettings();

    }


    private InnerWebClient.WebViewLifeCircleListener lifeCircleListener = new InnerWebClient.WebViewLifeCircleListener() {
        @Override
        public void onPageStarted() {
            // The outer listener is read at event time, so one set after construction still
            // receives events.
            if (mLifeCircleListener != null) {
                mLifeCircleListener.onPageStarted();
            }
        }

        @Override
        public void onPageFinished() {
            if (mLifeCircleListener != null) {
                mLifeCircleListener.onPageFinished();
            }
        }
    };

    /**
     * Cookies are written before loadUrl so the first request carries them. Each synCookies call
     * rewrites this origin's set, so the calls must run one after another. PHPSESSID is only
     * written when a session id exists; otherwise any earlier value is kept.
     */
    public void webloadUrl(String url) {

        // 对 cookies 进行同步更新
        CookiesUtils.synCookies(mContext, url, "isApp", "true");
        CookiesUtils.synCookies(mContext, url, "v", LibFrame.getVerName());
        CookiesUtils.synCookies(mContext, url, "android", "true");
        CookiesUtils.synCookies(mContext, url, "refer", "app");
        //增加 session 同步
        if (!TextUtils.isEmpty(AppConfig.getSessionId())) {
            CookiesUtils.synCookies(mContext, url, "PHPSESSID", AppConfig.getSessionId());
        }
        loadUrl(url);
    }


    private void initSettings() {

        WebSettings settings = getSettings();

        settings.setSupportZoom(true);                                  // 支持缩放
        settings.setBuiltInZoomControls(false);                         // 隐藏原生的缩放控件
        settings.setLoadWithOverviewMode(true);                       // 构建宽视野
        settings.setAllowFileAccess(true);                              // 设置可以访问文件

        String userAgent = settings.getUserAgentString();
        // Appends " appType/app_h5" to the platform's default user agent rather than replacing it.
        settings.setUserAgentString(userAgent + " appType/app_h5");

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Cached responses are used whenever present, even if expired; the network is used only
        // when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setUseWideViewPort(true);

        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setLoadsImagesAutomatically(true);
    }


    public void setLifeCircleListener(WebViewLifeCircleListener lifeCircleListener) {
        this.mLifeCircleListener = lifeCircleListener;
    }

    /**
     * Null until setLifeCircleListener is called; the relay checks for null on each event.
     */
    private WebViewLifeCircleListener mLifeCircleListener;

    public interface WebViewLifeCircleListener {
        void onPageStarted();

        void onPageFinished();
    }
}
