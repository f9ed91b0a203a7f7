/*
 * Pages through the session's answers from QUESTION_MY_ANSWER and shows them in a vertical list,
 * or an empty-state view when there are none. initData builds one MyAskListInput holding the
 * session id and fetches page 1. Later pages come only from pull-up load-more, since
 * pull-to-refresh is disabled. Each response is added to mShowDataList, which is cleared on page
 * 1, and mCurrentPage and the load-more switch follow the server's page count.
 */
package com.talteza.fragment.wenda;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.PageStatusView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.talteza.adapter.wenda.MyAskListAdapter;
import com.talteza.common.FilterBaseFragment;
import com.talteza.entity.input.MyAskListInput;
import com.talteza.entity.response.MyAskItem;
import com.talteza.entity.response.MyAskListResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

/** 我的回答 */
public class MyAnswerFragment extends FilterBaseFragment implements View.OnClickListener {

    private Context mContext;
    private MyAskListAdapter mFilterAdapter;
    private RecyclerView mContentRv;
    private PageStatusView mPageStatus;
    private RefreshLayout mRefreshLayout;

    /**
     * Next page to request, starting at 1. It advances only after a non-null response.
     */
    private int mCurrentPage = 1;
    /**
     * Page count reported by the latest response; it decides whether load-more stays enabled.
     */
    private int mTotalPageNum;
    private MyAskListInput mResultInput;
    /**
     * Rows gathered across pages. The same list object is handed to the adapter after each
     * response.
     */
    private List<MyAskItem> mShowDataList;

    @Override
    public void initView() {
        mContext = getContext();
        mContentRv = (RecyclerView) mLayoutView.findViewById(R.id.rv_content);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mContentRv.setLayoutManager(manager);
        mFilterAdapter = new MyAskListAdapter(mContext);
        mContentRv.setAdapter(mFilterAdapter);
        mPageStatus = mLayoutView.findViewById(R.id.view_page_status);

        mRefreshLayout = (RefreshLayout) mLayoutView.findViewById(R.id.refreshLayout);
        // Only load-more is enabled. With no reset of mCurrentPage here, page 1 is fetched just
        // once per fragment.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getDataList();
            }
        });
    }

    @Override
    public void initData() {
        // The empty-state view is shown until the first response says otherwise.
        showDataView(true);
        mResultInput = new MyAskListInput();
        mResultInput.sessionId = AppConfig.getSessionId();
        mShowDataList = new ArrayList<>();
        getDataList();
    }

    private void getDataList() {
        // The page number is written into the shared input right before each request.
        mResultInput.page = mCurrentPage;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().QUESTION_MY_ANSWER, mResultInput,
                new IHttpCallBack<MyAskListResponse>() {
                    @Override
                    public void onSuccess(final MyAskListResponse response) {
                        // The load-more spinner is stopped on every outcome, including a null
                        // response and a failure.
                        mRefreshLayout.finishLoadMore();
                        // A null response leaves mCurrentPage unchanged, so the next load-more
                        // asks for the same page again.
                        if (response == null) {
                            return;
                        }
                        // Page 1 replaces any earlier rows instead of adding to them.
                        if (mCurrentPage == 1) {
                            mShowDataList.clear();
                        }
                        if (!LibListUtils.isListNullorEmpty(response.list)) {
                            mShowDataList.addAll(response.list);
                        }
                        showDataView(LibListUtils.isListNullorEmpty(mShowDataList));
                        mFilterAdapter.setData(mShowDataList, response.isH5);
                        mTotalPageNum = response.pageCount;
                        // The check uses the page just loaded, before the increment. With
                        // pageCount 3, pages 1 and 2 keep load-more on (1<3, 2<3), and page 3
                        // turns it off (3<3 is false).
                        mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                        mCurrentPage++;
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    public void startFilter() {
        JumpUtils.openMeiQia(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * true shows the "no answer" status and hides the list; false does the opposite.
     */
    private void showDataView(boolean isShowNull) {
        mPageStatus.setInfo(R.drawable.order_empty, R.string.str_no_answer);
        mPageStatus.setVisibility(isShowNull ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(isShowNull ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_question_list;
    }
}
