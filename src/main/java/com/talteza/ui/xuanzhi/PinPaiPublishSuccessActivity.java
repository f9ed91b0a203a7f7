/*
 * Shows the brand-publish success page. Its button opens PingPaiXuanZhiFindHouseActivity with the
 * "brand_id" this page was started with, then closes this page.
 */
package com.talteza.ui.xuanzhi;

import android.content.Intent;
import android.view.View;

import com.talteza.common.BaseActivity;
import com.talteza.ui.R;
import com.talteza.ui.findhouse.PingPaiXuanZhiFindHouseActivity;

/**
 * @desc 品牌发布成功提示页
 */
public class PinPaiPublishSuccessActivity extends BaseActivity {

    private int mBrandId;

    @Override
    protected void initView() {
        findViewById(R.id.tv_publish).setOnClickListener(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_pinpai_publish_success;
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, which is passed on unchanged.
        mBrandId = getIntent().getIntExtra("brand_id", 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_publish:
                Intent intent = new Intent(this, PingPaiXuanZhiFindHouseActivity.class);
                intent.putExtra("brand_id", mBrandId);
                startActivity(intent);
                // This page closes right after the next page starts, so going back from that page
                // skips it.
                finish();
                break;
        }
    }

}
