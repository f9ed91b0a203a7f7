/*
 * Shows the detail page of one order: a header view, a two-tab switch and a paged list of houses,
 * all held in one RecyclerView driven by OrderDetailAdapter. When the header reports a house count
 * above zero, both house lists are created and the dated tab's first page is requested. After
 * that, each tab pages through its own OrderDetailListInput. The switch exists twice: once inside
 * the adapter and once as a floating copy shown after scrolling. Both copies share one listener
 * that swaps which list the adapter shows. The recommended list is fetched only on the first
 * switch to that tab.
 */
package com.talteza.ui.personinfo;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.common.DescHouseListItem;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.ellazo.agent.view.personinfo.getorder.OrderDetailSwitchView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.talteza.adapter.personinfo.OrderDetailAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.OrderDetailListInput;
import com.talteza.entity.response.OrderDetailListResponse;
import com.talteza.ui.R;
import com.talteza.view.personinfo.order.OrderDetailHeaderView;

import java.util.ArrayList;
import java.util.List;

public class OrderDoneDetailActiity extends BaseActivity {

    /**
     * Read from the "order_id" intent extra and used both for the adapter's own request and to
     * build both list inputs.
     */
    private int mOrderId;
    private OrderDetailHeaderView mHeaderView;
    private View mStatusBar;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecommendRv;
    private OrderDetailAdapter mAdapter;
    private OrderDetailSwitchView mSwitchView;
    private OrderDetailSwitchView mSwitchViewFloat;
    /**
     * Each tab keeps its own paging state (page, pageCount, needLoad) so switching tabs resumes
     * where that tab left off.
     */
    private OrderDetailListInput mRecommendInput;
    private OrderDetailListInput mDatedInput;
    /**
     * Stay null until onHouseNumSet receives a positive count; the request callbacks append to
     * them.
     */
    private List<DescHouseListItem> mRecommendDataList;
    private List<DescHouseListItem> mDatedDataList;


    private OrderDetailHeaderView.OnOrderDetailHeaderListener mHeadeListener = new OrderDetailHeaderView.OnOrderDetailHeaderListener() {
        @Override
        public void onCheckClick(boolean isChecked) {

        }

        @Override
        public void onHouseNumSet(int houseNum) {
            // Only a positive count creates the lists and starts the first dated request.
            if (houseNum > 0) {
                mRecommendDataList = new ArrayList<>();
                mDatedDataList = new ArrayList<>();
                mAdapter.setHideSwitch(false);
                // 数据类型: 101 预约房源, 100 推荐房源
                mAdapter.setCurrentDataType(OrderDetailAdapter.DATA_SOURCE_DATED);
                getYuyueHouse();
            } else {
                // With no houses, load-more is turned off and the switch is hidden, so neither
                // list is ever fetched.
                mRefreshLayout.setEnableLoadMore(false);
                mAdapter.setHideSwitch(true);
            }
        }
    };

