/*
 * Pages through the session's questions from QUESTION_MY_ASK and shows them in a vertical list, or
 * an empty-state view whose button leads to AskQuestionActivity. initData fetches page 1 and
 * registers on the default EventBus. Later pages come from pull-up load-more. An
 * AskQuestionSuccess event resets paging to page 1 and refetches, and the response then replaces
 * the accumulated rows. The registration is undone in onDestroy.
 */
package com.talteza.fragment.wenda;

import android.content.Context;
import android.content.Intent;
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
import com.talteza.entity.eventbus.AskQuestionSuccess;
import com.talteza.entity.input.MyAskListInput;
import com.talteza.entity.response.MyAskItem;
import com.talteza.entity.response.MyAskListResponse;
import com.talteza.ui.R;
import com.talteza.ui.wenda.AskQuestionActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 我的提问 */
public class MyQuestionFragment extends FilterBaseFragment implements View.OnClickListener {

    private Context mContext;
    private MyAskListAdapter mFilterAdapter;
    private RecyclerView mContentRv;
    private PageStatusView mPageStatus;
    private RefreshLayout mRefreshLayout;

    /**
     * Next page to request, starting at 1. It advances after each non-null response and goes back
     * to 1 on AskQuestionSuccess.
     */
    private int mCurrentPage = 1;
    private int mTotalPageNum;
    private MyAskListInput mResultInput;
    /**
     * Rows gathered across pages. The same list object is passed to the adapter every time.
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
        // Pull-to-refresh is off; a reload from page 1 only happens through the AskQuestionSuccess
        // event.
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
        // The empty-state view is shown until the first response arrives.
        showDataView(true);
        mResultInput = new MyAskListInput();
        mResultInput.sessionId = AppConfig.getSessionId();
        mShowDataList = new ArrayList<>();
        getDataList();
        // Registration comes after the first request starts; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    private void getDataList() {
        mResultInput.page = mCurrentPage;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().QUESTION_MY_ASK, mResultInput,
                new IHttpCallBack<MyAskListResponse>() {
                    @Override
                    public void onSuccess(final MyAskListResponse response) {
                        // The spinner is stopped on success, null and failure alike.
                        mRefreshLayout.finishLoadMore();
                        // A null response does not advance mCurrentPage, so the next load-more
                        // retries the same page.
                        if (response == null) {
                            return;
                        }
                        // Page 1, including a reload after AskQuestionSuccess, drops the old rows
                        // before adding the new ones.
                        if (mCurrentPage == 1) {
                            mShowDataList.clear();
                        }
                        if (!LibListUtils.isListNullorEmpty(response.list)) {
                            mShowDataList.addAll(response.list);
                        }
                        showDataView(LibListUtils.isListNullorEmpty(mShowDataList));
                        mFilterAdapter.setData(mShowDataList, response.isH5);
                        mTotalPageNum = response.pageCount;
                        // Uses the page just loaded, before the increment. With pageCount 2, page
                        // 1 leaves load-more on (1<2), and page 2 turns it off (2<2 is false).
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

    private void showDataView(boolean isShowNull) {
        // Every call re-attaches the 去提问 button listener along with the "no question" icon and
        // text.
        mPageStatus.setInfo(R.drawable.order_empty, R.string.str_no_question)
                .setButtonClickEvent("去提问", getResources().getColor(R.color.white), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // AppConfig.isLogin decides whether to go on; when it returns false, the
                        // tap ends here.
                        if (!AppConfig.isLogin(getContext(), "")) {
                            return;
                        }
                        Intent intent = new Intent(getContext(), AskQuestionActivity.class);
                        startActivity(intent);
                    }
                });
        mPageStatus.setVisibility(isShowNull ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(isShowNull ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccess(AskQuestionSuccess event) {
        // Resetting to 1 makes the response clear mShowDataList and recompute the load-more switch
        // from the new page count.
        mCurrentPage = 1;
        getDataList();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from being delivered to this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_question_list;
    }
}
