/*
 * Shows the header of an order: the view starts hidden, getData records the order id and a house
 * total, then requests the order's base info, and the success callback fills the order-id label
 * and the item list before revealing the view. A positive house total passed by the caller
 * collapses the list behind an orange tips label that toggles it on each click and reports the new
 * state to the listener. Otherwise the list is shown and the label hidden. The listener also
 * receives the house count from each response, and a "not_login" failure finishes the hosting
 * Activity.
 */
package com.talteza.view.personinfo.order;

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
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.talteza.adapter.personinfo.OrderDetailItemAdapter;
import com.talteza.entity.input.OrderDetailInfoInput;
import com.talteza.entity.response.OrderDetailInfoResponse;
import com.talteza.ui.R;

public class DistrictDetailHeaderView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mOrderTv;
    private TextView mTipsTv;
    private RecyclerView mRecyclerView;
    private OrderDetailItemAdapter mItemAdapter;

    private int mOrderId;
    /**
     * Caller-supplied count that alone decides whether the list starts collapsed; the response's
     * houseNum is only forwarded to the listener.
     */
    private int mHouseTotal;

    /**
     * Latest base-info response, assigned before the null check, so it can hold null.
     */
    private OrderDetailInfoResponse mResponse;
    public DistrictDetailHeaderView(Context context) {
        this(context,null);
    }

    public DistrictDetailHeaderView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public DistrictDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_district_order_detail_header,this);

        // Kept hidden until a non-null response arrives, so nothing shows while loading or after a
        // failed request.
        setVisibility(GONE);

        mOrderTv = findViewById(R.id.tv_order_id);
        mTipsTv = findViewById(R.id.tv_except_tips);
        mRecyclerView = findViewById(R.id.recycler);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(mContext);
        linearLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mItemAdapter = new OrderDetailItemAdapter(mContext);
        mRecyclerView.setAdapter(mItemAdapter);
    }

    /**
     * Must be called after construction to load any content; each call sends a new request. For
     * example, getData(42, 3) loads order 42 and starts with the list collapsed.
     */
    public void getData(int orderId,int houseTotal) {
        mOrderId = orderId;
        mHouseTotal = houseTotal;

        getBaseData();
    }



    /**
     * Opens the list without notifying the listener and without changing the label's text or
     * arrow, so a later click on the label is not possible until it is shown again.
     */
    public void expand(){
        mRecyclerView.setVisibility(VISIBLE);
        mTipsTv.setVisibility(GONE);
    }

    private void getBaseData() {
        OrderDetailInfoInput input = new OrderDetailInfoInput();
        input.id = mOrderId;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().ORDER_DETAIL_NEW_BASE_INFO, input, new IHttpCallBack<OrderDetailInfoResponse>() {
            @Override
            public void onSuccess(OrderDetailInfoResponse response) {
                mResponse =  response;
                if (response == null) {
                    return;
                }
                setVisibility(VISIBLE);
                mOrderTv.setText(mContext.getString(R.string.str_order_id_content,String.valueOf(mOrderId)));
                // Items are bound even when the list starts collapsed, so expanding later shows
                // them at once.
                mItemAdapter.setData(response.content);
                // With a total of 3, the list hides and the label reads the check text with a down
                // arrow, 5 dp padding and this view as click handler. With 0 or less, the list
                // shows and the label is hidden.
                if (mHouseTotal > 0) {
                    mRecyclerView.setVisibility(GONE);
                    mTipsTv.setTextColor(getResources().getColor(R.color.color_FF7500));
                    mTipsTv.setText(mContext.getString(R.string.str_check));
                    mTipsTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down_orange), null);
                    mTipsTv.setCompoundDrawablePadding(LibDensityUtils.dp2px(5.0F));
                    mTipsTv.setOnClickListener(DistrictDetailHeaderView.this);
                }else {
                    mRecyclerView.setVisibility(VISIBLE);
                    mTipsTv.setVisibility(GONE);
                }

                // The listener is optional and is given response.houseNum, not the total passed to
                // getData.
                if (mListener != null) {
                    mListener.onHouseNumSet(response.houseNum);
                }
                int visible = TextUtils.isEmpty(String.valueOf(mOrderId)) ? GONE : VISIBLE;
                mOrderTv.setVisibility(visible);
            }
            @Override
            public void onFailed(String errorMsg) {
                // Only "not_login" is handled, and it requires the context to be an Activity; any
                // other error leaves the view hidden.
                if (errorMsg.equals("not_login")) {
                    ((Activity)mContext).finish();
                }
            }
        });
    }

    private OnOrderDetailHeaderListener mListener;
    public void setOrderDetailHeaderListener(OnOrderDetailHeaderListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The direction comes from the list's current visibility: visible collapses and reports
        // false, anything else expands and reports true. The listener is told before the views
        // change.
        switch (v.getId()) {
            case R.id.tv_except_tips : {
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    if (mListener != null) {
                        mListener.onCheckClick(false);
                    }
                    mRecyclerView.setVisibility(View.GONE);
                    mTipsTv.setText(mContext.getString(R.string.str_check));
                    mTipsTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down_orange), null);
                }else {
                    if (mListener != null) {
                        mListener.onCheckClick(true);
                    }
                    mTipsTv.setText(mContext.getString(R.string.str_roll_up));
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mTipsTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up_orange), null);
                }
                break;
            }
            default: break;
        }
    }

    /**
     * Host callbacks: onCheckClick receives true when the list is being expanded and false when it
     * is being collapsed; onHouseNumSet receives the house count of each non-null response.
     */
    public interface OnOrderDetailHeaderListener {

        void onCheckClick(boolean isCheck);

        void onHouseNumSet(int houseNum);
    }
}
