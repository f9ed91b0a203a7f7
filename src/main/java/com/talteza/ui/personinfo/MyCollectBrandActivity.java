/*
 * Lists the brands the user has collected, page by page, in a pull-to-refresh list. getData fills
 * one reused request from mCurrentPage and the session id, and its callback replaces the list on
 * page 1 or appends to it otherwise, then advances the page and switches load-more off after the
 * last page. Pull-to-refresh and the favor-change event reset the page to 1 before loading, while
 * load-more and the empty-page retry keep the current page. When the accumulated list is empty,
 * the page-status view replaces the RecyclerView.
 */
package com.talteza.ui.personinfo;

import com.talteza.utils.AppConfig;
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
import com.talteza.adapter.xuanzhi.XuanZhiFilterAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.eventbus.FavorChangeModel;
import com.talteza.entity.input.CollectBrandListInput;
import com.talteza.entity.response.XuanZhiFilterListResponse;
import com.talteza.entity.response.XuanZhiListItem;
import com.talteza.ui.R;
import com.talteza.view.common.MyFavorFilterView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收藏品牌
 */
public class MyCollectBrandActivity extends BaseActivity {
    private View mStatusBar;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private XuanZhiFilterAdapter mItemAdapter;
    private RefreshLayout mRefreshLayout;
    /**
     * Next page to request, starting at 1; only a non-null successful response advances it, and
     * refresh, failure and favor events reset it to 1.
     */
    private int mCurrentPage = 1;
    private List<XuanZhiListItem> mDataList;
    private CollectBrandListInput mInput;
    /**
     * Page count from the last response; load-more stays enabled while mCurrentPage is at most
     * this value.
     */
    private int mTotalPageNum;

    private PageStatusView mPageStatus;
    private MyFavorFilterView mFilterView;

    @Override
    protected void initView() {
        PAGE_NAME = "收藏铺源";
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        CommonTitleBar titleBar = findViewById(R.id.ctb_titlebar);
        titleBar.setTitle("收藏品牌");
        titleBar.setLeftModule(IconModuleBuilder.getInstance()
                .getLeftBlackArrow(MyCollectBrandActivity.this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));

        mRecyclerView = findViewById(R.id.rv_check_date);
        mLayoutManager = new LinearLayoutManager(MyCollectBrandActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mItemAdapter = new XuanZhiFilterAdapter(this,1);
        mRecyclerView.setAdapter(mItemAdapter);
        mRefreshLayout = findViewById(R.id.refreshLayout);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the success callback clear the old rows instead of
                // appending to them.
                mCurrentPage = 1;
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Keeps mCurrentPage as it is, so the next page is appended to the rows already
                // shown.
                getData();
            }
        });
        mPageStatus = findViewById(R.id.view_page_status);
        mPageStatus.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with whatever page is current; after a failure that is page 1.
                getData();
            }
        });


    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so favor-change events can reload the
        // list while the screen exists.
        EventBus.getDefault().register(this);
        mDataList = new ArrayList<>();

        getData();
    }


    /**
     * Reuses one input object across calls, updating only page and sessionId before each GET.
     */
    private void getData() {
        if (mInput == null) {
            mInput = new CollectBrandListInput();
        }
        mInput.page = mCurrentPage;

        mInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(MyCollectBrandActivity.this,
                UrlConstant.getInstance().BRAND_FOLLOW_LIST, mInput, new IHttpCallBack<XuanZhiFilterListResponse>() {
                    @Override
                    public void onSuccess(XuanZhiFilterListResponse response) {
                        // The spinners are stopped before the null check, so a null response still
                        // ends the refresh or load-more animation.
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();
                        if (response == null) {
                            return;
                        }
                        mTotalPageNum = response.pageCount;
                        if (mCurrentPage == 1) {
                            mDataList.clear();
                        }
                        // Example: with pageCount 3, loading page 1 sets mCurrentPage to 2 and
                        // load-more stays on; after page 3 it becomes 4, and since 4 > 3 load-more
                        // turns off. A pageCount of 0 turns it off after the first page.
                        mCurrentPage++;
                        mRefreshLayout.setEnableLoadMore(mCurrentPage > mTotalPageNum ? false : true);
                        if (!LibListUtils.isListNullorEmpty(response.list)) {
                            mDataList.addAll(response.list);
                        }
                        // The empty state is judged on the whole accumulated list, not on this
                        // page alone.
                        setPageStatus(LibListUtils.isListNullorEmpty(mDataList));
                        mItemAdapter.setData(mDataList, response.isH5);
                    }

                    @Override
                    public void onFailed(String erroCode) {
                        // A not_login failure only stops the spinners and keeps the current rows
                        // and page.
                        if (erroCode.equals("not_login")) {
                            mRefreshLayout.finishLoadMore();
                            mRefreshLayout.finishRefresh();
                            return;
                        }
                        // Any other failure drops the rows, shows the empty state and resets to
                        // page 1 with load-more enabled, so the next attempt starts over.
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
     * When show is true, the "no collected brands" text is shown and the list is hidden; otherwise
     * the reverse, so only one of the two is ever visible.
     */
    private void setPageStatus(boolean show) {
        mPageStatus.setMainText("暂无收藏品牌", 0);
        mPageStatus.setVisibility(show ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_my_brand;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Events with isFavorChange false are ignored; otherwise the list reloads from page 1 on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshItemData(FavorChangeModel myEvent) {
        if (myEvent.isFavorChange) {
            mCurrentPage = 1;
            getData();
        }
    }
}
