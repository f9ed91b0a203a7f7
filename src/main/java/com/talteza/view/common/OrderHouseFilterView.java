/*
 * A three-tab dropdown filter bar for order lists. getData stores the page type and fetches the
 * option lists once. Each tab tap opens or closes a shared four-column grid and fills it with that
 * tab's list from the cached response. Picking a grid item records it as the open tab's choice,
 * relabels the tab, reports all three current choices to the registered OnClickListener and closes
 * the panel. A dim overlay closes the panel without reporting, and tab taps also send a tracking
 * event when the page type has a source label.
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
import com.talteza.entity.input.GetOrderHouseFilterInput;
import com.talteza.entity.response.OrderHouseFilterItem;
import com.talteza.entity.response.OrderHouseFilterResponse;
import com.talteza.ui.R;
import com.talteza.utils.taUtils.TaClickUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderHouseFilterView extends RelativeLayout implements View.OnClickListener
{
    /**
     * Page types passed to getData. The value is also sent as the request's type, and it selects
     * the grid content for cb1 and the tracking label.
     */
    public static final int USER_ORDER_LIST = 1;//普通用户，我的订单
    public static final int USER_SEE_HOUSE_LISE = 2;
    public static final int AGENT_GET_ORDER_LIST = 3;//自由经纪人，接单中心
    public static final int AGENT_SEE_HOUSE_LIST = 4;
    public static final int DISTRICT_SEE_HOUSE_LIST = 5;

    private FilterItemCheckBox mHouseTypeRb, mDemandTypeRb, mOrderStatusRb;
    private RecyclerView mRecyclerView;
    private OrderHouseFilterAdapter mRentAdapter;
    private View mAlpha;
    /**
     * These hold the last choice made on each tab. Each stays null until an item is picked, and
     * the listener then reports it as 0, 0 and -1 respectively.
     */
    private OrderHouseFilterItem mHouseType;//订单类型
    private OrderHouseFilterItem mDemandType;//需求类型
    private OrderHouseFilterItem mOrderStatus;//订单状态

    /**
     * Set by getData. Read when cb1 chooses between locationType and houseType, and reused by
     * onDataNotReady for a retry.
     */
    private int mPageType;//1，普通用户-我的订单-列表页 ；3，自由经纪人接单中心进来
    private Context mContext;
    private OnClickListener mListener;

    public OrderHouseFilterView(Context context)
    {
        this(context, null);
    }

    public OrderHouseFilterView(Context context, AttributeSet attr)
    {
        this(context, attr, 0);
    }

    public OrderHouseFilterView(Context context, AttributeSet attr, int defStyle)
    {
        super(context, attr, defStyle);
        // Both shorter constructors delegate here, so every instance inflates and wires its
        // children.
        init(context);
    }

    private void init(Context context)
    {
        mContext = context;
        // Inflating with this view as root attaches the layout's children, and the findViewById
        // calls below rely on that.
        inflate(context, R.layout.view_order_hosue_filter, this);
        mHouseTypeRb = findViewById(R.id.cb1);
        mDemandTypeRb = findViewById(R.id.cb2);
        mOrderStatusRb = findViewById(R.id.cb3);
        mRecyclerView = findViewById(R.id.rv_filter);
        mAlpha = findViewById(R.id.view_alpha);

        // Four columns, so six options lay out as a row of four and a row of two.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(manager);
        mRentAdapter = new OrderHouseFilterAdapter(mContext);
        // The adapter reports taps to onClickListener below, which checks which tab is checked to
        // decide where the choice is stored.
        mRentAdapter.setClickListener(onClickListener);
        mRecyclerView.setAdapter(mRentAdapter);

        mHouseTypeRb.setOnClickListener(this);
        mDemandTypeRb.setOnClickListener(this);
        mOrderStatusRb.setOnClickListener(this);
        mAlpha.setOnClickListener(this);
    }

    /**
     * Handles a grid pick. Only the checked tab's choice changes, because the tab click logic
     * keeps at most one tab checked. If no tab is checked, only the report and the close steps
     * run.
     */
    private OrderHouseFilterAdapter.OnClickListener onClickListener = new OrderHouseFilterAdapter.OnClickListener()
    {
        @Override
        public void onItemClick(OrderHouseFilterItem item, int position)
        {
            if (mHouseTypeRb.isChecked())
            {
                // Position 0 shows the tab's default label instead of the item name, but the item
                // is still stored and its type is still reported. This tab's default is a literal,
                // while the other two come from string resources.
                mHouseTypeRb.setText(position == 0 ? "订单类型" : item.name);
                mHouseType = item;
            }
            else if (mDemandTypeRb.isChecked())
            {
                mDemandTypeRb.setText(position == 0 ? mContext.getString(R.string.str_demand_type) : item.name);
                mDemandType = item;
            }
            else if (mOrderStatusRb.isChecked())
            {
                mOrderStatusRb.setText(position == 0 ? mContext.getString(R.string.str_order_status) : item.name);
                mOrderStatus = item;
            }

            if (mListener != null)
            {
                // The listener always gets all three current choices, not just the one that
                // changed. Example: house type picked with type 2, demand never picked and status
                // picked with type 0 gives onClick(2, 0, 0). With status never picked, the last
                // value is -1.
                int houseType = mHouseType == null ? 0 : mHouseType.type;
                int demandType = mDemandType == null ? 0 : mDemandType.type;
                int orderStatus = mOrderStatus == null ? -1 : mOrderStatus.type;
                mListener.onClick(houseType, demandType, orderStatus);
            }
            // The panel closes and every tab is unchecked after each pick, so the next tap on any
            // tab opens it.
            mRecyclerView.setVisibility(GONE);
            mAlpha.setVisibility(GONE);
            mHouseTypeRb.setChecked(false);
            mDemandTypeRb.setChecked(false);
            mOrderStatusRb.setChecked(false);
        }
    };

    /**
     * Holds at most one page-source label for tracking. It stays empty for page types outside 1 to
     * 5, and the tracking events are then skipped.
     */
    private List<String> mTaList;

    private void setTaList(int type)
    {
        // A new list is made on each call, so a changed page type replaces the label instead of
        // adding a second one.
        mTaList = new ArrayList<>();
        if (type == USER_ORDER_LIST)
        {
            mTaList.add("普通用户-我的订单-列表页");
        }
        else if (type == USER_SEE_HOUSE_LISE)
        {
            mTaList.add("普通用户-看房行程-列表页");
        }
        else if (type == AGENT_GET_ORDER_LIST)
        {
            mTaList.add("自由经纪人-接单中心-列表页");
        }
        else if (type == AGENT_SEE_HOUSE_LIST || type == DISTRICT_SEE_HOUSE_LIST)
        {
            // Types 4 and 5 share one label.
            mTaList.add("自由经纪人-看房行程-列表页");
        }
    }

    /**
     * Cached option lists from the last successful request; null until one succeeds.
     */
    private OrderHouseFilterResponse mResponse;
    private boolean mRequestFailed;//选项请求失败时，下次点击tab重新请求

    /**
     * Stores the page type and fetches the options. The result is only cached here; the grid is
     * filled when a tab is opened. After a failed request, opening a tab requests again.
     */
    public void getData(int type)
    {
        this.mPageType = type;
        setTaList(type);
        // Cleared before each request. While a retry is in flight, further tab taps only show the
        // loading toast and do not request again.
        mRequestFailed = false;

        GetOrderHouseFilterInput input = new GetOrderHouseFilterInput();
        input.type = type;
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().GET_DEMAND_FILTER_LIST, input, new IHttpCallBack<OrderHouseFilterResponse>()
        {
            @Override
            public void onSuccess(OrderHouseFilterResponse result)
            {
                // Until this arrives, opening a tab shows the loading toast. A failed request
                // leaves mResponse as it was, and the next tab tap asks again.
                mResponse = result;
            }

            @Override
            public void onFailed(String msg)
            {
                // A not_login failure shows no toast and leaves mRequestFailed false, so tab taps
                // do not retry it.
                if (!"not_login".equals(msg))
                {
                    mRequestFailed = true;
                    LibToast.showToast(mContext, msg);
                }
            }
        });
    }

    /**
     * Called when a tab has nothing to show. It re-requests only after a failed request and shows
     * the loading toast either way. The retry reuses the stored page type, so getData must have
     * run first.
     */
    private void onDataNotReady()
    {
        if (mRequestFailed)
        {
            getData(mPageType);
        }
        LibToast.showToast(mContext, "正在加载中...");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.cb1:
                // wasChecked is the state before this tap. An open tab closes; a closed one opens and
                // the other two close, so at most one dropdown is open at a time.
                boolean wasChecked = mHouseTypeRb.isChecked();
                mHouseTypeRb.setChecked(!wasChecked);
                mDemandTypeRb.setChecked(false);
                mOrderStatusRb.setChecked(false);
                mRecyclerView.setVisibility(wasChecked ? GONE : VISIBLE);
                mAlpha.setVisibility(wasChecked ? GONE : VISIBLE);

                // The panel has already opened or closed above, whatever the data state, so with
                // no response the grid keeps its previous items. For type 1 cb1 shows
                // locationType, and for type 3 it shows houseType. For other types, or for an
                // empty list, the adapter is not refilled and no toast is shown.
                if (mResponse != null)
                {
                    if (mPageType == USER_ORDER_LIST && !LibListUtils.isListNullorEmpty(mResponse.locationType))
                    {
                        mRentAdapter.setData(mResponse.locationType);
                    }
                    else if (mPageType == AGENT_GET_ORDER_LIST && !LibListUtils.isListNullorEmpty(mResponse.houseType))
                    {
                        mRentAdapter.setData(mResponse.houseType);
                    }
                }
                else
                {
                    onDataNotReady();
                }

                //埋点
                if (!LibListUtils.isListNullorEmpty(mTaList))
                {
                    // Each tab sends its own event id and event name, together with the
                    // page-source label from mTaList.
                    Map<String, String> taTap = TaClickUtils.getClearTaMap();
                    taTap.put("页面来源", mTaList.get(0));
                    TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a37), "房源类型点击", taTap);
                }
                break;
            case R.id.cb2:
                wasChecked = mDemandTypeRb.isChecked();
                mHouseTypeRb.setChecked(false);
                mDemandTypeRb.setChecked(!wasChecked);
                mOrderStatusRb.setChecked(false);
                mRecyclerView.setVisibility(wasChecked ? GONE : VISIBLE);
                mAlpha.setVisibility(wasChecked ? GONE : VISIBLE);

                // Unlike cb1, an empty list here also counts as not ready and can trigger a retry.
                if (mResponse != null && !LibListUtils.isListNullorEmpty(mResponse.type))
                {
                    mRentAdapter.setData(mResponse.type);
                }
                else
                {
                    onDataNotReady();
                }

                if (!LibListUtils.isListNullorEmpty(mTaList))
                {
                    Map<String, String> taTap = TaClickUtils.getClearTaMap();
                    taTap.put("页面来源", mTaList.get(0));
                    TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a38), "租售类型点击", taTap);
                }
                break;
            case R.id.cb3:
                wasChecked = mOrderStatusRb.isChecked();
                mHouseTypeRb.setChecked(false);
                mDemandTypeRb.setChecked(false);
                mOrderStatusRb.setChecked(!wasChecked);
                mRecyclerView.setVisibility(wasChecked ? GONE : VISIBLE);
                mAlpha.setVisibility(wasChecked ? GONE : VISIBLE);

                if (mResponse != null && !LibListUtils.isListNullorEmpty(mResponse.status))
                {
                    mRentAdapter.setData(mResponse.status);
                }
                else
                {
                    onDataNotReady();
                }

                if (!LibListUtils.isListNullorEmpty(mTaList))
                {
                    Map<String, String> taTap = TaClickUtils.getClearTaMap();
                    taTap.put("页面来源", mTaList.get(0));
                    TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a39), "订单状态点击", taTap);
                }
                break;
            // The dim overlay closes the panel and unchecks every tab. Choices and labels stay as
            // they were, and the listener is not called.
            case R.id.view_alpha:
                mRecyclerView.setVisibility(GONE);
                mAlpha.setVisibility(GONE);
                mHouseTypeRb.setChecked(false);
                mDemandTypeRb.setChecked(false);
                mOrderStatusRb.setChecked(false);
                break;
        }
    }

    /**
     * Holds a single listener, and a later call replaces it. Passing null just stops the reports.
     */
    public void setClickListener(OnClickListener listener)
    {
        this.mListener = listener;
    }

    public interface OnClickListener
    {
        /**
         * Receives house type and demand type, each 0 when unset, and order status, -1 when unset.
         */
        void onClick(int houseType, int demandType, int orderStatus);
    }
}
