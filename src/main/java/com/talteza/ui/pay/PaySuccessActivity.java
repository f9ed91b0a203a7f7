/*
 * Shows a payment-success page that counts down and then opens TailorOrderListActivity, or opens
 * it at once when tv_go_tailor_list is tapped. initView starts the countdown by posting runnable
 * one second later. Each run decrements mCountNum and shows it, and CountHandler.handle posts the
 * next run only while the page is not finishing.
 */
package com.talteza.ui.pay;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.talteza.common.BaseActivity;
import com.talteza.ui.R;
import com.talteza.ui.tailor.TailorOrderListActivity;

/**
 * desc: 支付成功页面
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private CommonTitleBar mTitleBar;
    /**
     * Starting at 4, the ticks show 3s, 2s, 1s and 0s one second apart, and the tick after 0s
     * opens the list, about five seconds after initView.
     */
    private int mCountNum = 4;
    private TextView mCountDownTv;

    private void initTitle() {
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setTitle(getString(R.string.str_pay_tailor));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initView() {
        initTitle();

        findViewById(R.id.tv_go_tailor_list).setOnClickListener(this);
        mCountDownTv = (TextView) findViewById(R.id.tv_count_down);

        mCounthandler = new CountHandler(this);
        mCounthandler.postDelayed(runnable, 1000);
    }

    @Override
    protected void initData() {

    }

    private CountHandler mCounthandler;
    // 每秒倒计时一次，归零后跳转到订单列表
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Stops a queued tick once the page is closing, for example after the button tap, so
            // the list is not opened a second time.
            if (isFinishing()) {
                return;
            }
            if (mCountNum <= 0) {
                Intent tailorListIntent = new Intent(PaySuccessActivity.this, TailorOrderListActivity.class);
                startActivity(tailorListIntent);
                finish();
                return;
            }
            mCountNum--;
            mCountDownTv.setText(mCountNum + "s");
            Message message = Message.obtain();
            // The message is passed straight to handleMessage instead of being queued; the re-post
            // of runnable happens in CountHandler.handle.
            mCounthandler.handleMessage(message);
        }
    };

    private static class CountHandler extends MHandler<PaySuccessActivity> {
        public CountHandler(PaySuccessActivity paySuccessActivity) {
            super(paySuccessActivity);
        }

        @Override
        public void handle(PaySuccessActivity paySuccessActivity, Message message) {
            // Re-posts runnable one second later only while the page is not finishing, which is
            // what keeps the countdown going.
            if (paySuccessActivity != null && !paySuccessActivity.isFinishing()) {
                paySuccessActivity.mCounthandler.postDelayed(paySuccessActivity.runnable, 1000);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_tailor_list:
                // This is the same navigation the countdown ends with; finishing here makes any
                // pending tick exit at its isFinishing check.
                Intent tailorListIntent = new Intent(this, TailorOrderListActivity.class);
                startActivity(tailorListIntent);
                finish();
                break;
        }
    }
}
