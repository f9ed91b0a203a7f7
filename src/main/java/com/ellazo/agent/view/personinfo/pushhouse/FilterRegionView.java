/*
 * Shows a three-column region picker whose data requestRegionData fetches from the server,
 * drilling down from top-level regions to second and third levels. mOnePosition, mTwoPosition and
 * mThrPosition hold the current path into mResponse.list. Each column's click listener clears the
 * isSelect flags along the old path, refreshes the columns to its right and resets the deeper
 * positions to 0. A choice is reported to OnRegionFilterListener when a third-level item is
 * tapped, or when a tapped second-level item has no children. A top-level item with level 2 hides
 * the third column.
 */
package com.ellazo.agent.view.personinfo.pushhouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.dradebex.library.view.CustomRecyclerView;
import com.ellazo.agent.adapter.pushhouse.RegionFilterOneAdapter;
import com.ellazo.agent.adapter.pushhouse.RegionFilterThreeAdapter;
import com.ellazo.agent.adapter.pushhouse.RegionFilterTwoAdapter;
import com.ellazo.agent.entity.response.ItemRegion;
import com.ellazo.agent.entity.response.RegionListResponse;
import com.ellazo.agent.utils.UrlUtils.UrlConstant;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FilterRegionView extends RelativeLayout{
    private Context mContext;
    private RecyclerView mRecyclerView1;
    private CustomRecyclerView mRecyclerView2;
    private CustomRecyclerView mRecyclerView3;
    private RegionFilterOneAdapter mOneAdapter;
    private RegionFilterTwoAdapter mTwoAdapter;
    private RegionFilterThreeAdapter mThreeAdapter;
    private CustomLinearLayoutManager mLm1, mLm2, mLm3;
    private RegionListResponse mResponse;
    private OnRegionFilterListener mListener;
    /**
     * Index path of the current selection: top-level, then second-level within it, then
     * third-level within that. Each starts at 0, so the first entry at each level is shown until
     * the user taps elsewhere.
     */
    private int mOnePosition = 0;
    private int mTwoPosition = 0;
    private int mThrPosition = 0;

    public FilterRegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }
    public FilterRegionView(Context context) {
        this(context, null);
    }

    public FilterRegionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        inflate(mContext, R.layout.view_agent_filter_region, this);
        mRecyclerView1 = findViewById(R.id.rv_choose_area1);
        mRecyclerView2 = findViewById(R.id.rv_choose_area2);
        mRecyclerView3 = findViewById(R.id.rv_choose_area3);

        mLm1 = new CustomLinearLayoutManager(mContext);
        mLm1.setOrientation(RecyclerView.VERTICAL);
        // Scrolling is switched off only on the first column's layout manager. The second and
        // third lists keep theirs.
        mLm1.setScrollEnabled(false);

        mLm2 = new CustomLinearLayoutManager(mContext);
        mLm2.setOrientation(RecyclerView.VERTICAL);

        mLm3 = new CustomLinearLayoutManager(mContext);
        mLm3.setOrientation(RecyclerView.VERTICAL);

        mRecyclerView1.setLayoutManager(mLm1);
        mRecyclerView2.setLayoutManager(mLm2);
        mRecyclerView3.setLayoutManager(mLm3);

        mOneAdapter = new RegionFilterOneAdapter(mContext);
        mTwoAdapter = new RegionFilterTwoAdapter(mContext);
        mThreeAdapter = new RegionFilterThreeAdapter(mContext);

        mOneAdapter.setClickListener(mOneAdapterListener);
        mTwoAdapter.setClickListener(mTwoAdapterListener);
        mThreeAdapter.setClickListener(mThrAdapterListener);


        mRecyclerView1.setAdapter(mOneAdapter);
        mRecyclerView2.setAdapter(mTwoAdapter);
        mRecyclerView3.setAdapter(mThreeAdapter);

        mRecyclerView2.setNoDispatchNestedScroll();
        mRecyclerView3.setNoDispatchNestedScroll();

        findViewById(R.id.view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }
    public void requestRegionData(){
        // The request sends no parameters. A failed request is ignored, and the columns keep what
        // they showed before.
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().AGENT_GET_REGION_FILTER, null,
                new IHttpCallBack<RegionListResponse>() {
                    @Override
                    public void onSuccess(RegionListResponse regionListResponse) {
                        setData(regionListResponse);
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
    }

    /**
     * Fills the first column, then the second and third columns for the current positions. It
     * stops at the first level whose list is null or empty, so the deeper columns keep their
     * earlier data.
     */
    private void setData(RegionListResponse response) {
        if(null == response)return;
        mResponse = response;
        mOneAdapter.setData(mResponse.list);
        if(LibListUtils.isListNullorEmpty(response.list))return;
        ItemRegion item1 = response.list.get(mOnePosition);
        // Level 2 on the current top-level item hides the third column. The column is shown again
        // only in the first-column click handler.
        if(item1.level == 2){
            mRecyclerView3.setVisibility(GONE);
        }
        List<ItemRegion> list = item1.list;
        if(LibListUtils.isListNullorEmpty(list))return;
        mTwoAdapter.setData(list);
        // Uses mTwoPosition, which is 0 on first load, so the children of the first second-level
        // item fill the third column.
        List<ItemRegion> list1 = list.get(mTwoPosition).list;
        mThreeAdapter.setData(list1);
    }

    private RegionFilterOneAdapter.OnOneClickListener mOneAdapterListener = new RegionFilterOneAdapter.OnOneClickListener() {
        @Override
        public void onOneClick(int position) {
            // Tapping the top-level item that is already current does nothing. The lower columns
            // and positions stay as they are.
            if(position == mOnePosition)return;
            // Relies on mResponse, which setData assigns before the first column receives any
            // items.
            ItemRegion preOneItem = mResponse.list.get(mOnePosition);
            ItemRegion item = mResponse.list.get(position);
            if(preOneItem == null || item == null)return;

            // Clears isSelect on the old second- and third-level choices, so they are not shown as
            // selected when that top-level item is opened again.
            ItemRegion twoItem = LibListUtils.isListNullorEmpty(preOneItem.list) ? null : preOneItem.list.get(mTwoPosition);
            if(twoItem != null){
                twoItem.isSelect = false;
                if(!LibListUtils.isListNullorEmpty(twoItem.list)){
                    ItemRegion thrItem = twoItem.list.get(mThrPosition);
                    if(thrItem != null){
                        thrItem.isSelect = false;
                    }
                }
            }

            // Moving to a top-level item with level 2 hides the third column. Moving to any other
            // level shows it again.
            mRecyclerView3.setVisibility(item.level == 2 ? View.GONE : View.VISIBLE);
            if(!LibListUtils.isListNullorEmpty(item.list)){
                mTwoAdapter.setData(item.list);
                // The second column shows the new children and the third shows the first child's
                // children. This matches the positions reset to 0 below.
                if(item.list.get(0) != null){
                    mThreeAdapter.setData(item.list.get(0).list);
                }
            }else{
                mTwoAdapter.setData(new ArrayList<ItemRegion>());
                mThreeAdapter.setData(new ArrayList<ItemRegion>());
            }
            mOnePosition = position;
            mTwoPosition = 0;
            mThrPosition = 0;
        }
    };

    private RegionFilterTwoAdapter.OnTwoClickListener mTwoAdapterListener = new RegionFilterTwoAdapter.OnTwoClickListener() {
        @Override
        public void onTwoItemClick(int position) {
            // Looks up the previous second-level item and the tapped one under the current
            // top-level item. Both isSelect flags are flipped, and only those two rows are
            // refreshed with notifyItemChanged.
            ItemRegion selectItem = mResponse.list.get(mOnePosition).list.get(mTwoPosition);
            ItemRegion item = mResponse.list.get(mOnePosition).list.get(position);
            List<ItemRegion> list = selectItem.list;
            if(!LibListUtils.isListNullorEmpty(list)){
                list.get(mThrPosition).isSelect = false;
            }
            selectItem.isSelect = false;
            mTwoAdapter.notifyItemChanged(mTwoPosition);
            item.isSelect = true;
            mTwoAdapter.notifyItemChanged(position);

            mThreeAdapter.setData(item.list);

            // A second-level item with no children is a final choice and is reported at once.
            // Otherwise the user still has to pick from the third column.
            if(LibListUtils.isListNullorEmpty(item.list) &&null != mListener){
                mListener.onSelectItem(item);
            }
            mTwoPosition = position;
            mThrPosition = 0;
        }
    };

    private RegionFilterThreeAdapter.OnThreeClickListener mThrAdapterListener = new RegionFilterThreeAdapter.OnThreeClickListener() {
        @Override
        public void onThreeClick(int position) {
            // Same swap for the third column: unmark the old index, mark the tapped one, refresh
            // both rows, then report the tapped item.
            ItemRegion selectItem = mResponse.list.get(mOnePosition).list.get(mTwoPosition).list.get(mThrPosition);
            selectItem.isSelect = false;
            mThreeAdapter.notifyItemChanged(mThrPosition);
            ItemRegion item = mResponse.list.get(mOnePosition).list.get(mTwoPosition).list.get(position);
            item.isSelect = true;
            mThreeAdapter.notifyItemChanged(position);
            mThrPosition = position;
            if(null != mListener){
                mListener.onSelectItem(item);
            }
        }
    };

    public void setRegionFilterListener(OnRegionFilterListener listener) {
        mListener = listener;
    }

    public interface OnRegionFilterListener{
        void onSelectItem(ItemRegion item);
    }
 }
