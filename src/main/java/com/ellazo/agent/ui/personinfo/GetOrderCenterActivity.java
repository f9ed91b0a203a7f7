/*
 * Shows a paged list of orders for the agent, with filtering, pull-to-refresh, load-more and a
 * bottom bar that places a phone call. initData shows the empty view, loads the filter options,
 * registers for EventBus and loads page 1; the refresh, load-more, filter and onResume paths all
 * feed the shared mInput and mCurrentPage into getData. getData numbers each request so only the
 * newest response or failure changes the list, page counter and refresh footer. An order event
 * received while away is kept until onResume, which reloads page 1 if the event has refuse or
 * pushsuccess set.
 */
package com.ellazo.agent.ui.personinfo;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.view.common.PageStatusView;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.ellazo.agent.adapter.usercenter.AgentOrderCenterAdapter;
import com.ellazo.agent.entity.eventbus.AgentOrderModel;
import com.ellazo.agent.entity.input.GetOrderCenterInput;
import com.ellazo.agent.entity.response.GetOrderCenterResponse;
import com.ellazo.agent.entity.response.OrderCenterListItem;
import com.ellazo.agent.utils.UrlUtils.UrlConstant;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.common.BaseActivity;
import com.talteza.helper.CallPhoneHelper;
import com.talteza.ui.R;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.view.common.OrderHouseFilterView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自由经纪人接单中心
 */
public class GetOrderCenterActivity extends BaseActivity {

    /**
     * 内容
     */
    private RecyclerView mRecyclerView;
    private AgentOrderCenterAdapter mItemAdapter;
    private RefreshLayout mRefreshLayout;
    /**
     * Holds the page the next request will fetch: it is set to 1 on refresh, filter change or
     * failure, and goes up by one after each accepted response.
     */
    private int mCurrentPage = 1;// 页数
    private int mTotalPageNum;
    /**
     * Starts at 0 and goes up by one per request, so the first request carries sequence 1.
     */
    private int mRequestSeq;// 最新一次列表请求的序号, 旧请求的返回结果将被忽略

    /**
     * 退出再进入重新刷新
     */
    private AgentOrderModel mOrderEventBus;

    /**
     * Holds the accumulated rows of every page loaded since the last page-1 load, and is handed to
     * the adapter whole.
     */
    private List<OrderCenterListItem> mDataList;
    private PageStatusView mPageStatus;

    /**
     * 接口
     */
    private GetOrderCenterInput mInput;// 接单中心接口== 默认值

    /**
     * 底部电话
     */
    private View mBottomPhoneRl;
    /**
     * 拨打电话
     */
    private DialPhoneDialog mPhoneDialog;

    /**
     * 筛选
     */
    private OrderHouseFilterView mFilterView;

    /**
     * 状态栏
     */
    private View mStatusBar;

    @Override
    protected int setContentView() {
        return R.layout.activity_get_order_center;
    }

