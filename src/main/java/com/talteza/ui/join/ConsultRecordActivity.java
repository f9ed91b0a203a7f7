/*
 * Shows a paged list of consultation records for the join project whose id arrives as the
 * "join_id" extra. Pull-to-refresh restarts from page 1 with an emptied list, and load-more
 * appends the next page using the same reused input. Both gestures go through getData, whose
 * callback updates the shared page counter and list and toggles between the empty-status view and
 * the list. A failed request resets the page counter and list.
 */
package com.talteza.ui.join;

import android.content.Intent;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.adapter.join.ConsultRecordAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.JoinDetailInput;
import com.talteza.entity.response.BrandAskList;
import com.talteza.entity.response.CosultListResponse;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

/*
 *加盟项目详情页-咨询记录
 */
public class ConsultRecordActivity extends BaseActivity {
    private CommonTitleBar mTitleBar;
    private PageStatusView mPageStatus;
    private RecyclerView mRecyclerView;
    private ConsultRecordAdapter mRecordAdapter;
    private RefreshLayout mRefreshLayout;
    /**
     * Created lazily in getData and reused; id and page are rewritten before every request.
     */
    private JoinDetailInput mInput;

    /**
     * Defaults to 0 when the intent has no "join_id" extra.
     */
    private int mJoinId;
    /**
     * Next page to request, 1-based.
     */
    private int mCurrentPage = 1;
    private int mTotalPageNum;
    /**
     * Accumulates records across pages.
     */
    private List<BrandAskList> mDataList;

    private void initTitle() {
        mTitleBar = findViewById(R.id.titleBar);
        mTitleBar.setTitle(getString(R.string.str_consult_record));
    }

    @Override
    protected void initView() {
        initTitle();
        mPageStatus = findViewById(R.id.view_page_status);
        mRecyclerView = findViewById(R.id.rv_consult_record);
        mRecordAdapter = new ConsultRecordAdapter(this);
        mRecyclerView.setAdapter(mRecordAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page and list are reset before the request so the response rebuilds the list
                // from page 1.
                mCurrentPage = 1;
                mDataList.clear();
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mJoinId = intent.getIntExtra("join_id", 0);
        mDataList = new ArrayList<>();
        // The empty-status view is shown until the first response brings records.
        setPageStatus(true);
        getData();
    }

    private void getData() {
        if (null == mInput) {
            mInput = new JoinDetailInput();
        }
        mInput.id = mJoinId;
        mInput.page = mCurrentPage;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().JOIN_ASK_LIST, mInput, new IHttpCallBack<CosultListResponse>() {
            @Override
            public void onSuccess(CosultListResponse result) {
                // Both finish calls are made because one callback serves refresh and load-more
                // alike.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                if (result == null) {
                    return;
                }
                mTotalPageNum = result.pageCount;
                // Incremented before the check, so it compares the next page: with pageCount 2,
                // after page 2 mCurrentPage becomes 3 and 3 <= 2 disables load-more.
                mCurrentPage++;
                mRefreshLayout.setEnableLoadMore(mCurrentPage <= mTotalPageNum);
                if (!LibListUtils.isListNullorEmpty(result.list)) {
                    mDataList.addAll(result.list);
                }
                // The empty view depends on the accumulated list, not only on this page.
                setPageStatus(LibListUtils.isListNullorEmpty(mDataList));
                mRecordAdapter.setData(mDataList);
            }

            @Override
            public void onFailed(String info) {
                // Failure discards all rows, shows the empty view and resets to page 1 with
                // load-more enabled, so the next load-more requests page 1 into an empty list.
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
        // Sets the empty-state image and text on every call; the status view and list are always
        // shown exclusively.
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_consult_empty);
        mPageStatus.setVisibility(show ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_consult_record;
    }
}
