/*
 * Shows a prepared order's name and price, taken from the launching Intent, and lets the user pay
 * for it through one of two channels picked with a pair of radio rows. initData registers on the
 * default EventBus and reads the order number that both channels send to the server. The pay
 * button goes through startPay, which follows the selected mPayWay. The Ali path fetches order
 * info and starts a worker thread that messages PayHandler, which posts a success EBPayResult and
 * finishes the screen; the WeChat path builds a PayReq for the SDK. Any successful EBPayResult
 * closes the activity, and onDestroy undoes the registration.
 */
package com.talteza.ui.pay;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.eventbus.EBPayResult;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.PayInput;
import com.talteza.entity.response.AliPayResponse;
import com.talteza.entity.response.WxOrderInfo;
import com.talteza.entity.response.WxPayGetOrderInfoResponse;
import com.talteza.logic.pay.PayResult;
import com.talteza.ui.R;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc: 订单支付页面
 */
public class AgentOrderPayActivity extends BaseActivity implements View.OnClickListener {
    private CommonTitleBar mTitleBar;
    private TextView mPayTv;
    private TextView mNameTv;
    private TextView mPriceTv;
    private ImageView mWeChatRadioIv;
    private ImageView mALiRadioIv;


    /**
     * Fetched again on every wxPay call and only read there, so it stays null until the first
     * WeChat attempt.
     */
    private IWXAPI msgApi;
    // 判断支付方式
    private final int PAY_ALI = 1;
    /**
     * These instance fields have constant initializers, so they are still compile-time constants,
     * which is what lets switchPayWay use them as case labels.
     */
    private final int PAY_WECHAT = 2;
    /**
     * Starts on the WeChat channel, but initView never calls switchPayWay, so the radio icons
     * shown at first come from the layout and have to agree with this default.
     */
    private int mPayWay = PAY_WECHAT;

    /**
     * Order number from the "temp_order_num" extra, set in initData and sent as orderId by both
     * channels; it is null if the extra is absent.
     */
    private String mTempOrderNum;


    /**
     * Only SDK_PAY_FLAG is ever sent (by payV2) and handled (by PayHandler); any other message
     * code falls to the default branch.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Created in initData; payV2 sends to it, so it must exist before the Ali order-info callback
     * fires.
     */
    private PayHandler mPayHandler;

    private void initTitle() {
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setTitle(getString(R.string.str_pay_tailor));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_agent_pay;
    }

    @Override
    protected void initView() {
        initTitle();

        mNameTv = (TextView) findViewById(R.id.tv_name);
        mPayTv = (TextView) findViewById(R.id.tv_pay);
        mPriceTv = (TextView) findViewById(R.id.tv_price);
        mWeChatRadioIv = (ImageView) findViewById(R.id.iv_wechat_radio);
        mALiRadioIv = (ImageView) findViewById(R.id.iv_ali_radio);

        findViewById(R.id.rl_wechat).setOnClickListener(this);
        findViewById(R.id.rl_ali).setOnClickListener(this);
        mPayTv.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Registering first lets PayListener receive EBPayResult events for the whole life of the
        // screen; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        mPayHandler = new PayHandler(this);

        mTempOrderNum = getIntent().getStringExtra("temp_order_num");
        String name = getIntent().getStringExtra("order_type");
        String price = getIntent().getStringExtra("price");

        mNameTv.setText(name);
        // The same price string is the format argument of both str_yuan and str_pay_immediately,
        // so the price label and the pay button always show the same amount.
        mPriceTv.setText(getString(R.string.str_yuan, price));
        mPayTv.setText(getString(R.string.str_pay_immediately, price));
    }

    /**
     * 开始支付
     */
    private void startPay() {
        // Dispatches on mPayWay: 1 goes to the Ali branch, 2 goes to wxPay, and any other value
        // does nothing.
        if (mPayWay == PAY_ALI) { // 阿里
            PayInput input = new PayInput();
            // The agent endpoint gets only the order number, as orderId; no session id or code is
            // sent.
            input.orderId = mTempOrderNum;
            LibHttp.getInstance().post(this, UrlConstant.getInstance().PAY_AGENT_GET_ALI_ORDER_INFO, input, new IHttpCallBack<AliPayResponse>() {
                @Override
                public void onSuccess(AliPayResponse response) {

                    if (response == null) {
                        return;
                    }
                    // A server message is shown whenever present but does not stop the flow; only
                    // canPay decides whether payment continues.
                    if (!TextUtils.isEmpty(response.msg)) {
                        LibToast.showToast(AgentOrderPayActivity.this, response.msg);
                    }

                    if (!response.canPay) {
                        return;
                    }

                    // orderInfo is handed to payV2, which does the rest off the main callback.
                    payV2(response.orderInfo);
                }

                @Override
                public void onFailed(String errorMsg) {

                }
            });

        } else if (mPayWay == PAY_WECHAT) { // 微信
            wxPay();
        }
    }


