/*
 * Shows the user's followed listings as a paged list fetched from the follow-list endpoint, with
 * pull-to-refresh, load-more and a filter bar. One shared FavorInput carries the session, the
 * filter choice and the page number into every request, so a filter chosen once stays in force for
 * later refreshes and load-mores. mCurrentPage holds the next page to fetch: refresh, filter
 * changes and login reset it to 1, and each successful response advances it. The list loads on the
 * first show and on the first show after a logout, and EventBus login and logout events arrive
 * between initData and onDestroyView.
 */
package com.talteza.fragment.homepage;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.OSHelper;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.entity.eventbus.LoginSuccess;
import com.dradebex.library.view.common.PageStatusView;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.adapter.shop.ShopFilterAdapter;
import com.talteza.common.BaseFragment;
import com.talteza.entity.input.FavorInput;
import com.talteza.entity.response.FavorListResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.view.common.MyFavorFilterView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFavorFragment extends BaseFragment {

    private View mStatusBar;
    private RefreshLayout mRefreshLayout;
    private PageStatusView mPageStatus;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ShopFilterAdapter mItemAdapter;
    private List<HouseListItem> mDataList;//需要展示的数据
    private int mCurrentPage = 1;//当前的页码数
    private int mTotalPageNum;//总页数
    private FavorInput mInput;
    private boolean mReload = true;//切换页面是否重新加载数据
    private MyFavorFilterView mFilterView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home2page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void initHeader() {
        CommonTitleBar commonTitleBar = mLayoutView.findViewById(R.id.ctb_titlebar);
        commonTitleBar.setTitle(getString(R.string.str_favorite));
        commonTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        commonTitleBar.setLeftVisible(false);
    }

    @Override
    public void initView() {
        PAGE_NAME = "我的关注";
        mStatusBar = mLayoutView.findViewById(R.id.tv_status_bar);

        StatusBarUtils.setStatusBarTextColor(getActivity(), true);
        if (OSHelper.isMIUI() || OSHelper.isFlyme() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarColor(getActivity(), mStatusBar, getResources().getColor(R.color.white));
        } else {
            //状态栏透明，需要给布局添加StatusBarColor避免6.0以下状态栏文字看不清
            StatusBarUtils.setStatusBarColor(getActivity(), mStatusBar, getResources().getColor(R.color.black));
        }

        initHeader();
        mRecyclerView = mLayoutView.findViewById(R.id.rv_check_date);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mItemAdapter = new ShopFilterAdapter(getContext());
        mRecyclerView.setAdapter(mItemAdapter);


        mRefreshLayout = mLayoutView.findViewById(R.id.refreshLayout);
        // Refresh restarts from page 1, so the success callback clears the list before it adds the
        // new first page.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                getData();
            }
        });
        // Load-more keeps mCurrentPage as the last success left it, which is already the next page
        // to fetch.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });


        mFilterView = mLayoutView.findViewById(R.id.my_filter_view);
        // Filter clicks go through mFilterClickter, which stores the chosen type and area in
        // mInput and reloads from page 1.
        mFilterView.setClickListener(mFilterClickter);
        mPageStatus = mLayoutView.findViewById(R.id.view_page_status);
        // Tapping the empty-state image retries with the page number currently held, which is 1
        // after a failure.
        mPageStatus.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

    }

    @Override
    public void initData() {
        //绑定Eventbus
        EventBus.getDefault().register(this);
        // The list is created here, and every getData callback reads or changes it, so getData
        // relies on initData having run first.
        mDataList =  new ArrayList<>();
        mFilterView.getData();
    }

    @Override
    public void onShow() {
        StatusBarUtils.setStatusBarTextColor(getActivity(), true);
        // mReload starts true and is set true again on logout, so the fetch runs on the first show
        // and on the first show after a logout, not on every show.
        if (mReload) {
            mCurrentPage = 1;
            getData();
            mReload = false;
        }
    }

    //我的关注筛选点击
    private MyFavorFilterView.OnClickListener mFilterClickter = new MyFavorFilterView.OnClickListener() {
        @Override
        public void onClick(int houseType, int areaId) {
            // mInput can still be null if no request has been made yet, and creating it here keeps
            // one shared input for getData.
            if (mInput == null) {
                mInput = new FavorInput();
            }
            mInput.sessionId = AppConfig.getSessionId();
            mInput.houseType = houseType;
            mInput.areaId = areaId;
            mCurrentPage = 1;
            getData();
        }
    };

    /**
     * Builds the request from the shared mInput and sets the session id and page on each call, so
     * a login change or a page step is picked up.
     */
    private void getData() {
        if (mInput == null) {
            mInput = new FavorInput();
        }
        mInput.sessionId = AppConfig.getSessionId();
        mInput.page = mCurrentPage;
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().HOMEPAGE_FOLLOW_LIST, mInput, new IHttpCallBack<FavorListResponse>() {
            @Override
            public void onSuccess(FavorListResponse result) {
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                // A null result only stops the indicators, and the page number and the list are
                // kept.
                if (result == null) {
                    return;
                }
                mTotalPageNum = result.pageCount;
                // Page 1 replaces the list, and any later page appends to it.
                if (mCurrentPage == 1) {
                    mDataList.clear();
                }
                // After this step mCurrentPage is the next page to ask for, and load-more stays on
                // while it does not pass pageCount. For example, with pageCount 3, loading page 3
                // leaves mCurrentPage at 4 and load-more is turned off.
                mCurrentPage++;
                //判断是否禁用上拉加载
                mRefreshLayout.setEnableLoadMore(mCurrentPage <= mTotalPageNum);
                if (!LibListUtils.isListNullorEmpty(result.list)) {
                    mDataList.addAll(result.list);
                }
                // The empty view follows the whole accumulated list and not only this response, so
                // an empty later page keeps the existing rows on screen.
                setPageStatus(LibListUtils.isListNullorEmpty(mDataList));
                mItemAdapter.setData(mDataList, result.isH5);
            }

            @Override
            public void onFailed(String errorInfo) {
                // On "not_login" the indicators are stopped while the list and page stay as they
                // are. A later login event triggers getData.
                if (errorInfo.equals("not_login")) {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    return;
                }
                // Any other failure drops the whole list, shows the empty view and rewinds to page
                // 1 with load-more enabled again, so the next pull or retry starts over.
                mDataList.clear();
                setPageStatus(true);
                mCurrentPage = 1;
                mRefreshLayout.setEnableLoadMore(true);//重置加载更多
                mRefreshLayout.finishLoadMore();//状态归位
                mRefreshLayout.finishRefresh();//状态归位
            }
        });
    }

    /**
     * When b is true there is nothing to show, and the empty-state view takes the list's place.
     * When it is false the list shows and the empty view is hidden.
     */
    private void setPageStatus(boolean b) {
        mPageStatus.setInfo(R.drawable.order_empty, R.string.str_no_favor_record);
        mPageStatus.setVisibility(b ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    //事件接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccess(LoginSuccess event) {
        //登陆成功,加载列表数据
        if (event.loginSuccess) {
            //数据加载
            mCurrentPage = 1;
            // Both flags are checked on their own, so an event that carries both reloads now and
            // also marks a reload for the next onShow.
            getData();
        }
        //登出成功,下次显示时重新加载
        if (event.logoutSuccess) {
            mReload = true;
        }

    }

    @Override
    public void onDestroyView() {
        //解绑Eventbus
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
