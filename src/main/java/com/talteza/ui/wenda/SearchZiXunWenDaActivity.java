/*
 * Runs a search screen with two result tabs, 912资讯 and 房产答疑, that share one RecyclerView and one
 * refresh layout but keep separate request inputs, accumulated lists and adapters. Each edit of
 * the search box stores the keyword in both inputs and loads page 1 of the active tab, while an
 * empty box hides the results and shows the hot-search list again. isLeft decides which of the two
 * fetch methods text changes, pull-to-refresh and load-more call. Hot searches are fetched once in
 * initData, and tapping one fills the search box, so the text watcher starts the search. initData
 * relies on the views that initView has already looked up.
 */
package com.talteza.ui.wenda;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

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
import com.talteza.adapter.XinWenZiXunListAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.QAListInput;
import com.talteza.entity.response.HotSearchItem;
import com.talteza.entity.response.HotSearchResponse;
import com.talteza.entity.response.QAListItem;
import com.talteza.entity.response.QAListResponse;
import com.talteza.ui.R;
import com.talteza.view.homepage.search.HotRecommendView;
import com.talteza.view.house.v2.DownLineView;

import java.util.ArrayList;
import java.util.List;

public class SearchZiXunWenDaActivity extends BaseActivity implements View.OnClickListener {

    protected EditText mSarchEt;
    private RecyclerView mResultRv;
    private View mStatusBar;
    private RelativeLayout mResultLl;
    private HotRecommendView mHotView;
    private PageStatusView mPageStatusView;
    private DownLineView mZiXunDownView, mDaYiDownView;
    private RefreshLayout mRefreshLayout;

    // true 左边资讯列表 false 右边问答列表
    private boolean isLeft = true;

    /**
     * Per-tab request parameters; keyword is set by mohuSearch and page always holds the next page
     * to request.
     */
    private QAListInput mZiXunInput, mDaYiInput;
    /**
     * Pages accumulated for each tab; the matching adapter is given the whole list after every
     * successful load.
     */
    private List<QAListItem> mDaYiList, mZiXunList;

    private XinWenZiXunListAdapter mZixunAdapter;
    private QAListAdapter mDayiAdapter;

