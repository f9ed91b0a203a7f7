/*
 * Shows one news category as a list that grows by load-more only, fetched from the news-guide
 * endpoint with the category id and a page number. The id is passed through getInstance and read
 * back from the arguments in initData, which then loads the first page. mCurrentPage holds the
 * next page to fetch and only moves forward after a successful response.
 */
package com.talteza.fragment.homepage;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.PageStatusView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.talteza.adapter.XinWenZiXunListAdapter;
import com.talteza.common.BaseFragment;
import com.talteza.entity.input.ZiXunListInput;
import com.talteza.entity.response.QAListItem;
import com.talteza.entity.response.ZiXunInfoListResponse;
import com.talteza.ui.R;

import java.util.ArrayList;

public class NewsViewPagerFragment extends BaseFragment {
    private PageStatusView mPageStatus;
    private RefreshLayout mRefreshLayout;
    private RecyclerView rvNews;

    private int id;

    /**
     * The id goes into the field and into the arguments, because a fragment re-created by the
     * system keeps its arguments but not its fields. initData reads the argument and falls back to
     * the field.
     */
    public static NewsViewPagerFragment getInstance(int id) {
        NewsViewPagerFragment f = new NewsViewPagerFragment();
        f.id = id;
        Bundle args = new Bundle();
        args.putInt("id", id);
        f.setArguments(args);
        return f;
    }

    private int mCurrentPage = 1;//当前的页码数
    private int mTotalPageNum;//总页数

    private ZiXunListInput mResultInput;
    private ArrayList<QAListItem> mShowDataList;
    private XinWenZiXunListAdapter mZixunAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vp_new;
    }

    @Override
    public void initView() {
        mPageStatus = mLayoutView.findViewById(R.id.view_page_status);
        mRefreshLayout = mLayoutView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off, so mCurrentPage is never reset to 1 after the first load.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the field id, which initData has already set from the argument value.
                getDataList(id);
            }
        });

        rvNews = mLayoutView.findViewById(R.id.rv_news);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvNews.setLayoutManager(linearLayoutManager);
        mZixunAdapter = new XinWenZiXunListAdapter(mContext);
        rvNews.setAdapter(mZixunAdapter);
    }

    @Override
    public void initData() {
        // Both objects must exist before getDataList runs, because it writes into mResultInput and
        // its callback fills mShowDataList.
        mResultInput = new ZiXunListInput();
        mShowDataList = new ArrayList<>();
        if (getArguments() != null) {
            id = getArguments().getInt("id", id);
        }

        getDataList(id);
    }

    private void getDataList(int id) {
        mResultInput.cateId = id;
        mResultInput.page = mCurrentPage;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().NEWS_GUIDE, mResultInput, new IHttpCallBack<ZiXunInfoListResponse>() {
            @Override
            public void onSuccess(ZiXunInfoListResponse result) {
                mRefreshLayout.finishLoadMore();
                // A null result ends the load-more indicator but leaves the page and the list
                // unchanged.
                if (result == null) return;
                if (mCurrentPage == 1) {
                    mShowDataList.clear();
                }
                if (!LibListUtils.isListNullorEmpty(result.list)) {
                    mShowDataList.addAll(result.list);
                }
                showDataView(LibListUtils.isListNullorEmpty(mShowDataList));

                mZixunAdapter.setData(mShowDataList);

                mTotalPageNum = result.pageCount;
                //判断是否禁用上拉加载
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                mCurrentPage++;
            }

            @Override
            public void onFailed(String errorInfo) {
                // On failure the page is not advanced, so the next load-more asks for the same
                // page again.
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * When b is true the empty-state view takes the list's place.
     */
    private void showDataView(boolean b) {
        mPageStatus.setInfo(R.drawable.order_empty, "暂无数据");
        mPageStatus.setVisibility(b ? View.VISIBLE : View.GONE);
        rvNews.setVisibility(b ? View.GONE : View.VISIBLE);
    }
}
