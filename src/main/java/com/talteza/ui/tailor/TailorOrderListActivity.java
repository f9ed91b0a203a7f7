/*
 * Shows the user's tailored-search orders as a paged list with pull-to-refresh and load-more, plus
 * an empty-state page offering to publish a request. Refresh, load-more, the empty-state image and
 * a successful payment event all go through getOrderList, which sends mCurrentPage and, on each
 * successful reply, advances it and decides whether more pages remain. mDataList gathers every
 * page and is cleared whenever page 1 arrives or a request fails.
 */
package com.talteza.ui.tailor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.eventbus.EBPayResult;
import com.dradebex.library.view.common.PageStatusView;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.adapter.tailor.OrderListAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.TailorOrderListInput;
import com.talteza.entity.response.OrderListItem;
import com.talteza.entity.response.OrderListResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TailorOrderListActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private RecyclerView mRecycler;
    private PageStatusView mPageStatus;       //状态页
    private RefreshLayout mRefreshLayout;
    /**
     * Next page to request, starting at 1; it moves forward only after a non-null successful
     * reply.
     */
    private int mCurrentPage = 1;   //当前页
    private int mTotalPageNum;	    //总页数
    private OrderListAdapter mAdapter;
    /**
     * Created in initData; getOrderList writes into it, so it must exist before the first reply
     * arrives.
     */
    private List<OrderListItem> mDataList;
    private TailorOrderListInput mInput;

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        mTitleBar = (CommonTitleBar)findViewById(R.id.titleBar);
        mTitleBar.setTitle(getString(R.string.str_my_tailor));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_tailor_order_list;
    }

    @Override
    protected void initView() {
        // Registered before the first load so payment results reach LoginSuccess; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initTitle();
        mRecycler = (RecyclerView)findViewById(R.id.recycler);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(lm);
        mAdapter = new OrderListAdapter(this);
        mRecycler.setAdapter(mAdapter);

        mPageStatus = (PageStatusView)findViewById(R.id.view_page_status);
        mPageStatus.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with whatever page is current, which is 1 after a failure.
                getOrderList();
            }
        });

        mRefreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                getOrderList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresh) {
                // Load-more leaves the page as it is, because each successful reply has already
                // moved mCurrentPage on to the next page.
                getOrderList();
            }
        });
    }

    @Override
    protected void initData() {
        mDataList = new ArrayList<>();
       getOrderList();
    }

    /**
     * Rebuilds the empty-state image and button on every call, then shows either the status page
     * or the list, never both.
     */
    private void setPageStatus(boolean isEmpty) {
        mPageStatus.setInfo(R.drawable.check_date_empty);
        mPageStatus.setButtonClickEvent(getString(R.string.str_commit_tailor), getResources().getColor(R.color.color_4A90E2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpPublishDemand(TailorOrderListActivity.this);
            }
        });
        mPageStatus.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecycler.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * 获取定制订单列表
     */
    public void getOrderList(){
        // The input and its session id are built once and reused; later calls only change its
        // page.
        if(null == mInput){
            mInput = new TailorOrderListInput();
            mInput.sessionId = AppConfig.getSessionId();
        }
        mInput.page = mCurrentPage;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().TAILOR_ORDER_LIST,
                mInput, new IHttpCallBack<OrderListResponse>() {
                    @Override
                    public void onSuccess(OrderListResponse response) {
                        // Both spinners are stopped before the null check so a null reply does not
                        // leave them running.
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();
                        if(null == response) return;
                        mTotalPageNum = response.pageCount;
                        // Page 1 replaces the list and any later page appends to it.
                        if(mCurrentPage == 1){
                            mDataList.clear();
                        }
                        mCurrentPage++;
                        // With pageCount 3, the reply to page 3 moves mCurrentPage to 4, and 4 > 3
                        // turns load-more off; after page 2 it is 3, not above 3, so load-more
                        // stays on.
                        mRefreshLayout.setEnableLoadMore(mCurrentPage > mTotalPageNum ? false : true);
                        if (!LibListUtils.isListNullorEmpty(response.list)) {
                            mDataList.addAll(response.list);
                        }
                        // The empty state depends on the whole gathered list, so an empty later
                        // page still shows the rows collected so far.
                        setPageStatus(LibListUtils.isListNullorEmpty(mDataList));
                        // The whole list is handed over again on each page, along with the reply's
                        // isH5 flag.
                        mAdapter.setData(mDataList,response.isH5);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // A failure drops everything loaded so far and goes back to page 1 with
                        // load-more on, so the next load-more fetches page 1.
                        mDataList.clear();
                        setPageStatus(true);
                        mCurrentPage = 1;
                        mRefreshLayout.setEnableLoadMore(true);
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * 支付成功之后，刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccess(EBPayResult payResult) {
        // Only successful payments trigger a reload, starting again from page 1.
        if (payResult.paySuccess) {
            mCurrentPage = 1;
            getOrderList();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
