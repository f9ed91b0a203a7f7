/*
 * Shows the session's orders as a paged list with filters, pull-to-refresh, load-more and a
 * per-item close action. getData requests page mCurrentPage with the shared mInput. Each
 * successful reply advances the page, appends to mDataList and keeps load-more enabled only while
 * pages remain. Filter changes and pull-down reset mCurrentPage to 1, so the next reply clears the
 * old rows first. Each request takes a sequence number, and replies to superseded requests are
 * dropped so a slow earlier page cannot mix into a newer result.
 */
package com.talteza.ui.personinfo;

import com.talteza.utils.AppConfig;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.common.CommonResponse;
import com.dradebex.library.view.common.PageStatusView;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.adapter.personinfo.OrderCenterAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.CloseOrderInput;
import com.talteza.entity.input.OrderCenterInput;
import com.talteza.entity.response.OrderCenterListItem;
import com.talteza.entity.response.OrderCenterResponse;
import com.talteza.helper.CallPhoneHelper;
import com.talteza.ui.R;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.OrderHouseFilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单中心
 */
public class OrderCenterActivity extends BaseActivity {

    private View mStatusBar;
    private OrderHouseFilterView mFilterView;
    private PageStatusView mPageStatus;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;

    private View mBottomPhoneRl;
    private OrderCenterAdapter mItemAdapter;
    /**
     * Holds every page loaded since the last reset, and the adapter is given this same list on
     * each success. It is created in initData, and the callbacks in getData rely on it being
     * non-null.
     */
    private List<OrderCenterListItem> mDataList;

    /**
     * Next page to request, starting at 1. It advances only after a successful non-null reply and
     * is reset to 1 by filter changes, pull-down and failures.
     */
    private int mCurrentPage =1;
    private int mTotalPageNum;
    // 最新一次列表请求的序号, 旧请求的返回结果将被忽略
    private int mRequestSeq;

    private OrderCenterInput mInput;

    // 电话dialog
    private DialPhoneDialog mPhoneDialog;

    /**
     * Stores the new filter values and restarts from page 1, so the reply replaces the current
     * rows instead of extending them.
     */
    private OrderHouseFilterView.OnClickListener mFilterListener = new  OrderHouseFilterView.OnClickListener(){

        @Override
        public void onClick(int locationType, int type, int status) {
            if (mInput == null) {
                mInput = new OrderCenterInput();
            }
            mInput.locationType = locationType;
            mInput.type = type;
            mInput.status = status;
            mCurrentPage = 1;
            getData();
        }
    };

    private OrderCenterAdapter.OnOrderCenterAdapterListener mAdapterListener = new OrderCenterAdapter.OnOrderCenterAdapterListener() {
        @Override
        public void onCloseOrder(OrderCenterListItem item) {
            closeOrder(item);
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.activity_order_center;
    }

    @Override
    protected void initView() {
        PAGE_NAME = "普通用户-我的订单-列表页";
        super.whiteStatusBar(mStatusBar = findViewById(R.id.tv_status_bar));

        CommonTitleBar titleBar = findViewById(R.id.ctb_titlebar);
        titleBar.setTitle(getString(R.string.str_order_center));
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));

