/*
 * Shows the current user's house-viewing schedule as a paged list loaded from
 * MINE_CHECK_HOUSE_DATE, with pull-to-refresh, load-more, a filter bar and a sort popup. Every
 * trigger edits the shared query object mInput, sets mCurrentPage (back to 1, except for
 * load-more) and calls getData. getData stamps each request with a rising sequence number, so only
 * the latest request's response or failure changes the list. District users get the sort button;
 * other users get a bottom call bar and its shadow instead.
 */
package com.ellazo.agent.ui.personinfo;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.store.LibAppConfig;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.dradebex.library.view.common.PageStatusView;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.ellazo.agent.adapter.usercenter.CheckDateAdapter;
import com.ellazo.agent.entity.input.ShopCheckInput;
import com.ellazo.agent.entity.response.ShopCheckItem;
import com.ellazo.agent.entity.response.ShopCheckResponse;
import com.ellazo.agent.utils.UrlUtils.UrlConstant;
import com.ellazo.agent.view.popupwindow.AgentOrderListPopup;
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

/**
 * 看房行程
 */
public class AgentCheckHouseDateActivity extends BaseActivity implements View.OnClickListener {
    private CustomLinearLayoutManager mLayoutManager;
    private OrderHouseFilterView mFilterView;
    private RecyclerView mRecyclerView;
    private CheckDateAdapter mItemAdapter;
    private List<ShopCheckItem> mDataList;
    private PageStatusView mPageStatus;
    private RefreshLayout mRefreshLayout;
    /**
     * Next page to request, starting at 1; after each applied response it becomes the loaded page
     * plus one.
     */
    private int mCurrentPage = 1;
    private int mTotalPageNum;
    /**
     * Incremented by every getData call; a callback whose captured value no longer matches belongs
     * to a superseded request.
     */
    private int mRequestSeq;
    private ShopCheckInput mInput;
    private View OrderIv;
    private AgentOrderListPopup mOrderPopup;
    private View mStatusBar;
    private View mShadowView;
    private View mBottomPhoneRl;
    private DialPhoneDialog mPhoneDialog;
    /**
     * Set in initData from the stored user type; it picks which controls are visible and which
     * filter list the filter view loads.
     */
    private boolean mIsDistrict;

