/*
 * Shows the shops returned for one store in a list with a rent tab and a sale tab, and hides the
 * whole view when there is nothing to show. setData sets visibility, the starting tab and the
 * request target, then getData sends a GET through LibHttp with the reused input object. A tab tap
 * changes mCurrType and requests again. Each callback compares the type it was sent with against
 * mCurrType, so only the answer for the tab now selected updates the list. The listener is told
 * about each accepted load and about taps on the more button.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.ApiEntity;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.talteza.adapter.shop.ShopFilterAdapter;
import com.talteza.entity.input.ShopLeftInput;
import com.talteza.entity.response.ShopLeftResponse;
import com.talteza.ui.R;

/**
 * 周边底商
 */
public class RestShopInfoView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;

    private ShopFilterAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mMoreTv;
    private TextView mTitleTv;
    private TextView mRentTv, mSaleTv;

    /**
     * These hold colour resource ids, not colour values; onClick turns them into colours through
     * getResources().getColor.
     */
    private int SELECTED_COLOR = R.color.color_FF7500;
    private int UNSELECTED_COLOR = R.color.color_4a4a4a;

    private ShopLeftResponse mResponse;
    /**
     * 1 is the rent tab and 2 the sale tab, as onClick sets them; it starts on rent and is read by
     * getData and its callbacks.
     */
    private int mCurrType = 1;

    private ApiEntity url;
    /**
     * One input object is reused for every request: setData fills id and getData fills type before
     * each call.
     */
    private ShopLeftInput input = new ShopLeftInput();

    private OnIncludeHouseClickListener mListener;

    public RestShopInfoView(Context context) {
        this(context, null);
    }

    public RestShopInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RestShopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_rest_shop_info, this);
        mRecyclerView = (RecyclerView)findViewById(R.id.recycler);
        mMoreTv = (TextView)findViewById(R.id.tv_more);
        mTitleTv = (TextView)findViewById(R.id.tv_title);
        mRentTv = (TextView)findViewById(R.id.tv_rent);
        mSaleTv = (TextView)findViewById(R.id.tv_sale);

        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(getContext());
        manager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ShopFilterAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);

        mMoreTv.setOnClickListener(this);
        mRentTv.setOnClickListener(this);
        mSaleTv.setOnClickListener(this);
    }

    /**
     * A storeId of 0 or less hides the view and sends no request. A flag of 0 hides that tab and
     * forces the other type; for example isRent=0, isSale=1 gives type 2 with only the sale tab
     * shown.
     */
    public void setData(String title, int storeId, ApiEntity url, int isRent, int isSale) {
        if (storeId <= 0) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        this.mTitleTv.setText(title);
        if (TextUtils.isEmpty(title)) this.mTitleTv.setVisibility(GONE);
        if (isRent == 0) {
            mCurrType = 2;
            mRentTv.setVisibility(GONE);
        }
        // The sale check runs after the rent check, so when both flags are 0 both tabs are hidden
        // and the type ends at 1.
        if (isSale == 0) {
            mCurrType = 1;
            mSaleTv.setVisibility(GONE);
        }
        this.url = url;
        input.id = storeId;
        getData();
    }

    private void getData() {
        input.type = mCurrType;
        // The type is captured here so the callback can tell whether the user has switched tabs
        // since this request started.
        final int requestType = mCurrType;
        LibHttp.getInstance().get(mContext, url, input, new IHttpCallBack<ShopLeftResponse>() {
            @Override public void onSuccess(ShopLeftResponse response) {
                // Example: the user taps sale (type 2), then rent (type 1) before the sale answer
                // arrives; that answer carries requestType 2, which is not 1, so it is dropped.
                if (requestType != mCurrType) return;
                // A null or empty list for the current tab hides the whole view, not just the
                // list.
                if (response == null || LibListUtils.isListNullorEmpty(response.list)) {
                    setVisibility(GONE);
                    return;
                }
                mResponse = response;
                mAdapter.setData(mResponse.list, false);
                // The more button shows only for more than five items: six shows it, five hides
                // it.
                mMoreTv.setVisibility(mResponse.list.size() > 5 ? VISIBLE : GONE);
                if (mListener != null) {
                    mListener.onLoadSuccess();
                }
            }

            @Override public void onFailed(String msg) {
                if (requestType != mCurrType) return;
                setVisibility(GONE);
            }
        });
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            // 更多
            case R.id.tv_more:
                if (mListener != null) {
                    // The current type goes to the listener so it knows whether rent or sale was
                    // on screen.
                    mListener.onClickMore(mCurrType);
                }
                break;

            // 出租
            case R.id.tv_rent:
                // Tapping the tab already selected changes nothing and sends no request.
                if (mCurrType == 1) return;
                mRentTv.setTextColor(mContext.getResources().getColor(SELECTED_COLOR));
                mSaleTv.setTextColor(mContext.getResources().getColor(UNSELECTED_COLOR));
                // mCurrType changes before getData so the new request uses it, and any answer
                // still pending for the old type fails the stale check.
                mCurrType = 1;
                getData();
                break;

            // 出售
            case R.id.tv_sale:
                if (mCurrType == 2) return;
                mSaleTv.setTextColor(mContext.getResources().getColor(SELECTED_COLOR));
                mRentTv.setTextColor(mContext.getResources().getColor(UNSELECTED_COLOR));
                mCurrType = 2;
                getData();
                break;
        }
    }

    public void setListener(OnIncludeHouseClickListener listener) {
        this.mListener = listener;
    }

    public interface OnIncludeHouseClickListener {
        void onLoadSuccess();
        void onClickMore(int clickType);
    }
}
