/*
 * Payment-package picker for an order. show(orderType, orderId) opens the dialog and requests the
 * package list, which fills the title, the tip and one PayItemView per package. Tapping a view
 * keeps one package selected by toggling isSelect in the shared response list. The next button
 * needs the terms checkbox and a selection, then posts for a temporary order id. On success it
 * opens the payment screen and closes the dialog. The loaded response is held in mPayPackageData
 * and read by every click handler.
 */
package com.ellazo.agent.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.view.dialog.LibAlertDialog;
import com.ellazo.agent.entity.input.AgentGetTempOrderIdInput;
import com.ellazo.agent.entity.input.AgentPayPackageInput;
import com.ellazo.agent.entity.response.AgentGetTempOrderIdResponse;
import com.ellazo.agent.entity.response.PayPackageItem;
import com.ellazo.agent.entity.response.PayPackageResponse;
import com.ellazo.agent.utils.UrlUtils.UrlConstant;
import com.ellazo.agent.view.personinfo.getorder.PayItemView;
import com.talteza.ui.R;
import com.talteza.ui.pay.AgentOrderPayActivity;
import com.talteza.utils.JumpUtils;

public class OrderPayDialog extends LibAlertDialog {
    private Context mContext;
    private TextView mTitleTv;
    private TextView mTipsTv;
    private LinearLayout mContentLl;
    private RelativeLayout mDealRl;
    private CheckBox mCheckBoxCb;
    /**
     * Set only once a non-empty package list arrives. Once it is non-null, it also blocks any
     * further list request.
     */
    private PayPackageResponse mPayPackageData;
    /**
     * Filled by the next button from the first item marked isSelect, then read when building the
     * payment intent; it is never reset.
     */
    private PayPackageItem mSelectItem;
    private int mOrderId;
    private int mOrderType;

    public OrderPayDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int setLayoutId() {
        return R.layout.view_agent_pay_dialog;
    }

