/*
 * Keeps navigation in the WebView it serves: http and https links are loaded in place, other
 * schemes are swallowed, and loads with certificate errors are cancelled. Page start and finish
 * are passed to an optional listener, which InnerWebView sets so it can relay them to its own
 * listener.
 */
package com.talteza.utils.webview;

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

/**
 * Description:内部使用的浏览器<br>
 */

public class InnerWebClient extends WebViewClient {


    private TextView mTitleTv;
    private WebView mWebview;
    private Context mContext;

    public InnerWebClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        // Both branches return true, so the WebView never loads a link itself; a URL like
        // "tel:123" fails this test and is simply dropped.
        if (!(url.startsWith("http") || url.startsWith("https"))) {
            return true;
        }
        webView.loadUrl(url);
        return true;
    }


    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        // The listener is null until setLifeCircleListener runs, so events before that are not
        // reported.
        if (mLifeCircleListener != null) {
            mLifeCircleListener.onPageStarted();
        }
        super.onPageStarted(webView, s, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        if (mLifeCircleListener != null) {
            mLifeCircleListener.onPageFinished();
        }
        super.onPageFinished(webView, s);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onLoadResource(WebView webView, String s) {
        LibLog.e("sssss " + s);
        super.onLoadResource(webView, s);
    }

    /**
     * cancel stops the load instead of continuing past the certificate error, and super is not
     * called.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        //处理证书错误
        handler.cancel();

    }

    public void setLifeCircleListener(WebViewLifeCircleListener lifeCircleListener) {
        this.mLifeCircleListener = lifeCircleListener;
    }

    private WebViewLifeCircleListener mLifeCircleListener;

    public interface WebViewLifeCircleListener {
        void onPageStarted();

        void onPageFinished();
    }
}
