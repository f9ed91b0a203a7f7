/*
 * Mirrors WebView load progress onto an optional ProgressBar given through setViews.
 */
package com.ellazo.agent.view.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebChromClient extends WebChromeClient {

    private ProgressBar mProgressBar;

    public void setViews(ProgressBar progressBar) {
        this.mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mProgressBar != null) {
            // Any positive value shows the bar; at 100 it is hidden again after the update, and a
            // value of 0 only sets the progress.
            if (newProgress > 0) {
                 mProgressBar.setVisibility(View.VISIBLE);
            }
            mProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
        super.onProgressChanged(view, newProgress);
    }
}
