/*
 * Shows a paged, pull-to-refresh list of house-viewing items, narrowed by the filter view at the
 * top. getData is the one loader. It writes the page and session id into the shared mInput, GETs
 * MINE_CHECK_HOUSE_DATE, then replaces mDataList for page 1 or extends it for later pages before
 * giving it to CheckDateAdapter. Refresh, filter changes and the first load start from page 1,
 * while load-more uses the page the last success moved to. A request sequence number makes only
 * the newest request's answer count, an empty list swaps the RecyclerView for an empty-state view,
 * and a bottom bar dials str_call_phone_num through a dialog.
 */
package com.talteza.ui.personinfo;

import android.view.View;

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
import com.talteza.adapter.personinfo.CheckDateAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.ShopCheckInput;
import com.talteza.entity.response.ShopCheckItem;
import com.talteza.entity.response.ShopCheckResponse;
import com.talteza.helper.CallPhoneHelper;
import com.talteza.ui.R;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.OrderHouseFilterView;
import com.talteza.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckHouseDateActivity extends BaseActivity{

    private View mStatusBar;
    private OrderHouseFilterView mFilterView;
    private PageStatusView mPageStatus;
    private RecyclerView mRecyclerView;
    private CheckDateAdapter mItemAdapter;
    private LinearLayoutManager mLayoutManager;
    private RefreshLayout mRefreshLayout;
    private DialPhoneDialog mPhoneDialog;
    private View mBottomPhoneRl;

    /**
     * One request object is created on the first getData or filter click and then reused, so
     * filter values carry over to refreshes and paging.
     */
    private ShopCheckInput mInput;

    private List<ShopCheckItem> mDataList;

    /**
     * The next page to request. A successful response sets it to the page just loaded plus one.
     */
    private int mCurrentPage = 1;
    private int mTotalPageNum;
    /**
     * Incremented by every getData call. A callback whose captured value no longer matches belongs
     * to an outdated request and is dropped.
     */
    private int mRequestSeq;

    @Override
    protected int setContentView() {
        return R.layout.activity_check_house_date;
    }

    @Override
    protected void initView() {
        PAGE_NAME = "普通用户-看房行程-列表页";

        super.whiteStatusBar(mStatusBar = findViewById(R.id.tv_status_bar));
        CommonTitleBar mTitleBar = (CommonTitleBar)findViewById(R.id.ctb_titlebar);
        mTitleBar.setTitle(getString(R.string.str_check_date));
        mTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));

        mFilterView = (OrderHouseFilterView) findViewById(R.id.order_filter_view);
        mFilterView.setClickListener(mFilterListener);
        mPageStatus = (PageStatusView) findViewById(R.id.view_page_status);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_check_date);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mItemAdapter = new CheckDateAdapter(this);
        mRecyclerView.setAdapter(mItemAdapter);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts from page 1, which also makes the success path clear
                // the old list.
                mCurrentPage = 1;
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more requests mCurrentPage as the last successful response left it.
                getData();
            }
        });

        mBottomPhoneRl = findViewById(R.id.rl_bottom);
        mBottomPhoneRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on the first tap and reused on later taps.
                if (mPhoneDialog == null) {
                    mPhoneDialog = new DialPhoneDialog(CheckHouseDateActivity.this);
                }
                Map<String, String> taMap = TaClickUtils.getClearTaMap();
                taMap.put("页面来源", "普通用户-看房行程-列表页");
                TaClickUtils.ClickTa(CheckHouseDateActivity.this, getString(R.string.ta_id_a41), "bottom客服电话点击", taMap);
                CallPhoneHelper.callPhone(CheckHouseDateActivity.this, mPhoneDialog, getString(R.string.str_call_phone_num));
            }
        });
    }

    @Override
    protected void initData() {
        // The list must exist before any getData callback runs. The empty state stays shown until
        // a response fills the list.
        mDataList = new ArrayList<>();
        setPageStatus(true);
        mFilterView.getData(2);
        getData();
    }

    private OrderHouseFilterView.OnClickListener mFilterListener = new OrderHouseFilterView.OnClickListener() {
        @Override
        public void onClick(int shop, int date, int status) {

            // The filter can fire before getData has created mInput, so it creates one itself. In
            // that case status comes from the filter instead of the -1 default.
            if (mInput == null) {
                mInput = new ShopCheckInput();
            }
            mInput.houseType = shop;
            mInput.type = date;
            mInput.status = status;
            mCurrentPage = 1;
            getData();
        }
    };

    private void getData() {

        // This default applies when no filter has been chosen yet: status is -1 and the other
        // fields keep the values ShopCheckInput gives them.
        if (mInput == null) {
            mInput =  new ShopCheckInput();
            mInput.status = -1;
        }
        mInput.page = mCurrentPage;
        // The sequence number and page are captured for the callback because the fields change if
        // another request starts first. For example, a load-more for page 3 takes sequence 5 and a
        // refresh then takes 6 for page 1. When page 3 arrives, 5 no longer matches 6, so it is
        // ignored and cannot be appended to the fresh list.
        final int requestSeq = ++mRequestSeq;
        final int requestedPage = mCurrentPage;
        mInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this,
                UrlConstant.getInstance().MINE_CHECK_HOUSE_DATE,
                mInput, new IHttpCallBack<ShopCheckResponse>() {
            @Override
            public void onSuccess(ShopCheckResponse response) {
                if (requestSeq != mRequestSeq) {
                    return;
                }

                // The refresh and load-more spinners are stopped only for the current request; a
                // stale response leaves them for the newer request to stop.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                if (response == null) {
                    return;
                }
                mTotalPageNum = response.pageCount;
                // Page 1 replaces the list, and later pages append to it.
                if (requestedPage == 1) {
                    mDataList.clear();
                }
                mCurrentPage = requestedPage + 1;
                // For example, if page 2 comes back with pageCount 2, mCurrentPage becomes 3,
                // which is more than 2, so load-more is switched off. With pageCount 5 it stays
                // on.
                mRefreshLayout.setEnableLoadMore(mCurrentPage > mTotalPageNum ? false : true);
                if (!LibListUtils.isListNullorEmpty(response.list)) {
                    mDataList.addAll(response.list);
                }
                setPageStatus(LibListUtils.isListNullorEmpty(mDataList));
                mItemAdapter.setData(mDataList, response.isH5);
            }

            @Override
            public void onFailed(String result) {
                // The not_login check runs before the sequence check, so a login failure closes
                // the page even when it comes from an outdated request.
                if (result.equals("not_login")) {
                    finish();
                    return;
                }
                if (requestSeq != mRequestSeq) {
                    return;
                }
                // Any other failure of the current request empties the list, shows the empty
                // state, and goes back to page 1 with load-more on.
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
     * The flag means the empty-state view is visible. The list always gets the opposite
     * visibility, so exactly one of the two shows.
     */
    private void setPageStatus(boolean visiable) {
        mPageStatus.setInfo(R.drawable.order_empty, R.string.str_check_date_empty);
        mPageStatus.setVisibility(visiable ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(visiable ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
