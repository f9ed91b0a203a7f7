/*
 * Shows a paged list of industrial-park listings driven by one FilterInput that the keyword
 * search, the condition view and the sort popup all feed into. A change to any of them resets to
 * page 1 and reloads, while scrolling to the bottom appends the next page with the same input.
 * mRequestSeq tags each reload so that late responses from an older query are dropped instead of
 * mixed into the new list. The condition tab options are fetched once in initData, independently
 * of the first list request.
 */
package com.talteza.ui.industrial;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.ApiEntity;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.view.common.PageStatusView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.talteza.adapter.shop.ShopFilterAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.FilterInput;
import com.talteza.entity.response.ShopFilterConditionResponse;
import com.talteza.entity.response.ShopFilterListResponse;
import com.talteza.ui.R;
import com.talteza.ui.shop.ShopSearchActivity;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.house.searchcondition.IndustrialFilterConditionView;
import com.talteza.view.popupwindow.orderlist.OrderListPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IndustrialFilterActivity extends BaseActivity implements View.OnClickListener {
    private View mStatusBar;
    private EditText mSearchEt;
    private IndustrialFilterConditionView mConditionView;
    private ImageView mOrderListIv;
    private OrderListPopup mOrderPopup;
    private PageStatusView mPageStatus;
    private RecyclerView mContentRv;
    private RefreshLayout mRefreshLayout;

    /**
     * Matched in onActivityResult so only results coming back from the search screen change the
     * keyword.
     */
    private final int REQUEST_CODE_SEARCH_RESULT = 1001;

    /**
     * Single query object reused for every list request; it is also handed to the condition view,
     * and keyword, sort and page are written into it here before requests.
     */
    private FilterInput mResultInput;
    /**
     * Next page to request, 1-based; it only advances after a successful, current response.
     */
    private int mCurrentPage = 1;
    // Bumped on every reload so responses to requests from an earlier query can be told apart.
    private int mRequestSeq;
    /**
     * Server-reported page count from the latest response, compared with mCurrentPage to decide
     * whether more pages exist.
     */
    private int mTotalPageNum;
    /**
     * Accumulates rows across pages; cleared only on a refresh.
     */
    private List<HouseListItem> mShowDataList;
    private ShopFilterAdapter mFilterAdapter;
    // 产业园房源类型
    private int mHouseType = StringConstant.HouseType.INDUSTRIAL;

    @Override
    protected int setContentView() {
        return R.layout.activity_chanye_yuan;
    }

    @Override
    protected void initView() {
        // The same tracking name also tags the adapter and the search-box click event.
        PAGE_NAME = TaClickUtils.GetListPageTaName(mHouseType);
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mSearchEt = findViewById(R.id.et_search);
        // TYPE_NULL keeps the keyboard from opening, so the field behaves as a button that
        // launches the search screen through onClick.
        mSearchEt.setInputType(InputType.TYPE_NULL);
        mSearchEt.setOnClickListener(this);
        mConditionView = findViewById(R.id.condition_view);
        mConditionView.setFilterListener(mFilterListener);
        mOrderListIv = findViewById(R.id.iv_order);
        mOrderListIv.setOnClickListener(this);
        mContentRv = findViewById(R.id.rv_content);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mContentRv.setLayoutManager(manager);
        mFilterAdapter = new ShopFilterAdapter(this)
                .setTaString(TaClickUtils.GetListPageTaName(mHouseType));
        mContentRv.setAdapter(mFilterAdapter);
        mPageStatus = findViewById(R.id.view_page_status);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; reloads happen only through filter, sort or search changes, and
        // the gesture here only loads more.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Keeps the current list and page counter and shows no loading dialog, so the next
                // page is appended.
                getDataList(false, false);
            }
        });
    }

    @Override
    protected void initData() {
        // The status view stays visible and the list hidden until a response brings rows.
        showDataView(true);
        String keyword = getIntent().getStringExtra("search_keyword");
        mResultInput = new FilterInput();
        mResultInput.keyword = keyword;
        mConditionView.setFilterInput(mResultInput);
        // Must exist before getDataList, which clears and appends to it.
        mShowDataList = new ArrayList<>();
        getDataList(true, true);
        // Condition options request with no parameters; on failure the condition view simply
        // receives no data.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().INDUSTRIAL_FILTER_CONDITION, null, new IHttpCallBack<ShopFilterConditionResponse>() {
            @Override
            public void onSuccess(ShopFilterConditionResponse result) {
                // Six tab titles are passed to the condition view together with the response, in
                // this order.
                List<String> typeTabs = new ArrayList<>();
                typeTabs.add(getString(R.string.str_region));
                typeTabs.add(getString(R.string.str_rent_price));
                typeTabs.add(getString(R.string.str_sale_price));
                typeTabs.add(getString(R.string.str_area2));
                typeTabs.add(getString(R.string.str_other));
                typeTabs.add(getString(R.string.str_other_duoxuan));
                mConditionView.setData(result, typeTabs);
            }

            @Override
            public void onFailed(String info) {

            }
        });
    }

    /**
     * 根据input 获取 列表数据
     *
     * @param isRefresh   是否需要重读请求第一页，是否需要清空历史数据
     * @param isNeedFrame 是否需要加载框
     */
    private void getDataList(boolean isRefresh, boolean isNeedFrame) {
        // A refresh clears shown rows, restarts at page 1 and bumps the sequence so any request
        // still in flight becomes stale.
        if (isRefresh) {
            mShowDataList.clear();
            mFilterAdapter.notifyDataSetChanged();
            showDataView(true);
            mCurrentPage = 1;
            mRequestSeq++;
        }
        // Example: a load-more for page 3 is sent with seq 2, then the user picks a sort, so seq
        // becomes 3 and page 1 is requested; when the page-3 response arrives, 2 != 3 and it is
        // ignored.
        final int requestSeq = mRequestSeq;
        // The flag is written on the entity taken from the UrlConstant instance before each
        // request, so it reflects only the current call.
        ApiEntity entity = UrlConstant.getInstance().INDUSTRIAL_FILTER_LIST;
        entity.mShowLoading = isNeedFrame;
        mResultInput.page = mCurrentPage;
        LibHttp.getInstance().get(this, entity, mResultInput, new IHttpCallBack<ShopFilterListResponse>() {
            @Override
            public void onSuccess(ShopFilterListResponse result) {
                // Stops the footer spinner before the stale check so it also ends for discarded
                // responses.
                mRefreshLayout.finishLoadMore();
                if (requestSeq != mRequestSeq) {
                    return;
                }
                if (null == result) {
                    return;
                }
                if (!LibListUtils.isListNullorEmpty(result.list)) {
                    mShowDataList.addAll(result.list);
                }
                // The empty view depends on the accumulated list, so an empty later page keeps
                // earlier rows visible.
                showDataView(LibListUtils.isListNullorEmpty(mShowDataList));
                mFilterAdapter.setData(mShowDataList, result.isH5);
                mTotalPageNum = result.pageCount;
                // Checked before the increment, so it uses the page just loaded: with pageCount 3,
                // after page 3 arrives 3 < 3 is false, load-more is disabled and the bottom view
                // shown.
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                mFilterAdapter.setShowBottomView(mCurrentPage >= mTotalPageNum);
                mCurrentPage++;
            }

            @Override
            public void onFailed(String info) {
                // Page counter and list stay unchanged, so the next load-more asks for the same
                // page again.
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (null == data) {
            return;
        }
        // Only an OK result from the search screen with data replaces the keyword, which may
        // become null if the extra is absent, and reloads from page 1.
        if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_CODE_SEARCH_RESULT) {
            return;
        }
        String search_keyword = data.getStringExtra("search_keyword");
        mResultInput.keyword = search_keyword;
        getDataList(true, true);
    }

    private IndustrialFilterConditionView.OnFilterListener mFilterListener = new IndustrialFilterConditionView.OnFilterListener() {
        @Override
        public void onFilterClick() {
            // Reloads from page 1 with whatever mResultInput holds at this point.
            getDataList(true, true);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                Intent intent = new Intent(this, ShopSearchActivity.class);
                intent.putExtra("houseType", mHouseType);
                intent.putExtra("request_house_type", false);
                // Passes the current keyword so the search screen can show it; the new one returns
                // through onActivityResult.
                intent.putExtra("before_search_keyword", mResultInput.keyword);
                startActivityForResult(intent, REQUEST_CODE_SEARCH_RESULT);
                //搜索点击
                Map<String, String> objMap = TaClickUtils.getClearTaMap();
                objMap.put("页面来源", TaClickUtils.GetListPageTaName(mHouseType));
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a33), "搜索框点击", objMap);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_order:
                // Created once on first tap and reused afterwards.
                if (null == mOrderPopup) {
                    mOrderPopup = new OrderListPopup(this);
                    mOrderPopup.setOnclickListener(mPopClickItemListener);
                }
                mOrderPopup.show(mSearchEt);
                break;
        }
    }

    private OrderListPopup.OnClickItemListener mPopClickItemListener = new OrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int position) {
            // The tapped item's position is used directly as the sort value.
            mResultInput.sort = position;
            getDataList(true, true);
        }
    };

    private void showDataView(boolean show) {
        // Sets the empty-state image and text on every call before toggling; the status view and
        // list are always shown exclusively.
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);
        mPageStatus.setVisibility(show ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击返回隐藏选项列表
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back first closes any open condition panel; the default back handling runs only when
            // nothing was hidden.
            boolean isHide = mConditionView.hideAllViews();
            if (isHide) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