        mFilterView = findViewById(R.id.order_filter_view);
        mFilterView.setClickListener(mFilterListener);
        mPageStatus = findViewById(R.id.view_page_status);
        mRecyclerView = findViewById(R.id.rv_check_date);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);

        mItemAdapter = new OrderCenterAdapter(this);
        mItemAdapter.setOnOrderCenterAdapterListener(mAdapterListener);
        mRecyclerView.setAdapter(mItemAdapter);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 下拉刷新
                mCurrentPage = 1;
                getData();
            }
        });
        // Load-more sends the page number already advanced by the previous success, so no
        // increment happens here.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 上拉加载下一页
                getData();
            }
        });

        mBottomPhoneRl = findViewById(R.id.rl_bottom);
        // The click event is recorded before the dialog opens. The dialog is created on the first
        // tap and reused afterwards.
        mBottomPhoneRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhoneDialog == null) {
                    mPhoneDialog = new DialPhoneDialog(OrderCenterActivity.this);
                }
                // 页面来源(TA埋点)
                TaClickUtils.ClickTa(OrderCenterActivity.this, getString(R.string.ta_id_a63)
                        , "400电话拨打"
                        , "页面来源", "个人中心-订单中心");
                CallPhoneHelper.callPhone(OrderCenterActivity.this, mPhoneDialog, getString(R.string.str_call_phone_num));
            }
        });
    }


    @Override
    protected void initData() {
        mDataList = new ArrayList<>();
        // Shows the empty view first so the list stays hidden until a reply arrives.
        setPageStatus(true);
        mFilterView.getData(1);
        getData();
    }

    private void getData() {
        if (mInput == null) {
            // The -1 status applies only when getData creates the query; if the filter callback
            // created it first, that callback's status is used instead.
            mInput = new OrderCenterInput();
            mInput.status = -1;// 初次请求的默认状态
        }
        mInput.page = mCurrentPage;
        // Example: a load-more request takes seq 4, then a filter tap sends seq 5. When the seq 4
        // reply arrives, 4 != 5, so it is discarded and only the filtered page-1 reply is shown.
        final int requestSeq = ++mRequestSeq;
        mInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_GET_ORDER, mInput,
                new IHttpCallBack<OrderCenterResponse>() {
                    @Override
                    public void onSuccess(OrderCenterResponse response) {
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        // Spinners stop only for the latest request. This comes before the null
                        // check, so a null reply ends them but leaves the page number and rows
                        // unchanged.
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();
                        if (response == null) {
                            return;
                        }
                        mTotalPageNum = response.pageCount;
                        // mCurrentPage is still the page just requested because stale replies were
                        // dropped above, so page 1 here means a fresh list.
                        if (mCurrentPage == 1) {
                            // 第一页时清空旧数据
                            mDataList.clear();
                        }
                        mCurrentPage++;
                        // Example with pageCount 3: after page 1, mCurrentPage is 2 and load-more
                        // stays on. After page 3 it becomes 4, 4 <= 3 is false, and load-more
                        // turns off.
                        mRefreshLayout.setEnableLoadMore(mCurrentPage <= mTotalPageNum);

                        if (!LibListUtils.isListNullorEmpty(response.list)) {
                            mDataList.addAll(response.list);
                        }

                        // The empty view depends on all rows collected so far, so an empty later
                        // page does not hide earlier results.
                        setPageStatus(LibListUtils.isListNullorEmpty(mDataList));
                        mItemAdapter.setData(mDataList, response.isH5);
                    }

                    @Override
                    public void onFailed(String message) {
                        // The "not_login" check runs before the sequence check, so even a
                        // superseded request's login failure closes the screen.
                        if (message.equals("not_login")) {
                            finish();
                            return;
                        }
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        // Any other failure of the latest request drops all rows, shows the empty
                        // view and goes back to page 1. Load-more stays on, so a pull-up then
                        // requests page 1 again.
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
     * Sends a one-element id list, using a new input object on each call. A null reply is ignored
     * silently, and the server's msg is toasted when present. Only a successful reply triggers
     * autoRefresh, whose refresh listener resets to page 1 and reloads. A failed call shows a
     * close-failed toast.
     */
    private void closeOrder(OrderCenterListItem item) {
        CloseOrderInput input = new CloseOrderInput();
        List<Integer> ids = new ArrayList<>();
        ids.add(item.id);

        input.ids =ids;
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().post(this, UrlConstant.getInstance().COLOSE_ORDER, input,
                new IHttpCallBack<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse response) {
                        if (response == null) {
                            return;
                        }

                        if (!TextUtils.isEmpty(response.msg)) {
                            LibToast.showToast(OrderCenterActivity.this, response.msg);
                        }
                        if (!response.success) {
                            return;
                        }
                        mRefreshLayout.autoRefresh();
                    }

                    @Override
                    public void onFailed(String message) {
                        LibToast.showToast(OrderCenterActivity.this, "关闭失败");
                    }
                });
    }

    /**
     * The empty image and text are set again on every call, and the empty view and the list are
     * never visible together.
     */
    private void setPageStatus(boolean isEmpty) {
        mPageStatus.setInfo(R.drawable.order_empty, R.string.str_no_order_info);
        mPageStatus.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
