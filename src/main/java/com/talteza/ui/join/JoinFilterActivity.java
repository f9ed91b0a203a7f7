/*
 * Shows a paged, filterable list. initData builds one JoinListInput seeded with the
 * "search_keyword" extra, hands that same object to the condition view, loads the first page and
 * separately fetches the filter options. Load-more appends the next page. A sort choice, a filter
 * click and a returned search keyword each reset to page 1 and clear the list first. A request
 * sequence number drops responses that a later request has replaced. The back key first closes any
 * open condition panels.
 */
package com.talteza.ui.join;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.view.common.PageStatusView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.talteza.adapter.join.JoinFilterAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.JoinListInput;
import com.talteza.entity.response.JoinListItem;
import com.talteza.entity.response.JoinListResponse;
import com.talteza.entity.response.ShopFilterConditionResponse;
import com.talteza.ui.R;
import com.talteza.ui.shop.ShopSearchActivity;
import com.talteza.view.join.JoinFilterConditionView;
import com.talteza.view.popupwindow.orderlist.OrderListPopup;

import java.util.ArrayList;
import java.util.List;

/**
 *  加盟商 筛选界面
 */
public class JoinFilterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matches the search screen's result in onActivityResult.
     */
    private final int REQUEST_CODE_SEARCH_RESULT = 1001;

    private EditText mSearchEt;
    private ImageView mOrderListIv;

    private OrderListPopup mOrderPopup;

    private RecyclerView mRecyclerView;
    private PageStatusView mPageStatus;

    private JoinFilterConditionView mConditionView;

    private RefreshLayout mRefreshLayout;

    /**
     * Items gathered across all loaded pages; getDataList(true) clears it before a fresh first
     * page.
     */
    private List<JoinListItem> mJoinList;
    private JoinFilterAdapter mFilterAdapter;

    /**
     * The single request object; page, keyword and sort are changed in place, and the condition
     * view holds the same reference, so whatever it sets on the object goes out with later list
     * requests.
     */
    private JoinListInput mResInput;
    /**
     * The next page to request; it advances only when a response is accepted.
     */
    private int mCurrentPage = 1;
    private int mTotalPageNum;
    /**
     * Incremented for each list request; only the callback whose captured seq still equals this
     * value applies its result.
     */
    private int mRequestSeq;

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mSearchEt = findViewById(R.id.et_search);
        // TYPE_NULL stops the keyboard from opening, so the field works only as a button that
        // opens the search screen.
        mSearchEt.setInputType(InputType.TYPE_NULL);
        mSearchEt.setOnClickListener(this);

        mConditionView = findViewById(R.id.condition_view);
        mConditionView.setFilterListener(mFilterListener);

        mOrderListIv = findViewById(R.id.iv_order);
        mOrderListIv.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.rv_join);
        mPageStatus = findViewById(R.id.view_page_status);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mFilterAdapter = new JoinFilterAdapter(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mFilterAdapter);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; new data comes only from load-more or from the resets below.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getDataList(false);
            }
        });
    }

    @Override
    protected void initData() {
        // The empty-state view is shown until a response with items arrives.
        showDataView(true);
        String search = getIntent().getStringExtra("search_keyword");
        mResInput = new JoinListInput();
        mResInput.keyword = search;
        mResInput.page = mCurrentPage;
        mJoinList = new ArrayList<>();

        mConditionView.setFilterInput(mResInput);

        getDataList(false);

        // Sent with no input; unlike the list callback, a null result is passed to the condition
        // view as it is.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().JOIN_FILTER_CONDITION, null, new IHttpCallBack<ShopFilterConditionResponse>() {
            @Override
            public void onSuccess(ShopFilterConditionResponse result) {
                mConditionView.setData(result);
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    private void getDataList(boolean isRefresh) {
        if (isRefresh) {
            mCurrentPage = 1;
            mJoinList.clear();
        }
        mResInput.page = mCurrentPage;
        // Example: load-more issues seq 3, then the user picks a sort, which issues seq 4; when
        // seq 3's response arrives, 3 != 4, so it is dropped and the page number is not advanced.
        final int seq = ++mRequestSeq;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().JOIN_FILTER_LIST, mResInput, new IHttpCallBack<JoinListResponse>() {
            @Override
            public void onSuccess(JoinListResponse result) {
                // Called before the staleness check, so the load-more footer stops even for
                // dropped or null responses.
                mRefreshLayout.finishLoadMore();
                if (result == null || seq != mRequestSeq) {
                    return;
                }
                if (!LibListUtils.isListNullorEmpty(result.list)) {
                    mJoinList.addAll(result.list);
                }
                // The empty state depends on the whole accumulated list, not on this page alone,
                // so an empty later page keeps the earlier items on screen.
                showDataView(LibListUtils.isListNullorEmpty(mJoinList));
                mFilterAdapter.setData(mJoinList, result.isH5);
                mTotalPageNum = result.pageCount;
                // Example: with pageCount 3, accepting page 2 keeps load-more on and page 3 turns
                // it off; mCurrentPage then moves to the next page number.
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                mCurrentPage += 1;
            }

            @Override
            public void onFailed(String msg) {
                // The page number is not advanced on failure, so the next load-more asks for the
                // same page again.
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_join_fliter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results with no data are ignored.
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SEARCH_RESULT:
                    String search = data.getStringExtra("search_keyword");
                    // The keyword is replaced, and it becomes null if the search screen returned
                    // no "search_keyword".
                    mResInput.keyword = search;
                    getDataList(true);
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_order:
                if (mOrderPopup == null) {
                    mOrderPopup = new OrderListPopup(JoinFilterActivity.this);
                    mOrderPopup.setOnclickListener(mPopClickItemListener);
                }
                mOrderPopup.show(mSearchEt);
                break;
            case R.id.et_search:
                Intent intent = new Intent(JoinFilterActivity.this, ShopSearchActivity.class);
                // Opens the shared search screen in JOIN mode; the chosen keyword comes back
                // through onActivityResult under REQUEST_CODE_SEARCH_RESULT.
                intent.putExtra("houseType", StringConstant.HouseType.JOIN);
                intent.putExtra("request_house_type", false);
                startActivityForResult(intent, REQUEST_CODE_SEARCH_RESULT);
                break;
        }
    }


    private void showDataView(boolean isShow) {
        // The empty-state icon and text are set on every call, even when the view is being hidden.
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);
        mPageStatus.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private OrderListPopup.OnClickItemListener mPopClickItemListener = new OrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int index) {
            // The popup's item index is stored directly as the sort value before the list reloads
            // from page 1.
            mResInput.sort = index;
            getDataList(true);
        }
    };

    private JoinFilterConditionView.OnFilterListener mFilterListener = new JoinFilterConditionView.OnFilterListener() {
        @Override
        public void onFilterClick() {
            getDataList(true);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If hideAllViews reports that it closed something, the key is consumed; otherwise
        // finish() is called and the event still goes on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mConditionView.hideAllViews()) {
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
