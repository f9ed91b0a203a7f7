/*
 * Shows a detail section whose body is a web view built in code and placed into a container from
 * the layout, with two optional titles above it. setData records the response and inserts the web
 * view right away, while sizing and URL loading wait for the web view's next pre-draw. The load
 * listener hides the container when a page starts and shows it again when the page finishes, so a
 * half-loaded page is not shown.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talteza.entity.response.v2.DetailBaseResponse;
import com.talteza.ui.R;
import com.talteza.utils.webview.InnerWebView;

/**
 * @Description: 详情第一页webview组件
 */
public class ShopDetailV2FirstWebview extends RelativeLayout implements View.OnClickListener {

    private Context   mContext;
    // 标题1
    private TextView mTitleTv;
    // 标题2
    private TextView mTitleTv2;
    // 详情webview
    private InnerWebView mOneWebView;
    // webview容器，加载开始时gone,加载结束后显示
    private LinearLayout            mWebviewContainerOneLl;
    // 本页面的显示数据
    private DetailBaseResponse      mResponse;

    private InnerWebView.WebViewLifeCircleListener lifeCircleListener = new InnerWebView.WebViewLifeCircleListener() {
        @Override
        public void onPageStarted() {
            mWebviewContainerOneLl.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished() {
            mWebviewContainerOneLl.setVisibility(View.VISIBLE);
        }
    };

    public ShopDetailV2FirstWebview(Context context) {
        this(context, null);
    }

    public ShopDetailV2FirstWebview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopDetailV2FirstWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_shop_detail_v2_first_webview, this);
        // The web view is not in the layout; drawData adds it to the container.
        mOneWebView               = new InnerWebView(mContext);
        mTitleTv                  = findViewById(R.id.tv_title);
        mTitleTv2                 = findViewById(R.id.tv_title2);
        mOneWebView.setLifeCircleListener(lifeCircleListener);
        mWebviewContainerOneLl    = findViewById(R.id.ll_webview_container);
    }

    public ShopDetailV2FirstWebview setTitle(String title) {
        mTitleTv.setText(title);
        // Each title setter also makes its title visible.
        mTitleTv.setVisibility(View.VISIBLE);
        return this;
    }

    public ShopDetailV2FirstWebview setTitle2(String title) {
        mTitleTv2.setText(title);
        mTitleTv2.setVisibility(View.VISIBLE);
        return this;
    }

    public ShopDetailV2FirstWebview setData(DetailBaseResponse response, String url) {
        // Scale 0 means the height follows the page content instead of a fixed ratio.
        drawData(response, url, 0F);
        return this;
    }

    public ShopDetailV2FirstWebview setData(DetailBaseResponse response, String url, final float scale) {
        drawData(response, url, scale);
        return this;
    }

    private void drawData(DetailBaseResponse response, String url, final float scale) {
        // Sizing and loading wait for a one-shot pre-draw callback, so getWidth returns this
        // view's laid-out width.
        mOneWebView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewGroup.LayoutParams params = mOneWebView.getLayoutParams();
                if (response == null || TextUtils.isEmpty(url)) {
                    setVisibility(View.GONE);
                    params.height = 0;
                    params.width  = 0;
                    mOneWebView.setLayoutParams(params);
                } else {
                    setVisibility(View.VISIBLE);
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // With a scale, height is this view's width divided by it: a width of 1080 and
                    // a scale of 2 give 540 px.
                    params.height = scale > 0 ? (int)(getWidth() / scale) : ViewGroup.LayoutParams.WRAP_CONTENT;
                    mOneWebView.setLayoutParams(params);
                    mOneWebView.webloadUrl(url);
                }

                mOneWebView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        // Missing data hides the view at once, without waiting for the callback.
        if (response == null || TextUtils.isEmpty(url)) {
            setVisibility(View.GONE);
            return;
        }
        mResponse = response;

        if (!TextUtils.isEmpty(url)) {
            // Clearing the container first detaches the web view added by an earlier call, since
            // adding a view that already has a parent throws.
            mWebviewContainerOneLl.removeAllViews();
            mWebviewContainerOneLl.addView(mOneWebView);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Passes the host's resume on to the web view.
     */
    public void onResume() {
        if (mOneWebView != null) {
            mOneWebView.onResume();
        }
    }
}
