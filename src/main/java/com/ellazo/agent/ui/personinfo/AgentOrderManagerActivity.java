/*
 * Lists district orders page by page from AGENT_DISTRICT_ORDER_MANAGER, with keyword search,
 * pull-to-refresh and load-more all going through getData and the shared mInput. It listens on
 * EventBus between initData and onDestroy. A DistrictVerifyModel event is stored and handled at
 * the next onResume by fetching fresh counts for one order. A GotoCheckRouteModel event swaps this
 * screen for the viewing schedule.
 */
package com.ellazo.agent.ui.personinfo;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.view.common.PageStatusView;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.ellazo.agent.adapter.usercenter.AgentOrderManagerAdapter;
import com.ellazo.agent.entity.eventbus.DistrictVerifyModel;
import com.ellazo.agent.entity.eventbus.GotoCheckRouteModel;
import com.ellazo.agent.entity.input.DistrictRefreshVerifyNumInput;
import com.ellazo.agent.entity.input.OrderManagerInput;
import com.ellazo.agent.entity.response.DistrictRefreshVerifyNumResponse;
import com.ellazo.agent.entity.response.OrderManagerListItem;
import com.ellazo.agent.entity.response.OrderManagerResponse;
import com.ellazo.agent.utils.UrlUtils.UrlConstant;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.common.BaseActivity;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 区域下单管理
 */
public class AgentOrderManagerActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private AgentOrderManagerAdapter mItemAdapter;
    private List<OrderManagerListItem> mDataList;
    private PageStatusView mPageStatus;
    private RefreshLayout mRefreshLayout;
    /**
     * Next page to request, starting at 1; a successful response advances it by one.
     */
    private int mCurrentPage = 1;
    private int mTotalPageNum;
    private OrderManagerInput mInput;
    private EditText mSearchEt;
    /**
     * Latest verify event, held until onResume acts on it and clears it.
     */
    private DistrictVerifyModel mEventVerifyModel;

    @Override
    protected void initView() {
        whiteStatusBar(findViewById(R.id.tv_status_bar));
        initTitle();

        findViewById(R.id.tv_search).setOnClickListener(this);
        mSearchEt = (EditText) findViewById(R.id.et_search);
        mPageStatus = (PageStatusView) findViewById(R.id.view_page_status);
        mRecyclerView = findViewById(R.id.rv_check_date);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mItemAdapter = new AgentOrderManagerAdapter(this, 0);
        mRecyclerView.setAdapter(mItemAdapter);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Unlike load-more, refresh empties the list before the request is sent.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrentPage = 1;
                mDataList.clear();
                getData();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData();
            }
        });
    }

    private void initTitle() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        titleBar.setTitle(getString(R.string.str_order_manager));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // mInput already exists here because initData's getData created it, so the new
                // keyword stays in place for later pages and refreshes.
                SystemUtils.hideSoftInput(mSearchEt);

                String editInput = mSearchEt.getText().toString();
                mInput.keyword = editInput;
                mCurrentPage = 1;
                mDataList.clear();
                getData();
                break;
        }
    }

    @Override
    protected void initData() {
        // The list must exist before getData's callback appends to it; subscription starts only
        // after the first request is sent.
        mDataList = new ArrayList<>();
        getData();
        EventBus.getDefault().register(this);
    }

    /**
     * The callback reads mCurrentPage when the response arrives, not when the request was made, so
     * it counts from whatever value the field holds then.
     */
    private void getData() {
        if (mInput == null) {
            mInput = new OrderManagerInput();
        }
        mInput.page = mCurrentPage;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().AGENT_DISTRICT_ORDER_MANAGER, mInput, new IHttpCallBack<OrderManagerResponse>() {
            @Override
            public void onSuccess(OrderManagerResponse response) {
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                if (response == null) {
                    return;
                }

                mTotalPageNum = response.pageCount;

                // Page 1 replaces the list. Example: pageCount 2 with page 1 loaded gives
                // mCurrentPage 2, so load-more stays on; after page 2 it becomes 3 and turns off.
                if (mCurrentPage == 1) {
                    mDataList.clear();
                }

                mCurrentPage++;
                mRefreshLayout.setEnableLoadMore(mCurrentPage <= mTotalPageNum);

                if (!LibListUtils.isListNullorEmpty(response.list)) {
                    mDataList.addAll(response.list);
                }

                mItemAdapter.setData(mDataList, response.isH5);
                setPageStatus(LibListUtils.isListNullorEmpty(mDataList));
            }

            @Override
            public void onFailed(String code) {
                // 没有登录
                if (code.equals("not_login")) {
                    finish();
                    return;
                }

                // Failure empties the list, shows the empty state and restarts at page 1, though
                // load-more is left enabled.
                mDataList.clear();
                setPageStatus(true);
                mCurrentPage = 1;
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private void setPageStatus(boolean isEmpty) {
        // The empty-state icon and texts are set again on every call, whether or not the view is
        // shown.
        mPageStatus.setInfo(R.drawable.order_empty)
                .setMainText("您暂时没有未处理订单", 0)
                .setSubText("请注意跟进中订单状态哦", 0);
        mPageStatus.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_agent_order_manager;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DistrictRefresh(DistrictVerifyModel model) {
        // Only stores the event; the network call waits until onResume.
        mEventVerifyModel = model;
    }

    /**
     * 区域下单跳转到经纪人看房行程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotoCheckRoute(GotoCheckRouteModel model) {
        // The schedule screen is opened and this one finishes, so going back skips this list.
        startActivity(new Intent(this, AgentCheckHouseDateActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when the event carries the appointment or verify flag; clearing the model
        // means each event is handled at most once.
        if (mEventVerifyModel != null && (mEventVerifyModel.appointment || mEventVerifyModel.verify)) {
            getVerifyHouse(mEventVerifyModel.id);
            mEventVerifyModel = null;
        }
    }

    /**
     * Gets fresh counts for one order and patches the matching row in place instead of reloading
     * the page.
     */
    private void getVerifyHouse(final int id) {
        DistrictRefreshVerifyNumInput input = new DistrictRefreshVerifyNumInput();
        input.relId = id;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().AGENT_DISTRICT_REFRESH_DATA, input, new IHttpCallBack<DistrictRefreshVerifyNumResponse>() {
            @Override
            public void onSuccess(DistrictRefreshVerifyNumResponse response) {
                if (response == null) {
                    return;
                }

                if (LibListUtils.isListNullorEmpty(mDataList)) {
                    return;
                }

                // Only the first item whose reId equals id is updated, and only that row is
                // redrawn; if no item matches, nothing changes.
                for (int i = 0; i < mDataList.size(); i++) {
                    OrderManagerListItem item = mDataList.get(i);
                    if (item != null && item.reId == id) {
                        item.unVerifyNum = response.unVerifyNum;
                        item.verifyNum = response.verifyNum;
                        item.reviewedNum = response.reviewedNum;
                        mItemAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }

            @Override
            public void onFailed(String code) {

            }
        });
    }
}
