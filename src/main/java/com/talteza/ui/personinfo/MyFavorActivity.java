/*
 * Shows the user's saved shop listings in a paged pull-to-refresh list that can be narrowed by
 * house type and area. The filter view's callback stores its two values in the shared request
 * input and reloads from page 1, so later refreshes and load-more calls keep that filter. getData
 * sends the input with the current page and session id. The callback clears the list on page 1,
 * appends otherwise, advances the page and disables load-more past the last page. A favor-change
 * event also reloads from page 1, and an empty list is replaced by the page-status view.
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
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.view.common.PageStatusView;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.utils.AppConfig;
import com.talteza.adapter.shop.ShopFilterAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.eventbus.FavorChangeModel;
import com.talteza.entity.input.FavorInput;
import com.talteza.entity.response.FavorListResponse;
import com.talteza.ui.R;
import com.talteza.view.common.MyFavorFilterView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房源收藏夹
 */
public class MyFavorActivity extends BaseActivity {
    private View mStatusBar;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ShopFilterAdapter mItemAdapter;
    private RefreshLayout mRefreshLayout;
    /**
     * Next page to request; a non-null successful response advances it, and refresh, a filter
     * change, a failure or a favor event resets it to 1.
     */
    private int mCurrentPage=1;
    private List<HouseListItem> mDataList;
    /**
     * Shared request object that keeps the chosen houseType and areaId for every later request
     * until the filter changes again.
     */
    private FavorInput mInput;
    /**
     * Page count from the last response; load-more stays enabled while mCurrentPage is at most
     * this value.
     */
    private int mTotalPageNum;
    private MyFavorFilterView mFilterView;
    private PageStatusView  mPageStatus;
    @Override
    protected void initView() {
        PAGE_NAME="收藏铺源";
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        CommonTitleBar titleBar = findViewById(R.id.ctb_titlebar);
        titleBar.setTitle("收藏铺源");
        titleBar.setLeftModule(IconModuleBuilder.getInstance()
                .getLeftBlackArrow(MyFavorActivity.this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));

        mRecyclerView = findViewById(R.id.rv_check_date);
        mLayoutManager = new LinearLayoutManager(MyFavorActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mItemAdapter = new ShopFilterAdapter(this).setTaString("我的关注页");
        mRecyclerView.setAdapter(mItemAdapter);
        mRefreshLayout = findViewById(R.id.refreshLayout);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes the success callback replace the list rather than append to it.
                mCurrentPage = 1;
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Leaves mCurrentPage unchanged, so the following page is appended.
                getData();
            }
        });
        mFilterView = findViewById(R.id.my_filter_view);
        mFilterView.setClickListener(mFilterClickter);
        mPageStatus = findViewById(R.id.view_page_status);
        mPageStatus.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current page, which is 1 after any failure other than
                // not_login.
                getData();
            }
        });

    }

    /**
     * Creates the input if none exists yet so the filter values have an object to live in; because
     * getData reuses this object, the filter persists across refresh and load-more.
     */
    private MyFavorFilterView.OnClickListener mFilterClickter=new MyFavorFilterView.OnClickListener() {
        @Override
        public void onClick(int HouseType, int AreaId) {
            if (mInput==null){
                mInput=new FavorInput();
            }
            mInput.houseType=HouseType;
            mInput.areaId=AreaId;
            mCurrentPage=1;
            getData();
        }
    };
    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so favor-change events reach this screen
        // only while it exists.
        EventBus.getDefault().register(this);
        mDataList = new ArrayList<>();
        // Asks the filter view to load its own options; this call and the first list request both
        // depend on initView having assigned the views.
        mFilterView.getData();
        getData();
    }

    private void getData() {
        if (mInput==null){
            mInput=new FavorInput();
        }
        mInput.sessionId=AppConfig.getSessionId();
        mInput.page=mCurrentPage;

        mInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(MyFavorActivity.this,
                UrlConstant.getInstance().HOMEPAGE_FOLLOW_LIST, mInput, new IHttpCallBack<FavorListResponse>() {
            @Override
            public void onSuccess(FavorListResponse response) {
                // The spinners stop even when the response is null, in which case the page is not
                // advanced.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                if (response == null) {
                    return;
                }
                mTotalPageNum = response.pageCount;
                if (mCurrentPage == 1) {
                    mDataList.clear();
                }
                // Example: with pageCount 2, loading page 1 sets mCurrentPage to 2 and keeps
                // load-more on; loading page 2 sets it to 3, which is past 2, so load-more is
                // disabled.
                mCurrentPage++;
                mRefreshLayout.setEnableLoadMore(mCurrentPage > mTotalPageNum ? false : true);
                if (!LibListUtils.isListNullorEmpty(response.list)) {
                    mDataList.addAll(response.list);
                }
                // The empty state depends on all rows loaded so far, not on this page alone.
                setPageStatus(LibListUtils.isListNullorEmpty(mDataList));
                mItemAdapter.setData(mDataList, response.isH5);
            }

            @Override
            public void onFailed(String erroCode) {
                // not_login leaves the rows and page untouched and only stops the spinners.
                if (erroCode.equals("not_login")) {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    return;
                }
                // Other failures clear the rows, show the empty state and restart at page 1 with
                // load-more enabled.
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
     * Toggles between the "no saved shops" status view and the list; exactly one of the two is
     * visible.
     */
    private void setPageStatus(boolean show){
        mPageStatus.setMainText("暂无收藏铺源",0);
        mPageStatus.setVisibility(show?View.VISIBLE:View.GONE);
        mRecyclerView.setVisibility(show?View.GONE:View.VISIBLE);
    }
    @Override
    protected int setContentView() {
        return R.layout.activity_my_favor;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Reloads from page 1 on the main thread when a favor change is reported, keeping the current
     * house type and area filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshMsgNum(FavorChangeModel myEvent) {
        if (myEvent.isFavorChange){
            mCurrentPage=1;
            getData();
        }
    }
}
