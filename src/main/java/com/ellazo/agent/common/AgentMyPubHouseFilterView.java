/*
 * A filter bar where three toggle boxes share one grid of options and one dimming overlay. getData
 * fetches all three option lists into mResponse. Tapping a box checks it, unchecks the other two,
 * shows or hides the grid and overlay, and loads that box's list into the shared adapter. Picking
 * a grid item relabels whichever box is checked and stores the item for that category. It then
 * reports the current type codes of all three categories to the listener and closes the grid.
 * Tapping the overlay closes the grid without changing any selection.
 */
package com.ellazo.agent.common;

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
import com.talteza.view.common.FilterItemCheckBox;

public class AgentMyPubHouseFilterView extends RelativeLayout implements View.OnClickListener {

    private FilterItemCheckBox mHouseTypeRb;
    private FilterItemCheckBox mDemandTypeRb;
    private FilterItemCheckBox mOrderStatusRb;
    private RecyclerView mRecyclerView;
    private View mAlpha;

    /**
     * Last item picked per category. Each stays null until its first pick and is then reported as
     * type 0.
     */
    private OrderHouseFilterItem mHouseType;
    private OrderHouseFilterItem mDemandType;
    private OrderHouseFilterItem mOrderStatus;

    /**
     * One adapter serves all three boxes and its list is swapped on each box tap. The item handler
     * therefore finds the category by checking which box is checked.
     */
    private OrderHouseFilterAdapter mRentAdapter;
    /**
     * Null until getData succeeds. Box taps then show the loading toast instead of options.
     */
    private MyPubHouseFilterResponse mResponse;
    private Context mContext;


    public AgentMyPubHouseFilterView(Context context) {
        this(context, null);
    }