    private OrderDetailSwitchView.OnOrderDetailSwitchListener mSwitchListener = new OrderDetailSwitchView.OnOrderDetailSwitchListener() {
        @Override
        public void onLeftClick() {
            // Both switch copies are updated so the inline and floating ones always show the same
            // checked side.
            mSwitchView.setLeftChecked(true);
            mSwitchViewFloat.setLeftChecked(true);
            mAdapter.setCurrentDataType(OrderDetailAdapter.DATA_SOURCE_DATED);
            mAdapter.changeDataSource(mDatedDataList);
            // Load-more stays on while pages remain; for example, with page at 3 and pageCount 2,
            // 3 <= 2 fails and load-more is turned off for this tab.
            mRefreshLayout.setEnableLoadMore(mDatedInput.page <= mDatedInput.pageCount);
            showEmptyView();
        }

        @Override
        public void onRightClick() {
            mSwitchView.setLeftChecked(false);
            mSwitchViewFloat.setLeftChecked(false);
            mAdapter.setCurrentDataType(OrderDetailAdapter.DATE_SOURCE_RECOMMEND);
            mAdapter.changeDataSource(mRecommendDataList);
            mRefreshLayout.setEnableLoadMore(mRecommendInput.page <= mRecommendInput.pageCount);
            showEmptyView();
            if (mRecommendInput.needLoad) {//仅首次切换时加载推荐房源
                // The flag is cleared before the request is sent, so a later switch back to this
                // tab never sends this first request again, even if it failed.
                mRecommendInput.needLoad = false;
                getRecommendHouse();
            }
        }
    };

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // The floating switch appears only once position 0 has scrolled out of view: a
                // first visible position of 0 gives GONE, and 1 or more gives VISIBLE.
                mSwitchViewFloat.setVisibility(firstVisibleItemPosition >= 1 ? View.VISIBLE : View.GONE);
            }
        }
    };


    @Override
    protected int setContentView() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        PAGE_NAME = "普通用户-我的订单-详情页";
        mStatusBar = (View) findViewById(R.id.tv_status_bar);
        super.hideStatusBar();
        // Alpha 0 makes the status bar area fully transparent, so the page shows through behind
        // it.
        super.setStatusBarColor(mStatusBar, Color.argb(0, 0xf5, 0xf5, 0xf5));
        CommonTitleBar commontitlebar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        commontitlebar.setTitle(getString(R.string.str_order_detial)).setTextColor(R.color.white);
        commontitlebar.setLeftModule(IconModuleBuilder.getInstance().getLeftWhiteArrow(this));
        commontitlebar.setDividerVisible(View.GONE);
        commontitlebar.setBackgroundColor(getResources().getColor(R.color.color_transparent));
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRecommendRv = (RecyclerView) findViewById(R.id.rv_order_recommend);
        mSwitchViewFloat = (OrderDetailSwitchView) findViewById(R.id.switch_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecommendRv.setLayoutManager(layoutManager);
        // Pull-to-refresh is disabled; the layout is used only for load-more paging.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more fetches the next page of whichever tab the adapter currently shows.
                if (mAdapter.getCurrentDataType() == OrderDetailAdapter.DATE_SOURCE_RECOMMEND) {
                    getRecommendHouse();
                } else if (mAdapter.getCurrentDataType() == OrderDetailAdapter.DATA_SOURCE_DATED) {
                    getYuyueHouse();
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Falls back to 0 when the extra is missing.
        mOrderId = getIntent().getIntExtra("order_id", 0);
        mHeaderView = new OrderDetailHeaderView(this);
        mSwitchView = new OrderDetailSwitchView(this);
        mHeaderView.setOrderDetailHeaderListener(mHeadeListener);
        mSwitchView.setOrderDetailSwitchListener(mSwitchListener);
        // Both switch views share one listener, so a tap on either one goes through the same
        // tab-change logic.
        mSwitchViewFloat.setOrderDetailSwitchListener(mSwitchListener);
        mAdapter = new OrderDetailAdapter(this);
        mAdapter.setHideCheckBox(true);
        // mSwitchViewFloat and mRecommendRv are looked up in initView, so this method relies on
        // initView having run first.
        mAdapter.setViews(mHeaderView, mSwitchView);
        mRecommendRv.setAdapter(mAdapter);
        mRecommendRv.addOnScrollListener(mOnScrollListener);
        mAdapter.requestData(mOrderId);
        mRecommendInput = new OrderDetailListInput(mOrderId);
        mDatedInput = new OrderDetailListInput(mOrderId);
        mSwitchViewFloat
                .setTitle(getString(R.string.str_choose_house), getString(R.string.str_other_recommen_house))
                .setDividerVisible(View.GONE);
        mSwitchView.setTitle(getString(R.string.str_choose_house), getString(R.string.str_other_recommen_house));
    }

    private void getRecommendHouse() {
        LibHttp.getInstance().get(this, UrlConstant.getInstance().ORDER_DETAIL_RECOMMEND_INFO, mRecommendInput, new IHttpCallBack<OrderDetailListResponse>() {
            @Override
            public void onSuccess(OrderDetailListResponse t) {
                // The load-more spinner is stopped first on every outcome, including a null body
                // or a failure.
                mRefreshLayout.finishLoadMore();
                if (t == null) {
                    showEmptyView();
                    return;
                }
                // The page number advances only after a non-null response, so a failed request is
                // retried on the same page.
                mRecommendInput.page++;
                mRecommendDataList.addAll(t.list);
                // New items are always stored, but they are pushed to the adapter only if this tab
                // is visible; otherwise onRightClick shows them later through changeDataSource.
                if (mAdapter.getCurrentDataType() == OrderDetailAdapter.DATE_SOURCE_RECOMMEND) {
                    mAdapter.setData(mRecommendDataList, t.isH5);
                }
                mRecommendInput.pageCount = t.pageCount;
                // Load-more is turned off only while this tab is visible; if another tab is
                // showing, the switch handler re-checks page against pageCount when this tab is
                // chosen.
                if (mRecommendInput.page > t.pageCount && mAdapter.getCurrentDataType() == OrderDetailAdapter.DATE_SOURCE_RECOMMEND) {
                    mRefreshLayout.setEnableLoadMore(false);
                }
                showEmptyView();
            }

            @Override
            public void onFailed(String msg) {
                mRefreshLayout.finishLoadMore();
                showEmptyView();
            }
        });
    }


    private void getYuyueHouse() {
        LibHttp.getInstance().get(this, UrlConstant.getInstance().ORDER_DETAIL_YUYUE_INFO, mDatedInput, new IHttpCallBack<OrderDetailListResponse>() {
            @Override
            public void onSuccess(OrderDetailListResponse t) {
                mRefreshLayout.finishLoadMore();
                if (t == null) {
                    showEmptyView();
                    return;
                }
                // Mirrors getRecommendHouse, but works on the dated input and list.
                mDatedInput.page++;
                mDatedDataList.addAll(t.list);
                if (mAdapter.getCurrentDataType() == OrderDetailAdapter.DATA_SOURCE_DATED) {
                    mAdapter.setData(mDatedDataList, t.isH5);
                }
                mDatedInput.pageCount = t.pageCount;
                if (mDatedInput.page > t.pageCount && mAdapter.getCurrentDataType() == OrderDetailAdapter.DATA_SOURCE_DATED) {
                    mRefreshLayout.setEnableLoadMore(false);
                }
                showEmptyView();
            }

            @Override
            public void onFailed(String msg) {
                mRefreshLayout.finishLoadMore();
                showEmptyView();
            }
        });
    }

    private void showEmptyView() {
        // A tip is shown only when the adapter's data type and the switch's checked side agree,
        // and only if that tab's list is null or empty. Any mismatch hides the tip.
        if (mAdapter.getCurrentDataType() == OrderDetailAdapter.DATE_SOURCE_RECOMMEND && !mSwitchView.isLeftChecked()) {
            mSwitchView.setTipsVisible(LibListUtils.isListNullorEmpty(mRecommendDataList)).setTips1("暂无推荐房源", getResources().getColor(R.color.color_FF7500));
        } else if (mAdapter.getCurrentDataType() == OrderDetailAdapter.DATA_SOURCE_DATED && mSwitchView.isLeftChecked()) {
            mSwitchView.setTipsVisible(LibListUtils.isListNullorEmpty(mDatedDataList)).setTips1("暂无预约房源", getResources().getColor(R.color.color_FF7500));
        } else {
            mSwitchView.setTipsVisible(false);
        }
    }
}
