/*
 * Extends WebViewClient to forward page start and finish to an optional listener before the
 * default handling. It cancels on SSL errors, logs each resource load and keeps http(s) link
 * navigation inside the same WebView.
 */
package com.ellazo.agent.view.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibLog;

public class InnerWebClient extends WebViewClient {

    /**
     * Set by InnerWebView to relay page events; with no listener the events only reach the
     * superclass.
     */
    public interface WebViewLifeCircleListener {
        void onPageStarted();

        void onPageFinished();
    }


    private TextView mTitleTv;
    private Context mContext;
    private WebView mWebview;
    private WebViewLifeCircleListener mLifeCircleListener;

    public InnerWebClient(Context context) {
        this.mContext = context;
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mLifeCircleListener != null) {
            mLifeCircleListener.onPageStarted();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mLifeCircleListener != null) {
            mLifeCircleListener.onPageFinished();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Logged at error level for every resource the page requests, so this runs many times per
        // page.
        LibLog.e("sssss " + url);
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Reject pages whose certificate cannot be verified
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any URL with a non-http scheme, such as "tel:" or "mailto:", returns true without
        // loading, so the WebView ignores it.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return true;
        }
        // http(s) links are loaded into this same view, and returning true tells the WebView the
        // host has handled the navigation.
        view.loadUrl(url);
        return true;
    }

    public void setLifeCircleListener(WebViewLifeCircleListener lifeCircleListener) {
        this.mLifeCircleListener = lifeCircleListener;
    }
}
