/*
 * Shows a paged list of storage listings for rent, with filter conditions, a sort popup, keyword
 * search and an ad banner. initView wires the views and must run before initData, which uses them.
 * initData builds mResultInput, the one FilterInput sent with every list request, then fetches the
 * first page, the banner ads and the condition options. Changes to filters, sort or keyword all
 * reload from page 1 through getDataList(true, true), while load-more appends the next page.
 * mListRequestSeq drops the callbacks of any list request that a newer one has replaced.
 */
package com.talteza.fragment.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.talteza.adapter.imageloader.BannerGlideImageLoader;
import com.talteza.adapter.shop.ShopFilterAdapter;
import com.talteza.common.FilterBaseFragment;
import com.talteza.entity.input.FilterAdListInput;
import com.talteza.entity.input.FilterConditionInput;
import com.talteza.entity.input.FilterInput;
import com.talteza.entity.response.FIlterAdItem;
import com.talteza.entity.response.FilterAdListResponse;
import com.talteza.entity.response.ShopFilterListResponse;
import com.talteza.entity.response.StorageFilterConditionResponse;
import com.talteza.listener.LingFilterScrollerListener;
import com.talteza.ui.R;
import com.talteza.ui.shop.ShopSearchActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.banner.HomeBannerView;
import com.talteza.view.house.searchcondition.StorageFilterConditionView;
import com.talteza.view.popupwindow.orderlist.OrderListPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorageFilterRentFragment extends FilterBaseFragment implements View.OnClickListener {

    private StorageFilterConditionView mConditionView;
    private RecyclerView mContentRv;
    private ImageView mOrderListIv, mFloatLingPaiIv;
    private Context mContext;
    /**
     * mCurrentPage is the next page to request: it resets to 1 on refresh and rises by one after
     * each successful response. mTotalPageNum is the last response's pageCount. mHouseType is the
     * house type sent in every request and the request code for the search screen.
     */
    private int mCurrentPage = 1, mTotalPageNum, mHouseType = StringConstant.HouseType.STORAGE;
    private List<HouseListItem> mShowDataList;
    private ShopFilterAdapter mFilterAdapter;
    /**
     * Holds keyword, sort, page and houseType for list requests; the condition view, the sort
     * popup and the search result all write into it.
     */
    private FilterInput mResultInput;
    private OrderListPopup mOrderPopup;
    private PageStatusView mPageStatus;
    private RefreshLayout mRefreshLayout;
    private HomeBannerView mBannerView;
    /**
     * Raised once per list request; each callback compares its captured value with it. For
     * example, if the filter changes while page 2 is loading, seq goes 2 then 3, and the page-2
     * response is ignored.
     */
    private int mListRequestSeq;

    @Override
    public void initView() {
        // PAGE_NAME is set first because the click handlers below put it in their tracking maps.
        PAGE_NAME = TaClickUtils.GetListPageTaName(mHouseType);
        mContext = getContext();
        mConditionView = (StorageFilterConditionView) mLayoutView.findViewById(R.id.condition_view);
        // The condition view calls back into mFilterListener, which reloads from page 1.
        mConditionView.setFilterListener(mFilterListener);

        mOrderListIv = (ImageView) mLayoutView.findViewById(R.id.iv_order);
        mOrderListIv.setOnClickListener(this);

        mContentRv = (RecyclerView) mLayoutView.findViewById(R.id.rv_content);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mContentRv.setLayoutManager(manager);
        mFilterAdapter = new ShopFilterAdapter(mContext).setTaString(TaClickUtils.GetListPageTaName(mHouseType));
        mContentRv.setAdapter(mFilterAdapter);

        mBannerView = (HomeBannerView) mLayoutView.findViewById(R.id.banner);
        mBannerView.setImageLoader(new BannerGlideImageLoader());
        mBannerView.setBannerStyle(BannerConfig.NOT_INDICATOR);

        mPageStatus = mLayoutView.findViewById(R.id.view_page_status);

        mFloatLingPaiIv = (ImageView) mLayoutView.findViewById(R.id.lingpai);
        // The scroll listener receives the floating image view and drives it as the list scrolls.
        mContentRv.addOnScrollListener(new LingFilterScrollerListener(mContext, mFloatLingPaiIv).getListener());
        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a click event tagged with the page name, then opens the publish-demand
                // screen with this house type.
                Map<String, String> ta = TaClickUtils.getClearTaMap();
                ta.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a17), getString(R.string.ta_filter_ling_float_click), ta);
                Map<String, String> map = new HashMap<>();
                map.put("houseType", String.valueOf(mHouseType));
                map.put("ta_string", PAGE_NAME);
                JumpUtils.jumpPublishDemand(mContext, map);
            }
        });

        mRefreshLayout = (RefreshLayout) mLayoutView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off, so only filters, sort and search reload the list; the layout is
        // used for load-more only.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Appends the next page without the loading indicator.
                getDataList(false, false);
            }
        });

    }


    @Override
    public void initData() {
        // Shows the empty status view until the first page arrives.
        showDataView(true);
        mResultInput = new FilterInput();
        Intent intent = getActivity().getIntent();
        // The keyword from the launching intent is applied only if the intent's houseType, which
        // is 0 when absent, matches this fragment's type.
        int requestHouseType = intent.getIntExtra("houseType", 0);
        String keyword = intent.getStringExtra("search_keyword");
        if (!TextUtils.isEmpty(keyword) && (requestHouseType == mHouseType)) {
            mResultInput.keyword = keyword;
        }
        mResultInput.houseType = mHouseType;
        // The condition view gets the input before the first request is sent.
        mConditionView.setFilterInput(mResultInput);
        // The list must exist before getDataList, which clears it on refresh.
        mShowDataList = new ArrayList<>();
        getDataList(true, true);
        getAdList();
        FilterConditionInput filterConditionInput = new FilterConditionInput();
        filterConditionInput.houseType = mHouseType;
        // Condition options are fetched separately; on failure the condition view gets no data.
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().STORAGE_FILTER_CONDITION, filterConditionInput, new IHttpCallBack<StorageFilterConditionResponse>() {
            @Override
            public void onSuccess(StorageFilterConditionResponse result) {
                // Five tab labels in a fixed order go to the condition view with the result.
                List<String> strings = new ArrayList<>();
                strings.add(mContext.getString(R.string.str_region));
                strings.add(mContext.getString(R.string.str_rent));
                strings.add(mContext.getString(R.string.str_area2));
                strings.add(mContext.getString(R.string.str_other));
                strings.add(mContext.getString(R.string.str_other_duoxuan));
                mConditionView.setData(result, strings);
            }

            @Override
            public void onFailed(String errorMsg) {
            }
        });

    }

    /**
     * 获取数据列表
     *
     * @param isRefresh
     * @param isShowLoding
     */
    private void getDataList(boolean isRefresh, boolean isShowLoding) {
        // Clearing and notifying at once removes stale rows while the new request runs.
        if (isRefresh) {
            mShowDataList.clear();
            mFilterAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
        }
        ApiEntity apiEntity = UrlConstant.getInstance().STORAGE_FILTER_LIST;
        // The loading indicator for this call follows isShowLoding.
        apiEntity.mShowLoading = isShowLoding;
        mResultInput.page = mCurrentPage;
        final int requestSeq = ++mListRequestSeq;
        LibHttp.getInstance().get(mContext, apiEntity, mResultInput, new IHttpCallBack<ShopFilterListResponse>() {
            @Override
            public void onSuccess(ShopFilterListResponse result) {
                // A stale callback returns before finishLoadMore; the newer request's callback
                // ends the load-more state instead.
                if (requestSeq != mListRequestSeq) return;
                mRefreshLayout.finishLoadMore();
                // A null result leaves the list and the page counter as they were, so the next
                // load-more asks for the same page.
                if (result == null) return;
                if (!LibListUtils.isListNullorEmpty(result.list)) {
                    mShowDataList.addAll(result.list);
                }
                // The empty view shows only when the whole accumulated list is empty, not merely
                // this page.
                showDataView(LibListUtils.isListNullorEmpty(mShowDataList));
                mFilterAdapter.setData(mShowDataList, result.isH5);
                mTotalPageNum = result.pageCount;
                // Example: after page 1 of pageCount 3, load-more stays on, the footer stays
                // hidden and mCurrentPage becomes 2. After page 3, 3 < 3 is false, so load-more
                // turns off, the footer shows and the counter becomes 4. With pageCount 0, page 1
                // already turns load-more off.
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                mFilterAdapter.setShowBottomView(mCurrentPage >= mTotalPageNum);
                mCurrentPage++;
            }

            @Override
            public void onFailed(String errorMsg) {
                // Failure leaves mCurrentPage unchanged, so the next load-more retries the same
                // page.
                if (requestSeq != mListRequestSeq) return;
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    private StorageFilterConditionView.OnFilterListener mFilterListener = new StorageFilterConditionView.OnFilterListener() {
        @Override
        public void onFilterClick() {
            // Any filter confirmation restarts from page 1, with the loading indicator shown.
            getDataList(true, true);
        }
    }


            ;
    @Override
    public int getLayoutId() {
        return R.layout.storage_fragment_fliter;
    }

    /**
     * Set Ad data
     */
    private void getAdList() {
        // Banner ads are requested for this house type.
        FilterAdListInput filterAdListInput = new FilterAdListInput();
        filterAdListInput.houseType = mHouseType;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().FILTER_ADVERTISEMENT_LIST, filterAdListInput, new IHttpCallBack<FilterAdListResponse>() {
            @Override
            public void onSuccess(final FilterAdListResponse response) {
                // The banner hides on a null response, an empty banner list or a failed request.
                if (response == null || LibListUtils.isListNullorEmpty(response.banner)) {
                    mBannerView.setVisibility(View.GONE);
                } else {
                    mBannerView.setVisibility(View.VISIBLE);
                    List<String> ads = new ArrayList<>();
                    // adItems and ads are filled in the same order, skipping null items, so a
                    // banner position indexes both lists alike. The listener reads adItems at
                    // click time, after the loop below has filled it.
                    final List<FIlterAdItem> adItems = new ArrayList<>();
                    mBannerView.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            String url = adItems.get(position).mUrl;
                            Map<String, String> ta = TaClickUtils.getClearTaMap();
                            ta.put("页面来源", PAGE_NAME);
                            TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a16),
                                    getString(R.string.ta_ling_banner_click), ta);
                            // The click is logged even when the item has no url; an empty url
                            // opens nothing.
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }
                            JumpUtils.jumpX5H5Activity(mContext, url);
                        }
                    });
                    for (FIlterAdItem adItem : response.banner) {
                        if (adItem == null) continue;
                        ads.add(adItem.imgUrl);
                        adItems.add(adItem);
                    }
                    mBannerView.setImages(ads);
                    mBannerView.start();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                mBannerView.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void startFilter() {
        // Opens the search screen with the current keyword, using mHouseType as the request code
        // so that onActivityResult can match the reply.
        Intent intent = new Intent(mContext, ShopSearchActivity.class);
        intent.putExtra("houseType", mHouseType);
        intent.putExtra("request_house_type", false);
        intent.putExtra("before_search_keyword", mResultInput.keyword);
        ((Activity) mContext).startActivityForResult(intent, mHouseType);
        Map<String, String> ta = TaClickUtils.getClearTaMap();
        ta.put("页面来源", TaClickUtils.GetListPageTaName(mHouseType));
        TaClickUtils.ClickTa(getContext(), getContext().getString(R.string.ta_id_a33), "搜索框点击", ta);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any reply with this request code and non-null data replaces the keyword, even with null,
        // and reloads page 1 with the other conditions kept.
        if (requestCode == mHouseType && data != null) {
            String keyword = data.getStringExtra("search_keyword");
            mResultInput.keyword = keyword;
            getDataList(true, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order: {
                // The popup is created once, on first click, and reused after that.
                if (mOrderPopup == null) {
                    mOrderPopup = new OrderListPopup(mContext);
                    mOrderPopup.setOnclickListener(mPopClickItemListener);
                }
                // The popup is anchored to the condition view.
                mOrderPopup.show(mConditionView);
                break;
            }
        }
    }

    private void showDataView(boolean isShowEmptyView) {
        // The empty view and the list are always shown one at a time.
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);
        mPageStatus.setVisibility(isShowEmptyView ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(isShowEmptyView ? View.GONE : View.VISIBLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back first closes any open condition panel; if hideAllViews reports it closed
            // something, the key is consumed.
            if (mConditionView.hideAllViews()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private OrderListPopup.OnClickItemListener mPopClickItemListener = new OrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int requestValue) {
            // Stores the chosen sort in the shared input and reloads from page 1, keeping the
            // keyword and conditions.
            mResultInput.sort = requestValue;
            getDataList(true, true);
        }
    };
}