    public AgentMyPubHouseFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgentMyPubHouseFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_agent_my_pub_house_filter, this);
        this.mHouseTypeRb = (FilterItemCheckBox) findViewById(R.id.cb1);
        this.mDemandTypeRb = (FilterItemCheckBox) findViewById(R.id.cb2);
        this.mOrderStatusRb = (FilterItemCheckBox) findViewById(R.id.cb3);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.rv_filter);
        this.mAlpha = findViewById(R.id.view_alpha);


        // The options are laid out four per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRentAdapter = new OrderHouseFilterAdapter(mContext);

        // The onClickListener field is already set here, because field initializers run before the
        // constructor body that calls init.
        mRentAdapter.setClickListener(onClickListener);
        mRecyclerView.setAdapter(mRentAdapter);
        this.mHouseTypeRb.setOnClickListener(this);
        this.mDemandTypeRb.setOnClickListener(this);
        this.mOrderStatusRb.setOnClickListener(this);
        mAlpha.setOnClickListener(this);
    }


    /**
     * Fetches the option lists asynchronously. Until onSuccess stores them, tapping a box shows
     * the loading toast. A failure shows its error message and leaves the options unset.
     */
    public void getData() {
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().MINE_PUB_HOUSE_LIST_FILTER, null, new IHttpCallBack<MyPubHouseFilterResponse>() {
            @Override
            public void onSuccess(MyPubHouseFilterResponse data) {
                mResponse = data;
            }

            @Override
            public void onFailed(String errorMsg) {
                // A "not_login" failure is passed over silently; any other error message is
                // toasted.
                if (!"not_login".equals(errorMsg)) {
                    LibToast.showToast(mContext, errorMsg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the grid and unchecks every box. Stored selections and box labels are left as
            // they are.
            case R.id.view_alpha:
                mRecyclerView.setVisibility(View.GONE);
                mAlpha.setVisibility(View.GONE);
                mHouseTypeRb.setChecked(false);
                mDemandTypeRb.setChecked(false);
                mOrderStatusRb.setChecked(false);
                break;
            case R.id.cb1:
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a57), "我的房源列表页-筛选点击");
                // The state is read before toggling, so a second tap on the open box closes it.
                // For example, unchecked (false) becomes checked and the grid is shown; checked
                // (true) becomes unchecked and the grid is hidden.
                boolean ischecked1 = mHouseTypeRb.isChecked();
                mHouseTypeRb.setChecked(!ischecked1);
                mDemandTypeRb.setChecked(false);
                mOrderStatusRb.setChecked(false);

                if (!ischecked1) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mAlpha.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mAlpha.setVisibility(View.GONE);
                }
                // The grid is shown even while the list is missing. In that case the adapter keeps
                // whatever list it held before. The list is also reloaded when this tap closes the
                // grid.
                if (mResponse == null || LibListUtils.isListNullorEmpty(mResponse.agentHouseType)) {
                    LibToast.showToast(mContext, "正在加载中...");
                } else {
                    mRentAdapter.setData(mResponse.agentHouseType);
                }
                break;
            case R.id.cb2:
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a57), "我的房源列表页-筛选点击");
                // Same toggle as the first box, applied to the demand-type box and the type list.
                boolean ischecked2 = mDemandTypeRb.isChecked();
                mHouseTypeRb.setChecked(false);
                mDemandTypeRb.setChecked(!ischecked2);
                mOrderStatusRb.setChecked(false);
                if (!ischecked2) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mAlpha.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mAlpha.setVisibility(View.GONE);
                }
                if (mResponse == null || LibListUtils.isListNullorEmpty(mResponse.type)) {
                    LibToast.showToast(mContext, "正在加载中...");
                } else {
                    mRentAdapter.setData(mResponse.type);
                }

                break;
            case R.id.cb3:
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a57), "我的房源列表页-筛选点击");
                // Same toggle again, for the order-status box and the status list.
                boolean ischecked3 = mOrderStatusRb.isChecked();
                mHouseTypeRb.setChecked(false);
                mDemandTypeRb.setChecked(false);
                mOrderStatusRb.setChecked(!ischecked3);

                if (!ischecked3) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mAlpha.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mAlpha.setVisibility(View.GONE);
                }
                if (mResponse == null || LibListUtils.isListNullorEmpty(mResponse.status)) {
                    LibToast.showToast(mContext, "正在加载中...");
                } else {
                    mRentAdapter.setData(mResponse.status);
                }
                break;
        }
    }

    /**
     * Stays null until setClickListener is called. Item picks then update labels and selections
     * but report nothing.
     */
    private OnClickListener mListener;

    public void setClickListener(OnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the house-type, demand-type and order-status codes in that order, with 0 for a
     * category never picked.
     */
    public interface OnClickListener {
        void onClick(int type1, int type2, int type3);
    }

    private OrderHouseFilterAdapter.OnClickListener onClickListener = new OrderHouseFilterAdapter.OnClickListener() {
        @Override
        public void onItemClick(OrderHouseFilterItem item, int position) {
            // Box taps leave at most one box checked, so the first checked box names the category
            // of the list on screen. Position 0 restores the box's default label instead of the
            // item name, but the item is still stored and its type reported.
            if (mHouseTypeRb.isChecked()) {
                mHouseTypeRb.setText(position == 0 ? "铺源类型" : item.name);
                mHouseType = item;
            } else if (mDemandTypeRb.isChecked()) {
                mDemandTypeRb.setText(position == 0 ? mContext.getString(R.string.str_demand_type) : item.name);
                mDemandType = item;
            } else if (mOrderStatusRb.isChecked()) {
                mOrderStatusRb.setText(position == 0 ? mContext.getString(R.string.str_shang_jia_status) : item.name);
                mOrderStatus = item;
            }
            // All three codes are reported, not just the changed one. For example, picking a house
            // type with type 3 after an earlier demand type 5 reports (3, 5, 0).
            if (mListener != null)
                mListener.onClick((mHouseType == null ? 0 : mHouseType.type), ((mDemandType == null ? 0 : mDemandType.type)),
                        (mOrderStatus == null ? 0 : mOrderStatus.type));

            // Every pick closes the grid and unchecks all boxes, just as an overlay tap does.
            mRecyclerView.setVisibility(View.GONE);
            mAlpha.setVisibility(View.GONE);
            mHouseTypeRb.setChecked(false);
            mDemandTypeRb.setChecked(false);
            mOrderStatusRb.setChecked(false);
        }
    };
}
