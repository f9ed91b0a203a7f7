/*
 * Shows a chart of nearby projects in a web view sized from the response's aspect ratio, and opens
 * the full report screen when tapped. setData stores the response and then either hides the whole
 * view or loads echartTwo. onClick reads the stored response, so taps before setData do nothing.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.talteza.entity.response.v2.ShopDetailResponseV2;
import com.talteza.ui.R;
import com.talteza.ui.shop.v2.ShopReportActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.webview.InnerWebView;

/**
 * @desc : 周边项目报告
 */
public class ShopDetailV2AroundSumView extends RelativeLayout implements View.OnClickListener {

    private Context        mContext;
    private InnerWebView mReportWebview;

    private ShopDetailResponseV2 mResponse;

    public ShopDetailV2AroundSumView(Context context) {
        this(context, null);
    }

    public ShopDetailV2AroundSumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopDetailV2AroundSumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates the report layout into this view; the report row's tap is then routed to
        // onClick.
        inflate(mContext, R.layout.shop_detail_v2_shop_report_view, this);
        mReportWebview = this.findViewById(R.id.ll_webview_report);
        /*查看报告*/
        findViewById(R.id.rl_report).setOnClickListener(this);
    }

    public void setData(ShopDetailResponseV2 response) {
        if (response == null) {
            return;
        }
        mResponse = response;

        int w = LibDensityUtils.getScreenWidth();

        // 资产报告
        if (TextUtils.isEmpty(mResponse.echartTwo) || mResponse.echartTwoScale == 0) {
            // The view is hidden when there is no chart URL or the scale is 0; the scale check
            // also keeps the height division below from dividing by zero.
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            ViewGroup.LayoutParams params = mReportWebview.getLayoutParams();
            params.width  = w;
            // Height is the screen width divided by the scale: a 1080 px screen and a scale of 1.5
            // give 720 px.
            params.height = (int)(w / mResponse.echartTwoScale);
            mReportWebview.setLayoutParams(params);
            mReportWebview.loadUrl(mResponse.echartTwo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_report:
                if (mResponse == null) {
                    return;
                }
                // Without a session id the user is sent to login instead of the report.
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    JumpUtils.jumpToLoginActivity(mContext);
                    return;
                }
                // The report screen gets the house type, report URL and shop id as extras.
                Intent intent = new Intent(mContext, ShopReportActivity.class);
                intent.putExtra("houseType", mResponse.houseType);
                intent.putExtra("shop_report_url", mResponse.shopReport);
                intent.putExtra("shop_id", mResponse.id);
                mContext.startActivity(intent);
                break;
            default:
        }
    }
}