    @Override
    protected void initView() {
        // The status bar view is stored in the same statement that passes it to whiteStatusBar.
        super.whiteStatusBar(mStatusBar = findViewById(R.id.tv_status_bar));
        initTitle();

        // 筛选
        mFilterView = findViewById(R.id.order_filter_view);
        mFilterView.setClickListener(mFilterListener);

        mPageStatus = findViewById(R.id.view_page_status);
        mRecyclerView = findViewById(R.id.rv_check_date);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mItemAdapter = new AgentOrderCenterAdapter(this);
        mRecyclerView.setAdapter(mItemAdapter);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down always goes back to page 1, so the response clears the list before
                // adding rows.
                mCurrentPage = 1;
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps mCurrentPage, which was already moved to the next page by the
                // last accepted response.
                getData();
            }
        });

        // 底部电话
        mBottomPhoneRl = findViewById(R.id.rl_bottom);
        mBottomPhoneRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhoneDialog == null) {
                    mPhoneDialog = new DialPhoneDialog(GetOrderCenterActivity.this);
                }
                CallPhoneHelper.callPhone(GetOrderCenterActivity.this, mPhoneDialog, getString(R.string.str_call_phone_num));
            }
        });
    }

    private void initTitle() {
        PAGE_NAME = "自由经纪人-接单中心-列表页";

        CommonTitleBar titleBar = findViewById(R.id.ctb_titlebar);
        titleBar.setTitle(getString(R.string.str_get_order_center));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initData() {
        mDataList = new ArrayList<>();// 集合
        // The empty view shows until the first response brings rows.
        setPageStatus(true);// 初始显示空状态
        mFilterView.getData(OrderHouseFilterView.AGENT_GET_ORDER_LIST);// 初始化筛选
        // Registers here and unregisters in onDestroy, so OrderStatus can receive events for as
        // long as the activity exists.
        EventBus.getDefault().register(this);

        getData();// 初始数据
    }

    /**
     * 获取接单中心列表数据
     */
    private void getData() {
        // 如果没有点击筛选数据
        if (mInput == null) {
            mInput = new GetOrderCenterInput();
            // -1 asks for orders in every status; it is set only when getData creates the input
            // itself.
            mInput.status = -1;// 返回全部单状态
        }
        // The page goes into the shared input object, so any filter values already set are sent
        // along with it.
        mInput.page = mCurrentPage;
        final int requestSeq = ++mRequestSeq;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().AGENT_GET_ORDER_CENTER, mInput, new IHttpCallBack<GetOrderCenterResponse>() {
            @Override
            public void onSuccess(GetOrderCenterResponse response) {
                // A response that belongs to an older request is dropped before it can stop the
                // spinner of the newer request or change the list.
                if (requestSeq != mRequestSeq) {
                    return;
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                // The spinners are stopped before this check, so an empty response ends the
                // loading state but leaves the list and page unchanged.
                if (response == null) {
                    return;
                }
                mTotalPageNum = response.pageCount;
                if (mCurrentPage == 1) {
                    mDataList.clear();
                }
                mCurrentPage++;
                // With pageCount 3, accepting page 3 moves mCurrentPage to 4, and 4 <= 3 is false,
                // so load-more turns off.
                mRefreshLayout.setEnableLoadMore(mCurrentPage <= mTotalPageNum);
                if (!LibListUtils.isListNullorEmpty(response.list))
                    mDataList.addAll(response.list);
                setPageStatus(LibListUtils.isListNullorEmpty(mDataList));
                // The adapter receives the full list plus the isH5 flag from the latest response.
                mItemAdapter.setData(mDataList, response.isH5);
            }

            @Override
            public void onFailed(String msg) {
                if (requestSeq != mRequestSeq) {
                    return;
                }
                // Any failure of the latest request, including a failed load-more, clears the list
                // and goes back to page 1 and the empty view.
                clearAddData();
            }
        });
    }

    /**
     * 清空状态并显示
     */
    private void clearAddData() {
        mDataList.clear();
        setPageStatus(true);
        mCurrentPage = 1;
        // Load-more is turned back on so that the next attempt can start again from page 1.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    /**
     * 状态
     */
    private void setPageStatus(boolean isEmpty) {
        // The empty image and text are set again on every call, whichever view ends up visible.
        mPageStatus.setInfo(R.drawable.order_empty).setMainText(getString(R.string.str_no_order_info), 0);

        mPageStatus.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * 解决拨打电话弹出框时按返回键直接返回的问题
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes the phone dialog while it is showing, and consuming the key keeps the
        // activity open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPhoneDialog != null)
                if (mPhoneDialog.isShowing()) {
                    mPhoneDialog.dismiss();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mOrderEventBus != null) {// 退出不刷新
            // The refresh reloads page 1 with the current filters; an event with neither flag is
            // dropped without a reload.
            if (mOrderEventBus.refuse || mOrderEventBus.pushsuccess) {// 有一个条件成功就刷新
                mCurrentPage = 1;
                getData();
            }
            // The event is cleared, so each one can cause at most one reload.
            mOrderEventBus = null;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only the latest event is stored, and it is acted on in onResume rather than when it arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OrderStatus(AgentOrderModel orderModel) {
        this.mOrderEventBus = orderModel;
    }

    /**
     * 筛选 == 接口
     */
    private OrderHouseFilterView.OnClickListener mFilterListener = new OrderHouseFilterView.OnClickListener() {
        @Override
        public void onClick(int publishType, int houseType, int auditState) {
            // If the filter fires before any load, the input is created here and its status comes
            // from auditState instead of the -1 default.
            if (mInput == null)
                mInput = new GetOrderCenterInput();

            // publishType is stored in houseType and houseType in type; status takes auditState.
            mInput.houseType = publishType;
            mInput.type = houseType;
            mInput.status = auditState;
            // A filter change starts again at page 1 so that the old rows are cleared.
            mCurrentPage = 1;
            getData();
        }
    };
}
