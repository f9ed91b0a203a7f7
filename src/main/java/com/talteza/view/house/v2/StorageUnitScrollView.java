/*
 * Shows a storage's building units as a horizontal row of selectable DownLineView tabs above a
 * two-column grid that does not scroll itself. setData hides the view when the id is not positive.
 * Otherwise it sets the title and requests STORAGE_UNIT through LibHttp with that id. On success,
 * the callback rebuilds one tab for each non-null entry in the response, checks the first tab and
 * loads that entry's data into the grid. When a tab is clicked, the listener checks the tab whose
 * position matches and reloads the grid from the stored response. The view hides itself on a
 * failed request or an empty response. mResponse and mItemViewList link the callback to the click
 * listener.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.talteza.adapter.shop.v2.ShopInfoV2Adapter;
import com.talteza.entity.input.IdInput;
import com.talteza.entity.response.StorageUnitItem;
import com.talteza.entity.response.v2.StorageUnitResponse;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * function：仓库楼栋楼层列表，一行两个
 */
public class StorageUnitScrollView extends RelativeLayout implements View.OnClickListener {

    private TextView mTitleView;
    private LinearLayout mContinerLl;
    private RecyclerView mRecyclerView;
    /**
     * Tabs in the order they were added; each tab's position is its index in mResponse.list.
     */
    private List<DownLineView> mItemViewList;
    private ShopInfoV2Adapter mAdapter;
    /**
     * Kept so a tab click can look up its entry's data by index without a new request.
     */
    private StorageUnitResponse mResponse;
    private Context mContext;

    public StorageUnitScrollView(Context context) {
        this(context, null);
    }

    public StorageUnitScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StorageUnitScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_unit_scroll, this);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mContinerLl = (LinearLayout) findViewById(R.id.ll_continer);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        CustomGridLayoutManager manager = new CustomGridLayoutManager(getContext(), 2);
        manager.setCanScrollVertically(false);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ShopInfoV2Adapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        mItemViewList = new ArrayList<>();
    }

    public void setData(String title, int storageId) {
        if (storageId <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mTitleView.setText(title);
        //获取数据
        getData(storageId);
    }

    /**
     * 获取仓库楼栋数据
     */
    private void getData(int storageId) {
        IdInput input = new IdInput();
        input.id = storageId;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().STORAGE_UNIT,
                input, new IHttpCallBack<StorageUnitResponse>() {
                    @Override
                    public void onSuccess(StorageUnitResponse response) {
                        if (response == null || LibListUtils.isListNullorEmpty(response.list)) {
                            setVisibility(GONE);
                            return;
                        }
                        mResponse = response;
                        // Clearing both the container and the list first means a repeat setData
                        // replaces the old tabs instead of adding to them.
                        mContinerLl.removeAllViews();
                        mItemViewList.clear();
                        for (int i = 0; i < response.list.size(); i++) {
                            StorageUnitItem item = response.list.get(i);
                            if (item == null) {
                                continue;
                            }
                            // The 15dp right padding spaces the tabs apart.
                            DownLineView downLineView = new DownLineView(mContext).setViewPadding(0,
                                    0, LibDensityUtils.dp2px(15f), 0);
                            // The first non-null entry starts checked and its data fills the grid.
                            downLineView.setChecked(mItemViewList.isEmpty());
                            // The position is the index in the full response list, not the tab
                            // count, so mResponse.list.get(pos) still finds the right entry when
                            // null entries are skipped. Example: with the list [null, A, B], the
                            // tabs get positions 1 and 2.
                            downLineView.setPosition(i).setTitle(item.name).setTitleBold();
                            // Each tab is as wide as its content and as tall as the container row.
                            downLineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            downLineView.setOnDownLineClickListener(mDownLineClickListener);
                            mContinerLl.addView(downLineView);
                            mItemViewList.add(downLineView);
                            // Only the first tab added fills the grid; the other entries wait for
                            // a click.
                            if (mItemViewList.size() == 1) {
                                mAdapter.setData(item.data);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // Only hides the view; any tabs from an earlier response stay in the
                        // hidden container.
                        setVisibility(GONE);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private DownLineView.OnDownLineClickListener mDownLineClickListener = new DownLineView.OnDownLineClickListener() {
        @Override
        public void onClick(int pos) {
            // Example: clicking the tab with position 2 unchecks all the others, checks that tab
            // and loads mResponse.list.get(2).data into the grid.
            for (DownLineView downLineView : mItemViewList) {
                downLineView.setChecked(pos == downLineView.getPosition());
                if (pos == downLineView.getPosition()) {
                    mAdapter.setData(mResponse.list.get(pos).data);
                }
            }
        }
    };
}
