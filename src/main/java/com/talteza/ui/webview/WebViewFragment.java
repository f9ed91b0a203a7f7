/*
 * Hosts a WebView inside a fragment and loads the URL given in the m_url argument after writing
 * app cookies for that address. initView wires WebClient and WebChromClient, exposes a WebViewJs
 * bridge to page script under the name android, and applies settings. initData then records the
 * start domain, writes the cookies and loads the page, so it relies on initView having run first.
 * Of the bridge callbacks only onShowFixDialog acts here, opening one of five dialog types; share
 * requests do nothing.
 */
package com.talteza.ui.webview;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dradebex.library.LibFrame;
import com.dradebex.library.LibUtils.constant.LibStrConstant;
import com.dradebex.library.LibUtils.network.NetworkUtil;
import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.common.BaseFragment;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.utils.webview.CookiesUtils;
import com.talteza.utils.webview.WebChromClient;
import com.talteza.utils.webview.WebClient;
import com.talteza.utils.webview.WebViewJs;
import com.talteza.view.popupwindow.fixinfo.FixInfoDialogType1;
import com.talteza.view.popupwindow.fixinfo.FixInfoDialogType2;
import com.talteza.view.popupwindow.fixinfo.FixInfoDialogType3;
import com.talteza.view.popupwindow.fixinfo.FixInfoDialogType4;
import com.talteza.view.popupwindow.fixinfo.FixInfoDialogType5;

/**
 * WebView封装
 */

public class WebViewFragment extends BaseFragment {


    private WebView mWebiew;
    private WebClient mWebViewClient;
    private WebChromClient mWebChromClient;

    //JS交互回调监听
    private WebViewJs.WebJsListener mWebJsListener = new WebViewJs.WebJsListener() {
        @Override
        public void onShare(String title, String subTitle, String imgUrl, String clickUrl) {
        }

        @Override
        public void onShowShareButton(boolean isShow, String title, String subTitle, String imgUrl, String clickUrl) {
        }

        // Bridge calls from page script may arrive off the main thread, so the dialog is created
        // inside runOnUiThread. That needs the fragment's context to be an Activity; otherwise the
        // request is dropped.
        @Override
        public void onShowFixDialog(final int type) {
            if (!(mContext instanceof Activity)) {
                return;
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LibAlertDialog dialog = null;
                    // Types 1 to 5 map to FixInfoDialogType1 to FixInfoDialogType5. Any other
                    // value, for example 0 or 6, leaves dialog null, and nothing is shown.
                    switch (type) {
                        case 1:
                            dialog = new FixInfoDialogType1(mContext);
                            break;
                        case 2:
                            dialog = new FixInfoDialogType2(mContext);
                            break;
                        case 3:
                            dialog = new FixInfoDialogType3(mContext);
                            break;
                        case 4:
                            dialog = new FixInfoDialogType4(mContext);
                            break;
                        case 5:
                            dialog = new FixInfoDialogType5(mContext);
                            break;
                        default:
                            dialog = null;
                            break;
                    }
                    if (dialog == null) {
                        return;
                    }
                    dialog.show();

                }
            });
        }

    };

    @Override
    public void initView() {
        mWebiew = (WebView) mLayoutView.findViewById(R.id.forum_context);
        mWebViewClient = new WebClient(mContext);
        mWebChromClient = new WebChromClient();
        mWebiew.setWebViewClient(mWebViewClient);
        mWebiew.setWebChromeClient(mWebChromClient);
        WebViewJs tvProtocolJS = new WebViewJs(mContext, mWebiew);
        tvProtocolJS.setWebJsListener(mWebJsListener);
        // The bridge is added before initData calls loadUrl, so the first page can already reach
        // it as window.android.
        mWebiew.addJavascriptInterface(tvProtocolJS, "android");
        initSettings();
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // The URL comes from the fragment arguments. An empty or missing value returns early,
        // leaving the WebView blank with no message.
        String firstUrl = bundle.getString("m_url");
        if (TextUtils.isEmpty(firstUrl)) {

            return;
        }
        // The start domain is set and cookies are written before loadUrl, so WebClient and the
        // first request both see them.
        mWebViewClient.setStartDomain(firstUrl);
        setCookies(firstUrl);
        mWebiew.loadUrl(firstUrl);
    }

    private void setCookies(String firstUrl) {

        // Each flag is written as a cookie scoped to the page URL. Here refer is always app, while
        // the activity variant can send another value.
        CookiesUtils.synCookies(mContext, firstUrl, "isApp", "true");
        CookiesUtils.synCookies(mContext, firstUrl, "android", "true");
        CookiesUtils.synCookies(mContext, firstUrl, "v", LibFrame.getVerName());
        CookiesUtils.synCookies(mContext, firstUrl, "refer", "app");

        // With a session id, PHPSESSID carries it. Without one, the cookie is deleted, so a
        // session left from an earlier login is not sent.
        if (!TextUtils.isEmpty(AppConfig.getSessionId())) {
            CookiesUtils.synCookies(mContext, firstUrl, "PHPSESSID", AppConfig.getSessionId());
        } else {
            CookiesUtils.deleteCookies(mContext, firstUrl, "PHPSESSID");
        }
    }

    private void initSettings() {
        WebSettings settings = mWebiew.getSettings();
        //设置支持JS
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        //是否设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true);  // 将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);
        //缩放操作
        settings.setSupportZoom(true);  //支持缩放，默认为true。是下面那个的前提。
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        // The cache mode is chosen once, when settings are applied. Online pages load normally;
        // offline, cached copies are served even when expired. It does not change if connectivity
        // changes later.
        if (NetworkUtil.isNetworkWork(mContext)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);//采用默认的缓存机制。
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存，即使过期也加载，没有缓存时从网络加载。
        }
        settings.setAppCachePath(LibStrConstant.CachePath.WEBVIEW_CATCH_DIR); //离线缓存路径
        settings.setDatabasePath(LibStrConstant.CachePath.WEBVIEW_CATCH_DIR); //数据库位置
        //其他细节操作
        settings.setJavaScriptCanOpenWindowsAutomatically(true);  //自动打开窗口
        //开启DOM存储和数据库
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        //开启 Application Caches 功能
        settings.setAppCacheEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        //WebView当遇到https文件嵌入http文件时
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }
}
