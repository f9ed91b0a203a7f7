/*
 * Shows paginated question results for a keyword passed in the search_keyword extra.
 * getCateListData sends mKeyword and mCurrentPage to QUESTION_LIST, where mCurrentPage names the
 * next page to fetch. A successful page-1 reply replaces mDataList and later pages append to it.
 * Pull-to-refresh and a new keyboard search reset to page 1, load-more requests the next page, and
 * each successful load keeps load-more enabled only while pages remain. The quick-ask icon and the
 * no-result button open AskQuestionActivity once AppConfig.isLogin passes.
 */
package com.talteza.ui.wenda;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.PageStatusView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.adapter.QAListAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.QAListInput;
import com.talteza.entity.response.QAListItem;
import com.talteza.entity.response.QAListResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class SearchWenDaListActivity extends BaseActivity implements View.OnClickListener {
    private View mStatusBar;
    private RecyclerView mResultRv;
    protected EditText mSarchEt;
    private String mKeyword;
    private RefreshLayout mRefreshLayout;
    private PageStatusView mPageStatusView;
    protected QAListAdapter mResultAdapter;
    private List<QAListItem> mDataList;
    private QAListInput mInput;
    /**
     * Next page to request, starting at 1; only a response that has a page count advances it.
     */
    private int mCurrentPage = 1;
    /**
     * Page count from the latest successful response, used to decide whether load-more stays
     * enabled.
     */
    private int mTotalPageNum;
    private ImageView mQuickAskIv;

    @Override
    protected int setContentView() {
        return R.layout.activity_search_wenda_list;
    }

    @Override
    protected void initView() {

        mStatusBar = findViewById(R.id.tv_status_bar);
        whiteStatusBar(mStatusBar);
        mResultRv = (RecyclerView) findViewById(R.id.rv_search_result);
        mSarchEt = (EditText) findViewById(R.id.et_search);
        mQuickAskIv = findViewById(R.id.iv_quick_ask);
        mPageStatusView = (PageStatusView) findViewById(R.id.page_status_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mResultAdapter = new QAListAdapter(this);
        mResultRv.setLayoutManager(linearLayoutManager);
        mResultRv.setAdapter(mResultAdapter);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mSarchEt.setOnEditorActionListener(mEditorActionListener);
        mQuickAskIv.setOnClickListener(this);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting before the request makes the success callback clear the old list
                // instead of appending to it.
                mCurrentPage = 1;
                getCateListData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests mCurrentPage as it stands, which a successful load has already moved to
                // the following page.
                getCateListData();
            }
        });
    }

    @Override
    protected void initData() {
        mKeyword = getIntent().getStringExtra("search_keyword");
        mSarchEt.setText(mKeyword);
        // Expects the extra to be present, since its length is used to place the cursor at the
        // end.
        mSarchEt.setSelection(mKeyword.length());
        mInput = new QAListInput();
        mDataList = new ArrayList<>();

        mPageStatusView.setInfo(R.drawable.order_empty, R.string.str_search_no_result2)
                .setButtonClickEvent("去提问", getResources().getColor(R.color.white), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AppConfig.isLogin(SearchWenDaListActivity.this, "")) return;
                        Intent intent = new Intent(SearchWenDaListActivity.this, AskQuestionActivity.class);
                        startActivity(intent);
                    }
                });
        // Loads page 1 for the incoming keyword as soon as the screen opens.
        getCateListData();
    }

    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int key, KeyEvent event) {
            if (key == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = v.getText().toString().trim();
                InputMethodManager imm = (InputMethodManager) mSarchEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The edited keyword replaces the old one and paging restarts, so the new results
                // replace the previous list.
                mKeyword = keyword;
                mCurrentPage = 1;
                getCateListData();
                return true;
            }
            return false;
        }
    };

    private void getCateListData() {
        mInput.keyword = mKeyword;
        mInput.page = mCurrentPage;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().QUESTION_LIST, mInput, new IHttpCallBack<QAListResponse>() {
            @Override
            public void onSuccess(QAListResponse response) {
                // Both indicators are stopped because this callback serves refresh and load-more
                // alike.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                // A pageCount of 0 is treated the same as a missing response: the no-result page.
                if (null == response || 0 == response.pageCount) {
                    // showSearchResult hides the status view, so it must run before the no-result
                    // view is made visible.
                    showSearchResult(false);
                    mPageStatusView.setVisibility(View.VISIBLE);
                    return;
                }
                showSearchResult(true);
                mTotalPageNum = response.pageCount;
                // Worked example with pageCount 3: the page-1 reply clears the list and leaves
                // mCurrentPage at 2, so load-more is on (2 <= 3); after the page-3 reply it is 4
                // and load-more turns off.
                if (mCurrentPage == 1)
                    mDataList.clear();
                mCurrentPage++;
                mRefreshLayout.setEnableLoadMore(mCurrentPage <= mTotalPageNum);
                // A page with no list still advances mCurrentPage.
                if (!LibListUtils.isListNullorEmpty(response.list)) {
                    mDataList.addAll(response.list);
                }
                // The adapter always receives the whole accumulated list along with the current
                // keyword.
                mResultAdapter.setData(mKeyword, mDataList);
            }

            @Override
            public void onFailed(String errStr) {
                // On failure the list is emptied and paging returns to page 1 with load-more
                // re-enabled, so the next successful request starts from scratch.
                showSearchResult(false);
                mDataList.clear();
                mCurrentPage = 1;
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_quick_ask:
                if (!AppConfig.isLogin(this, "")) return;
                startActivity(new Intent(this, AskQuestionActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the suggestion screen there is no history view here; this only toggles the result
     * list and always hides the no-result view.
     */
    private void showSearchResult(boolean show) {
        mResultRv.setVisibility(show ? View.VISIBLE : View.GONE);
        mPageStatusView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the keyboard to be hidden on every resume, including when the user comes back
        // from AskQuestionActivity.
        SystemUtils.hideSoftInput(mSarchEt);
    }
}
