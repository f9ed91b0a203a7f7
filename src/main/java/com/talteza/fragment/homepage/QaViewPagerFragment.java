/*
 * Shows a paged question-and-answer list for one group of categories, with a column of category
 * tabs above it. getInstance stores the category list both in fields and, as a copy, in the
 * arguments bundle, and initView reads it back from the bundle before building one tab per
 * non-null item. initData then selects the first non-null category. Every load goes through
 * getCateData, which keeps the current category in mInput and the page in mCurrentPage.
 * Pull-to-refresh restarts at page one, load-more continues with the next page, and mRequestSeq
 * drops responses that arrive after a newer request was sent.
 */
package com.talteza.fragment.homepage;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.adapter.QAListAdapter;
import com.talteza.common.BaseFragment;
import com.talteza.entity.input.QAListInput;
import com.talteza.entity.response.QAListItem;
import com.talteza.entity.response.QAListResponse;
import com.talteza.entity.response.QuestionCateItem;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

public class QaViewPagerFragment extends BaseFragment {


    private LinearLayout llSubTitle;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView rvQuestion;
    private RefreshLayout mRefreshLayout;
    /**
     * Next page to request; starts at 1 and is advanced only after a successful response, so after
     * loading page n it holds n + 1.
     */
    private int mCurrentPage = 1;

    /**
     * Number of the latest request; responses of earlier requests are ignored.
     */
    private int mRequestSeq;

    private List<QuestionCateItem> child;

    /**
     * Created on the first load and then reused, so the cateId set by a tab click persists for
     * later refresh and load-more requests, which pass 0.
     */
    private QAListInput mInput;
    private QAListAdapter mItemAdapter;
    /**
     * Holds all rows loaded so far for the current category; page one replaces its contents and
     * later pages append to it.
     */
    private List<QAListItem> mDataList = new ArrayList<>();
    private String mTitle;


