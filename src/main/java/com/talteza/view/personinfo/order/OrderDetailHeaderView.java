/*
 * Shows the header of an order: the view starts hidden, getData stores the order id and requests
 * the order's base info, and the success callback fills the order-id label and the item list
 * before revealing the view. The response's own houseNum picks the layout. A positive count
 * collapses the list behind an orange tips label that toggles it on each click. Zero or less shows
 * the list and uses the label for optional server status text and colour. Toggle clicks and the
 * house count go to an optional listener, and a "not_login" failure finishes the hosting Activity.
 */
package com.talteza.view.personinfo.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

public class OrderDetailHeaderView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mOrderTv;
    private TextView mTipsTv;
    private RecyclerView mRecyclerView;
    private OrderDetailItemAdapter mItemAdapter;

    private int mOrderId;
    public OrderDetailHeaderView(Context context) {
        this(context,null);
    }

    public OrderDetailHeaderView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public OrderDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext,R.layout.view_order_detail_header,this);

        // Kept hidden until a non-null response arrives, so an empty header never shows while
        // loading or after a failed request.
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
     * Must be called after construction to load any content; each call sends a new request and
     * overwrites the stored id.
     */
    public void getData(int orderId) {
        mOrderId = orderId;
        getBaseData();
    }

    private void getBaseData() {
        OrderDetailInfoInput input = new OrderDetailInfoInput();
        input.id = mOrderId;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().ORDER_DETAIL_NEW_BASE_INFO, input, new IHttpCallBack<OrderDetailInfoResponse>() {
            @Override
            public void onSuccess(OrderDetailInfoResponse response) {
                // A null response leaves the view hidden and skips the listener entirely.
                if (response == null) {
                    return;
                }
                setVisibility(VISIBLE);
                mOrderTv.setText(mContext.getString(R.string.str_order_id_content,String.valueOf(mOrderId)));
                // Items are bound even when the list starts collapsed, so a toggle click shows
                // them at once.
                mItemAdapter.setData(response.content);
                // With houseNum 2, the list hides and the label reads the check text with a down
                // arrow and becomes clickable. With houseNum 0, the list shows and the label
                // carries the status instead.
                if (response.houseNum > 0) {
                    mRecyclerView.setVisibility(GONE);
                    mTipsTv.setTextColor(getResources().getColor(R.color.color_FF7500));
                    mTipsTv.setText(mContext.getString(R.string.str_check));
                    mTipsTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down_orange), null);
                    mTipsTv.setCompoundDrawablePadding(LibDensityUtils.dp2px(5.0F));
                    mTipsTv.setOnClickListener(OrderDetailHeaderView.this);
                }else {
                    mRecyclerView.setVisibility(VISIBLE);
                    // The status colour string goes to Color.parseColor, which accepts forms such
                    // as #RRGGBB and throws IllegalArgumentException for an unrecognised value.
                    if (response.statusInfo != null) {
                        mTipsTv.setVisibility(VISIBLE);
                        mTipsTv.setText(response.statusInfo.text);
                        mTipsTv.setTextColor(Color.parseColor(response.statusInfo.color));
                    }else {
                        // With no status info the label is hidden, leaving only the order id and
                        // the list.
                        mTipsTv.setVisibility(GONE);
                    }
                }

                // The listener is optional and is only reached for non-null responses.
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
        // change, and the label text and arrow follow the new state.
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
     * Host callbacks: onCheckClick receives true on expanding and false on collapsing;
     * onHouseNumSet receives houseNum from each non-null response.
     */
    public interface OnOrderDetailHeaderListener {

        void onCheckClick(boolean isCheck);

        void onHouseNumSet(int houseNum);
    }
}
