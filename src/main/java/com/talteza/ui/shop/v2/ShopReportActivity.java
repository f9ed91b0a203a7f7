/*
 * Shows a full shop report page, with the report rendered in an embedded web view and a
 * recommended-shops footer below it, both inside one scroll view. The footer is loaded from the
 * shop's house type and id through the hot-list endpoint. The web view loads the report URL passed
 * in the intent.
 */
package com.talteza.ui.shop.v2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.talteza.common.BaseActivity;
import com.talteza.ui.R;
import com.talteza.utils.webview.InnerWebView;
import com.talteza.view.house.v2.ShopDetailV2Footer;

public class ShopReportActivity extends BaseActivity {
    private InnerWebView mInnerWebView;
    private ShopDetailV2Footer mRecommendView;
    private ScrollView mScrollView;
    private CommonTitleBar mTitleBar;
    @Override
    protected void initView() {
        mInnerWebView = findViewById(R.id.inner_webview);
        mRecommendView = findViewById(R.id.recommond_view);
        mScrollView = findViewById(R.id.scrollview);
        mTitleBar = findViewById(R.id.titleBar);
        mTitleBar.setTitle(getString(R.string.str_all_report_title));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        int houseType = intent.getIntExtra("houseType",0);
        int shopId = intent.getIntExtra("shop_id",0);
        String shopReportUrl = intent.getStringExtra("shop_report_url");
        // The recommendations are requested before the URL check, so the footer still loads when
        // no report URL is given.
        mRecommendView.setTitle(getString(R.string.str_recommend_shop))
                .getHotData(houseType,shopId, UrlConstant.getInstance().SHOP_DETAIL_HOT_V2);
        // With a null or empty URL the web view is left unloaded and no client is installed.
        if (TextUtils.isEmpty(shopReportUrl)){return;}
        mInnerWebView.webloadUrl(shopReportUrl);
        mInnerWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each time a page finishes loading, the outer scroll view goes back to the top,
                // so the report is shown from its start.
                mScrollView.scrollTo(0,0);
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_shop_report;
    }
}