    public static QaViewPagerFragment getInstance(String title, List<QuestionCateItem> child) {
        QaViewPagerFragment sf = new QaViewPagerFragment();
        sf.mTitle = title;
        sf.child = child;
        Bundle args = new Bundle();
        // The list is copied into an ArrayList so the bundle gets a Serializable value; initView
        // restores child from this entry, so the categories are still there after the fragment is
        // recreated.
        args.putSerializable("child", child == null ? null : new ArrayList<>(child));
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "onCreate: ");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vp_qa;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            child = (List<QuestionCateItem>) getArguments().getSerializable("child");
        }
        llSubTitle = mLayoutView.findViewById(R.id.ll_sub_title);

        // child must be non-null here; null entries are skipped and get no tab.
        for (QuestionCateItem item : child) {
            if (item == null) {
                continue;
            }
            TextView textView = getSubTitleView(item.id, item.name);
            llSubTitle.addView(textView);
        }

        mRefreshLayout = mLayoutView.findViewById(R.id.refreshLayout);

        rvQuestion = mLayoutView.findViewById(R.id.rv_check_date);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvQuestion.setLayoutManager(mLayoutManager);
        mItemAdapter = new QAListAdapter(mContext);
        rvQuestion.setAdapter(mItemAdapter);

        // Refresh sets the page back to 1 before loading, so the response replaces the list
        // instead of appending to it; passing 0 keeps the current category.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                getCateData(0);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Passing 0 keeps both the category and mCurrentPage, which the last successful
                // response already advanced to the next page.
                getCateData(0);
            }
        });

    }

    private TextView getSubTitleView(int id, String title) {

        int padding = LibDensityUtils.dp2px(15);

        TextView textView = new TextView(mContext);
        textView.setText(title);
        // The category id is stored as the tag; the click listener and clickSubTitle read it back
        // to match tabs to categories.
        textView.setTag(id);
        textView.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
        textView.setTextSize(15);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, padding, 0, padding);
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundColor(mContext.getResources().getColor(R.color.color_f9f9f9));
        textView.setOnClickListener(mSubTitleClickListener);

        return textView;
    }


    /**
     * Highlights the tab whose tag equals cateId, resets every other tab to the default colors,
     * then loads page one of that category. The loop casts each child of llSubTitle to a TextView
     * with an Integer tag, which is how getSubTitleView builds them.
     */
    private void clickSubTitle(int cateId) {
        int subCount = llSubTitle.getChildCount();
        for (int i = 0; i < subCount; i++) {
            TextView subView = (TextView) llSubTitle.getChildAt(i);
            if (cateId == (int) subView.getTag()) {
                subView.setTextColor(mContext.getResources().getColor(R.color.color_FF7500));
                subView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                subView.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
                subView.setBackgroundColor(mContext.getResources().getColor(R.color.color_f9f9f9));
            }
        }
        getCateData(cateId);
    }

    private View.OnClickListener mSubTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a TextView carrying an Integer tag starts a category switch; any other view is
            // ignored.
            if (v instanceof TextView && v.getTag() instanceof Integer) {
                int cateId = (int) v.getTag();
                clickSubTitle(cateId);
            }
        }
    };

    @Override
    public void initData() {
        // Selecting the first non-null category both highlights its tab and starts the first
        // request; with a null or empty list nothing is loaded.
        if (child != null && child.size() > 0) {
            for (QuestionCateItem item : child) {
                if (item != null) {
                    clickSubTitle(item.id);
                    break;
                }
            }
        }
    }

    /**
     * 获取问答列表，cateId 为 0 时沿用当前分类和页码
     */
    private void getCateData(int cateId) {
        if (mInput == null) {
            mInput = new QAListInput();
        }
        // A non-zero id switches category and restarts at page one; 0 keeps the previous category,
        // so a category whose id is 0 cannot be selected through this method.
        if (cateId != 0) {
            mInput.cateId = cateId;
            mCurrentPage = 1;
        }

        mInput.page = mCurrentPage;
        // Each request captures its own sequence number. For example, if the user taps tab A (seq
        // 3) and then tab B (seq 4), A's late reply sees 3 != 4 and is dropped, leaving B's rows
        // untouched.
        final int requestSeq = ++mRequestSeq;

        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().QUESTION_LIST, mInput, new IHttpCallBack<QAListResponse>() {

            @Override
            public void onSuccess(QAListResponse result) {
                // A stale response returns before stopping the indicators, leaving that to the
                // newer request's callback.
                if (requestSeq != mRequestSeq) {
                    return;
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();

                if (result == null) {
                    return;
                }

                int pageCount = result.pageCount;

                // Page one replaces the rows and scrolls to the top, so switching category or
                // refreshing never mixes in rows from the previous list.
                if (mCurrentPage == 1) {
                    mDataList.clear();

                    if (!LibListUtils.isListNullorEmpty(result.list)) {
                        mDataList.addAll(result.list);
                    }

                    mItemAdapter.setData(mDataList, result.isH5);
                    mLayoutManager.scrollToPosition(0);

                } else {
                    if (!LibListUtils.isListNullorEmpty(result.list)) {
                        mDataList.addAll(result.list);
                    }

                    mItemAdapter.setData(mDataList, result.isH5);
                }

                mCurrentPage++;

                // Load-more stays enabled while the already incremented page is within pageCount.
                // With pageCount 3, loading page 3 makes mCurrentPage 4, and 4 <= 3 turns
                // load-more off; a pageCount of 0 turns it off after the first page.
                boolean isShowBottom = mCurrentPage <= pageCount ? true : false;
                mRefreshLayout.setEnableLoadMore(isShowBottom);
            }

            @Override
            public void onFailed(String msg) {
                if (requestSeq != mRequestSeq) {
                    return;
                }
                // For "not_login" nothing is reset; only the indicators are stopped.
                if (msg.equals("not_login")) {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    return;
                }

                // Any other failure drops the rows and restarts at page one, with load-more
                // enabled again so the user can retry.
                mDataList.clear();

                mCurrentPage = 1;
                mRefreshLayout.setEnableLoadMore(true);

                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

}
