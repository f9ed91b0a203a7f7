/*
 * Shows a paged list of sale listings narrowed by filter conditions, a search keyword and a sort
 * order. initData builds one FilterInput, hands it to the condition view, requests page 1 and
 * separately fetches the filter menu config. The condition view, the sort popup and the search
 * screen all write into that same FilterInput and then call getDataList, which restarts at page 1.
 * Load-more calls getDataList without resetting, so the next page is appended. A request counter
 * makes sure only the response to the most recent request updates the list.
 */
package com.talteza.fragment.second;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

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
import com.talteza.adapter.imageloader.BannerGlideImageLoader;
import com.talteza.adapter.shop.ShopFilterAdapter;
import com.talteza.common.FilterBaseFragment;
import com.talteza.entity.input.FilterConditionInput;
import com.talteza.entity.input.FilterInput;
import com.talteza.entity.response.CommunitySecondFilterConditionResponse;
import com.talteza.entity.response.ShopFilterListResponse;
import com.talteza.listener.LingFilterScrollerListener;
import com.talteza.ui.R;
import com.talteza.ui.shop.ShopSearchActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.view.common.banner.HomeBannerView;
import com.talteza.view.house.searchcondition.CommunitySecondFilterConditionView;
import com.talteza.view.popupwindow.orderlist.OrderListPopup;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseSaleSecondFilterFragment extends FilterBaseFragment implements View.OnClickListener{
    /**
     * Accumulates rows across pages; it is cleared on each refresh and handed whole to the adapter
     * after every accepted response.
     */
    private List<HouseListItem> mShowDataList;
    private ShopFilterAdapter mFilterAdapter;
    private Context mContext;
    /**
     * Single query object shared with the condition view; filter, sort and keyword changes are
     * written into it and sent with each list request, with page overwritten per call.
     */
    private FilterInput mResultInput;
    private RefreshLayout mRefreshLayout;
    private ImageView mFloatLingPaiIv;
    private HomeBannerView mBannerView;
    /**
     * Page number the next request asks for, not the last one shown; it advances only after an
     * accepted response, so a failed load-more asks for the same page again.
     */
    private int mCurrentPage = 1;
    private CommunitySecondFilterConditionView mConditionView;
    private RecyclerView mContentRv;
    private ImageView mOrderListIv;
    private PageStatusView mPageStatus;
    private int mTotalPageNum;
    /**
     * Incremented for every list request; a response whose captured value no longer matches this
     * is dropped.
     */
    private int mRequestSeq;
    private OrderListPopup mOrderPopup;
    /**
     * Also serves as the request code in startFilter and onActivityResult.
     */
    private int mHouseType = StringConstant.HouseType.HOUSE_SALE;

    private CommunitySecondFilterConditionView.OnFilterListener mFilterListener = new CommunitySecondFilterConditionView.OnFilterListener() {
        @Override
        public void onFilterClick() {
            // Any condition change reloads from page 1 with the loading indicator shown.
            getDataList(true, true);
        }
    };

    private OrderListPopup.OnClickItemListener mPopClickItemListener = new OrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int sort) {
            // The sort is stored before the reload so it also applies to later load-more pages.
            mResultInput.sort = sort;
            getDataList(true, true);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_house_second_fliter;
    }

    @Override
    public void initView() {
        mContext = getContext();

        mConditionView = mLayoutView.findViewById(R.id.condition_view);
        mConditionView.setFilterListener(mFilterListener);
        mOrderListIv = mLayoutView.findViewById(R.id.iv_order);
        mOrderListIv.setOnClickListener(this);
        mContentRv = mLayoutView.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mContentRv.setLayoutManager(layoutManager);
        mFilterAdapter = new ShopFilterAdapter(mContext);
        mContentRv.setAdapter(mFilterAdapter);
        mBannerView = mLayoutView.findViewById(R.id.banner);
        mBannerView.setImageLoader(new BannerGlideImageLoader()).setBannerStyle(BannerConfig.NOT_INDICATOR);
        // Banner and sort icon are hidden here, and no code in this class makes them visible
        // again; the float button is also hidden but is passed to the scroll listener above.
        mBannerView.setVisibility(View.GONE);
        mPageStatus = mLayoutView.findViewById(R.id.view_page_status);
        mFloatLingPaiIv = mLayoutView.findViewById(R.id.lingpai);
        mContentRv.addOnScrollListener(new LingFilterScrollerListener(mContext, mFloatLingPaiIv).getListener());
        mFloatLingPaiIv.setVisibility(View.GONE);
        mOrderListIv.setVisibility(View.GONE);
        mFloatLingPaiIv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump receives the house type as a string plus a tracking label taken from
                // resources.
                Map<String, String> map = new HashMap<>();
                map.put("houseType", String.valueOf(mHouseType));
                map.put("ta_string", getString(R.string.ta_filter_ling_float_click));
                JumpUtils.jumpPublishDemand(mContext, map);
            }
        });

        mRefreshLayout = (RefreshLayout) mLayoutView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; the layout is used only for load-more, which appends the next
        // page without a loading indicator.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getDataList(false, false);
            }
        });
    }

    @Override
    public void initData() {
        // Starts in the empty state, so the empty page stays until a response with rows arrives.
        showDataView(true);
        mResultInput = new FilterInput();
        // A missing extra yields id 0.
        int house_id = getActivity().getIntent().getIntExtra("house_id", 0);
        mResultInput.id = house_id;
        mResultInput.houseType = mHouseType;
        mConditionView.setFilterInput(mResultInput);
        mShowDataList = new ArrayList<>();
        // The list request goes out before the config request; the two run independently and
        // either may return first.
        getDataList(true, true);

        FilterConditionInput item = new FilterConditionInput();
        item.houseType = mHouseType;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().COMMUNITY_FILTER_MORE_CONFIG, item, new IHttpCallBack<CommunitySecondFilterConditionResponse>() {
            @Override
            public void onSuccess(CommunitySecondFilterConditionResponse result) {
                // Without a sale section the condition view gets no menu data.
                if (result == null || result.sale == null) {
                    return;
                }

                // Menu titles in display order, passed together with result.sale to the condition
                // view.
                List<String> list = new ArrayList<>();
                list.add(mContext.getString(R.string.str_sale_price));
                list.add(mContext.getString(R.string.str_area2));
                list.add(mContext.getString(R.string.str_other));
                list.add(mContext.getString(R.string.str_other_duoxuan)); // 多选菜单
                mConditionView.setData(result.sale, list);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * 筛选条件列表
     */
    private void getDataList(boolean isRefresh, boolean isShowLoading) {
        // Refresh empties the rows and restarts at page 1; load-more keeps them and asks for
        // mCurrentPage. Relies on initData having created mResultInput and mShowDataList.
        if (isRefresh) {
            mShowDataList.clear();
            mFilterAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
        }
        ApiEntity entity = UrlConstant.getInstance().COMMUNITY_GUAZAI_MORE_LIST;
        entity.mShowLoading = isShowLoading;
        mResultInput.page = mCurrentPage;
        // Captured per call so the callback can tell whether a newer request was sent after it.
        // Example: a filter click sends request 5, then a sort choice sends 6; when 5 returns it
        // no longer matches mRequestSeq and is ignored.
        final int requestSeq = ++mRequestSeq;
        LibHttp.getInstance().get(mContext, entity, mResultInput, new IHttpCallBack<ShopFilterListResponse>() {
            @Override
            public void onSuccess(ShopFilterListResponse result) {
                // The load-more spinner is stopped before the checks, so it ends even for null or
                // stale responses.
                mRefreshLayout.finishLoadMore();
                if (result == null || requestSeq != mRequestSeq) {
                    return;
                }

                if (!LibListUtils.isListNullorEmpty(result.list)) {
                    mShowDataList.addAll(result.list);
                }

                // The empty view shows only when no rows have accumulated across all pages, not
                // merely when this page is empty.
                showDataView(LibListUtils.isListNullorEmpty(mShowDataList));

                mFilterAdapter.setData(mShowDataList, result.isH5);
                mTotalPageNum = result.pageCount;
                // Example: page 1 with pageCount 3 leaves load-more on and moves the counter to 2;
                // page 3 of 3 turns it off. The counter increments after the check because the
                // check compares the page just loaded.
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                mCurrentPage++;
            }

            @Override
            public void onFailed(String msg) {
                // The page counter is left unchanged here.
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void startFilter() {
        // Opens the search screen for this house type; the cast below requires the fragment's
        // context to be an Activity, and mHouseType is the request code that onActivityResult
        // matches.
        Intent intent = new Intent(mContext, ShopSearchActivity.class);
        intent.putExtra("houseType", mHouseType);
        intent.putExtra("request_house_type", false);
        ((Activity) mContext).startActivityForResult(intent, mHouseType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code mHouseType is handled. The returned keyword replaces the stored
        // one, and the list reloads from page 1.
        if (requestCode == mHouseType) {
            String keyWord = data.getStringExtra("search_keyword");
            mResultInput.keyword = keyWord;
            getDataList(true, true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_order) {
            // The popup is built once on first tap and reused afterwards, shown against the
            // condition view.
            if (mOrderPopup == null) {
                mOrderPopup = new OrderListPopup(mContext);
                mOrderPopup.setOnclickListener(mPopClickItemListener);
            }
            mOrderPopup.show(mConditionView);
        }
    }

    private void showDataView(boolean isShowEmpty) {
        // The same empty image and text serve both the initial state and a filter with no results.
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);
        mPageStatus.setVisibility(isShowEmpty ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(isShowEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        if (KeyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // On a back key press, a true result from hideAllViews consumes the key; otherwise the
            // base class handles it.
            if (mConditionView.hideAllViews()) {
                return true;
            }
        }
        return super.onKeyDown(KeyCode, event);
    }
}
