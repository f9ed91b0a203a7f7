/*
 * Shows a two-tab filter bar whose tabs open one shared grid of options, fed from a filter
 * response that getData() fetches and caches in mResponse. A tab tap toggles that tab, unchecks
 * the other, shows or hides the grid and overlay with it, and loads that tab's list into the
 * single adapter. Picking a grid item stores it under whichever tab is checked, reports the house
 * type and area selection to the outer listener, and closes everything. getData() has to be called
 * from outside first; tab taps request again only while nothing is cached.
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
import com.talteza.entity.response.MyFavorFilterResponse;
import com.talteza.entity.response.OrderHouseFilterItem;
import com.talteza.ui.R;

/**
 * 我的收藏页筛选框
 */
public class MyFavorFilterView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    private RecyclerView mRecyclerView;
    private FilterItemCheckBox mDemandTypeRb;
    private FilterItemCheckBox mHouseTypeRb;
    private MyFavorFilterResponse mResponse;
    private OrderHouseFilterAdapter mRentAdapter;
    /**
     * Shown and hidden together with the grid; a tap on it closes the grid and unchecks both tabs.
     */
    private View mAlpha;
    /**
     * Last item picked while cb2 was open; the listener receives its id, not its type.
     */
    private OrderHouseFilterItem mDemandType;
    private OrderHouseFilterItem mHouseType;
    private MyFavorFilterView.OnClickListener mListener;

    public MyFavorFilterView(Context context) {
        this(context, null);
    }

    public MyFavorFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFavorFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_my_favor_filter, this);
        mHouseTypeRb = (FilterItemCheckBox) findViewById(R.id.cb1);
        mDemandTypeRb = (FilterItemCheckBox) findViewById(R.id.cb2);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_filter);
        mAlpha = findViewById(R.id.view_alpha);

        // Four option cells per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(manager);

        mRentAdapter = new OrderHouseFilterAdapter(mContext);
        // onClickListener is already set here, because Java runs field initializers before the
        // constructor body that calls init().
        mRentAdapter.setClickListener(onClickListener);

        mRecyclerView.setAdapter(mRentAdapter);
        mHouseTypeRb.setOnClickListener(this);
        mDemandTypeRb.setOnClickListener(this);
        mAlpha.setOnClickListener(this);
    }

    /**
     * This only caches the response, and onFailed leaves any earlier response in place. Tabs read
     * the cache when tapped, so before a success they show the loading toast and request it again.
     */
    public void getData(){
        //筛选条件数据请求
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().HOMEPAGE_FAVOR_FILTER,null, new IHttpCallBack<MyFavorFilterResponse>() {
            @Override
            public void onSuccess(MyFavorFilterResponse response) {
                mResponse = response;
            }

            @Override
            public void onFailed(String msg) {
                // A "not_login" failure is passed over silently; any other message is shown as a
                // toast.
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
                // Read before toggling: true means the tab was open, so this tap closes it and
                // hides the grid and overlay, though the adapter still gets the list.
                boolean houseTypeChecked = mHouseTypeRb.isChecked();
                mHouseTypeRb.setChecked(!houseTypeChecked);
                mDemandTypeRb.setChecked(false);
                mRecyclerView.setVisibility(houseTypeChecked ? GONE : VISIBLE);
                mAlpha.setVisibility(houseTypeChecked ? GONE : VISIBLE);
                // A cached response whose list is empty shows the toast but sends no new request,
                // since getData() runs only when mResponse is null.
                if(mResponse!= null && !LibListUtils.isListNullorEmpty(mResponse.list)){
                    mRentAdapter.setData(mResponse.list);
                }else{
                    LibToast.showToast(mContext,"正在加载中...");
                    if(mResponse == null) getData();
                }
                break;
            case R.id.cb2:
                boolean typeChecked = mDemandTypeRb.isChecked();
                mHouseTypeRb.setChecked(false);
                mDemandTypeRb.setChecked(!typeChecked);
                mRecyclerView.setVisibility(typeChecked ? GONE : VISIBLE);
                mAlpha.setVisibility(typeChecked ? GONE : VISIBLE);
                // The second tab loads areaList into the same adapter, replacing whatever the
                // first tab put there.
                if(mResponse!= null && !LibListUtils.isListNullorEmpty(mResponse.areaList)){
                    mRentAdapter.setData(mResponse.areaList);
                }else{
                    LibToast.showToast(mContext,"正在加载中...");
                    if(mResponse == null) getData();
                }
                break;
            case R.id.view_alpha:
                mRecyclerView.setVisibility(GONE);
                mAlpha.setVisibility(GONE);
                mHouseTypeRb.setChecked(false);
                mDemandTypeRb.setChecked(false);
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
                //如果点击全部，设置为区域
                mDemandTypeRb.setText(position == 0 ? "区域" : data.name);
                mDemandType = data;
            }

            if(mListener != null){
                // Each unset selection is sent as 0; picking a house type item with type 2 and no
                // area gives onClick(2, 0).
                mListener.onClick(mHouseType ==null ? 0 : mHouseType.type,mDemandType == null ?0 : mDemandType.id);
            }

            mRecyclerView.setVisibility(GONE);
            mAlpha.setVisibility(GONE);
            mHouseTypeRb.setChecked(false);
            mDemandTypeRb.setChecked(false);
        }
    };

    public void setClickListener(MyFavorFilterView.OnClickListener listener){
        this.mListener = listener;
    }

    public interface OnClickListener {
        void onClick(int houseType, int type);
    }


}
