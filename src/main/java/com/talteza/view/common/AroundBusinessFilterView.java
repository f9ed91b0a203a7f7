/*
 * Filter bar with three tabs that share one drop-down grid of options and a dim overlay. getData()
 * loads the option lists from the server into mResponse; tapping a tab opens the grid filled with
 * that tab's list, or, while the list is absent, closes it again and shows a toast. Picking an
 * option records it for whichever tab is open, renames that tab, reports all three chosen ids to
 * the listener and closes everything. Which tab is checked is the only record of which list the
 * grid is showing.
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
import com.talteza.entity.input.GetAroundBusinessFilterInput;
import com.talteza.entity.response.AroundBusinessFilterResponse;
import com.talteza.entity.response.OrderHouseFilterItem;
import com.talteza.ui.R;
import com.talteza.utils.taUtils.TaClickUtils;

import java.util.List;
import java.util.Map;

/**
 * 周边商业 房源列表筛选view
 *
 */

public class AroundBusinessFilterView extends RelativeLayout implements View.OnClickListener {


    /**
     * Receives the chosen ids after each pick; may be null, in which case picks are only stored.
     */
    private OnClickListener mListener;


    public void setClickListener(OnClickListener listener) {
        mListener = listener;
    }


    /**
     * Inside this class the bare name OnClickListener means this interface, which is why the class
     * spells out View.OnClickListener for its own tab handling.
     */
    public interface OnClickListener {

        /**
         * Each id is -1 when nothing has been picked on that tab yet.
         */
        void onClick(int houseType, int demandType, int orderStatus);
    }

    private RecyclerView mRecyclerView;
    private FilterItemCheckBox mCb1;
    private FilterItemCheckBox mCb2;
    private FilterItemCheckBox mCb3;

    private OrderHouseFilterAdapter mRentAdapter;
    /**
     * Last option picked on each tab, kept across picks so every callback carries all three
     * choices.
     */
    private OrderHouseFilterItem mHouseType;

    private OrderHouseFilterItem mDemandType;
    private OrderHouseFilterItem mOrderStatus;

    /**
     * Null until the request in getData() succeeds; each tab handler checks it before filling the
     * grid.
     */
    private AroundBusinessFilterResponse mResponse;
    private View mAlpha;
    private Context mContext;
    /**
     * When non-empty, its first entry is sent as the page source with each tab-click tracking
     * event.
     */
    private List<String> mTaList;

    public AroundBusinessFilterView(Context context) {
        this(context, null);
    }

