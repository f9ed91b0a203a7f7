/*
 * Full-screen browser screen that loads the m_url extra with app cookies, shows the page title and
 * load progress in its own bar, and offers sharing driven by page script. initView builds views,
 * clients, the WebViewJs bridge and settings, and registers with EventBus. initData then writes
 * cookies, loads the URL and shows an update prompt when advice_update is present. Back navigation
 * walks the WebView history before finishing. A LoginSuccess event rewrites cookies and reloads
 * the page. onDestroy clears the cache, form data and the EventBus registration.
 */
package com.talteza.ui.webview;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibFrame;
import com.dradebex.library.LibUtils.AndroidBug5497Workaround;
import com.dradebex.library.LibUtils.constant.LibStrConstant;
import com.dradebex.library.LibUtils.network.NetworkUtil;
import com.dradebex.library.entity.eventbus.LoginSuccess;
import com.dradebex.library.view.dialog.CommonDialog;
import com.talteza.common.BaseActivity;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.webview.CookiesUtils;
import com.talteza.utils.webview.WebChromClient;
import com.talteza.utils.webview.WebClient;
import com.talteza.utils.webview.WebViewJs;
import com.talteza.view.popupwindow.bottom.SharePopUp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class X5WebviewActivity extends BaseActivity implements View.OnClickListener {
    private WebView mWebiew;
    private WebClient mWebViewClient;
    private WebChromClient mWebChromClient;
    private ImageView mShareIv;
    private View mStatusBar;
    private TextView mTitleTv;
    private RelativeLayout mTitleBarLl, mLoadErrorRl;
    /**
     * Share data that page script supplies through onShowShareButton and the share icon uses
     * later. All of these stay null until the page sends them.
     */
    private String mFirstUrl, mTitle, mShareDesc, mShareImg, mShareUrl;
    private SharePopUp mShareView;
    private ProgressBar mProgressBar;
    /**
     * Possible values of the refer cookie. mRefer keeps REFER_APP unless the Intent carries
     * h5_refer, whose value is used as is.
     */
    public static final String REFER_APP = "app";
    public static final String REFER_H5 = "h5";
    private String mRefer = REFER_APP;

    //JS交互回调监听
    private WebViewJs.WebJsListener mWebJsListener = new WebViewJs.WebJsListener() {
        // Opens the share popup at once, anchored to the title. The popup is created on first use
        // and reused afterwards. The bridge passes clickUrl before imgUrl, and setShareData
        // receives them as imgUrl, clickUrl.
        @Override
        public void onShare(String title, String subTitle, String clickUrl, String imgUrl) {
            if (mShareView == null) {
                mShareView = new SharePopUp(X5WebviewActivity.this);
            }
            mShareView.setShareData(title, subTitle, imgUrl, clickUrl);
            mShareView.show(mTitleTv);
        }

        // Only stores the share data and toggles the icon; the actual share happens in onClick.
        // Each call replaces all four values, so the latest call decides what is shared.
        @Override
        public void onShowShareButton(boolean isShow, String title, String subTitle, String clickUrl, String imgUrl) {
            mTitle = title;
            mShareDesc = subTitle;
            mShareImg = imgUrl;
            mShareUrl = clickUrl;
            mShareIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        // Fix dialogs are not offered on this screen, so the request is ignored.
        @Override
        public void onShowFixDialog(int type) {

        }

    };

    @Override
    protected int setContentView() {
       // Swipe-back is enabled with a transparent scrim, so the screen underneath shows through
       // without dimming while swiping.
       setSwipeBackEnable(true);
        getSwipeBackLayout().setScrimColor(Color.TRANSPARENT);
        return R.layout.activity_x5_webview;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        findViewById(R.id.iv_back).setOnClickListener(X5WebviewActivity.this);
        findViewById(R.id.iv_back_error).setOnClickListener(X5WebviewActivity.this);
        mShareIv = (ImageView) findViewById(R.id.iv_title_share);
        mShareIv.setOnClickListener(X5WebviewActivity.this);
        mTitleBarLl = (RelativeLayout) findViewById(R.id.rl_top_bar);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mLoadErrorRl = (RelativeLayout) findViewById(R.id.rl_load_error);
        mWebViewClient = new WebClient(X5WebviewActivity.this);
        mWebChromClient = new WebChromClient();
        //X5内核的输入框被挡住的解决办法
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Adjust-resize shrinks the window above the soft keyboard instead of letting it cover the
        // input. The keyboard also starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mWebiew = (WebView) findViewById(R.id.forum_context);
        mWebiew.setWebViewClient(mWebViewClient);
        mWebiew.setWebChromeClient(mWebChromClient);
        WebViewJs tvProtocolJS = new WebViewJs(X5WebviewActivity.this, mWebiew);
        tvProtocolJS.setWebJsListener(mWebJsListener);
        // The bridge is added before initData calls loadUrl, so the first page can already call
        // window.android.
        mWebiew.addJavascriptInterface(tvProtocolJS, "android");
        mWebViewClient.setViews(mWebiew, mTitleTv, mLoadErrorRl);
        // setProgressBar returns the chrome client, which lets setTitleView be chained on it.
        mWebChromClient.setProgressBar(mProgressBar).setTitleView(mTitleTv);
        initSettings();
        /**
         * X5内核 - 输入框被键盘遮挡的解决办法
         */
        AndroidBug5497Workaround.assistActivity(this);
        // Registered here and unregistered in onDestroy, so LoginSuccess can reach the page while
        // it is open.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mFirstUrl = intent.getStringExtra("m_url");
        if (intent.hasExtra("h5_refer")) {   // pages the app opens keep REFER_APP
            mRefer = intent.getStringExtra("h5_refer");
        }
        final String updateUrl = intent.getStringExtra("advice_update");
        // The error panel is hidden before loading. With no URL nothing is loaded, and the panel
        // keeps whatever visibility the layout gave it.
        if (!TextUtils.isEmpty(mFirstUrl)) {
            mLoadErrorRl.setVisibility(View.GONE);
            setCookies(mFirstUrl);
            mWebiew.loadUrl(mFirstUrl);
        }
        // An advice_update URL shows an update prompt over the page. Update opens that URL in the
        // external browser, and both buttons dismiss the dialog. The prompt does not depend on
        // m_url, so it also appears when no page was loaded.
        if (!TextUtils.isEmpty(updateUrl)) {
            final CommonDialog commonDialog = new CommonDialog(X5WebviewActivity.this);
            commonDialog.setDialogData(getString(R.string.str_pls_update), getString(R.string.str_update), getString(R.string.str_update_later), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.openBrowser(X5WebviewActivity.this, updateUrl);
                    commonDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonDialog.dismiss();
                }
            });
            commonDialog.show();
        }

    }

    private void setCookies(String firstUrl) {

        CookiesUtils.synCookies(X5WebviewActivity.this, firstUrl, "isApp", "true");
        CookiesUtils.synCookies(X5WebviewActivity.this, firstUrl, "android", "true");
        CookiesUtils.synCookies(X5WebviewActivity.this, firstUrl, "v", LibFrame.getVerName());
        // refer takes mRefer, so it is app by default and whatever h5_refer held when that extra
        // was passed.
        CookiesUtils.synCookies(X5WebviewActivity.this, firstUrl, "refer", mRefer);

        // Deleting PHPSESSID when there is no session stops an earlier one from being sent. The
        // LoginSuccess handler calls this method again to write the new session.
        if (!TextUtils.isEmpty(AppConfig.getSessionId())) {
            CookiesUtils.synCookies(X5WebviewActivity.this, firstUrl, "PHPSESSID", AppConfig.getSessionId());
        } else {
            CookiesUtils.deleteCookies(X5WebviewActivity.this, firstUrl, "PHPSESSID");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With page history, the back key steps back, hides the error panel and returns true to
        // consume the key. Without history it falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebiew.canGoBack()) {
            mWebiew.goBack();
            mLoadErrorRl.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // iv_back has no body and falls through to iv_back_error, so both buttons go back in
            // history when possible and otherwise finish the activity.
            case R.id.iv_back:
                //WEB页面内自动回退
            case R.id.iv_back_error:
                if (mWebiew.canGoBack()) {
                    mWebiew.goBack();
                    mLoadErrorRl.setVisibility(View.GONE);
                    return;
                } else {
                    finish();
                }

                break;
            // Shares whatever onShowShareButton last stored; if the page never called it, every
            // value is null.
            case R.id.iv_title_share:
                if (mShareView == null) {
                    mShareView = new SharePopUp(X5WebviewActivity.this);
                }
                mShareView.setShareData(mTitle, mShareDesc, mShareImg, mShareUrl);
                mShareView.show(mTitleTv);
                break;
        }
    }

    /**
     * With page history the page steps back instead of closing. Unlike onKeyDown, this path does
     * not hide the error panel.
     */
    @Override
    public void onBackPressed() {
        //WEB页面内自动回退
        if (mWebiew.canGoBack()) {
            mWebiew.goBack();
            return;
        }
        super.onBackPressed();
    }

    /**
     * clearCache(true) also removes disk files, and clearFormData drops saved form input before
     * the EventBus registration is removed.
     */
    @Override
    protected void onDestroy() {
        //清空缓存
        mWebiew.clearCache(true);
        //清空表单数据
        mWebiew.clearFormData();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
        // As in the fragment, the cache mode is fixed by connectivity at setup time and is not
        // updated later.
        if (NetworkUtil.isNetworkWork(X5WebviewActivity.this)) {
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

    /**
     * Delivered on the main thread because it touches the WebView. After a successful login,
     * cookies are rewritten for mFirstUrl so PHPSESSID carries the new session. reload then
     * fetches the current page, which may differ from mFirstUrl after navigation. A failed login
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccess(LoginSuccess event) {
        if (event.loginSuccess) {
            setCookies(mFirstUrl);
            mWebiew.reload();
        }
    }
}
