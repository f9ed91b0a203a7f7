/*
 * Shows an agreement fetched from the server for one temporary order and sends the user on to
 * payment once they agree. initData reads the temp_order_num extra, registers with EventBus and
 * requests the agreement, which onSuccess renders as HTML into mContentTv. The agree button passes
 * the same order number to PayActivity. This screen stays open underneath and closes itself only
 * when a successful EBPayResult is posted.
 */
package com.talteza.ui.tailor;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.eventbus.EBPayResult;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.TailorProtocloInput;
import com.talteza.entity.response.TailorProtocloResponse;
import com.talteza.ui.R;
import com.talteza.ui.pay.PayActivity;
import com.talteza.utils.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 租房定制的协议详情
 */

public class TailorProtocolActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitleBar mTitleBar;
    private TextView mContentTv;
    /**
     * Temporary order number from the launching Intent. It is sent in the request as temOrderNo
     * and forwarded unchanged to PayActivity, so both screens refer to the same order.
     */
    private String mTempOrderNum;

    private void initTitle() {
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setTitle(getString(R.string.str_detail));
    }

    @Override
    protected void initView() {
        initTitle();
        mContentTv = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.tv_agree).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registration happens here and is undone in onDestroy, so PayListener can receive payment
        // results for the whole life of the screen, including while PayActivity is on top.
        EventBus.getDefault().register(this);
        mTempOrderNum = getIntent().getStringExtra("temp_order_num");
        getTailorProtocol();
    }


    private void getTailorProtocol() {
        TailorProtocloInput input = new TailorProtocloInput();
        input.temOrderNo = mTempOrderNum;
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(TailorProtocolActivity.this, UrlConstant.getInstance().TAILOR_PROTOCOL_DETAIL, input, new IHttpCallBack<TailorProtocloResponse>() {
            @Override
            public void onSuccess(TailorProtocloResponse response) {
                // A null response shows a generic retry message and leaves the text view empty.
                if (response == null) {
                    LibToast.showToast(TailorProtocolActivity.this, getString(R.string.str_send_later));
                    return;
                }
                // A server message is shown as a toast but does not stop the HTML from being
                // rendered.
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(TailorProtocolActivity.this, response.msg);
                }
                mContentTv.setText(Html.fromHtml(response.html));
            }

            @Override
            public void onFailed(String json) {
                // Failures without text are silent; any other failure text is shown as is.
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                LibToast.showToast(TailorProtocolActivity.this, json);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agree:
                Intent intent = new Intent(TailorProtocolActivity.this,
                        PayActivity.class);
                intent.putExtra("temp_order_num", mTempOrderNum);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Delivered on the main thread because it finishes the activity. A failed payment leaves the
     * agreement open, so the user can agree and pay again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayListener(EBPayResult event) {
        if (event.paySuccess){
            this.finish();
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_tailor_detail;
    }
}
