/*
 * Shows a paged list of rent-request entries from the server, filtered by a shared FilterInput.
 * initData builds that input from the intent extras, hands it to the filter view, then starts the
 * first list load and a separate request for the filter options. getData sends the input with the
 * current page number. Pull-to-refresh and filter clicks reset to page 1, while load-more keeps
 * the page that the last success advanced to. Each list request gets a sequence number so only the
 * newest response or failure changes the list and the refresh state.
 */
package com.talteza.ui.xinban;

import android.view.View;

import androidx.annotation.NonNull;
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
import com.talteza.adapter.personinfo.RentInfoAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.FilterInput;
import com.talteza.entity.response.RentInfoListItem;
import com.talteza.entity.response.RentInfoResponse;
import com.talteza.entity.response.ShopFilterConditionResponse;
import com.talteza.ui.R;
import com.talteza.view.house.searchcondition.RentInfoFilterConditionView;

import java.util.ArrayList;
import java.util.List;

public class RequestRentInfoActivity extends BaseActivity {

    private View mStatusBar;
    private RentInfoFilterConditionView mFilterView;
    private PageStatusView mPageStatus;

    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;

    private RentInfoAdapter mItemAdapter;

    private List<RentInfoListItem> mDataList;

    /**
     * The same instance is given to the filter view and sent by every getData call; its page field
     * is overwritten just before each send.
     */
    private FilterInput mResultInput;

    // 当前页码
    private int mCurrentPage = 1;
    // 总页码
    private int mTotalPageNum;
    // 最新一次列表请求的序号
    private int mRequestSeq;


    @Override
    protected int setContentView() {
        return R.layout.activity_request_rent_info;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        whiteStatusBar(mStatusBar);

        CommonTitleBar titleBar = findViewById(R.id.ctb_titlebar);
        titleBar.setTitle("求租信息");
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));

        mFilterView = findViewById(R.id.rent_info_filter);
        mFilterView.setFilterListener(mFilterListener);

        mPageStatus = findViewById(R.id.view_page_status);
        mRecyclerView = findViewById(R.id.rv_check_date);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mItemAdapter = new RentInfoAdapter(this);
        mRecyclerView.setAdapter(mItemAdapter);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the success handler clear the old rows before adding
                // the new ones.
                mCurrentPage = 1;
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset here: mCurrentPage already points one past the last loaded page.
                getData();
            }
        });
    }

    @Override
    protected void initData() {
        // Both extras default to 0 when absent; they seed the filter and decide whether the fourth
        // filter tab is hidden.
        int type = getIntent().getIntExtra("type", 0);
        int brandId = getIntent().getIntExtra("brand_id", 0);
        mResultInput = new FilterInput();
        mResultInput.source = type;
        mResultInput.brandId = brandId;
        mFilterView.setFilterInput(mResultInput);

        mDataList = new ArrayList<>();
        // The empty-state view stays visible until the first response decides otherwise.
        setPageStatus(true);

        // The list request and the filter-option request are independent, so either may complete
        // first.
        getData();

        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_RENT_SHOP_FILTER, null,
                new IHttpCallBack<ShopFilterConditionResponse>() {
                    @Override
                    public void onSuccess(ShopFilterConditionResponse response) {

                        List<String> list = new ArrayList<>();
                        list.add(getString(R.string.str_region));
                        list.add(getString(R.string.str_rent));
                        list.add(getString(R.string.str_area2));
                        list.add("类型");
                        // With a brand id given, or type 1, the fourth tab ("类型") is hidden before
                        // the data is set.
                        if (brandId != 0 || type == 1) {
                            mFilterView.hideFourthFilter();
                        }
                        mFilterView.setData(response, list);

                    }

                    @Override
                    public void onFailed(String errorMsg) {

                    }
                });

    }

    private void getData() {

        mResultInput.page = mCurrentPage;
        // Example: if a refresh sends sequence 3 while 2 is still pending, the callback for 2 sees
        // 2 != 3 and returns without touching the list.
        final int requestSeq = ++mRequestSeq;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_RENT_INFO_LIST, mResultInput,
                new IHttpCallBack<RentInfoResponse>() {
                    @Override
                    public void onSuccess(RentInfoResponse response) {
                        // Stale callbacks also skip finishing the refresh and load-more
                        // indicators; the newest request's callback finishes them.
                        if (requestSeq != mRequestSeq) return;

                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();
                        if (response == null) return;

                        mTotalPageNum = response.pageCount;

                        // Example with pageCount 3: page 1 clears, counter becomes 2, load-more is
                        // enabled (2 <= 3); after page 3 the counter is 4 and load-more is turned
                        // off.
                        if (mCurrentPage == 1) mDataList.clear();
                        mCurrentPage++;
                        mRefreshLayout.setEnableLoadMore(mCurrentPage <= mTotalPageNum);

                        if (!LibListUtils.isListNullorEmpty(response.list))
                            mDataList.addAll(response.list);
                        // The empty state depends on the accumulated rows, not on this page alone.
                        setPageStatus(LibListUtils.isListNullorEmpty(mDataList));
                        mItemAdapter.setData(mDataList, response.isH5);
                    }

                    @Override
                    public void onFailed(String errorMsg) {

                        // A "not_login" failure closes the page before the sequence check, so even
                        // a stale request does this.
                        if (errorMsg.equals("not_login")) {
                            finish();
                            return;
                        }
                        if (requestSeq != mRequestSeq) return;

                        // A failure drops every loaded row and returns to page 1 with load-more
                        // enabled, so the next load-more requests page 1 again.
                        mDataList.clear();
                        setPageStatus(true);
                        mCurrentPage = 1;
                        mRefreshLayout.setEnableLoadMore(true);
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();
                    }
                });


    }

    private void setPageStatus(boolean show) {
        // Switches between the status view and the list; exactly one of the two is visible.
        mPageStatus.setInfo(R.drawable.order_empty, R.string.str_no_rent_info);
        mPageStatus.setVisibility(show ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    private RentInfoFilterConditionView.OnFilterListener mFilterListener = new RentInfoFilterConditionView.OnFilterListener() {
        @Override
        public void onFilterClick() {

            // A filter change restarts at page 1, so the next success replaces the rows instead of
            // appending.
            mCurrentPage = 1;
            getData();
        }
    };

}
