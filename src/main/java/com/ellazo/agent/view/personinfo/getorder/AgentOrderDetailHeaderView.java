/*
 * Loads an order's basic info from the server for a given id and shows it as a header: an order id
 * line and a list of content items. The view hides itself on creation and shows itself only after
 * a successful response with a nonzero agentOrderId. When the response reports selected or pushed
 * houses, the content list starts collapsed behind an expand/collapse tip. Tip taps, push and
 * refuse taps and the loaded response all go to an OnOrderDetailHeaderListener, which must be
 * registered before the response arrives for onHouseNumSet to reach it.
 */
package com.ellazo.agent.view.personinfo.getorder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.ellazo.agent.entity.input.OrderDetailInfoInput;
import com.ellazo.agent.entity.response.OrderDetailInfoResponse;
import com.ellazo.agent.utils.UrlUtils.UrlConstant;
import com.talteza.adapter.personinfo.OrderDetailItemAdapter;
import com.talteza.ui.R;

public class AgentOrderDetailHeaderView extends RelativeLayout implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private TextView mOrderTv;
    private TextView mTipsTv;
    private RelativeLayout mBottomLayout;
    private Context mContext;
    private OrderDetailItemAdapter mItemAdapter;
    /**
     * Set by getData and used both as the request parameter and in the displayed id text.
     */
    private int mOrderId;
    private OnOrderDetailHeaderListener mListener;

    public AgentOrderDetailHeaderView(Context context) {
        this(context, null);
    }

    public AgentOrderDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgentOrderDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_agent_order_detail_header, this);
        // Hidden until the success callback in getBaseData receives a response with a nonzero
        // agentOrderId.
        setVisibility(GONE);
        mOrderTv = (TextView) findViewById(R.id.tv_order_id);
        mTipsTv = (TextView) findViewById(R.id.tv_except_tips);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mBottomLayout = (RelativeLayout) findViewById(R.id.rl_header_bottom_button);
        findViewById(R.id.tv_push_house).setOnClickListener(this);
        findViewById(R.id.tv_refuse).setOnClickListener(this);
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(mContext);
        customLinearLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(customLinearLayoutManager);
        mItemAdapter = new OrderDetailItemAdapter(mContext);
        mRecyclerView.setAdapter(mItemAdapter);
    }

    /**
     * 获取报单基础信息
     *
     * @param orderId 报单ID
     */
    public void getData(int orderId) {
        // Stored before the request so the callback shows the requested id rather than one taken
        // from the response.
        mOrderId = orderId;
        getBaseData();
    }

    public void setBottomLayoutVisible(boolean isVisible) {
        mBottomLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    private void getBaseData() {
        OrderDetailInfoInput input = new OrderDetailInfoInput();
        input.agentOrderId = mOrderId;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().AGENT_GET_ORDER_INFO, input, new IHttpCallBack<OrderDetailInfoResponse>() {
            @Override
            public void onSuccess(OrderDetailInfoResponse data) {
                // A null response or an agentOrderId of 0 hides the push/refuse buttons and leaves
                // the header's visibility as it was, which is hidden after a first load.
                if (data == null || data.agentOrderId == 0) {
                    setBottomLayoutVisible(false);
                    return;
                }

                setVisibility(VISIBLE);
                //报单id
                mOrderTv.setText(mContext.getString(R.string.str_order_id_content, String.valueOf(mOrderId)));
                // 报单内容
                mItemAdapter.setData(data.content);

                // Any selected or pushed count above 0, for example houseSelectNum 2 and
                // housePushNum 0, collapses the content list and turns the tip into an orange
                // toggle; only this branch makes the tip clickable.
                if (data.houseSelectNum > 0 || data.housePushNum > 0) {
                    // 有异常
                    mRecyclerView.setVisibility(GONE);
                    mTipsTv.setVisibility(VISIBLE);
                    mTipsTv.setTextColor(getResources().getColor(R.color.color_FF7500));
                    mTipsTv.setText(mContext.getString(R.string.str_check));
                    mTipsTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down_orange), null);
                    mTipsTv.setCompoundDrawablePadding(LibDensityUtils.dp2px(5));
                    mTipsTv.setOnClickListener(AgentOrderDetailHeaderView.this);
                } else {
                    mRecyclerView.setVisibility(VISIBLE);
                    mTipsTv.setVisibility(GONE);
                }

                // Called after the views are updated, so the listener sees the header in its final
                // state for this response.
                if (mListener != null) {
                    mListener.onHouseNumSet(data);
                }

                mOrderTv.setVisibility(TextUtils.isEmpty(String.valueOf(mOrderId)) ? GONE : VISIBLE);
            }

            @Override
            public void onFailed(String errorDesc) {
                // A not_login failure closes the hosting screen, which needs the view's Context to
                // be an Activity; other failures leave the view unchanged.
                if (errorDesc.equals("not_login")) {//尚未登录
                    ((Activity) mContext).finish();
                }
            }
        });
    }


    public void setOrderDetailHeaderListener(OnOrderDetailHeaderListener onOrderDetailHeaderListener) {
        this.mListener = onOrderDetailHeaderListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_except_tips) {
            // The list's current visibility decides the direction. A visible list is collapsed and
            // false is reported; a hidden list is expanded and true is reported. The text and
            // arrow icon flip to match.
            if (mRecyclerView.getVisibility() == View.VISIBLE) {
                //点击查看
                if (mListener != null) {
                    mListener.onCheckClick(false);
                }
                //收起
                mRecyclerView.setVisibility(GONE);
                mTipsTv.setText(mContext.getString(R.string.str_check));
                mTipsTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down_orange), null);
            } else {
                //点击查看
                if (mListener != null) {
                    mListener.onCheckClick(true);
                }
                //展开
                mTipsTv.setText(mContext.getString(R.string.str_roll_up));
                mRecyclerView.setVisibility(VISIBLE);
                mTipsTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up_orange), null);
            }
        } else if (v.getId() == R.id.tv_push_house) {
            //推荐房源
            if (mListener != null) {
                mListener.onPushHouse();
            }
        } else if (v.getId() == R.id.tv_refuse) {
            //拒单
            if (mListener != null) {
                mListener.onRefuse();
            }
        }
    }

    /**
     * onCheckClick receives true when the content list is being expanded and false when it is
     * collapsed.
     */
    public interface OnOrderDetailHeaderListener {
        void onCheckClick(boolean isShow);

        void onPushHouse();

        void onRefuse();

        void onHouseNumSet(OrderDetailInfoResponse response);
    }
}
