/*
 * Shows the agent's order list one page at a time, driven by the filter view, pull-to-refresh and
 * load-more. getData sends the current filter and page number, and its success callback either
 * replaces or extends mDataList, advances the page counter and switches load-more on or off. A
 * filter change, a refresh and a qualifying order event all reset to page 1 before fetching.
 * initView must run before initData, because initData uses mFilterView, mPageStatus and
 * mRecyclerView. Order events only get stored when they arrive, and the list reloads later, in
 * onResume.
 */
package com.ellazo.agent.fragment.homepage;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.OSHelper;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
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
import com.talteza.common.BaseFragment;
import com.talteza.helper.CallPhoneHelper;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.view.common.OrderHouseFilterView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GetOrderCenterFragment extends BaseFragment {

    private PageStatusView mPageStatus;
    private OrderHouseFilterView mFilterView;

    private RecyclerView mRecyclerView;
    /*分页*/
    private RefreshLayout mRefreshLayout;

    private GetOrderCenterInput mInput;

    /**
     * Holds the next page to request, not the page on screen. It starts at 1 and goes up by one
     * after each successful response.
     */
    private int mCurrentPage = 1;
    /**
     * Holds the page count from the latest response, compared with mCurrentPage to decide whether
     * more pages exist.
     */
    private int mTotalPageNum;


    private List<OrderCenterListItem> mDataList;
    private AgentOrderCenterAdapter mItemAdapter;

    private View mStatusBar;

    /**
     * Holds the last order event received. onResume reads it and clears it, so each event is
     * looked at once.
     */
    private AgentOrderModel mOrderEventBus;


    //底部拨打电话
    private View mBottomPhoneRl;
    /**
     * Created on the first tap of the bottom bar and reused after that; onKeyDown checks it for
     * null.
     */
    private DialPhoneDialog mPhoneDialog;


    private  void initTitle() {
        CommonTitleBar mTitleBar = mLayoutView.findViewById(R.id.ctb_titlebar);
        mTitleBar.setTitle(getString(R.string.str_get_order_center));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftVisible(false);
    }


    @Override
    public void initView() {
        initTitle();
        mStatusBar = mLayoutView.findViewById(R.id.tv_status_bar);
        StatusBarUtils.setStatusBarTextColor(getActivity(), true);
        if (OSHelper.isMIUI() || OSHelper.isFlyme() || Build.VERSION.SDK_INT >= 23) {
            /*MIUI、魅族系统或安卓6.0以上，用白色背景*/
            StatusBarUtils.setStatusBarColor(getActivity(), mStatusBar, getResources().getColor(R.color.white));
        } else {
            /*其他系统，用黑色背景*/
            StatusBarUtils.setStatusBarColor(getActivity(), mStatusBar, getResources().getColor(R.color.black));
        }
        initTitle();

        mFilterView = mLayoutView.findViewById(R.id.order_filter_view);
        mFilterView.setClickListener(mFilterListener);
        mPageStatus = mLayoutView.findViewById(R.id.view_page_status);
        mRecyclerView = mLayoutView.findViewById(R.id.rv_check_date);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mItemAdapter = new AgentOrderCenterAdapter(getActivity());
        mRecyclerView.setAdapter(mItemAdapter);
        mRefreshLayout = mLayoutView.findViewById(R.id.refreshLayout);
        mRefreshLayout = mLayoutView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes the success handler clear the list instead of
                // appending to it.
                mCurrentPage = 1;
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No reset here: mCurrentPage already points past the last page loaded.
                getData();
            }
        });
        mBottomPhoneRl = mLayoutView.findViewById(R.id.rl_bottom);
        mBottomPhoneRl.setVisibility(View.GONE);
        View shadowIv = mLayoutView.findViewById(R.id.iv_shadow);
        shadowIv.setVisibility(View.GONE);

        mBottomPhoneRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPhoneDialog == null){
                    mPhoneDialog = new DialPhoneDialog(getActivity());
                }
                CallPhoneHelper.callPhone(getActivity(), mPhoneDialog, getString(R.string.str_call_phone_num));
            }
        });
    }

    @Override
    public void initData() {
        // The list must exist before getData, because both callbacks clear it or add to it.
        mDataList = new ArrayList<>();
        // The empty state stays visible until the first response arrives.
        setPageStatus(true);
        mFilterView.getData(OrderHouseFilterView.AGENT_GET_ORDER_LIST);
        // This registration lets OrderStatus receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        getData();
    }

    @Override
    public void onShow() {
        StatusBarUtils.setStatusBarTextColor(getActivity(), true);
    }


    private OrderHouseFilterView.OnClickListener mFilterListener = new OrderHouseFilterView.OnClickListener() {
        @Override
        public void onClick(int houseType, int showOrderType, int orderType) {
            // A filter click can come before getData has ever run, so the input may still be null
            // here.
            if (mInput == null) {
                mInput = new GetOrderCenterInput();
            }
            mInput.houseType = houseType;
            mInput.type = showOrderType;
            mInput.status = orderType;
            // A new filter starts again from page 1, so results from the old filter are cleared
            // instead of mixed in.
            mCurrentPage = 1;
            getData();
        }
    };


    /**
     * 分页获取订单列表
     */
    private void getData() {
        // With no filter chosen yet, the request goes out with status -1.
        if (mInput == null) {
            mInput = new GetOrderCenterInput();
            mInput.status = -1;
        }
        // The session id and page number are written into the shared input on every request, so
        // reused filter values go out with the current page.
        mInput.sessionId = AppConfig.getSessionId();
        mInput.page = mCurrentPage;
        LibHttp.getInstance().get(getActivity(), UrlConstant.getInstance().AGENT_GET_ORDER_CENTER, mInput, new IHttpCallBack<GetOrderCenterResponse>() {
            @Override
            public void onSuccess(GetOrderCenterResponse response) {
                // Both indicators are stopped because the same callback serves refresh and
                // load-more.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                // A null response leaves the list and page counter unchanged, so the same page is
                // requested again.
                if (response == null) {
                    return;
                }
                /*下拉刷新会重置数据*/
                mTotalPageNum = response.pageCount;
                if (mCurrentPage == 1) {
                    mDataList.clear();
                }
                mCurrentPage++;
                // Example: pageCount 3. After page 1 loads, mCurrentPage becomes 2 and 2 <= 3
                // keeps load-more on. After page 3 it becomes 4, and load-more turns off.
                mRefreshLayout.setEnableLoadMore(mCurrentPage <= mTotalPageNum);
                if (!LibListUtils.isListNullorEmpty(response.list)) {
                    mDataList.addAll(response.list);
                }
                /*设置列表内容*/
                setPageStatus(LibListUtils.isListNullorEmpty(mDataList));
                // The adapter receives the whole accumulated list, not just the new page, together
                // with the response's isH5 flag.
                mItemAdapter.setData(mDataList,response.isH5);
            }

            @Override
            public void onFailed(String error) {
                // Any failure throws away every loaded page and shows the empty state. It also
                // resets to page 1 and turns load-more back on, so the next pull starts over.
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
     * 页面没有数据的时候，内容设置为没有获得信息。
     *
     * @param isEmpty 是否没有数据
     */
    private void setPageStatus(boolean isEmpty) {
        // The icon and text are set on every call, whether or not the view is about to be shown.
        mPageStatus.setInfo(R.drawable.order_empty).setMainText(getString(R.string.str_no_order_info), 0);
        mPageStatus.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes the phone dialog when it is showing, and then it consumes the key.
        // Otherwise the key goes to the base class.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mPhoneDialog != null ){
                if(mPhoneDialog.isShowing()){
                    mPhoneDialog.dismiss();
                    return true;
                }

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_order_center;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mOrderEventBus != null){
            // Only refuse or pushsuccess events trigger a reload from page 1. The event is cleared
            // either way, so one event causes at most one reload.
            if(mOrderEventBus.refuse || mOrderEventBus.pushsuccess){
                mCurrentPage = 1;
                getData();
            }
            mOrderEventBus = null;
        }

    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OrderStatus(AgentOrderModel orderEventBus) {
         // Events arrive on the main thread and are only stored here; the reload is deferred until
         // the fragment resumes.
         mOrderEventBus = orderEventBus;
    }
}
