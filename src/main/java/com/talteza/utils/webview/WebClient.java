/*
 * Routes link clicks for a WebView in a fixed order. Payment-app schemes go to an external app,
 * script-driven loads stay in place and other non-http schemes are dropped. Http(s) links to the
 * start URL's authority open a new page through JumpUtils, while the rest load normally.
 * setStartDomain must be called first for that last split; without it every http(s) link loads in
 * this view. setViews supplies the title view that onPageFinished fills.
 */
package com.talteza.utils.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibLog;
import com.dradebex.library.LibUtils.url.UrlUtils;
import com.talteza.utils.JumpUtils;

/**
 * Description:webview client<br>
 */
public class WebClient extends WebViewClient {

    private TextView mTitleTv;
    private Context mWebActivity;
    private WebView mWebview;
    /**
     * Authority of the start URL, compared by exact string equality in shouldOverrideUrlLoading.
     */
    private String mStartDomain;

    public WebClient(Context context) {
        mWebActivity = context;
    }

    public void setStartDomain(String url) {
        mStartDomain = UrlUtils.getAuthority(url);
    }

    public void setViews(WebView webview, TextView titleTV, RelativeLayout titleLayout) {
        this.mWebview = webview;
        this.mTitleTv = titleTV;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Checked before the hit-test rule, so these schemes never fall into the in-place load.
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                mWebActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                new AlertDialog.Builder(mWebActivity).setMessage("未检测到支付宝客户端，请安装后重试。")
                        .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                mWebActivity.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                            }
                        }).setNegativeButton("取消", null).show();
            }
            return true;
        }

        WebView.HitTestResult hitTestResult = view.getHitTestResult();

        // A null hit-test result triggers an in-place load before the http check, so a non-http
        // URL that reaches here this way is also handed to loadUrl.
        if (!TextUtils.isEmpty(url) && hitTestResult == null) { // 判断是否是 js 跳转 请求
            view.loadUrl(url);
            return true;
        }

        if (!(url.startsWith("http") || url.startsWith("https"))) {
            return true;
        }

        if (!TextUtils.isEmpty(mStartDomain)) {

            //判断现在和starturl 的主机是否相同
            String currentAuthor = UrlUtils.getAuthority(url);
            // If the start authority is A, a link with authority A opens in a new activity and
            // this page stays; a link to authority B returns false and loads here.
            if (currentAuthor.equals(mStartDomain)) {
                //同一个主机跳转，使用x5打开
                JumpUtils.jumpX5H5Activity(mWebActivity, url);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Without a title view the method returns before calling super.
        if (mTitleTv == null) return;
        String title = webView.getTitle();
        mTitleTv.setText(title);
        super.onPageFinished(webView, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        LibLog.e("error code :" + errorCode);


    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onLoadResource(WebView webView, String s) {
        LibLog.e("webview url  " + s);
        super.onLoadResource(webView, s);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        //处理证书错误
        handler.cancel();

    }

}
