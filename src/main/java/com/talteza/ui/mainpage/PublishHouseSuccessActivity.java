/*
 * Confirmation page shown after a successful submission. It takes its title and description from
 * intent extras set by the caller and closes itself after a short countdown. The countdown is a
 * runnable posted on the handler once a second; it decrements mCountNum, shows it, and finishes
 * the activity once the count has reached zero.
 */
package com.talteza.ui.mainpage;

import android.content.Intent;
import android.os.Message;
import android.widget.TextView;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.talteza.common.BaseActivity;
import com.talteza.ui.R;

public class PublishHouseSuccessActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private TextView mDescTv;
    private TextView mCountDownTv;
    private CountHandler mCounthandler;

    /**
     * Starting from 4, the label reads 3s, 2s, 1s, 0s at one-second steps. The page finishes on
     * the fifth tick, about five seconds after initView. The label is not set before the first
     * tick.
     */
    private int mCountNum = 4;

    @Override
    protected void initView() {
        initTitle();
        mDescTv = (TextView) findViewById(R.id.tv_desc);
        mCountDownTv = (TextView) findViewById(R.id.tv_count_down);
        mCounthandler = new CountHandler(this);
        mCounthandler.postDelayed(runnable, 1000);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String titleStr = intent.getStringExtra("success_title_name");
        String des = intent.getStringExtra("success_desc_content");
        mTitleBar.setTitle(titleStr);
        mDescTv.setText(des);
    }

    private void initTitle() {
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_public_house_success;
    }

    @Override
    protected void onDestroy() {
        if (mCounthandler != null) {
            // Removing the runnable stops a pending tick from touching views or calling finish
            // after destruction.
            mCounthandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mCountNum <= 0) {
                finish();
                return;
            }
            mCountNum--;
            mCountDownTv.setText(mCountNum + "s");
            mCounthandler.postDelayed(this, 1000);
        }
    };

    private static class CountHandler extends MHandler<PublishHouseSuccessActivity> {

        public CountHandler(PublishHouseSuccessActivity activity) {
            super(activity);
        }

        @Override
        public void handle(PublishHouseSuccessActivity mActivity, Message msg) {
            // No message types are handled and only this guard runs. The countdown uses the
            // handler just for postDelayed.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

        }

    }
}
