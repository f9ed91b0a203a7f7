/*
 * Shows a paged list of sale houses, narrowed by filter conditions, a search keyword and a sort
 * order, with an ad banner above it. initData builds one FilterInput from the launching intent and
 * hands it to the condition view. The filter callback, the sort popup and search results all
 * change that same object and reload through getDataList, while the load-more listener asks for
 * the next page. getDataList keeps the page counter and a request sequence number, so only
 * responses to the latest refresh are added to the shown list. The floating icon and banner taps
 * record click events and open other screens.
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
import com.talteza.view.house.searchcondition.HouseFilterConditionView;
import com.talteza.view.popupwindow.orderlist.OrderListPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseFilterSaleFragment extends FilterBaseFragment implements View.OnClickListener {

    private Context mContext;
    private HouseFilterConditionView mConditionView;
    private RecyclerView mContentRv;
    private ShopFilterAdapter mFilterAdapter;
    private HomeBannerView mBannerView;

    /**
     * Holds the items of every page loaded so far. It is cleared on each refresh and handed whole
     * to the adapter after each accepted response.
     */
    private List<HouseListItem> mShowDataList;
    /**
     * 当前页码
     */
    private int mCurrentPage = 1;
    /**
     * 总页数
     */
    private int mTotalPageNum;
    /**
     * 排序弹窗
     */
    private OrderListPopup mOrderPopup;
    //排序
    private ImageView mOrderListIv;
    private RefreshLayout mRefreshLayout;

    /**
     * 浮动令牌icon
     */
    private ImageView mFloatLingPaiIv;
    private PageStatusView mPageStatus;
    /**
     * Fixed to the sale type. It goes into every request, serves as the request code for search,
     * and is compared with the launcher's houseType extra in initData.
     */
    private int mHouseType = StringConstant.HouseType.HOUSE_SALE;
    /**
     * Shared request state, created in initData and also given to the condition view. Sort, search
     * and paging write to it before each list request, so the listeners set up in initView only
     * work once initData has run.
     */
    private FilterInput mResultInput;
    /**
     * 列表请求序号，刷新时递增
     */
    private int mListRequestSeq;

    /**
     * 筛选回调
     */
    private HouseFilterConditionView.OnFilterListener mFilterListener = new HouseFilterConditionView.OnFilterListener() {
        @Override
        public void onFilterClick() {
            getDataList(true, true);
        }
    };
    private OrderListPopup.OnClickItemListener mPopClickItemListener = new OrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int sort) {
            // Stores the chosen sort on the shared input before reloading, so the refreshed list
            // and its later pages all use it.
            mResultInput.sort = sort;
            getDataList(true, true);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fliter;
    }

    @Override
    public void initView() {
        // Set first because the click handlers below put it into their event maps as the page
        // source.
        PAGE_NAME = TaClickUtils.GetListPageTaName(mHouseType);
        mContext = getContext();
        mConditionView = (HouseFilterConditionView) mLayoutView.findViewById(R.id.condition_view);
        mConditionView.setFilterListener(mFilterListener);
        mOrderListIv = (ImageView) mLayoutView.findViewById(R.id.iv_order);
        mOrderListIv.setOnClickListener(this);
        mContentRv = (RecyclerView) mLayoutView.findViewById(R.id.rv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mContentRv.setLayoutManager(linearLayoutManager);
        mFilterAdapter = new ShopFilterAdapter(mContext).setTaString(TaClickUtils.GetListPageTaName(mHouseType));
        mContentRv.setAdapter(mFilterAdapter);
        mBannerView = (HomeBannerView) mLayoutView.findViewById(R.id.banner);
        mBannerView.setImageLoader(new BannerGlideImageLoader()).setBannerStyle(BannerConfig.NOT_INDICATOR);
        mPageStatus = (PageStatusView) mLayoutView.findViewById(R.id.view_page_status);
        mFloatLingPaiIv = (ImageView) mLayoutView.findViewById(R.id.lingpai);
        mContentRv.addOnScrollListener(new LingFilterScrollerListener(mContext, mFloatLingPaiIv).getListener());
        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> clickTaMap = TaClickUtils.getClearTaMap();
                // Tags the event with this page's name, under the same key that the other click
                // events here use.
                clickTaMap.put("\u9875\u9762\u6765\u6e90", PAGE_NAME);
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a17), getString(R.string.ta_filter_ling_float_click), clickTaMap);
                Map<String, String> demandMap = new HashMap<>();
                // Passes the house type and page name as strings to the demand-publishing screen.
                demandMap.put("houseType", String.valueOf(mHouseType));
                demandMap.put("ta_string", PAGE_NAME);
                JumpUtils.jumpPublishDemand(mContext, demandMap);
            }
        });

        //刷新控件
        mRefreshLayout = (RefreshLayout) mLayoutView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off, so reloads come only from filter, sort and search. This layout
        // only drives paging.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Appends the next page: with isRefresh false the list and page counter are kept,
                // and no loading indicator is requested.
                getDataList(false, false);
            }
        });
    }

    @Override
    public void initData() {
        // Starts on the empty view; the first accepted response switches to the list if any items
        // arrived.
        showDataView(true);
        mResultInput = new FilterInput();
        Intent intent = getActivity().getIntent();
        // A missing extra gives 0. The keyword is taken only when the launcher asked for this same
        // house type, so a keyword meant for another type is ignored.
        int houseType = intent.getIntExtra("houseType", 0);
        String searchKeyword = intent.getStringExtra("search_keyword");
        if (!TextUtils.isEmpty(searchKeyword) && (houseType == mHouseType)) {
            mResultInput.keyword = searchKeyword;
        }

        mResultInput.houseType = mHouseType;
        // Both this fragment and the condition view edit this one object, so the selected
        // conditions, keyword, sort and page all travel in the same request.
        mConditionView.setFilterInput(mResultInput);
        mShowDataList = new ArrayList<>();
        // The list, ad and condition requests are all started here without waiting on each other.
        getDataList(true, true);
        getAdList();

        FilterConditionInput filterConditionInput = new FilterConditionInput();
        filterConditionInput.houseType = mHouseType;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().HOUSE_FILTER_CONDITION, filterConditionInput, new IHttpCallBack<ShopFilterConditionResponse>() {
            @Override
            public void onSuccess(ShopFilterConditionResponse response) {
                // Tab labels passed to the condition view in this order, together with the
                // server's options.
                List<String> extraFilter = new ArrayList<>();
                extraFilter.add(mContext.getString(R.string.str_region));
                extraFilter.add(mContext.getString(R.string.str_sale_price));
                extraFilter.add(mContext.getString(R.string.str_area2));
                extraFilter.add(mContext.getString(R.string.str_other));
                extraFilter.add(mContext.getString(R.string.str_other_duoxuan));
                mConditionView.setData(response, extraFilter);
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    /**
     * Loads one page into mShowDataList. A refresh empties the list, resets to page 1 and bumps
     * mListRequestSeq. Each request captures the current sequence, so a late response from an
     * older refresh is dropped. Example: a refresh with sequence 3 is in flight and the user picks
     * a sort (sequence 4). The sequence-3 response then arrives, 3 != 4, and it only stops the
     * load-more spinner.
     */
    private void getDataList(final boolean isRefresh, boolean isShowLoading) {
        if (isRefresh) {
            mShowDataList.clear();
            // Notifies right after clearing, so the RecyclerView stops showing rows from the old
            // list while the new request runs.
            mFilterAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
            mListRequestSeq++;
        }
        final int requestSeq = mListRequestSeq;
        ApiEntity apiEntity = UrlConstant.getInstance().HOUSE_FILTER_LIST;
        // Set on every call, since the endpoint object is read from UrlConstant's instance rather
        // than built here.
        apiEntity.mShowLoading = isShowLoading;
        // Sends the counter's current value. The counter advances only after an accepted response,
        // so a page whose request failed is asked for again on the next load more.
        mResultInput.page = mCurrentPage;
        LibHttp.getInstance().get(mContext, apiEntity, mResultInput, new IHttpCallBack<ShopFilterListResponse>() {
            @Override
            public void onSuccess(ShopFilterListResponse response) {
                // Called before the stale check, so the spinner stops even for dropped or null
                // responses.
                mRefreshLayout.finishLoadMore();
                if (response == null || requestSeq != mListRequestSeq) {
                    return;
                }
                if (!LibListUtils.isListNullorEmpty(response.list)) {
                    mShowDataList.addAll(response.list);
                }
                // Decided on the accumulated list, not on this page: an empty later page still
                // leaves the earlier items showing.
                showDataView(LibListUtils.isListNullorEmpty(mShowDataList));
                mFilterAdapter.setData(mShowDataList, response.isH5);
                mTotalPageNum = response.pageCount;
                // Example: pageCount 3 after page 2 keeps load more on (2 < 3) with no footer.
                // After page 3, load more is off and the footer is shown. A pageCount of 0 or less
                // ends paging after page 1.
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                mFilterAdapter.setShowBottomView(mCurrentPage >= mTotalPageNum);

                // Advanced only here, so the next load more asks for the following page.
                mCurrentPage++;
            }

            @Override
            public void onFailed(String message) {
                // On failure the list and page counter stay as they were; only the spinner is
                // stopped.
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Fetches banner ads for this house type. The banner is hidden when the request fails, the
     * response is null, or it has no banner items.
     */
    private void getAdList() {
        FilterAdListInput adListInput = new FilterAdListInput();
        adListInput.houseType = mHouseType;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().FILTER_ADVERTISEMENT_LIST, adListInput, new IHttpCallBack<FilterAdListResponse>() {
            @Override
            public void onSuccess(final FilterAdListResponse response) {
                if (response == null || LibListUtils.isListNullorEmpty(response.banner)) {
                    mBannerView.setVisibility(View.GONE);
                } else {
                    mBannerView.setVisibility(View.VISIBLE);
                    List<String> netImageList = new ArrayList<>();
                    // Keeps only the non-null items, in the same order as the image list built
                    // from them, so a click position maps to the right ad. Example: banner [A,
                    // null, B] gives images [A, B], and tapping position 1 opens B's url.
                    final List<FIlterAdItem> shownItems = new ArrayList<>();
                    // The listener is registered before the loop fills shownItems; it reads the
                    // list at tap time, after the loop has run.
                    mBannerView.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            //传递a16 点击
                            Map<String, String> clickTaMap = TaClickUtils.getClearTaMap();
                            clickTaMap.put("\u9875\u9762\u6765\u6e90", PAGE_NAME);
                            TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a16), getString(R.string.ta_ling_banner_click), clickTaMap);

                            // position indexes the shown (non-null) items of this response.
                            String url = shownItems.get(position).mUrl;
                            // An ad without a url still records the click but opens nothing.
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }
                            JumpUtils.jumpX5H5Activity(mContext, url);
                        }
                    });
                    for (FIlterAdItem data : response.banner) {
                        if (data == null) {
                            continue;
                        }
                        shownItems.add(data);
                        netImageList.add(data.imgUrl);
                    }
                    mBannerView.setImages(netImageList);
                    // Started after setImages so the banner runs with this response's images.
                    mBannerView.start();
                }
            }

            @Override
            public void onFailed(String message) {
                mBannerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the search screen with the current keyword passed along and the house type as request
     * code, then records the search-box click.
     */
    @Override
    public void startFilter() {
        //点击搜索框
        Intent intent = new Intent(mContext, ShopSearchActivity.class);
        intent.putExtra("houseType", mHouseType);
        intent.putExtra("request_house_type", false);
        intent.putExtra("before_search_keyword", mResultInput.keyword);
        ((Activity) mContext).startActivityForResult(intent, mHouseType);
        Map<String, String> clickTaMap = TaClickUtils.getClearTaMap();
        clickTaMap.put("\u9875\u9762\u6765\u6e90", TaClickUtils.GetListPageTaName(mHouseType));
        TaClickUtils.ClickTa(getContext(), getContext().getString(R.string.ta_id_a33), "搜索框点击", clickTaMap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 70 with non-null data is handled. A missing keyword extra sets the
        // keyword to null, which clears the search before the list reloads.
        if (requestCode == 70 && data != null) {
            //更新搜索关键字
            String newSearchKeyword = data.getStringExtra("search_keyword");
            mResultInput.keyword = newSearchKeyword;
            getDataList(true, true);

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_order) {
            // The popup is created on the first tap and then reused, keeping its listener.
            if (mOrderPopup == null) {
                mOrderPopup = new OrderListPopup(mContext);
                mOrderPopup.setOnclickListener(mPopClickItemListener);
            }
            // Anchored to the condition view.
            mOrderPopup.show(mConditionView);
        }
    }

    private void showDataView(boolean isShowEmptyView) {
        // Switches between the empty-state view and the list; exactly one of the two is visible
        // after each call.
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);
        mPageStatus.setVisibility(isShowEmptyView ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(isShowEmptyView ? View.GONE : View.VISIBLE);
    }

    /**
     * 处理back键事件，隐藏筛选框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Back is consumed only when the condition view reports it hid something; otherwise
            // the default handling runs.
            boolean isSuccess = mConditionView.hideAllViews();
            if (isSuccess) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
