/*
 * Shows a three-tab filter bar for house type, demand type and listing status, with all tabs
 * sharing one four-column grid and one adapter. getData() fetches the options once into mResponse.
 * A tab tap records a click through TaClickUtils, toggles that tab, unchecks the other two, shows
 * or hides the grid and overlay, and loads that tab's list. Choosing a grid item stores it under
 * the checked tab, sends all three current type values to the outer listener and closes the panel.
 * Tab taps never call getData(), so options appear only after an outside call to getData()
 * succeeds.
 */
package com.talteza.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.talteza.adapter.common.OrderHouseFilterAdapter;
import com.talteza.entity.response.MyPubHouseFilterResponse;
import com.talteza.entity.response.OrderHouseFilterItem;
import com.talteza.ui.R;
import com.talteza.utils.taUtils.TaClickUtils;

/**
 * 我的房源列表筛选框
 */
public class MyPubHouseFilterView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    private RecyclerView mRecyclerView;
    private FilterItemCheckBox mDemandTypeRb;
    private FilterItemCheckBox mHouseTypeRb;
    private FilterItemCheckBox mOrderStatusRb;
    private MyPubHouseFilterResponse mResponse;
    private OrderHouseFilterAdapter mRentAdapter;
    /**
     * Shown and hidden together with the grid; a tap on it closes the grid and unchecks all three
     * tabs.
     */
    private View mAlpha;
    /**
     * This field and the two below keep the last pick per tab across openings; null means nothing
     * picked and is reported as 0.
     */
    private OrderHouseFilterItem mDemandType;
    private OrderHouseFilterItem mHouseType;
    private OrderHouseFilterItem mOrderStatus;
    private MyPubHouseFilterView.OnClickListener mListener;

    public MyPubHouseFilterView(Context context) {
        this(context, null);
    }

    public MyPubHouseFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPubHouseFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_my_pub_house_filter, this);
        mHouseTypeRb = (FilterItemCheckBox) findViewById(R.id.cb1);
        mDemandTypeRb = (FilterItemCheckBox) findViewById(R.id.cb2);
        mOrderStatusRb = (FilterItemCheckBox) findViewById(R.id.cb3);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_filter);
        mAlpha = findViewById(R.id.view_alpha);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(manager);

        mRentAdapter = new OrderHouseFilterAdapter(mContext);
        // onClickListener is already set here, because field initializers run before the
        // constructor body that calls init().
        mRentAdapter.setClickListener(onClickListener);

        mRecyclerView.setAdapter(mRentAdapter);
        mHouseTypeRb.setOnClickListener(this);
        mDemandTypeRb.setOnClickListener(this);
        mOrderStatusRb.setOnClickListener(this);
        mAlpha.setOnClickListener(this);
    }

    /**
     * Only caches the response; onFailed keeps any earlier cache and shows no toast for
     * "not_login".
     */
    public void getData(){
        //筛选条件数据请求
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().MINE_PUB_HOUSE_LIST_FILTER,null, new IHttpCallBack<MyPubHouseFilterResponse>() {
            @Override
            public void onSuccess(MyPubHouseFilterResponse response) {
                mResponse = response;
            }

            @Override
            public void onFailed(String msg) {
                if (!"not_login".equals(msg)) {
                    LibToast.showToast(mContext, msg);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cb1:
                // All three tabs pass the same string resource and label to ClickTa, so the
                // recorded click does not say which tab was tapped.
                TaClickUtils.ClickTa(mContext,mContext.getString(R.string.ta_id_a57),"我的房源列表页-筛选点击");
                // Captured before toggling; true means this tap closes the open tab.
                boolean houseTypeChecked = mHouseTypeRb.isChecked();
                mHouseTypeRb.setChecked(!houseTypeChecked);
                mDemandTypeRb.setChecked(false);
                mOrderStatusRb.setChecked(false);
                mRecyclerView.setVisibility(houseTypeChecked ? GONE : VISIBLE);
                mAlpha.setVisibility(houseTypeChecked ? GONE : VISIBLE);
                // With no usable list cached, only the toast is shown and nothing is requested,
                // while the grid still opens with whatever the adapter held before.
                if(mResponse!= null && !LibListUtils.isListNullorEmpty(mResponse.houseType)){
                    mRentAdapter.setData(mResponse.houseType);
                }else{
                    LibToast.showToast(mContext,"正在加载中...");
                }
                break;
            case R.id.cb2:
                TaClickUtils.ClickTa(mContext,mContext.getString(R.string.ta_id_a57),"我的房源列表页-筛选点击");
                boolean typeChecked = mDemandTypeRb.isChecked();
                mHouseTypeRb.setChecked(false);
                mDemandTypeRb.setChecked(!typeChecked);
                mOrderStatusRb.setChecked(false);
                mRecyclerView.setVisibility(typeChecked ? GONE : VISIBLE);
                mAlpha.setVisibility(typeChecked ? GONE : VISIBLE);
                // The demand tab reads the response's type list into the shared adapter.
                if(mResponse!= null && !LibListUtils.isListNullorEmpty(mResponse.type)){
                    mRentAdapter.setData(mResponse.type);
                }else{
                    LibToast.showToast(mContext,"正在加载中...");
                }
                break;
            case R.id.cb3:
                TaClickUtils.ClickTa(mContext,mContext.getString(R.string.ta_id_a57),"我的房源列表页-筛选点击");
                boolean statusChecked = mOrderStatusRb.isChecked();
                mHouseTypeRb.setChecked(false);
                mDemandTypeRb.setChecked(false);
                mOrderStatusRb.setChecked(!statusChecked);
                mRecyclerView.setVisibility(statusChecked ? GONE : VISIBLE);
                mAlpha.setVisibility(statusChecked ? GONE : VISIBLE);
                // The status tab reads the response's status list into the shared adapter.
                if(mResponse!= null && !LibListUtils.isListNullorEmpty(mResponse.status)){
                    mRentAdapter.setData(mResponse.status);
                }else{
                    LibToast.showToast(mContext,"正在加载中...");
                }
                break;
            // Closing this way leaves every stored selection as it was and does not notify the
            // listener.
            case R.id.view_alpha:
                mRecyclerView.setVisibility(GONE);
                mAlpha.setVisibility(GONE);
                mHouseTypeRb.setChecked(false);
                mDemandTypeRb.setChecked(false);
                mOrderStatusRb.setChecked(false);
                break;
        }
    }

    //点击事件,对应房源类型点击事件
    private OrderHouseFilterAdapter.OnClickListener onClickListener = new OrderHouseFilterAdapter.OnClickListener() {
        @Override
        public void onItemClick(OrderHouseFilterItem data, int position) {
            // The checked tab decides which selection this item belongs to, so this must run
            // before the tabs are unchecked below.
            if(mHouseTypeRb.isChecked()){
                //如果点击全部，设置为房源类型
                mHouseTypeRb.setText(position == 0 ? mContext.getString(R.string.str_house_type) : data.name);
                mHouseType = data;
            }else if(mDemandTypeRb.isChecked()){
                //如果点击全部，设置为需求类型
                mDemandTypeRb.setText(position == 0 ? mContext.getString(R.string.str_demand_type) : data.name);
                mDemandType = data;
            }else if(mOrderStatusRb.isChecked()){
                //如果点击全部，设置为上架状态
                mOrderStatusRb.setText(position == 0 ? mContext.getString(R.string.str_shang_jia_status) : data.name);
                mOrderStatus = data;
            }

            if(mListener != null){
                // Every call reports all three selections, not only the one just changed; a status
                // item with type 1 after an earlier house type item with type 3 gives onClick(3,
                // 0, 1).
                mListener.onClick(mHouseType== null? 0 :mHouseType.type, mDemandType== null? 0 :mDemandType.type, mOrderStatus== null? 0 : mOrderStatus.type);
            }

            mRecyclerView.setVisibility(GONE);
            mAlpha.setVisibility(GONE);
            mHouseTypeRb.setChecked(false);
            mDemandTypeRb.setChecked(false);
            mOrderStatusRb.setChecked(false);
        }
    };

    public void setClickListener(MyPubHouseFilterView.OnClickListener listener){
        this.mListener = listener;
    }

    public interface OnClickListener {
        /**
         * Each value is the type of the item picked in that tab, or 0 if none has been picked.
         */
        void onClick(int houseType, int demand, int status);
    }


}