    public AroundBusinessFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AroundBusinessFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_around_business_filter, this);
        mCb1 = findViewById(R.id.cb1);
        mCb2 = findViewById(R.id.cb2);
        mCb3 = findViewById(R.id.cb3);
        mRecyclerView = findViewById(R.id.rv_filter);
        mAlpha = findViewById(R.id.view_alpha);

        // Four options per grid row; one adapter serves all three tabs and is given new data each
        // time a tab opens.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRentAdapter = new OrderHouseFilterAdapter(mContext);
        mRentAdapter.setClickListener(onClickListener);
        mRecyclerView.setAdapter(mRentAdapter);
        mCb1.setOnClickListener(this);
        mCb2.setOnClickListener(this);
        mCb3.setOnClickListener(this);
        mAlpha.setOnClickListener(this);
    }

    /**
     * Field initializers run right after the superclass constructor, so this listener already
     * exists when init() hands it to the adapter.
     */
    private OrderHouseFilterAdapter.OnClickListener onClickListener = new OrderHouseFilterAdapter.OnClickListener() {
        @Override
        public void onItemClick(OrderHouseFilterItem item, int position) {
            if (item == null) {
                return;
            }
            // The checked tab tells which list the grid shows, so it picks the field to update; if
            // no tab is checked the pick changes nothing and is only reported.
            if (mCb1.isChecked()) {
                mCb1.setText(item.name);
                mHouseType = item;
            } else if (mCb2.isChecked()) {
                // On the second tab the option at position 0 shows a fixed label instead of its
                // name; any other option shows its own name.
                String txt = position == 0 ? "类别" : item.name;
                mCb2.setText(txt);
                mDemandType = item;
            } else if (mCb3.isChecked()) {
                mCb3.setText(item.name);
                mOrderStatus = item;
            }

            if (mListener != null) {
                mListener.onClick(mHouseType == null ? -1 : mHouseType.id,
                        mDemandType == null ? -1 : mDemandType.id,
                        mOrderStatus == null ? -1 : mOrderStatus.id);
            }
            // Closes the grid and overlay and unchecks every tab, the same end state as tapping
            // the overlay.
            mRecyclerView.setVisibility(GONE);
            mAlpha.setVisibility(GONE);
            mCb1.setChecked(false);
            mCb2.setChecked(false);
            mCb3.setChecked(false);
        }
    };


    /**
     * Loads the option lists for the given category and distance asynchronously. Only the stored
     * response changes; the grid's contents are replaced the next time a tab is tapped.
     */
    public void getData(int cateId, int distance) {

        GetAroundBusinessFilterInput input = new GetAroundBusinessFilterInput();
        input.cateId = cateId;
        input.distance = distance;


        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().GET_AROUND_BUSINESS_FILTER_LIST, input,
                new IHttpCallBack<AroundBusinessFilterResponse>() {
                    @Override
                    public void onSuccess(AroundBusinessFilterResponse result) {
                        mResponse = result;
                    }

                    @Override
                    public void onFailed(String s) {
                        // A not_login failure is passed over silently; any other message is shown
                        // as a toast.
                        if (!"not_login".equals(s)) {
                            LibToast.showToast(mContext, s);
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb1:
                // State before the tap: a checked tab closes the grid, an unchecked one opens it
                // and unchecks the other two.
                boolean isChecked = mCb1.isChecked();
                mCb1.setChecked(!isChecked);
                mCb2.setChecked(false);
                mCb3.setChecked(false);
                mRecyclerView.setVisibility(isChecked ? GONE : VISIBLE);
                mAlpha.setVisibility(isChecked ? GONE : VISIBLE);
                // If the data is missing or empty, the panel is closed again and setData is not
                // called.
                if (mResponse == null || LibListUtils.isListNullorEmpty(mResponse.range)) {
                    LibToast.showToast(mContext, "正在加载中...");
                    mRecyclerView.setVisibility(GONE);
                    mAlpha.setVisibility(GONE);
                    mCb1.setChecked(false);
                } else {
                    mRentAdapter.setData(mResponse.range);
                }
                // Tracking is sent on every tap, whether it opens or closes the grid.
                if (!LibListUtils.isListNullorEmpty(mTaList)) {
                    Map<String, String> map = TaClickUtils.getClearTaMap();
                    map.put("页面来源", mTaList.get(0));
                    TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a37),
                            "房源类型点击", map);
                }
                break;
            case R.id.cb2:
                boolean isChecked2 = mCb2.isChecked();
                mCb1.setChecked(false);
                mCb2.setChecked(!isChecked2);
                mCb3.setChecked(false);
                mRecyclerView.setVisibility(isChecked2 ? GONE : VISIBLE);
                mAlpha.setVisibility(isChecked2 ? GONE : VISIBLE);
                // Same flow as the first tab, using siteList.
                if (mResponse == null || LibListUtils.isListNullorEmpty(mResponse.siteList)) {
                    LibToast.showToast(mContext, "正在加载中...");
                    mRecyclerView.setVisibility(GONE);
                    mAlpha.setVisibility(GONE);
                    mCb2.setChecked(false);
                } else {
                    mRentAdapter.setData(mResponse.siteList);
                }
                if (!LibListUtils.isListNullorEmpty(mTaList)) {
                    Map<String, String> map = TaClickUtils.getClearTaMap();
                    map.put("页面来源", mTaList.get(0));
                    TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a38),
                            "租售类型点击", map);
                }
                break;
            case R.id.cb3:
                boolean isChecked3 = mCb3.isChecked();
                mCb1.setChecked(false);
                mCb2.setChecked(false);
                mCb3.setChecked(!isChecked3);
                mRecyclerView.setVisibility(isChecked3 ? GONE : VISIBLE);
                mAlpha.setVisibility(isChecked3 ? GONE : VISIBLE);
                // Same flow as the first tab, using sort.
                if (mResponse == null || LibListUtils.isListNullorEmpty(mResponse.sort)) {
                    LibToast.showToast(mContext, "正在加载中...");
                    mRecyclerView.setVisibility(GONE);
                    mAlpha.setVisibility(GONE);
                    mCb3.setChecked(false);
                } else {
                    mRentAdapter.setData(mResponse.sort);
                }
                if (!LibListUtils.isListNullorEmpty(mTaList)) {
                    Map<String, String> map = TaClickUtils.getClearTaMap();
                    map.put("页面来源", mTaList.get(0));
                    TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a39),
                            "订单状态点击", map);
                }
                break;
            // Tapping the dim overlay closes the grid and unchecks all tabs without reporting
            // anything to the listener.
            case R.id.view_alpha:
                mRecyclerView.setVisibility(GONE);
                mAlpha.setVisibility(GONE);
                mCb1.setChecked(false);
                mCb2.setChecked(false);
                mCb3.setChecked(false);
                break;
        }
    }
}
