/*
 * WebView subclass that installs its own InnerWebClient and WebChromClient when constructed,
 * applies fixed settings, and relays page start and finish from the client to a listener of its
 * own. webloadUrl writes app-identifying cookies for the target origin through CookiesUtils before
 * each load.
 */
package com.ellazo.agent.view.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dradebex.library.LibFrame;
import com.dradebex.library.LibUtils.store.LibAppConfig;

public class InnerWebView extends WebView {

    public interface WebViewLifeCircleListener {
        void onPageStarted();

        void onPageFinished();
    }

    private Context mContext;
    private InnerWebClient mWebViewClient;
    private WebChromClient mWebChromClient;
    private WebViewLifeCircleListener mLifeCircleListener;

    /**
     * Bridges the two listener interfaces. The client keeps this one object, so the outer listener
     * can be set, replaced or left null at any time without touching the client.
     */
    private InnerWebClient.WebViewLifeCircleListener lifeCircleListener = new InnerWebClient.WebViewLifeCircleListener() {
        @Override
        public void onPageStarted() {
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

    public InnerWebView(Context context) {
        // Constructors chain to the three-argument form, so init runs once with defStyleAttr 0
        // when none is given.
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
        mWebViewClient.setLifeCircleListener(lifeCircleListener);
        setWebViewClient(mWebViewClient);
        setWebChromeClient(mWebChromClient);
        initSettings();
    }

    public void webloadUrl(String url) {
        // Each call reads and rewrites the origin's cookie string, so the calls stack: four fixed
        // entries always, plus PHPSESSID only when a session id is present. Repeat loads replace
        // these values rather than duplicating them, and all are set before loadUrl so the first
        // request carries them.
        CookiesUtils.synCookies(mContext, url, "isApp", "true");
        CookiesUtils.synCookies(mContext, url, "v", LibFrame.getVerName());
        CookiesUtils.synCookies(mContext, url, "android", "true");
        CookiesUtils.synCookies(mContext, url, "refer", "app");
        if (!TextUtils.isEmpty(LibAppConfig.getSessionId())) {
            CookiesUtils.synCookies(mContext, url, "PHPSESSID", LibAppConfig.getSessionId());
        }
        loadUrl(url);
    }

    
    private void initSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(false); //设置内置的缩放控件
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        // Appends the marker to the platform's default agent instead of replacing it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " appType/app_h5"); //指定user agent
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy even if expired and goes to the network
        // only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
    }

    public void setLifeCircleListener(WebViewLifeCircleListener lifeCircleListener) {
        this.mLifeCircleListener = lifeCircleListener;
    }
}
