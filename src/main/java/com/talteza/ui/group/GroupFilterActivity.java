/*
 * Shows a paged, filterable list of groups. One GroupListInput, mResInput, holds the keyword,
 * sort, page and anything the condition view stores in it, and getDataList sends it. A search
 * result, a sort choice or a filter click each changes it and calls getDataList(true) to start
 * again from page 1, while reaching the bottom calls getDataList(false) for the next page.
 * mRequestSeq lets only the newest reply touch the list, the page counter and the load-more state.
 * A second request at startup fills in the filter conditions.
 */
package com.talteza.ui.group;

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
import com.talteza.adapter.group.GroupFilterAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.GroupListInput;
import com.talteza.entity.response.GroupListItem;
import com.talteza.entity.response.GroupListResponse;
import com.talteza.entity.response.ShopFilterConditionResponse;
import com.talteza.ui.R;
import com.talteza.ui.shop.ShopSearchActivity;
import com.talteza.view.group.GroupFilterConditionView;
import com.talteza.view.popupwindow.orderlist.OrderListPopup;

import java.util.ArrayList;
import java.util.List;

public class GroupFilterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the search screen; onActivityResult takes the new keyword only for this
     * code.
     */
    private final int REQUEST_CODE_SEARCH_RESULT = 1001;
    private EditText mSearchEt;
    private GroupFilterConditionView mConditionView;
    private ImageView mOrderListIv;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private PageStatusView mPageStatus;
    private GroupFilterAdapter mFilterAdapter;
    private GroupListInput mResInput;

    /**
     * Holds every page loaded since the last refresh and is handed to the adapter after each
     * reply.
     */
    private List<GroupListItem> mGroupList;
    /**
     * Next page to request. It is reset to 1 on refresh and raised only after a successful reply,
     * so a failed load-more asks for the same page again.
     */
    private int mCurrentPage = 1;
    private int mTotalPageNum;
    /**
     * Incremented for each list request. Only the latest request's callback is applied.
     */
    private int mRequestSeq;

    private OrderListPopup mOrderPopup;
    private OrderListPopup.OnClickItemListener mPopClickItemListener = new OrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int sortKey) {
            // The chosen sort key is written into the shared input and the list reloads from page
            // 1.
            mResInput.sort = sortKey;
            getDataList(true);
        }
    };

    private GroupFilterConditionView.OnFilterListener mFilterListener = new GroupFilterConditionView.OnFilterListener() {
        @Override
        public void onFilterClick() {
            getDataList(true);
        }
    };

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mSearchEt = findViewById(R.id.et_search);
        // With TYPE_NULL the field is not typed into; tapping it opens the search screen, whose
        // result comes back in onActivityResult.
        mSearchEt.setInputType(InputType.TYPE_NULL);
        mSearchEt.setOnClickListener(this);
        mConditionView = findViewById(R.id.condition_view);
        mConditionView.setFilterListener(mFilterListener);
        mOrderListIv = findViewById(R.id.iv_order);
        mOrderListIv.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.rv_join);
        mPageStatus = findViewById(R.id.view_page_status);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFilterAdapter = new GroupFilterAdapter(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mFilterAdapter);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off and only load-more is offered at the bottom; a fresh list comes
        // from a filter, sort or search change.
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
        // The empty view stays up until a reply brings at least one item.
        showDataView(true);
        String keyWord = getIntent().getStringExtra("search_keyword");
        mGroupList = new ArrayList<>();
        mResInput = new GroupListInput();
        mResInput.keyword = keyWord;
        // The condition view gets the same input object that getDataList sends, so anything it
        // writes there goes out with the next request.
        mConditionView.setFilterInput(mResInput);
        // The first page is requested before the filter conditions load; the two requests are
        // independent.
        getDataList(true);
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GROUP_FILTER_CONDITION, null, new IHttpCallBack<ShopFilterConditionResponse>() {
            @Override
            public void onSuccess(ShopFilterConditionResponse response) {
                mConditionView.setData(response);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    private void getDataList(final boolean isRefresh) {
        if (isRefresh) {
            mCurrentPage = 1;
            // The list is emptied when the request is sent, not when the reply arrives.
            mGroupList.clear();
        }
        mResInput.page = mCurrentPage;
        // Example: a load-more is in flight as seq 3 when a filter click starts seq 4. When seq
        // 3's reply arrives, mRequestSeq is 4, so the reply is dropped and its page is not added
        // to the freshly cleared list.
        final int seq = ++mRequestSeq;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GROUP_FILTER_LIST, mResInput, new IHttpCallBack<GroupListResponse>() {
            @Override
            public void onSuccess(GroupListResponse response) {
                if (seq != mRequestSeq) {
                    return;
                }
                // A stale reply returns before this line, which leaves ending the load-more
                // spinner to the newer request.
                mRefreshLayout.finishLoadMore();
                if (response == null) {
                    return;
                }
                if (!LibListUtils.isListNullorEmpty(response.list)) {
                    mGroupList.addAll(response.list);
                }
                showDataView(LibListUtils.isListNullorEmpty(mGroupList));
                mFilterAdapter.setData(mGroupList,response.isH5);
                mTotalPageNum = response.pageCount;
                // Example with pageCount 3: after page 1 succeeds, 1 < 3 keeps load-more on and
                // mCurrentPage becomes 2; after page 3 succeeds, 3 < 3 turns it off and the
                // counter becomes 4.
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                mCurrentPage++;
            }

            @Override
            public void onFailed(String msg) {
                if (seq != mRequestSeq) {
                    return;
                }
                mRefreshLayout.finishLoadMore();
                // Only a failed refresh re-checks the empty view; a failed load-more leaves the
                // list as it is shown.
                if (isRefresh) {
                    showDataView(LibListUtils.isListNullorEmpty(mGroupList));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result that carries data is handled; the returned keyword replaces the
        // old one and the list restarts at page 1.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SEARCH_RESULT:
                    String keyword = data.getStringExtra("search_keyword");
                    mResInput.keyword = keyword;
                    getDataList(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_search:
                Intent intent = new Intent(this, ShopSearchActivity.class);
                intent.putExtra("houseType",StringConstant.HouseType.GROUP);
                intent.putExtra("request_house_type",false);
                startActivityForResult(intent, REQUEST_CODE_SEARCH_RESULT);
                break;
            case R.id.iv_order:
                if (mOrderPopup == null) {
                    mOrderPopup = new OrderListPopup(this);
                    mOrderPopup.setOnclickListener(mPopClickItemListener);
                }
                // The sort popup is built once and anchored below the search field.
                mOrderPopup.show(mSearchEt);
                break;
        }
    }

    private void showDataView(boolean isEmpty) {
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);
        // The two views are toggled together, so exactly one of the empty notice and the list is
        // visible.
        mPageStatus.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // If the condition view reports that it closed an open panel, the back press is
            // consumed and the page stays open.
            if (mConditionView.hideAllViews()) {
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_group_fliter;
    }
}
