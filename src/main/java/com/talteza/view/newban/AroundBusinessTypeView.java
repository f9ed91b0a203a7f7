/*
 * Shows a titled three-column grid of business-type entries and opens
 * AroundBusinessFilterListActivity when one is tapped. A single Intent is shared between the
 * methods. setData fills it with the search distance and map coordinates, and each tap adds the
 * tapped entry's name and id before starting the activity. The Intent is created in initData, so
 * setData and taps need initData to have run first.
 */
package com.talteza.view.newban;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.view.CustomGridLayoutManager;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.adapter.xuanzhi.YeTaiAdapter;
import com.talteza.entity.response.ItemYingYeEOneLevel;
import com.talteza.ui.R;
import com.talteza.ui.xuanzhi.AroundBusinessFilterListActivity;
import com.talteza.view.common.detail.DivTitleView;

import java.util.List;

/**
 * 选址助手，附近商业，选择业态类型
 */
public class AroundBusinessTypeView extends DivParentViewGroup {

    private RecyclerView mYeTaiRecyclerView;
    private DivTitleView mTitleView;
    private YeTaiAdapter mAdapter;
    /**
     * Reused for every tap, so putExtra on the same keys replaces earlier values. A second tap
     * sends the second entry's name and id, along with the distance and coordinates from the
     * latest setData.
     */
    private Intent mIntent;

    public AroundBusinessTypeView(Context context) {
        super(context);
    }

    public AroundBusinessTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AroundBusinessTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayout() {
        return R.layout.view_around_business;
    }

    @Override
    protected void initView() {
        mTitleView    = (DivTitleView) findViewById(R.id.view_title);
        mYeTaiRecyclerView = (RecyclerView) findViewById(R.id.type_yetai);
        CustomGridLayoutManager manager = new CustomGridLayoutManager(mContext, 3);
        manager.setCanScrollVertically(false);
        mYeTaiRecyclerView.setLayoutManager(manager);
        mAdapter = new YeTaiAdapter(mContext);
        mAdapter.setOnYeTaiAdapterListener(new YeTaiAdapter.OnYeTaiAdapterListener() {
            @Override
            public void onItemClick(ItemYingYeEOneLevel item) {
                mIntent.putExtra("title_name",item.name);
                mIntent.putExtra("type",item.id);
                mContext.startActivity(mIntent);
            }
        });
        mYeTaiRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mIntent = new Intent(mContext, AroundBusinessFilterListActivity.class);
        mTitleView.setTitle2("请选择您关注的业态类型",16,R.color.color_444444).setTitle2Bold(true);
    }

    /**
     * Replaces the grid's entries and stores distance, lat and lng in the shared Intent. These
     * values are only read when an entry is tapped, so calling this again before a tap changes
     * what the next tap sends.
     */
    public void setData(List<ItemYingYeEOneLevel> data,int distance, double lat,double lng){
        mAdapter.setData(data);

        mIntent.putExtra("distance",distance);
        mIntent.putExtra("map_latitude",lat);
        mIntent.putExtra("map_longitude",lng);

    }
}
