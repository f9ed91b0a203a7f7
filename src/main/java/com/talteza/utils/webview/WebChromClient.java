/*
 * A WebChromeClient that mirrors load progress onto an optional ProgressBar and page titles onto
 * an optional TextView. It cancels every JavaScript alert, confirm and prompt, so no dialog
 * appears. The two setters return this so they can be chained.
 */
package com.talteza.utils.webview;

import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Description:单独的一个chrome client<br>
 */

public class WebChromClient extends WebChromeClient {

    private TextView mTitleTv;
    private ProgressBar mProgressBar;


    public WebChromClient setProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
        return this;
    }


    public WebChromClient setTitleView(TextView titleTV) {
        this.mTitleTv = titleTV;
        return this;
    }


    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (mProgressBar != null) {
            // With progress 40 the bar shows at 40; at 100 it is set and then hidden; at 0 only
            // the value changes.
            if (newProgress > 0) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            mProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mTitleTv != null) {
            // A null or empty title leaves the previous text in place.
            if (!TextUtils.isEmpty(title)) {
                mTitleTv.setText(title);
            }
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        result.cancel();   //取消对话框，不操作
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Cancelling makes the page's confirm return false; the cancel in onJsPrompt below makes
        // prompt return null.
        result.cancel();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        result.cancel();
        return true;
    }
}