    /**
     * 切换支付方式
     *
     * @param index 支付方式，默认微信支付
     */
    private void switchPayWay(int index) {
        // mPayWay is stored before the switch, so an index matching neither case still changes
        // what startPay does while leaving both icons untouched.
        mPayWay = index;

        switch (index) {
            case PAY_ALI://阿里支付渠道
                mWeChatRadioIv.setImageDrawable(getResources().getDrawable(R.drawable.circle_radio_empty));
                mALiRadioIv.setImageDrawable(getResources().getDrawable(R.drawable.circle_radio_blue));
                break;
            case PAY_WECHAT://微信支付渠道
                mWeChatRadioIv.setImageDrawable(getResources().getDrawable(R.drawable.circle_radio_blue));
                mALiRadioIv.setImageDrawable(getResources().getDrawable(R.drawable.circle_radio_empty));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The two channel rows only change the selection; a payment starts only from tv_pay, using
        // whichever channel is selected at that moment.
        switch (v.getId()) {

            case R.id.rl_wechat:
                switchPayWay(PAY_WECHAT);
                break;

            case R.id.rl_ali:
                switchPayWay(PAY_ALI);
                break;

            case R.id.tv_pay:
                startPay();
                break;
        }
    }


    /**
     * 阿里支付渠道
     *
     * @param orderInfo
     */
    private void payV2(final String orderInfo) {

        // 仅在子线程中向处理器发送支付结果消息
        Runnable payRunnable = new Runnable() {
            // Runs on the new Thread below and only queues an SDK_PAY_FLAG message on mPayHandler;
            // PayHandler.handle then decides what the user sees.
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                mPayHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * A static nested class holds no implicit reference to the outer activity; MHandler passes the
     * activity back as the first argument of handle.
     */
    private static class PayHandler extends MHandler<AgentOrderPayActivity> {
        public PayHandler(AgentOrderPayActivity activity) {
            super(activity);
        }

        @Override
        public void handle(AgentOrderPayActivity agentOrderPayActivity, Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // TextUtils.equals is null-safe, so a missing status does not equal "9000" and
                    // takes the failure branch.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        EventBus.getDefault().post(new EBPayResult(true));
                        // After the event is posted, this screen shows the toast and closes itself
                        // directly instead of waiting for PayListener.
                        LibToast.showToast(agentOrderPayActivity, agentOrderPayActivity.getString(R.string.str_pay_success));
                        agentOrderPayActivity.finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        LibToast.showToastCenter(agentOrderPayActivity, agentOrderPayActivity.getString(R.string.str_pay_failed));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * 微信支付渠道
     */
    private void wxPay() {
        //获取IWXAPI实例
        msgApi = SystemUtils.getWXObject();
        //检测是否安装微信
        boolean isWXInstalled = SystemUtils.isWxInstalled(this);
        // If the WeChat app is missing, wxPay returns silently, with no toast and no switch to the
        // Ali channel.
        if (!isWXInstalled) {
            return;
        }
        //检测微信版本是否支持支付功能
        int wxSdkVersion = msgApi.getWXAppSupportAPI();
        // The installed app's supported API level must reach this threshold; below it, no
        // order-info request is sent and nothing happens.
        boolean canPay = wxSdkVersion >= 570425345;

        if (canPay) {
            PayInput inpu = new PayInput();
            // The request body matches the Ali branch: only the order number, as orderId.
            inpu.orderId = mTempOrderNum;

            LibHttp.getInstance().post(this, UrlConstant.getInstance().PAY_AGENT_GET_WX_ORDER_INFO, inpu, new IHttpCallBack<WxPayGetOrderInfoResponse>() {
                @Override
                public void onSuccess(final WxPayGetOrderInfoResponse response) {
                    if (response == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(response.msg)) {
                        LibToast.showToast(AgentOrderPayActivity.this, response.msg);
                    }

                    // A PayReq is built only when canPay is true and orderInfo is non-null;
                    // otherwise the optional msg toast is the only feedback.
                    if (response.canPay && response.orderInfo != null) {
                        final WxOrderInfo orderInfo = response.orderInfo;
                        //参数初始化
                        PayReq request = new PayReq();
                        // Every PayReq field, sign included, is copied unchanged from the server's
                        // WxOrderInfo; nothing is computed or checked on the device.
                        request.appId = orderInfo.appid;  //APP_ID
                        request.partnerId = orderInfo.partnerid;  //商家ID
                        request.prepayId = orderInfo.prepayid;  //预支付订单
                        request.nonceStr = orderInfo.noncestr;  //随机字符串
                        request.timeStamp = orderInfo.timestamp;  //时间戳
                        request.packageValue = orderInfo.packagevalue;
                        request.sign = orderInfo.sign; //签名
                        request.extData = "app data";

                        //请求支付
                        msgApi.sendReq(request);
                    }

                }

                @Override
                public void onFailed(String errorMsg) {
                }
            });
        }

    }


    // 支付成功回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayListener(EBPayResult event) {
        // Runs on the main thread for any EBPayResult on the default bus; only paySuccess true
        // closes the screen, and a false event is ignored.
        if (event.paySuccess) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching this destroyed instance;
        // it pairs with the register in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
