/*
 * Receives the WeChat SDK callback after a payment and reports the outcome. Both onCreate and
 * onNewIntent pass the delivering intent to the IWXAPI object from SystemUtils, which calls back
 * into onResp. Only pay-type responses are handled. A failure shows a centred toast. A success
 * posts EBPayResult(true) on the default EventBus before showing a toast. In either case the
 * activity then finishes.
 */
package com.talteza.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.entity.eventbus.EBPayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.talteza.ui.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信 支付回调界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        api = SystemUtils.getWXObject();
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent when this activity instance
        // is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                LibToast.showToastCenter(this, this.getString(R.string.str_pay_failed));
                finish();
            } else {
                //支付成功
                EventBus.getDefault().post(new EBPayResult(true));
                LibToast.showToast(this, this.getString(R.string.str_pay_success));
                finish();
            }
        }
    }
}
