/*
 * Shows a paged, filterable list of rental house listings with an ad banner above it. initView
 * looks up the views and wires the listeners. initData then builds one shared FilterInput, starts
 * the first list request, and asks for the banner ads and the filter condition tabs as separate
 * requests. Filter, sort and search changes call getDataList with a refresh, which empties the
 * list and resets paging. Reaching the bottom appends the next page. A sequence counter drops list
 * responses from before the latest refresh, and the banner is hidden whenever the ad request fails
 * or returns nothing.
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

public class HouseFilterRentFragment extends FilterBaseFragment implements View.OnClickListener {
    private PageStatusView mPageStatus;
    private Context mContext;
    private RefreshLayout mRefreshLayout;

    /**
     * Next page to request, counted from 1. It is reset on refresh and advanced only after an
     * accepted response, so a failed load-more retries the same page.
     */
    private int mCurrentPage = 1;
    /**
     * Page count from the latest accepted response; decides whether load-more stays enabled.
     */
    private int mTotalPageNum;
    /**
     * Incremented by every refresh. Each list callback compares its captured copy with it and
     * drops the response when a newer refresh has started, for example a page 3 load-more that
     * returns after a filter change.
     */
    private int mRequestSeq;



    /**
     * Fixed type for this fragment: sent in list, condition and ad requests, used for the tracking
     * name and as the search request code, and matched against the launching intent.
     */
    private int mHouseType = StringConstant.HouseType.HOUSE;

    /**
     * Created in initData; list requests read it at call time, so filter, sort and keyword changes
     * apply to the next getDataList.
     */
    private FilterInput mResultInput;
    private RecyclerView mContentRv;
    private List<HouseListItem> mShowDataList;


    private ShopFilterAdapter mFilterAdapter;
    private HouseFilterConditionView mConditionView;
    private ImageView mOrderListIv;
    private OrderListPopup mOrderPopup;
    private HomeBannerView mBannerView;
    private ImageView mFloatLingPaiIv;

    /**
     * A confirmed filter change reloads the list from page 1 with the loading indicator.
     */
    private HouseFilterConditionView.OnFilterListener mFilterListener = new HouseFilterConditionView.OnFilterListener() {
        @Override
        public void onFilterClick() {
            getDataList(true, true);
        }
    };

    private OrderListPopup.OnClickItemListener mPopClickItemListener = new OrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int position) {
            // The popup position is used directly as the sort value before the reload.
            mResultInput.sort = position;
            getDataList(true, true);
        }
    };

    @Override
    public void initView() {
        // Set first because the floating button and banner click handlers read PAGE_NAME for
        // tracking.
        PAGE_NAME= TaClickUtils.GetListPageTaName(mHouseType);
        mContext = getContext();
        mConditionView = (HouseFilterConditionView) mLayoutView.findViewById(R.id.condition_view);
        mConditionView.setFilterListener(mFilterListener);
        mOrderListIv = (ImageView) mLayoutView.findViewById(R.id.iv_order);
        mOrderListIv.setOnClickListener(this);
        mContentRv = (RecyclerView) mLayoutView.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mContentRv.setLayoutManager(layoutManager);
        mFilterAdapter = new ShopFilterAdapter(mContext).setTaString(TaClickUtils.GetListPageTaName(mHouseType));
        mContentRv.setAdapter(mFilterAdapter);
        mBannerView = (HomeBannerView) mLayoutView.findViewById(R.id.banner);
        // Banner images load through the Glide-based loader, and no indicator is drawn.
        mBannerView.setImageLoader(new BannerGlideImageLoader()).setBannerStyle(BannerConfig.NOT_INDICATOR);
        mPageStatus = (PageStatusView) mLayoutView.findViewById(R.id.view_page_status);
        mFloatLingPaiIv = (ImageView) mLayoutView.findViewById(R.id.lingpai);
        mContentRv.addOnScrollListener(new LingFilterScrollerListener(mContext, mFloatLingPaiIv).getListener());
        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a tracking click with this page's name, then opens the publish-demand page
                // with this fragment's house type and page name as extras.
                Map<String, String> taInfo = TaClickUtils.getClearTaMap();
                taInfo.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a17),
                        getString(R.string.ta_filter_ling_float_click), taInfo);
                Map<String, String> pubExtras = new HashMap<>();
                pubExtras.put("houseType", String.valueOf(mHouseType));
                pubExtras.put("ta_string", PAGE_NAME);
                JumpUtils.jumpPublishDemand(mContext, pubExtras);
            }
        });

        mRefreshLayout = (RefreshLayout) mLayoutView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; refreshes come only from filter, sort or search changes.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Appends the next page without a refresh and without the loading indicator.
                getDataList(false, false);
            }
        });
    }

    @Override
    public void initData() {
        // The empty-status view is shown until the first list response brings items.
        showDataView(true);
        mResultInput = new FilterInput();
        Intent intent = getActivity().getIntent();
        // The intent's keyword applies only when the intent's house type equals this fragment's; a
        // missing type reads as 0, and then the keyword is dropped.
        int houseType = intent.getIntExtra("houseType", 0);
        String keyWord = intent.getStringExtra("search_keyword");
        if (!TextUtils.isEmpty(keyWord) && houseType == mHouseType) {
            mResultInput.keyword = keyWord;
        }
        mResultInput.houseType = mHouseType;
        // The condition view receives the same FilterInput instance the list requests send.
        mConditionView.setFilterInput(mResultInput);
        // Must exist before getDataList, which clears it on refresh.
        mShowDataList = new ArrayList<>();
        getDataList(true, true);
        // The ad banner loads on its own; its outcome never affects the list.
        getAdList();

        FilterConditionInput conditionInput = new FilterConditionInput();
        conditionInput.houseType = mHouseType;
        // On failure the condition view gets no tab data, while the list and banner still load.
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().HOUSE_FILTER_CONDITION, conditionInput,
                new IHttpCallBack<ShopFilterConditionResponse>() {
                    @Override
                    public void onSuccess(ShopFilterConditionResponse response) {
                        List<String> tabChains = new ArrayList<>();
                        tabChains.add(mContext.getString(R.string.str_region));
                        tabChains.add(mContext.getString(R.string.str_rent));
                        tabChains.add(mContext.getString(R.string.str_area2));
                        tabChains.add(mContext.getString(R.string.str_other));
                        tabChains.add(mContext.getString(R.string.str_other_duoxuan));
                        mConditionView.setData(response, tabChains);
                    }

                    @Override
                    public void onFailed(String errMsg) {

                    }
                });
    }

    /**
     * A refresh empties the list, resets the page to 1 and bumps the sequence number before
     * sending. A load-more keeps all three, so its items append.
     */
    private void getDataList(boolean isRefresh, boolean showLoading) {
        if (isRefresh) {
            mShowDataList.clear();
            mFilterAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
            mRequestSeq++;
        }
        final int requestSeq = mRequestSeq;
        ApiEntity apiEntity = UrlConstant.getInstance().HOUSE_FILTER_LIST;
        // Writes the loading flag onto the ApiEntity from UrlConstant right before each request,
        // so it follows this call.
        apiEntity.mShowLoading = showLoading;
        mResultInput.page = mCurrentPage;
        LibHttp.getInstance().get(mContext, apiEntity, mResultInput,
                new IHttpCallBack<ShopFilterListResponse>() {
                    @Override
                    public void onSuccess(ShopFilterListResponse response) {
                        // Runs before the stale check so the load-more indicator stops even when
                        // the response is dropped.
                        mRefreshLayout.finishLoadMore();
                        if (response == null || requestSeq != mRequestSeq) {
                            return;
                        }
                        if (!LibListUtils.isListNullorEmpty(response.list)) {
                            mShowDataList.addAll(response.list);
                        }
                        // The empty state is judged on the accumulated list, so an empty later
                        // page leaves earlier items shown.
                        showDataView(LibListUtils.isListNullorEmpty(mShowDataList));
                        mFilterAdapter.setData(mShowDataList, response.isH5);
                        mTotalPageNum = response.pageCount;
                        // Example with pageCount 2: after page 1, 1 < 2 keeps load-more on; after
                        // page 2, load-more turns off and the footer shows, and mCurrentPage
                        // becomes 3.
                        mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                        mFilterAdapter.setShowBottomView(mCurrentPage >= mTotalPageNum);
                        mCurrentPage++;
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // Leaves the page number and list untouched, so the next load-more asks
                        // for the same page.
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Requests banner ads for this house type. The banner is shown only when at least one entry
     * comes back, and it is hidden on failure, a null response or an empty list.
     */
    private void getAdList() {
        FilterAdListInput input = new FilterAdListInput();
        input.houseType = mHouseType;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().FILTER_ADVERTISEMENT_LIST, input,
                new IHttpCallBack<FilterAdListResponse>() {
                    @Override
                    public void onSuccess(final FilterAdListResponse response) {
                        if (response == null || LibListUtils.isListNullorEmpty(response.banner)) {
                            mBannerView.setVisibility(View.GONE);
                            return;
                        }
                        mBannerView.setVisibility(View.VISIBLE);
                        // The image list and shownItems are filled in the same loop, so an image's
                        // index matches its item's index.
                        final List<String> mImages = new ArrayList<>();
                        final List<FIlterAdItem> shownItems = new ArrayList<>();
                        // The listener is registered before the lists are filled, but it reads
                        // shownItems only when clicked, by which time the loop has finished.
                        mBannerView.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                Map<String, String> taInfo = TaClickUtils.getClearTaMap();
                                taInfo.put("页面来源", PAGE_NAME);
                                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a16),
                                        getString(R.string.ta_ling_banner_click), taInfo);
                                // The click position indexes the shown items. The tracking event
                                // is sent even when the item has no URL, and then no page is
                                // opened.
                                String adUrl = shownItems.get(position).mUrl;
                                if (TextUtils.isEmpty(adUrl)) {
                                    return;
                                }
                                JumpUtils.jumpX5H5Activity(mContext, adUrl);
                            }
                        });
                        for (FIlterAdItem item : response.banner) {
                            // Null entries are left out of both lists to keep the indexes aligned;
                            // for example, entries [A, null, B] give images [A, B], and clicking
                            // position 1 opens B's URL.
                            if (item == null) {
                                continue;
                            }
                            mImages.add(item.imgUrl);
                            shownItems.add(item);
                        }
                        // Images are set before start so the banner begins with the full set.
                        mBannerView.setImages(mImages);
                        mBannerView.start();
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // A failed ad request only hides the banner; the list stays unaffected.
                        mBannerView.setVisibility(View.GONE);
                    }
                });
    }


    @Override
    public void startFilter() {
        Intent filterIntent = new Intent(mContext, ShopSearchActivity.class);
        // The request code is mHouseType, and onActivityResult reacts only to that code.
        filterIntent.putExtra("houseType", mHouseType);
        filterIntent.putExtra("request_house_type", false);
        filterIntent.putExtra("before_search_keyword", mResultInput.keyword);
        ((Activity) mContext).startActivityForResult(filterIntent, mHouseType);
        Map<String, String> taInfo = TaClickUtils.getClearTaMap();
        taInfo.put("页面来源", TaClickUtils.GetListPageTaName(mHouseType));
        TaClickUtils.ClickTa(getContext(), getContext().getString(R.string.ta_id_a33)
                , "搜索框点击", taInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == mHouseType) {
            String text = data.getStringExtra("search_keyword");
            // The returned keyword replaces the current one outright, then the list reloads from
            // page 1.
            mResultInput.keyword = text;
            getDataList(true, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order:
                // Created lazily on the first tap and reused for later taps.
                if (mOrderPopup == null) {
                    mOrderPopup = new OrderListPopup(mContext);
                    mOrderPopup.setOnclickListener(mPopClickItemListener);
                }
                mOrderPopup.show(mConditionView);
                break;
        }
    }

    /**
     * Passing true shows the empty-status view and hides the list; false does the opposite.
     */
    private void showDataView(boolean show) {
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);
        mPageStatus.setVisibility(show ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fliter;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A back press first closes any open condition panel and is consumed when hideAllViews
            // reports it closed one.
            if (mConditionView.hideAllViews()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
