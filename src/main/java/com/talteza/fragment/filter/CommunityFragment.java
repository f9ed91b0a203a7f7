/*
 * Shows a paged, filterable list of community listings with an ad banner above it. initData builds
 * the shared FilterInput from the launching intent, then loads the first page, the banner and the
 * filter options. Filter changes, sorting and search results all go through getDataList(true,
 * true), which clears the list and restarts at page 1, while load-more calls getDataList(false,
 * false) to append the next page. mResultInput is the request state that all these paths change
 * before requesting, and mRequestSeq lets responses from before a clear be dropped. initData
 * relies on the views that initView looks up, so initView has to run first.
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
import com.talteza.entity.response.ShopFilterConditionResponse;
import com.talteza.entity.response.ShopFilterListResponse;
import com.talteza.listener.LingFilterScrollerListener;
import com.talteza.ui.R;
import com.talteza.ui.shop.ShopSearchActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.banner.HomeBannerView;
import com.talteza.view.house.searchcondition.CommunityFilterConditionView;
import com.talteza.view.popupwindow.orderlist.OrderListPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityFragment extends FilterBaseFragment implements View.OnClickListener {
    /**
     * Taken from getContext in initView; startFilter casts it to Activity, so the host must be an
     * Activity.
     */
    private Context mContext;

    private CommunityFilterConditionView mConditionView;
    /**
     * Called by the condition view when a filter is applied; reloads from page 1 with the loading
     * indicator shown.
     */
    private CommunityFilterConditionView.OnFilterListener mFilterListener = new CommunityFilterConditionView.OnFilterListener() {
        @Override
        public void onFilterClick() {
            getDataList(true, true);
        }
    };

    private RefreshLayout mRefreshLayout;
    private RecyclerView mContentRv;
    private ShopFilterAdapter mFilterAdapter;
    private HomeBannerView mBannerView;
    private PageStatusView mPageStatus;
    private ImageView mFloatLingPaiIv;

    /**
     * The next page to request: reset to 1 on every clear and incremented only after an accepted
     * successful response.
     */
    private int mCurrentPage = 1;
    /**
     * Bumped each time the list is cleared, so responses to earlier requests are ignored.
     */
    private int mRequestSeq;
    private int mTotalPageNum; // 总页数
    private ImageView mOrderListIv;
    private int mHouseType = StringConstant.HouseType.COMMUNITY; // 也用作搜索页的请求码

    private OrderListPopup mOrderPopup;

    /**
     * The request object sent by every list call; keyword, sort, page and the condition view all
     * write into this single instance. It is null until initData runs.
     */
    private FilterInput mResultInput;
    /**
     * Accumulates every page received since the last clear; the adapter is handed this same list
     * on each update.
     */
    private List<HouseListItem> mShowDataList; // 显示的数据源

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_fliter;
    }

    @Override
    public void initView() {
        // Set first so that the click listeners created below, and the adapter, log under this
        // page name.
        PAGE_NAME = TaClickUtils.GetListPageTaName(mHouseType);
        
        mContext = getContext();
        mConditionView = (CommunityFilterConditionView) mLayoutView.findViewById(R.id.condition_view);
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
        mBannerView.setImageLoader(new BannerGlideImageLoader()).setBannerStyle(BannerConfig.NOT_INDICATOR);

        mPageStatus = (PageStatusView) mLayoutView.findViewById(R.id.view_page_status);

        mFloatLingPaiIv = (ImageView) mLayoutView.findViewById(R.id.lingpai);
        LingFilterScrollerListener listener = new LingFilterScrollerListener(mContext, mFloatLingPaiIv);
        mContentRv.addOnScrollListener(listener.getListener());
        // Logs the click with the page source, then opens the publish-demand page with HOUSE_SALE
        // as houseType, not this fragment's COMMUNITY type.
        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> taMap = TaClickUtils.getClearTaMap();
                taMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a17), getString(R.string.ta_filter_ling_float_click), taMap);
                
                Map<String, String> demnadMap = new HashMap<>();
                demnadMap.put("houseType", String.valueOf(StringConstant.HouseType.HOUSE_SALE));
                demnadMap.put("ta_string", PAGE_NAME);
                JumpUtils.jumpPublishDemand(mContext, demnadMap);
            }
        });

        mRefreshLayout = (RefreshLayout) mLayoutView.findViewById(R.id.refreshLayout);
        // With pull-to-refresh off, new data arrives only through load-more or through the filter,
        // sort and search paths that clear and reload.
        mRefreshLayout.setEnableRefresh(false); // 屏蔽刷新
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Appends the next page without the loading dialog and without bumping
                // mRequestSeq.
                getDataList(false, false);
            }
        });
    }

    @Override
    public void initData() {
        // Passing true shows the empty-status view and hides the list, so the empty state stays
        // visible until the first page fills the list.
        showDataView(true);

        mResultInput = new FilterInput();
        Intent intent = getActivity().getIntent();
        // A missing extra reads as 0. The keyword is copied only when the launching houseType
        // equals this fragment's type, so a search made for another listing type is not applied
        // here.
        int activitHouseType = intent.getIntExtra("houseType", 0);
        String keyword = intent.getStringExtra("search_keyword");
        if (!TextUtils.isEmpty(keyword) && activitHouseType == mHouseType) {
            mResultInput.keyword = keyword;
        }
        mResultInput.houseType = mHouseType;
        // The condition view receives the same instance that the list requests send.
        mConditionView.setFilterInput(mResultInput);

        // Created before the first getDataList call, because a clearing call empties this list.
        mShowDataList = new ArrayList<>();
        getDataList(true, true);

        getAdList();

        FilterConditionInput conditionInput = new FilterConditionInput();
        conditionInput.houseType = mHouseType;
        // Loads the filter options; the three titles are passed in region, price, year order along
        // with the response. On failure the condition view is left without data.
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().COMMUNITY_FILTER_CONDITION, conditionInput, new IHttpCallBack<ShopFilterConditionResponse>() {
            @Override
            public void onSuccess(ShopFilterConditionResponse shopFilterConditionResponse) {
                List<String> titleList = new ArrayList<>();
                titleList.add(mContext.getString(R.string.str_region));
                titleList.add(mContext.getString(R.string.str_means_price));
                titleList.add(mContext.getString(R.string.str_building_year));
                mConditionView.setData(shopFilterConditionResponse, titleList);
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    /**
     * isClearData bumps the sequence, empties the list, refreshes the adapter and resets to page
     * 1. Either way, it writes the current page into mResultInput and snapshots the sequence, so
     * the callback can tell whether a clear happened while the request was in flight.
     */
    private void getDataList(boolean isClearData, boolean showLoading) {
        if (isClearData) {
            mRequestSeq++;
            mShowDataList.clear();
            mFilterAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
        }

        ApiEntity requestApi = UrlConstant.getInstance().COMMUNITY_FILTER_LIST;
        // The loading flag is written onto the ApiEntity object itself rather than passed per
        // call, so each request sets it just before use.
        requestApi.mShowLoading = showLoading;
        mResultInput.page = mCurrentPage;
        final int requestSeq = mRequestSeq;
        LibHttp.getInstance().get(mContext, requestApi, mResultInput, new IHttpCallBack<ShopFilterListResponse>() {
            @Override
            public void onSuccess(ShopFilterListResponse shopFilterListResponse) {
                // Runs before the staleness check, so the load-more spinner stops even when the
                // response is discarded.
                mRefreshLayout.finishLoadMore();
                // Example: a load-more for page 2 is in flight with sequence 3, and the user picks
                // a new sort, which moves the sequence to 4 and clears the list. The late page-2
                // reply sees 3 ≠ 4 and returns, so it is neither appended to the re-sorted list
                // nor allowed to advance mCurrentPage.
                if (requestSeq != mRequestSeq) {
                    return;
                }
                // A null body leaves the page number and the load-more state unchanged, so the
                // same page is requested again next time.
                if (shopFilterListResponse == null) {
                    return;
                }

                if (!LibListUtils.isListNullorEmpty(shopFilterListResponse.list)) {
                    mShowDataList.addAll(shopFilterListResponse.list);
                }

                // After appending, an empty total switches to the status view, and a non-empty one
                // switches to the list.
                showDataView(LibListUtils.isListNullorEmpty(mShowDataList));

                // The adapter gets the whole accumulated list, plus the isH5 flag from the latest
                // response only.
                mFilterAdapter.setData(mShowDataList, shopFilterListResponse.isH5);

                // Example with pageCount 3: after page 1, 1 < 3 keeps load-more on and hides the
                // bottom view; after page 3, load-more turns off and the bottom view shows. A
                // pageCount of 0 turns load-more off on the first page.
                mTotalPageNum = shopFilterListResponse.pageCount;
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                mFilterAdapter.setShowBottomView(mCurrentPage >= mTotalPageNum);

                // Advanced only on success, so a failed page is simply requested again on the next
                // load-more.
                mCurrentPage ++;
            }

            @Override
            public void onFailed(String message) {
                // Failure is not sequence-checked; it only stops the spinner and keeps the list
                // and page number as they were.
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Fills the banner with ad images; a null body, an empty banner list or a failed request all
     * hide the banner.
     */
    private void getAdList() {
        FilterAdListInput adListInput = new FilterAdListInput();
        adListInput.houseType = mHouseType;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().FILTER_ADVERTISEMENT_LIST, adListInput, new IHttpCallBack<FilterAdListResponse>() {
            @Override
            public void onSuccess(final FilterAdListResponse response) {
                if (response == null || LibListUtils.isListNullorEmpty(response.banner)) {
                    mBannerView.setVisibility(View.GONE);
                    return;
                }

                mBannerView.setVisibility(View.VISIBLE);
                // The two lists are filled together, and null items are skipped in both, so a
                // banner position always indexes the matching ad.
                final List<String> itemList = new ArrayList<>();
                final List<FIlterAdItem> adList = new ArrayList<>();
                // The listener is attached before the lists are filled, but it reads adList only
                // at click time, when the lists are complete.
                mBannerView.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Map<String, String> taMap = TaClickUtils.getClearTaMap();
                        taMap.put("页面来源", PAGE_NAME);
                        TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a16), getString(R.string.ta_ling_banner_click), taMap);

                        String url = adList.get(position).mUrl;
                        // An ad with no URL still logs the click but does not navigate.
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        JumpUtils.jumpX5H5Activity(mContext, url);
                    }
                });

                for (FIlterAdItem item : response.banner) {
                    if (item == null) {
                        continue;
                    }
                    adList.add(item);
                    itemList.add(item.imgUrl);
                }

                mBannerView.setImages(itemList);
                mBannerView.start();
            }

            @Override
            public void onFailed(String message) {
                mBannerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void startFilter() {
        // Opens the search page with this house type and the current keyword, using mHouseType as
        // the request code, and then logs the search-box click.
        Intent intent = new Intent(mContext, ShopSearchActivity.class);
        intent.putExtra("houseType", mHouseType);
        intent.putExtra("request_house_type", false);
        intent.putExtra("before_search_keyword", mResultInput.keyword);
        ((Activity) mContext).startActivityForResult(intent, mHouseType);

        Map<String, String> taMap = TaClickUtils.getClearTaMap();
        taMap.put("页面来源", TaClickUtils.GetListPageTaName(mHouseType));
        TaClickUtils.ClickTa(getContext(), getContext().getString(R.string.ta_id_a33), "搜索框点击", taMap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is matched; the result code is ignored. A reply without the
        // keyword extra sets the keyword to null, which drops the earlier search before the list
        // reloads from page 1.
        if (requestCode == mHouseType && data != null) {
            String keyword = data.getStringExtra("search_keyword");
            mResultInput.keyword = keyword;
            getDataList(true, true);
        }
    }

    /**
     * The chosen popup index is stored directly as the sort value, and the list reloads from page
     * 1.
     */
    private OrderListPopup.OnClickItemListener mPopClickItemListener = new OrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int index) {
            mResultInput.sort = index;
            getDataList(true, true);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order:
                // The popup is created on the first tap and reused afterwards, anchored to the
                // condition view.
                if (mOrderPopup == null) {
                    mOrderPopup = new OrderListPopup(mContext);
                    mOrderPopup.setOnclickListener(mPopClickItemListener);
                }
                mOrderPopup.show(mConditionView);
                break;
            default:
                break;
        }
    }

    /**
     * true shows the empty-status view and hides the list; false does the reverse. The empty image
     * and text are reset on each call.
     */
    private void showDataView(boolean isShowData) {
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);

        mPageStatus.setVisibility(isShowData ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(isShowData ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back press, any open filter panels are closed first, and the event is consumed when
        // hideAllViews reports that it closed something; otherwise the base handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mConditionView.hideAllViews()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
