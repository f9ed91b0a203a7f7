/*
 * Shows a paged, filterable list of storage-for-sale listings with an ad banner, a sort popup and
 * a floating shortcut to publish a demand. initView wires the views and listeners, then initData
 * builds the shared FilterInput, starts the first list request, loads the banner and fetches the
 * filter conditions. The filter panel, the sort popup and the search screen result all edit that
 * single FilterInput and call getDataList with isRefresh true. Load-more calls it with isRefresh
 * false to append the next page. A request sequence number discards list responses from before the
 * latest refresh.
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

public class StorageFilterSaleFragment extends FilterBaseFragment implements View.OnClickListener{
    private Context mContext;
    private RecyclerView mContentRv;
    private RefreshLayout mRefreshLayout;
    private List<HouseListItem> mShowDataList;
    private FilterInput mResultInput;
    /**
     * Page number the next list request will send; it starts at 1, is reset to 1 on refresh and is
     * advanced only after a successful, current response.
     */
    private int mCurrentPage = 1;
    /**
     * Page count from the last accepted response, compared with mCurrentPage to decide whether
     * more pages remain.
     */
    private int mTotalPageNum;
    private StorageFilterConditionView mConditionView;
    private ShopFilterAdapter mFilterAdapter;
    private HomeBannerView mBannerView;
    private int mHouseType = StringConstant.HouseType.STORAGE_SALE;
    private PageStatusView mPageStatus;
    private ImageView mFloatLingPaiIv;
    private ImageView mOrderListIv;
    private OrderListPopup mOrderPopup;
    /**
     * Incremented on every refresh; each request captures the value at send time, so a response
     * whose captured value no longer matches belongs to an outdated filter and is dropped.
     */
    private int mListRequestSeq;

    @Override
    public int getLayoutId() {
        return R.layout.storage_fragment_fliter;
    }

    @Override
    public void initView() {
        // PAGE_NAME is set first because the click handlers below put it into their tracking maps.
        PAGE_NAME = TaClickUtils.GetListPageTaName(mHouseType);
        mContext = getContext();
        mConditionView = (StorageFilterConditionView) mLayoutView.findViewById(R.id.condition_view);
        mConditionView.setFilterListener(mFilterListener);
        mOrderListIv = (ImageView) mLayoutView.findViewById(R.id.iv_order);
        mOrderListIv.setOnClickListener(this);
        mContentRv = (RecyclerView) mLayoutView.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mContentRv.setLayoutManager(layoutManager);
        // The adapter is tagged with the same page name as PAGE_NAME, so its own tracking matches
        // this page.
        mFilterAdapter = new ShopFilterAdapter(mContext).setTaString(TaClickUtils.GetListPageTaName(mHouseType));
        mContentRv.setAdapter(mFilterAdapter);
        mBannerView = (HomeBannerView) mLayoutView.findViewById(R.id.banner);
        mBannerView.setImageLoader(new BannerGlideImageLoader())
                .setBannerStyle(BannerConfig.NOT_INDICATOR);
        mPageStatus = (PageStatusView) mLayoutView.findViewById(R.id.view_page_status);

        mFloatLingPaiIv = (ImageView) mLayoutView.findViewById(R.id.lingpai);
        // The scroll listener is given the floating image view so list scrolling can act on it.
        LingFilterScrollerListener floatLingpaiScrollListener = new LingFilterScrollerListener(mContext, mFloatLingPaiIv);
        mContentRv.addOnScrollListener(floatLingpaiScrollListener.getListener());
        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String> taMap =TaClickUtils.getClearTaMap();
                taMap.put("页面来源",PAGE_NAME);
                TaClickUtils.ClickTa(mContext,mContext.getString(R.string.ta_id_a17),
                        getString(R.string.ta_filter_ling_float_click),taMap);
                Map<String,String> map = new HashMap<>();
                map.put("houseType", String.valueOf(mHouseType));
                map.put("ta_string", PAGE_NAME);
                JumpUtils.jumpPublishDemand(mContext,map);
            }
        });
        mRefreshLayout = (RefreshLayout) mLayoutView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; new data only comes from filter, sort or search changes, and
        // load-more appends pages.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Not a refresh, so the list is kept, the sequence is unchanged and the current
                // mCurrentPage is requested without a loading indicator.
                getDataList(false, false);
            }
        });
    }

    @Override
    public void initData() {
        // Shows the empty status view and hides the list until the first response decides
        // otherwise.
        showDataView(true);
        mResultInput = new FilterInput();
        Intent intent = getActivity().getIntent();
        int houseType = intent.getIntExtra("houseType", 0);
        String keyword = intent.getStringExtra("search_keyword");
        // A search keyword passed in the intent is applied only when the intent's houseType equals
        // this fragment's type; with no extra, houseType defaults to 0.
        if(!TextUtils.isEmpty(keyword) && houseType == mHouseType){
            mResultInput.keyword = keyword;
        }
        mResultInput.houseType = mHouseType;
        // The condition view receives the same FilterInput object, so choices made there are
        // already in mResultInput when onFilterClick triggers a reload.
        mConditionView.setFilterInput(mResultInput);
        // The list must exist before getDataList, because a refresh clears it first.
        mShowDataList = new ArrayList<>();
        getDataList(true, true);
        getAdList();
        FilterConditionInput requestInput = new FilterConditionInput();
        requestInput.houseType = mHouseType;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().STORAGE_FILTER_CONDITION, requestInput, new IHttpCallBack<StorageFilterConditionResponse>() {
            @Override
            public void onSuccess(StorageFilterConditionResponse storageFilterConditionResponse) {
                // Five tab labels in a fixed order are passed with the conditions response; on
                // failure no conditions are set.
                List<String> mFilterList = new ArrayList<>();
                mFilterList.add(mContext.getString(R.string.str_region));
                mFilterList.add(mContext.getString(R.string.str_sale_price));
                mFilterList.add(mContext.getString(R.string.str_area2));
                mFilterList.add(mContext.getString(R.string.str_other));
                mFilterList.add(mContext.getString(R.string.str_other_duoxuan));
                mConditionView.setData(storageFilterConditionResponse, mFilterList);
            }

            @Override
            public void onFailed(String s) {

            }
        });
    }

    private StorageFilterConditionView.OnFilterListener mFilterListener = new StorageFilterConditionView.OnFilterListener() {
        @Override
        public void onFilterClick() {
            // A filter change restarts from page 1 with the loading indicator shown.
            getDataList(true, true);
        }
    };

    private void getDataList(final boolean isRefresh, boolean showLoading) {
        // A refresh empties the list right away and bumps the sequence, so any response still in
        // flight for the old filter is ignored.
        if (isRefresh) {
            mShowDataList.clear();
            mFilterAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
            mListRequestSeq++;
        }
        final int requestSeq = mListRequestSeq;
        ApiEntity apiEntity = UrlConstant.getInstance().STORAGE_FILTER_LIST;
        apiEntity.mShowLoading = showLoading;
        // The page is written into the shared input just before sending, because the same object
        // also holds keyword, sort and filter values.
        mResultInput.page = mCurrentPage;
        LibHttp.getInstance().get(mContext, apiEntity, mResultInput, new IHttpCallBack<ShopFilterListResponse>() {
            @Override
            public void onSuccess(ShopFilterListResponse response) {
                // Load-more is finished before the stale check, so the footer stops spinning even
                // when the response is thrown away.
                mRefreshLayout.finishLoadMore();
                if (response == null || requestSeq != mListRequestSeq) {
                    return;
                }
                if (!LibListUtils.isListNullorEmpty(response.list)) {
                    mShowDataList.addAll(response.list);
                }
                // The empty view is chosen from the accumulated list, not this page, so an empty
                // later page keeps the earlier results visible.
                showDataView(LibListUtils.isListNullorEmpty(mShowDataList));
                mFilterAdapter.setData(mShowDataList, response.isH5);
                mTotalPageNum = response.pageCount;
                // Example: with pageCount 3, after page 1 is accepted 1 < 3 keeps load-more on and
                // mCurrentPage becomes 2; after page 3, 3 < 3 is false, load-more is turned off
                // and the bottom view is shown.
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                mFilterAdapter.setShowBottomView(mCurrentPage >= mTotalPageNum);
                mCurrentPage++;
            }

            @Override
            public void onFailed(String s) {
                // A failure leaves mCurrentPage unchanged, so the next load-more asks for the same
                // page again.
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 获取广告列表
     */
    private void getAdList() {
        FilterAdListInput input = new FilterAdListInput();
        input.houseType = mHouseType;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().FILTER_ADVERTISEMENT_LIST, input, new IHttpCallBack<FilterAdListResponse>() {
            @Override
            public void onSuccess(final FilterAdListResponse response) {
                // The banner is hidden when the request fails, returns nothing or has no banner
                // items.
                if (response == null || LibListUtils.isListNullorEmpty(response.banner)) {
                    mBannerView.setVisibility(View.GONE);
                    return;
                }
                mBannerView.setVisibility(View.VISIBLE);
                List<String> imgList = new ArrayList<>();
                // Click positions index into this list, which is filled in the same order as
                // imgList, so a position maps to the item whose image was shown.
                final List<FIlterAdItem> shownItems = new ArrayList<>();
                mBannerView.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The list is read at click time, so it is already filled even though the
                        // listener is set before the loop.
                        String url = shownItems.get(position).mUrl;
                        Map<String,String> taMap =TaClickUtils.getClearTaMap();
                        taMap.put("页面来源",PAGE_NAME);
                        TaClickUtils.ClickTa(mContext,mContext.getString(R.string.ta_id_a16),
                                getString(R.string.ta_ling_banner_click),taMap);
                        // The click is tracked even when the item has no URL; only the navigation
                        // is skipped.
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        JumpUtils.jumpX5H5Activity(mContext, url);
                    }
                });
                for (FIlterAdItem item : response.banner) {
                    // Null items are skipped in both lists together, which keeps images and items
                    // aligned by index.
                    if (item == null) {
                        continue;
                    }
                    shownItems.add(item);
                    imgList.add(item.imgUrl);
                }

                mBannerView.setImages(imgList);
                mBannerView.start();
            }

            @Override
            public void onFailed(String s) {
                mBannerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void startFilter() {
        Intent intent = new Intent(mContext, ShopSearchActivity.class);
        intent.putExtra("houseType", mHouseType);
        // The house type also serves as the request code, and onActivityResult matches the result
        // by that value.
        intent.putExtra("request_house_type", false);
        // The current keyword is passed so the search screen can show it as the starting text.
        intent.putExtra("before_search_keyword", mResultInput.keyword);
        ((Activity) mContext).startActivityForResult(intent, mHouseType);

        Map<String,String> taMap = TaClickUtils.getClearTaMap();
        taMap.put("页面来源",TaClickUtils.GetListPageTaName(mHouseType));
        TaClickUtils.ClickTa(getContext(),getContext().getString(R.string.ta_id_a33),"搜索框点击",taMap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == mHouseType) {
            String keyword = data.getStringExtra("search_keyword");
            // The returned keyword replaces the previous one, so a null or empty result clears
            // keyword filtering before the reload.
            mResultInput.keyword = keyword;
            getDataList(true, true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_order:{
                // The popup is created on first use and reused afterwards, keeping the same
                // listener.
                if(mOrderPopup == null){
                    mOrderPopup = new OrderListPopup(mContext);
                    mOrderPopup.setOnclickListener(mPopClickItemListener);
                }
                // The popup is shown relative to the condition view.
                mOrderPopup.show(mConditionView);
            }
        }
    }

    private OrderListPopup.OnClickItemListener mPopClickItemListener = new OrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int orderlistSort) {
            // The chosen sort goes into the shared input, and the reload restarts from page 1.
            mResultInput.sort = orderlistSort;
            getDataList(true, true);
        }
    };

    private void showDataView(boolean isNoData) {
        // The empty-state icon and message are set each time before visibility is switched, so the
        // list and the status view are never visible together.
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);
        mPageStatus.setVisibility(isNoData ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(isNoData ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // On back key down, any open filter panels are closed first; if something was
                    // hidden, the event is consumed so the screen stays open.
                    boolean hide = mConditionView.hideAllViews();
                    if (hide) {
                        return true;
                    }
                }
            }
            break;
        }
        // Reached when nothing was hidden, on key up and for every other key.
        return super.onKeyDown(keyCode, event);
    }
}