    @Override
    protected void initView() {
        PAGE_NAME = "自由经纪人-看房行程-列表页";

        mStatusBar = findViewById(R.id.tv_status_bar);
        whiteStatusBar(mStatusBar);

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        titleBar.setTitle(getString(R.string.str_check_date));
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));

        mFilterView = (OrderHouseFilterView) findViewById(R.id.order_filter_view);
        mFilterView.setClickListener(mFilterListener);

        mPageStatus = (PageStatusView) findViewById(R.id.view_page_status);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_check_date);

        OrderIv = findViewById(R.id.iv_order);
        OrderIv.setOnClickListener(this);

        mLayoutManager = new CustomLinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mItemAdapter = new CheckDateAdapter(this);
        mRecyclerView.setAdapter(mItemAdapter);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Restarts paging at page 1 but keeps the old items on screen; the page-1 response is what
        // clears them.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrentPage = 1;
                getData();
            }
        });

        // Asks for whatever mCurrentPage the last applied response left behind.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData();
            }
        });

        mShadowView = findViewById(R.id.iv_shadow);
        mBottomPhoneRl = findViewById(R.id.rl_bottom);
        mBottomPhoneRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on the first tap and reused after that.
                if (mPhoneDialog == null) {
                    mPhoneDialog = new DialPhoneDialog(AgentCheckHouseDateActivity.this);
                }
                CallPhoneHelper.callPhone(AgentCheckHouseDateActivity.this, mPhoneDialog, getString(R.string.str_call_phone_num));
            }
        });
    }

    @Override
    protected void initData() {
        getIntent().getStringExtra("houseType");
        mDataList = new ArrayList<>();

        mIsDistrict = LibAppConfig.getUserType() == StringConstant.UserType.DISTRICT;

        OrderIv.setVisibility(mIsDistrict ? View.VISIBLE : View.GONE);
        mBottomPhoneRl.setVisibility(mIsDistrict ? View.GONE : View.VISIBLE);
        mShadowView.setVisibility(mIsDistrict ? View.GONE : View.VISIBLE);

        setPageStatus(true);
        mFilterView.getData(mIsDistrict ? OrderHouseFilterView.DISTRICT_SEE_HOUSE_LIST : OrderHouseFilterView.AGENT_SEE_HOUSE_LIST);
        getData();
    }

    /**
     * Sends the current mInput for mCurrentPage; the callback updates paging, the list and the
     * empty state only if no newer getData call has happened since.
     */
    private void getData() {
        // sort 1 and status -1 are set only when getData itself creates the input.
        if (mInput == null) {
            mInput = new ShopCheckInput();
            mInput.sort = 1;
            mInput.status = -1;
        }
        mInput.page = mCurrentPage;
        // Seq and page are captured for the callback, because mCurrentPage and mRequestSeq may
        // change before the response arrives.
        final int requestSeq = ++mRequestSeq;
        final int requestedPage = mCurrentPage;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_CHECK_HOUSE_DATE, mInput, new IHttpCallBack<ShopCheckResponse>() {
            @Override
            public void onSuccess(ShopCheckResponse response) {
                // Example: load-more sends seq 4, then a filter tap sends seq 5; when seq 4
                // returns, 4 != 5, so it is dropped and the refresh indicators are left for seq 5
                // to finish.
                if (requestSeq != mRequestSeq) {
                    return;
                }
                // Indicators stop before the null check, so a null response still ends the
                // spinner.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                if (response == null) {
                    return;
                }

                boolean isH5 = response.isH5;
                mTotalPageNum = response.pageCount;

                // Page 1 replaces the list; later pages append to it.
                if (requestedPage == 1) {
                    mDataList.clear();
                }

                // Example: page 2 loaded with pageCount 3 gives mCurrentPage 3 and load-more stays
                // on (3 <= 3); after page 3 it becomes 4 and load-more turns off.
                mCurrentPage = requestedPage + 1;
                mRefreshLayout.setEnableLoadMore(mCurrentPage <= mTotalPageNum);

                if (!LibListUtils.isListNullorEmpty(response.list)) {
                    mDataList.addAll(response.list);
                }

                setPageStatus(LibListUtils.isListNullorEmpty(mDataList));
                mItemAdapter.setData(mDataList, isH5);
            }

            @Override
            public void onFailed(String code) {
                // not_login closes the screen before the staleness check, so even an outdated
                // request can do this.
                if (code.equals("not_login")) {
                    finish();
                    return;
                }
                if (requestSeq != mRequestSeq) {
                    return;
                }

                // Any other failure wipes the list and resets paging to page 1, with load-more
                // left enabled.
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
     * The list and the empty view are swapped, so exactly one of them is visible.
     */
    private void setPageStatus(boolean isEmpty) {
        mPageStatus.setInfo(R.drawable.order_empty, R.string.str_check_date_empty);
        mPageStatus.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Overwrites house type, business type and status but keeps the current sort, then reloads
     * from page 1.
     */
    private OrderHouseFilterView.OnClickListener mFilterListener = new OrderHouseFilterView.OnClickListener() {
        @Override
        public void onClick(int houseTypes, int ywTypes, int clientTypes) {
            if (mInput == null) {
                mInput = new ShopCheckInput();
            }

            mInput.houseType = houseTypes;
            mInput.type = ywTypes;
            mInput.status = clientTypes;

            mCurrentPage = 1;
            getData();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order:
                // The popup and its two options are built on the first tap and reused after that.
                if (mOrderPopup == null) {
                    List<String> list = new ArrayList<>();
                    list.add("行程时间从近到远");
                    list.add("行程时间从远到近");

                    mOrderPopup = new AgentOrderListPopup(this).initData(list);
                    mOrderPopup.setOnclickListener(mPopClickItemListener);
                }
                mOrderPopup.show(mRecyclerView);
                break;
        }
    }

    private AgentOrderListPopup.OnClickItemListener mPopClickItemListener = new AgentOrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int index) {
            mCurrentPage = 1;
            // Popup index 0 maps to sort 1, which is the default, and index 1 maps to sort 2.
            mInput.sort = index + 1;
            getData();
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.agent_activity_check_house_date;
    }
}