    /**
     * Layout resource that initView searches for every view below.
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_search_zixun_wenda;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        mResultRv = findViewById(R.id.rv_search_result);
        mSarchEt = findViewById(R.id.et_search);
        mResultLl = findViewById(R.id.ll_search_result);
        mHotView = findViewById(R.id.hot_recommend_view);
        mPageStatusView = findViewById(R.id.page_status_view);
        mZiXunDownView = findViewById(R.id.down_line_zixun);
        mDaYiDownView = findViewById(R.id.down_line_dayi);

        // One vertical layout manager serves both adapters, since tab switches only swap the
        // adapter on mResultRv.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mZixunAdapter = new XinWenZiXunListAdapter(this);
        mDayiAdapter = new QAListAdapter(this);

        mResultRv.setLayoutManager(manager);
        // The 资讯 adapter is attached first to match isLeft starting as true.
        mResultRv.setAdapter(mZixunAdapter);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mZiXunDownView.setOnClickListener(this);
        mDaYiDownView.setOnClickListener(this);
        mSarchEt.addTextChangedListener(textWatcher);
        mHotView.setOnHotItemClickListener(mHotItemClickListener);
        //获取焦点 并打开软件盘
        mSarchEt.setFocusable(true);
        mSarchEt.setFocusableInTouchMode(true);
        mSarchEt.requestFocus();
        SystemUtils.showSoftInput(mSarchEt);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh reloads page 1 of whichever tab is active.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (isLeft) {
                    getZixunListData(true);
                } else {
                    getDayiListData(true);
                }
            }
        });
        // Load-more asks the active tab for the page after the ones already shown.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (isLeft) {
                    getZixunListData(false);
                } else {
                    getDayiListData(false);
                }
            }
        });
    }

    @Override
    protected void initData() {

        mZiXunInput = new QAListInput();
        mDaYiInput = new QAListInput();
        mDaYiList = new ArrayList<>();
        mZiXunList = new ArrayList<>();

        // Tab 0 starts checked, in step with isLeft and the 资讯 adapter set in initView.
        mZiXunDownView.setTitle("912资讯").setPosition(0).setTitleSize(17).setTitleColor(R.color.color_4a4a4a, R.color.color_9b9b9b).setChecked(true);
        mDaYiDownView.setTitle("房产答疑").setPosition(1).setTitleSize(17).setTitleColor(R.color.color_4a4a4a, R.color.color_9b9b9b);

        // Empty-state view shown when a first-page search returns nothing; showSearchResult hides
        // it again.
        mPageStatusView.setInfo(R.drawable.order_empty, "没有找到符合您搜索条件的资讯哦").setSubText("换个搜索条件试试", R.color.color_444444);
        // Results stay hidden until a search returns rows, leaving the hot-search list in view.
        mResultRv.setVisibility(View.GONE);
        getHotSearch();
    }

    /**
     * Fills the hot-search list, or hides it when the response is null or has no items.
     */
    private void getHotSearch() {
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_NEWS_HOT_SEARCH, null, new IHttpCallBack<HotSearchResponse>() {
            @Override
            public void onSuccess(HotSearchResponse response) {
                if (response == null || LibListUtils.isListNullorEmpty(response.list)) {
                    mHotView.setVisibility(View.GONE);
                } else {
                    mHotView.setVisibility(View.VISIBLE);
                    mHotView.setData(response.list);
                }
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    /**
     * isFirst true means a fresh search or refresh: page resets to 1 and the result replaces the
     * list, while false requests mInput.page and appends.
     */
    private void getZixunListData(final boolean isFirst) {
        if (isFirst) {
            mZiXunInput.page = 1;
        }
        // The keyword and page travel in mZiXunInput.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_NEWS_LIST, mZiXunInput, new IHttpCallBack<QAListResponse>() {
            @Override
            public void onSuccess(QAListResponse response) {
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();

                // An empty or null first page hides the list and shows the empty-state view; the
                // page number, the list and the load-more setting stay as they were.
                if (response == null || LibListUtils.isListNullorEmpty(response.list)) {
                    // A later page that comes back empty changes nothing apart from stopping the
                    // spinners, and load-more stays enabled.
                    if (isFirst) {
                        mResultRv.setVisibility(View.GONE);
                        mPageStatusView.setVisibility(View.VISIBLE);
                    }
                } else {
                    showSearchResult(true);

                    // A fresh search or refresh drops earlier results and restarts from page 1
                    // before this page is added; later pages append.
                    if (isFirst) {
                        mZiXunList.clear();
                        mZiXunInput.page = 1;
                    }
                    // Worked example: a first load requests page 1, then page becomes 2 and
                    // load-more stays on when pageCount is 3; after page 3 arrives page is 4 and 4
                    // <= 3 turns load-more off.
                    mZiXunInput.page++;
                    mRefreshLayout.setEnableLoadMore(mZiXunInput.page <= response.pageCount);

                    if (!LibListUtils.isListNullorEmpty(response.list)) {
                        mZiXunList.addAll(response.list);
                    }
                    // The adapter always receives the full accumulated list, not only the new
                    // page.
                    mZixunAdapter.setData(mZiXunList);

                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // A not_login failure stops the spinners and returns before the list and the page
                // are touched.
                if (errorMsg.equals("not_login")) {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    return;
                }
                // Any other failure empties the backing list, resets the page to 1 and re-enables
                // load-more, so the next load-more asks for page 1 again.
                mZiXunList.clear();
                mZiXunInput.page = 1;
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Same flow as getZixunListData, using mDaYiInput, mDaYiList and the QUESTION_LIST endpoint.
     */
    private void getDayiListData(final boolean isFirst) {
        if (isFirst) {
            mDaYiInput.page = 1;
        }
        LibHttp.getInstance().get(this, UrlConstant.getInstance().QUESTION_LIST, mDaYiInput, new IHttpCallBack<QAListResponse>() {
            @Override
            public void onSuccess(QAListResponse response) {

                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();

                if (response == null || LibListUtils.isListNullorEmpty(response.list)) {
                    if (isFirst) {
                        mResultRv.setVisibility(View.GONE);
                        mPageStatusView.setVisibility(View.VISIBLE);
                    }
                } else {
                    showSearchResult(true);
                    // The same page rule as the 资讯 list: a fresh search clears, later pages
                    // append, and the page is then advanced.
                    if (isFirst) {
                        mDaYiList.clear();
                        mDaYiInput.page = 1;
                    }
                    mDaYiInput.page++;
                    mRefreshLayout.setEnableLoadMore(mDaYiInput.page <= response.pageCount);

                    if (!LibListUtils.isListNullorEmpty(response.list)) {
                        mDaYiList.addAll(response.list);
                    }
                    // Along with the accumulated list, the adapter receives the isH5 flag from the
                    // latest response.
                    mDayiAdapter.setData(mDaYiList, response.isH5);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // Same not_login handling as the 资讯 list: only the spinners are stopped.
                if (errorMsg.equals("not_login")) {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    return;
                }
                // Other failures reset this tab's page and list in the same way as the 资讯 list.
                mDaYiList.clear();
                mDaYiInput.page = 1;
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Tab taps move the check mark, set isLeft, swap the adapter and reload page 1 with the
        // keyword the inputs already hold.
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.down_line_zixun:
                mZiXunDownView.setChecked(true);
                mDaYiDownView.setChecked(false);
                isLeft = true;
                mResultRv.setAdapter(mZixunAdapter);
                getZixunListData(true);
                break;
            case R.id.down_line_dayi:
                mZiXunDownView.setChecked(false);
                mDaYiDownView.setChecked(true);
                isLeft = false;
                mResultRv.setAdapter(mDayiAdapter);
                getDayiListData(true);
                break;
        }
    }

    /**
     * Hides the results and sets the item title as the search text, and that text change runs
     * mohuSearch to search it.
     */
    private HotRecommendView.OnHotItemClickListener mHotItemClickListener = new HotRecommendView.OnHotItemClickListener() {
        @Override
        public void OnHotItemClick(HotSearchItem item) {
            if (item == null) return;
            showSearchResult(false);
            mSarchEt.setText(item.title);
            // Puts the cursor after the inserted title.
            mSarchEt.setSelection(mSarchEt.getText().length());
        }
    };

    /**
     * Only afterTextChanged acts, so every edit, including text set from code, starts a search.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String searchText = editable.toString();
            mohuSearch(searchText);
        }
    };

    /**
     * An empty keyword hides the result area and shows hot searches; otherwise the keyword goes to
     * both tabs so a later tab switch searches the same text, and only the active tab is loaded
     * now.
     */
    private void mohuSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            mResultLl.setVisibility(View.GONE);
            showSearchResult(false);
        } else {
            mResultLl.setVisibility(View.VISIBLE);
            mZiXunInput.keyword = keyword;
            mDaYiInput.keyword = keyword;
            if (isLeft) {
                getZixunListData(true);
            } else {
                getDayiListData(true);
            }
        }
    }

    /**
     * true shows the list and hides hot searches, false does the reverse; both hide the
     * empty-state view.
     */
    private void showSearchResult(boolean show) {
        mResultRv.setVisibility(show ? View.VISIBLE : View.GONE);
        mHotView.setVisibility(show ? View.GONE : View.VISIBLE);
        mPageStatusView.setVisibility(View.GONE);
    }

}
