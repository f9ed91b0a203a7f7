/*
 * Shows one tailored-search order, identified by the order_id extra, by fetching its detail and
 * filling two groups of views: the package and request fields, and the order and payment fields.
 * The reorder button posts the same order id to the paid tailoring endpoint and, on success, opens
 * the protocol screen with the temporary order number from the reply. mOrderId is the state both
 * requests share; it is set in initData before the first fetch.
 */
package com.talteza.ui.tailor;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.OrderDetailInput;
import com.talteza.entity.input.TailorFindHouseInput;
import com.talteza.entity.input.TailorFindHouseNotFreeResponse;
import com.talteza.entity.response.TailoerOrderDetailResponse;
import com.talteza.entity.response.TailorOrderInfo;
import com.talteza.entity.response.TailorPackageInfo;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;

public class TailorOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitleBar mTitleBar;

    private TextView mPhoneTv,mHouseTypeTv,mHangYeTv,mAreaTv,mXuqiuTv,mNameTv,mPriceTv,mOrderIdTv,mPayWayTv,mRecomCodeTv
            ,mCreateTimeTv,mEndTimeTv;
    private ImageView mPayWayIv;
    /**
     * Null when the launching intent has no order_id extra; it is then sent as is in both
     * requests.
     */
    private String mOrderId;

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        mTitleBar = (CommonTitleBar)findViewById(R.id.titleBar);
        mTitleBar.setTitle(getString(R.string.str_tailor_detail));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_tailor_order_detail;
    }

    @Override
    protected void initView() {
        initTitle();
        findViewById(R.id.tv_order_again).setOnClickListener(this);
        mPhoneTv = findViewById(R.id.tv_phone);
        mHouseTypeTv = findViewById(R.id.tv_house_type);
        mHangYeTv = findViewById(R.id.tv_hang);
        mAreaTv = findViewById(R.id.tv_area);
        mXuqiuTv = findViewById(R.id.tv_msg);
        mNameTv = findViewById(R.id.tv_package_name);
        mPriceTv = findViewById(R.id.tv_package_price);
        mOrderIdTv = findViewById(R.id.tv_order_id);
        mPayWayTv = findViewById(R.id.tv_pay_way);
        mRecomCodeTv = findViewById(R.id.tv_recommend_code);
        mCreateTimeTv = findViewById(R.id.tv_pay_time);
        mEndTimeTv = findViewById(R.id.tv_end_time);
        mPayWayIv = findViewById(R.id.iv_pay_way);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mOrderId = intent.getStringExtra("order_id");
        // Must run after mOrderId is set, because the detail request reads it.
        getOrderDetail();
    }

    /**
     * 获取订单详情
     */
    public void getOrderDetail(){
        OrderDetailInput detailInput = new OrderDetailInput();
        detailInput.id = mOrderId;
        // Both requests read the session id from AppConfig at the moment they are built.
        detailInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().TAILOR_ORDER_DETAIL,detailInput,new IHttpCallBack<TailoerOrderDetailResponse>() {
            @Override
            public void onSuccess(TailoerOrderDetailResponse response) {
                // A null body changes nothing on screen; each section below is filled only when
                // present, so a reply missing one section keeps that section's earlier text.
                if (null == response) return;
                TailorPackageInfo packageInfo = response.packageInfo;
                if(null != packageInfo){
                    mPhoneTv.setText(packageInfo.mobile);
                    mHouseTypeTv.setText(packageInfo.houseTypeName);
                    mHangYeTv.setText(packageInfo.industryType);
                    mAreaTv.setText(packageInfo.mianji);
                    mXuqiuTv.setText(packageInfo.info);
                    mNameTv.setText(packageInfo.title);
                    mPriceTv.setText(packageInfo.price);
                    // The request text view is hidden when info is null or empty and shown
                    // otherwise, so a later load can bring it back.
                    mXuqiuTv.setVisibility(TextUtils.isEmpty(packageInfo.info)?View.GONE:View.VISIBLE);
                }
                TailorOrderInfo orderInfo = response.orderInfo;
                if(null != orderInfo){
                    mOrderIdTv.setText(orderInfo.orderId);
                    mPayWayTv.setText(orderInfo.payType);
                    mRecomCodeTv.setText(orderInfo.code);
                    mCreateTimeTv.setText(orderInfo.createTime);
                    mEndTimeTv.setText(orderInfo.endTime);
                    // The payment logo is loaded into the icon view by the image loader, bound to
                    // this activity.
                    LibImage.getInstance().load(TailorOrderDetailActivity.this, mPayWayIv, orderInfo.payLogo);
                }
            }

            @Override
            public void onFailed(String msg) {
                // "not_login" means the login screen is already open.
                if (!"not_login".equals(msg)) {
                    LibToast.showToast(TailorOrderDetailActivity.this, msg);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_order_again){

            // Each tap sends a new paid request; nothing here blocks repeated taps.
            sendNotFreeTailor();
        }
    }

    /**
     * 再次非免费定制
     */
    private void sendNotFreeTailor(){
        // The new input carries only the order id and the session id; every other field keeps its
        // default value.
        TailorFindHouseInput input = new TailorFindHouseInput();
        input.orderId = mOrderId;
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().post(this, UrlConstant.getInstance().TAILOR_FIND_HOUSE_NOT_FREE, input, new IHttpCallBack<TailorFindHouseNotFreeResponse>() {
            @Override
            public void onSuccess(TailorFindHouseNotFreeResponse response) {
                // Same reply handling as the first paid submit: a null body shows the send-later
                // toast, any message is shown, and only a success flag opens the protocol screen.
                if (null == response) {
                    LibToast.showToast(TailorOrderDetailActivity.this, getString(R.string.str_send_later));
                    return;
                }
                if(!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(TailorOrderDetailActivity.this, response.msg);
                }
                if (!response.success) {
                    return;
                }
                Intent intent = new Intent(TailorOrderDetailActivity.this, TailorProtocolActivity.class);
                intent.putExtra("temp_order_num", response.temOrderNo);
                // This screen stays open beneath the protocol screen.
                startActivity(intent);

            }

            @Override
            public void onFailed(String msg) {
                // An empty message means not logged in: the login screen is already open.
                if (!TextUtils.isEmpty(msg)) {
                    LibToast.showToast(TailorOrderDetailActivity.this, msg);
                }
            }
        });
    }




}
