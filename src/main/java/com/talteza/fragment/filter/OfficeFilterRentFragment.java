/*
 * Shows a paged list of office rental listings, filtered by conditions the user picks, with an ad
 * banner above it. initView wires up the views and listeners. initData fills the shared
 * FilterInput from the launching intent, then requests the first page, the banner ads and the
 * filter condition options. Each change of condition, sort order or search keyword writes into
 * that FilterInput and calls getDataList with isRefresh true. That call clears the list and bumps
 * a request counter so replies to earlier queries are dropped, while scrolling to the bottom loads
 * the next page through the same method.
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

public class OfficeFilterRentFragment extends FilterBaseFragment implements View.OnClickListener {

    private Context mContext;

    private HouseFilterConditionView mConditionView;
    private HomeBannerView mBannerView;
    private ShopFilterAdapter mFilterAdapter;
    private ImageView mOrderListIv;
    private RecyclerView mContentRv;
    private PageStatusView mPageStatus;
    private OrderListPopup mOrderPopup;
    private RefreshLayout mRefreshLayout;

    /**
     * The single query object sent with every list request; keyword, sort, page and houseType are
     * written into it in place rather than rebuilt.
     */
    private FilterInput mResultInput;
    /**
     * One-based page to request next; reset to 1 by a refresh and advanced only after a response
     * is accepted.
     */
    private int mCurrentPage = 1;
    private int mTotalPageNum;
    private int mHouseType = StringConstant.HouseType.OFFICE;
    private List<HouseListItem> mShowDataList;
    /**
     * Generation counter for list queries: a response whose captured value differs from this one
     * belongs to an older query and is ignored.
     */
    private int mRequestSeq;

    private ImageView mFloatLingPaiIv;

    @Override
    public void initView() {
        // PAGE_NAME is computed from the house type, so it matches the string also given to the
        // adapter and used in startFilter.
        PAGE_NAME = TaClickUtils.GetListPageTaName(mHouseType);
        mContext = getContext();

        mConditionView = mLayoutView.findViewById(R.id.condition_view);
        mConditionView.setFilterListener(mFilterListener);

        mOrderListIv = mLayoutView.findViewById(R.id.iv_order);
        mOrderListIv.setOnClickListener(this);

        mContentRv = mLayoutView.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mContentRv.setLayoutManager(layoutManager);
        mFilterAdapter = new ShopFilterAdapter(mContext).setTaString(TaClickUtils.GetListPageTaName(mHouseType));
        mContentRv.setAdapter(mFilterAdapter);

        mBannerView = mLayoutView.findViewById(R.id.banner);
        mBannerView.setImageLoader(new BannerGlideImageLoader()).setBannerStyle(BannerConfig.NOT_INDICATOR);

        mPageStatus = mLayoutView.findViewById(R.id.view_page_status);
        mFloatLingPaiIv = mLayoutView.findViewById(R.id.lingpai);

        LingFilterScrollerListener scrollerListener = new LingFilterScrollerListener(mContext, mFloatLingPaiIv);
        mContentRv.addOnScrollListener(scrollerListener.getListener());
        // The floating image calls TaClickUtils.ClickTa with the page name, then opens the
        // publish-demand screen carrying the house type and page name.
        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = TaClickUtils.getClearTaMap();
                map.put("页面来源",PAGE_NAME);
                TaClickUtils.ClickTa(mContext,mContext.getString(R.string.ta_id_a17),getString(R.string.ta_filter_ling_float_click),map);
                Map<String, String> taDesc = new HashMap<>(4);
                taDesc.put("houseType", String.valueOf(mHouseType));
                taDesc.put("ta_string", PAGE_NAME);
                JumpUtils.jumpPublishDemand(mContext, taDesc);
            }
        });

        mRefreshLayout = mLayoutView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; the list is refreshed only by condition, sort or keyword
        // changes, and the footer only loads more pages.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // isRefresh false keeps the current list, page counter and request counter, so the
                // next page is appended to the same query.
                getDataList(false, false);
            }
        });
    }

    @Override
    public void initData() {
        // The empty-state view shows until the first page arrives and flips the visibility.
        showDataView(true);
        mResultInput = new FilterInput();
        Intent intent = getActivity().getIntent();
        int houseType = intent.getIntExtra("houseType", 0);
        String keyWord = intent.getStringExtra("search_keyword");
        // A search keyword from the intent is applied only when the intent's house type (default
        // 0) equals this fragment's type.
        if (!TextUtils.isEmpty(keyWord) && houseType == mHouseType) {
            mResultInput.keyword = keyWord;
        }
        mResultInput.houseType = mHouseType;
        mConditionView.setFilterInput(mResultInput);
        mShowDataList = new ArrayList<>();
        getDataList(true, true);
        getAdList();

        FilterConditionInput input = new FilterConditionInput();
        input.houseType = mHouseType;
        // Failure of the condition request leaves the condition view without data; the list and
        // banner requests are independent of it.
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().OFFICE_FILTER_CONDITION, input,
                new IHttpCallBack<ShopFilterConditionResponse>() {
                    @Override
                    public void onSuccess(ShopFilterConditionResponse response) {
                        // Five button labels are passed in this order to setData alongside the
                        // response.
                        List<String> btnTextList = new ArrayList<>();
                        btnTextList.add(mContext.getString(R.string.str_region));
                        btnTextList.add(mContext.getString(R.string.str_rent));
                        btnTextList.add(mContext.getString(R.string.str_area2));
                        btnTextList.add(mContext.getString(R.string.str_other));
                        btnTextList.add(mContext.getString(R.string.str_other_duoxuan));
                        mConditionView.setData(response, btnTextList);
                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });
    }

    private HouseFilterConditionView.OnFilterListener mFilterListener = new HouseFilterConditionView.OnFilterListener() {
        @Override
        public void onFilterClick() {
            // Any confirmed filter change restarts from page one with the loading indicator shown.
            getDataList(true, true);
        }
    };

    private void getDataList(final boolean isRefresh, boolean isShowLoad) {
        // A refresh empties the list on screen at once and increments mRequestSeq, so any
        // in-flight page or load-more reply for the old query is discarded.
        if (isRefresh) {
            mShowDataList.clear();
            mFilterAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
            mRequestSeq++;
        }
        final int requestSeq = mRequestSeq;
        ApiEntity apiEntity = UrlConstant.getInstance().OFFICE_FILTER_LIST;
        apiEntity.mShowLoading = isShowLoad;
        mResultInput.page = mCurrentPage;
        LibHttp.getInstance().get(mContext, apiEntity, mResultInput,
                new IHttpCallBack<ShopFilterListResponse>() {
                    @Override
                    public void onSuccess(ShopFilterListResponse response) {
                        // finishLoadMore runs before the staleness check so the footer spinner
                        // stops even when the reply is dropped.
                        mRefreshLayout.finishLoadMore();
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        if (null == response) {
                            return;
                        }
                        if (!LibListUtils.isListNullorEmpty(response.list)) {
                            mShowDataList.addAll(response.list);
                        }
                        // Emptiness is judged on the accumulated list, so an empty later page does
                        // not hide rows already shown.
                        showDataView(LibListUtils.isListNullorEmpty(mShowDataList));
                        mFilterAdapter.setData(mShowDataList, response.isH5);
                        mTotalPageNum = response.pageCount;
                        // Example: with pageCount 3, after page 1 the footer stays enabled and the
                        // page becomes 2; after page 3, 3 < 3 is false, so loading more is
                        // disabled and the bottom view is shown.
                        mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                        mFilterAdapter.setShowBottomView(mCurrentPage >= mTotalPageNum);
                        mCurrentPage++;
                    }

                    @Override
                    public void onFailed(String error) {
                        // On failure mCurrentPage is not advanced, so the next load-more retries
                        // the same page.
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    private void getAdList() {
        FilterAdListInput input = new FilterAdListInput();
        input.houseType = mHouseType;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().FILTER_ADVERTISEMENT_LIST,
                input, new IHttpCallBack<FilterAdListResponse>() {
                    @Override
                    public void onSuccess(final FilterAdListResponse response) {
                        // A missing or empty banner list hides the banner rather than leaving a
                        // blank area.
                        if (null == response || LibListUtils.isListNullorEmpty(response.banner)) {
                            mBannerView.setVisibility(View.GONE);
                            return;
                        }
                        mBannerView.setVisibility(View.VISIBLE);
                        List<String> imageList = new ArrayList<>();
                        final List<FIlterAdItem> shownItems = new ArrayList<>();
                        mBannerView.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                Map<String, String> map = TaClickUtils.getClearTaMap();
                                map.put("页面来源",PAGE_NAME);
                                TaClickUtils.ClickTa(mContext,mContext.getString(R.string.ta_id_a16),getString(R.string.ta_ling_banner_click),map);
                                // The click handler reads the shown (non-null) entries of this
                                // response, and entries without a URL do nothing.
                                String url = shownItems.get(position).mUrl;
                                if (TextUtils.isEmpty(url)) {
                                    return;
                                }
                                JumpUtils.jumpX5H5Activity(mContext, url);
                            }
                        });
                        // Images and items are appended together and nulls are skipped for both,
                        // so a banner position indexes the matching entry in shownItems.
                        for (FIlterAdItem item : response.banner) {
                            if (null == item) {
                                continue;
                            }
                            shownItems.add(item);
                            imageList.add(item.imgUrl);
                        }
                        mBannerView.setImages(imageList);
                        mBannerView.start();

                    }

                    @Override
                    public void onFailed(String error) {
                        mBannerView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fliter;
    }

    @Override
    public void startFilter() {
        // Opens the search screen for a result, using the house type as request code and passing
        // the current keyword so the search field can be prefilled.
        Intent intent = new Intent(mContext, ShopSearchActivity.class);
        intent.putExtra("houseType", mHouseType);
        intent.putExtra("request_house_type", false);
        intent.putExtra("before_search_keyword", mResultInput.keyword);
        ((Activity) mContext).startActivityForResult(intent, mHouseType);
        Map<String, String> map = TaClickUtils.getClearTaMap();
        map.put("页面来源",TaClickUtils.GetListPageTaName(mHouseType));
        TaClickUtils.ClickTa(getContext(),getContext().getString(R.string.ta_id_a33),"搜索框点击",map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // For request code 61 the returned keyword replaces the current one, which may be
            // null, and the list reloads from page one.
            case 61:
                String keyWord = data.getStringExtra("search_keyword");
                mResultInput.keyword = keyWord;
                getDataList(true, true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order:
                // The sort popup is created once on first tap and reused; its item listener is
                // attached only at creation.
                if (null == mOrderPopup) {
                    mOrderPopup = new OrderListPopup(mContext);
                    mOrderPopup.setOnclickListener(mPopClickItemListener);
                }
                mOrderPopup.show(mConditionView);
                break;
        }
    }

    private OrderListPopup.OnClickItemListener mPopClickItemListener = new OrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int actionType) {
            // The chosen action type becomes the sort field of the shared query, and the list
            // restarts from page one.
            mResultInput.sort = actionType;
            getDataList(true, true);
        }
    };

    /**
     * Shows either the empty-status view or the list, never both; the status content is set again
     * on every call.
     */
    private void showDataView(boolean isShowEmptyView) {
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);
        mPageStatus.setVisibility(isShowEmptyView ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(isShowEmptyView ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back key-down, open condition panels are closed first and the event is consumed; only
        // when none were open does the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean hasPopup = mConditionView.hideAllViews();
            if (hasPopup) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