    @Override
    public void setViewContent() {
        mTitleTv = mCustomerView.findViewById(R.id.tv_title);
        mTipsTv = mCustomerView.findViewById(R.id.tv_tips);
        mCheckBoxCb = mCustomerView.findViewById(R.id.cb_checkbox);
        mContentLl = mCustomerView.findViewById(R.id.ll_content);
        mDealRl = mCustomerView.findViewById(R.id.rl_deal);
        // Tapping anywhere in the terms row flips the checkbox, not only the box itself.
        mDealRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCheckBoxCb.setChecked(!mCheckBoxCb.isChecked());
            }
        });
        mCustomerView.findViewById(R.id.tv_deal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until the package list has loaded and carries a protocol link.
                if (mPayPackageData == null || TextUtils.isEmpty(mPayPackageData.payProtocol)) {
                    return;
                }
                JumpUtils.jumpX5H5Activity(mContext, mPayPackageData.payProtocol);
            }
        });
        mCustomerView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mCustomerView.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order: terms first, then loaded data, then a selection.
                // An unloaded list returns without any message.
                if (!mCheckBoxCb.isChecked()) {
                    LibToast.showToast(mContext, "请勾选服务条款");
                    return;
                }
                if (mPayPackageData == null || LibListUtils.isListNullorEmpty(mPayPackageData.packageList)) {
                    return;
                }
                // Takes the first non-null item marked as selected. The item click handlers keep
                // at most one marked, so this is the user's current choice.
                for (PayPackageItem data : mPayPackageData.packageList) {
                    if (data == null) {
                        continue;
                    }
                    if (data.isSelect) {
                        mSelectItem = data;
                        break;
                    }
                }
                if (mSelectItem == null) {
                    LibToast.showToast(mContext, "请选择支付套餐");
                    return;
                }
                AgentGetTempOrderIdInput input = new AgentGetTempOrderIdInput();
                input.agentOrderId = mOrderId;
                input.packageId = mSelectItem.id;
                input.reId = mPayPackageData.reId;
                getPayTempOrderId(input);
            }
        });
    }

    /**
     * The dialog is shown before the request, so it appears while the list loads. A repeated call
     * reuses the list already loaded.
     */
    public void show(int orderType, int orderId) {
        super.show();
        requestPackageList(orderType, orderId);
    }

    private void requestPackageList(int orderType, int orderId) {
        // Once a list has loaded, later calls return here without storing the new orderType and
        // orderId, so the dialog keeps the first order's ids.
        if (mPayPackageData != null) {
            return;
        }
        mOrderId = orderId;
        mOrderType = orderType;
        AgentPayPackageInput input = new AgentPayPackageInput();
        input.type = orderType;
        input.agentOrderId = orderId;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().AGENT_GET_PACKAGELIST, input, new IHttpCallBack<PayPackageResponse>() {
            @Override
            public void onSuccess(PayPackageResponse data) {
                if (data == null || LibListUtils.isListNullorEmpty(data.packageList)) {
                    return;
                }
                mPayPackageData = data;
                mTitleTv.setText(data.title);
                mTipsTv.setText(data.hintText);
                // hintColor must be a string that Color.parseColor accepts, such as "#FF0000";
                // otherwise it throws IllegalArgumentException.
                mTipsTv.setTextColor(Color.parseColor(data.hintColor));
                int margin = LibDensityUtils.dp2px(20);
                int paddingBottom = LibDensityUtils.dp2px(10);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every item view shares this one params object: 20dp side margins and 10dp below
                // each item.
                layoutParams.setMargins(margin, 0, margin, paddingBottom);
                for (int i = 0; i < data.packageList.size(); i++) {
                    PayPackageItem item = data.packageList.get(i);
                    if (item == null) {
                        continue;
                    }
                    PayItemView view = new PayItemView(mContext);
                    view.setLayoutParams(layoutParams);
                    view.setData(item);
                    // The tag stores the item's index in packageList. The click handler uses it to
                    // find both the item and its child view in mContentLl.
                    view.setTag(i);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Example: with item 0 selected and item 2 tapped, the loop reaches
                            // i=0, clears it, refreshes child 0 and stops; item 2 is then marked
                            // and refreshed. Tapping the item already selected finds that item,
                            // changes nothing and marks it again.
                            int clickIdx = (int) view.getTag();
                            int len = mPayPackageData.packageList.size();
                            for (int i = 0; i < len; i++) {
                                PayPackageItem item = mPayPackageData.packageList.get(i);
                                if (!item.isSelect) {
                                    continue;
                                }
                                if (i != clickIdx) {
                                    item.isSelect = false;
                                    ((PayItemView) mContentLl.getChildAt(i)).notifyData();
                                }
                                break;
                            }
                            mPayPackageData.packageList.get(clickIdx).isSelect = true;
                            ((PayItemView) mContentLl.getChildAt(clickIdx)).notifyData();
                        }
                    });
                    mContentLl.addView(view);
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    private void getPayTempOrderId(AgentGetTempOrderIdInput input) {
        if (input == null) {
            return;
        }
        // Posts the chosen package. AGENT_GET_TEMP_ORDERID is built with a non-cancelable loading
        // indicator.
        LibHttp.getInstance().post(mContext, UrlConstant.getInstance().AGENT_GET_TEMP_ORDERID, input, new IHttpCallBack<AgentGetTempOrderIdResponse>() {
            @Override
            public void onSuccess(AgentGetTempOrderIdResponse data) {
                if (data == null) {
                    return;
                }
                Intent intent = new Intent(mContext, AgentOrderPayActivity.class);
                intent.putExtra("temp_order_num", data.orderId);
                // Order type 2 is labeled as a retained customer and any other value as an
                // exclusive customer. The price is empty if no package was chosen.
                intent.putExtra("order_type", (mOrderType == 2 ? "保留客户" : "独享客户"));
                intent.putExtra("price", mSelectItem == null ? "" : mSelectItem.price);
                mContext.startActivity(intent);
                // The dialog closes only after the payment screen starts. A failed request leaves
                // it open and shows no message.
                dismiss();
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        // The constructor's CENTER gravity is replaced here, so the dialog sits at the bottom of
        // the screen at full width.
        layoutParams.gravity = Gravity.BOTTOM;
        return layoutParams;
    }
}
