/*
 * Shows a paged list of nearby businesses for one category and distance around a map point, with a
 * filter bar that changes category, distance and sort order. initData builds the request input
 * from the Intent extras and loads page 1. After that, three paths call getData: pull-to-refresh,
 * load-more and a filter click. All of them share mInput, mCurrentPage and mDataList. getData
 * stamps the current page onto the input, and a successful reply advances the counter, so the next
 * load-more asks for the following page.
 */
package com.talteza.ui.xuanzhi;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.PageStatusView;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.adapter.personinfo.AroundBusinessAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.AroundBusinessListInput;
import com.talteza.entity.response.AroundBusinessListResponse;
import com.talteza.entity.response.ItemAroundBusinessList;
import com.talteza.ui.R;
import com.talteza.view.common.AroundBusinessFilterView;

import java.util.ArrayList;
import java.util.List;

public class AroundBusinessFilterListActivity extends BaseActivity {

    private View mStatusBar;
    private CommonTitleBar mTitleBar;
    private AroundBusinessFilterView mFilterView;
    private PageStatusView mPageStatus;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;

    private AroundBusinessListInput mInput;
    /**
     * mCurrentPage is the next page to request and starts at 1; mTotalPageNum holds pageCount from
     * the last successful reply.
     */
    private int mTotalPageNum, mCurrentPage = 1;
    /**
     * Rows gathered across every page loaded so far; they are cleared only when a page-1 reply or
     * a failure arrives.
     */
    private List<ItemAroundBusinessList> mDataList;
    private AroundBusinessAdapter mItemAdapter;

    private TextView mShopSumTv;
    private TextView mAverageTv;

    @Override
    protected void initView() {
        PAGE_NAME = "周边商业筛选列表页";
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);

        mTitleBar = findViewById(R.id.ctb_titlebar);
        mTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));

        mFilterView = findViewById(R.id.order_filter_view);
        mFilterView.setClickListener(mFilterListener);

        mPageStatus = findViewById(R.id.view_page_status);
        mRecyclerView = findViewById(R.id.rv_check_date);
        mShopSumTv = findViewById(R.id.tv_shop_sum);
        mAverageTv = findViewById(R.id.tv_ave_price);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mItemAdapter = new AroundBusinessAdapter(this);
        mRecyclerView.setAdapter(mItemAdapter);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the reply replace the list instead of appending to it.
                mCurrentPage = 1;
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is left alone here because the previous successful reply already
                // moved it to the next unseen page.
                getData();
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_around_business_filter_list;
    }

    @Override
    protected void initData() {
        String titleName = getIntent().getStringExtra("title_name");
        int type = getIntent().getIntExtra("type", 0);
        int distance = getIntent().getIntExtra("distance", 0);
        double map_latitude = getIntent().getDoubleExtra("map_latitude", 0);
        double map_longitude = getIntent().getDoubleExtra("map_longitude", 0);
        // Any missing extra defaults to 0; the constructor takes type before distance.
        mInput = new AroundBusinessListInput(type, distance, map_latitude, map_longitude);

        mTitleBar.setTitle(titleName);
        // The list must exist before the first reply, because onSuccess clears and fills it.
        mDataList = new ArrayList<>();
        // The empty view stays up until the first page arrives.
        setPageStatus(true);
        mFilterView.getData(type, distance);
        getData();
    }

    private void getData() {
        // The page is written just before each request, so the request carries whatever the
        // counter holds at call time.
        mInput.page = mCurrentPage;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_AROUND_BUSINESS_lIST, mInput, new IHttpCallBack<AroundBusinessListResponse>() {
            @Override
            public void onSuccess(AroundBusinessListResponse response) {
                // Both spinners are stopped whichever gesture started the load, and before the
                // null check, so a null reply still ends them.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                if (response == null) return;
                mShopSumTv.setText("范围内本类别商家：" + response.total + "个");
                mAverageTv.setText("平均客单价/人：" + response.avgPrice);
                // The average-price line is hidden when avgPrice is empty, even though its text
                // was already set.
                mAverageTv.setVisibility(TextUtils.isEmpty(response.avgPrice) ? View.GONE : View.VISIBLE);

                mTotalPageNum = response.pageCount;
                // Example: a page-1 reply clears old rows and the counter becomes 2; with
                // pageCount 3, load-more stays on until page 3 returns and the counter reaches 4.
                if (mCurrentPage == 1) {
                    mDataList.clear();
                }
                mCurrentPage++;

                // With a pageCount of 0 or 1, load-more turns off after the first page, because
                // the counter is already 2.
                mRefreshLayout.setEnableLoadMore(mCurrentPage <= mTotalPageNum);
                if (!LibListUtils.isListNullorEmpty(response.list)) {
                    mDataList.addAll(response.list);
                }
                // Whether to show the empty view depends on the whole gathered list, not just this
                // page.
                setPageStatus(LibListUtils.isListNullorEmpty(mDataList));
                mItemAdapter.setData(mDataList);
            }

            @Override
            public void onFailed(String errorMsg) {
                if (errorMsg.equals("not_login")) { // close the page when not logged in
                    finish();
                } else {
                    // Any other failure drops all rows, shows the empty view, restarts at page 1
                    // and turns load-more back on.
                    mDataList.clear();
                    setPageStatus(true);
                    mCurrentPage = 1;
                    mRefreshLayout.setEnableLoadMore(true);
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                }
            }
        });
    }

    private AroundBusinessFilterView.OnClickListener mFilterListener = new AroundBusinessFilterView.OnClickListener() {
        @Override
        public void onClick(int distance, int type, int sortType) {
            // A negative argument leaves that field unchanged, so one click can change any mix of
            // the three filters.
            if (distance >= 0) {
                mInput.distance = distance;
            }
            if (type >= 0) {
                // The filter's type value is sent as cateId.
                mInput.cateId = type;
            }
            if (sortType >= 0) {
                mInput.sort = sortType;
            }
            // Any filter change restarts paging, so the reply replaces the list.
            mCurrentPage = 1;
            getData();
        }
    };

    private void setPageStatus(boolean isShowEmpty) {
        // The empty-page text is set again on every call, whether or not the view is shown.
        mPageStatus.setMainText("发现商机啦，周边暂时没有同业态商铺", 0);
        mPageStatus.setVisibility(isShowEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isShowEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
