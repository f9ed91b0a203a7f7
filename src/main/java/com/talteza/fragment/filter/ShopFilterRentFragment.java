/*
 * Shows a paged list of shop rental listings, with filter tabs, a sort popup, an ad banner and a
 * floating button. initData builds one FilterInput from the launching intent and then starts three
 * requests: the filter options, the banner ads and page one of the list. The filter callback, the
 * sort popup and the search activity's result all change that same input and reload from page one.
 * Load-more appends the next page. mRequestSeq makes sure that replies from an older query are
 * dropped and never mixed into the current list.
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

/**
 * 展示类型   出租
 */
public class ShopFilterRentFragment extends FilterBaseFragment implements View.OnClickListener {
    /**
     * 房源列表适配器
     */
    private ShopFilterAdapter mFilterAdapter;
    /**
     * 房源列表
     */
    private RecyclerView mContentRv;

    /**
     * The fixed house type of this fragment. It is sent as houseType in every request, used as the
     * request code when the search activity is started, and compared with the houseType extra of
     * the launching intent.
     */
    private int mHouseType = StringConstant.HouseType.SHOP;
    /**
     * 用户输入的筛选结果
     */
    private FilterInput mResultInput;
    /**
     * 展示的房源列表
     */
    private List<HouseListItem> mShowDataList;
    /**
     * 当前的页码
     */
    private int mCurrentPage = 1;
    /**
     * 上下拉刷新控件
     */
    private RefreshLayout mRefreshLayout;
    /**
     * 总页码
     */
    private int mTotalPageNum;
    /**
     * Raised on each refresh and captured by each request. A reply whose captured value differs is
     * ignored. Example: a refresh sets it to 3, then the user changes a filter and it becomes 4,
     * so a page reply tagged 3 that arrives late is dropped. Load-more does not raise it, so its
     * replies for the current query are kept.
     */
    private int mRequestSeq;
    /***
     * 头部条件选择控件
     */
    private HouseFilterConditionView mConditionView;
    /**
     * 排序条件  点击按钮
     */
    private ImageView mOrderListIv;
    /**
     * 条件筛选的回调
     */
    private HouseFilterConditionView.OnFilterListener mFilterListener = new HouseFilterConditionView.OnFilterListener() {
        @Override
        public void onFilterClick() {
            // A filter change restarts from page one with the loading indicator shown.
            getDataList(true, true);
        }
    };
    /**
     * 排序选择的 弹框
     */
    private OrderListPopup mOrderPopup;
    /**
     * 点击popwindow的回调
     */
    private OrderListPopup.OnClickItemListener mPopClickItemListener = new OrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int sort) {
            // The sort is stored on the shared input, so later load-more pages keep the same
            // order.
            mResultInput.sort = sort;
            getDataList(true, true);
        }
    };

    /** 广告控件 */
    private HomeBannerView mBannerView;
    /** context */
    private Context mContext;

    /**
     * Shown instead of the list when no listings have been gathered.
     */
    private PageStatusView mPageStatus;

    /**
     * 浮动按钮  找房源 点击
     */
    private ImageView mFloatLingPaiIv;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_fliter;
    }

    @Override
    public void initView() {
        // The page name labels every click statistic sent from this screen under "页面来源".
        PAGE_NAME = TaClickUtils.GetListPageTaName(mHouseType);
        mContext = getContext();
        mConditionView = (HouseFilterConditionView) mLayoutView.findViewById(R.id.condition_view);
        mConditionView.setFilterListener(mFilterListener);

        mOrderListIv = (ImageView) mLayoutView.findViewById(R.id.iv_order);
        mOrderListIv.setOnClickListener(this);

        mContentRv = (RecyclerView) mLayoutView.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mContentRv.setLayoutManager(layoutManager);

        mFilterAdapter = new ShopFilterAdapter(mContext).setTaString(TaClickUtils.GetListPageTaName(mHouseType));
        mContentRv.setAdapter(mFilterAdapter);

        mBannerView = (HomeBannerView) mLayoutView.findViewById(R.id.banner);
        mBannerView.setImageLoader(new BannerGlideImageLoader()).setBannerStyle(BannerConfig.NOT_INDICATOR);
        mPageStatus = (PageStatusView) mLayoutView.findViewById(R.id.view_page_status);


        mFloatLingPaiIv = (ImageView) mLayoutView.findViewById(R.id.lingpai);
        // The scroll listener is built around the floating button and attached to the list's
        // scrolling.
        LingFilterScrollerListener lingListener = new LingFilterScrollerListener(mContext, mFloatLingPaiIv);
        mContentRv.addOnScrollListener(lingListener.getListener());

        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is recorded first, then the demand page opens with this house type and
                // page name.
                Map<String, String> statisticsMap = TaClickUtils.getClearTaMap();
                statisticsMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a17), getString(R.string.ta_filter_ling_float_click), statisticsMap);
                Map<String, String> demandMap = new HashMap<>();
                demandMap.put("houseType", String.valueOf(mHouseType));
                demandMap.put("ta_string", PAGE_NAME);
                JumpUtils.jumpPublishDemand(mContext, demandMap);
            }
        });

        mRefreshLayout = (RefreshLayout) mLayoutView.findViewById(R.id.refreshLayout);
        // Pull-down refresh is off. Only pulling at the bottom loads more, and that requests the
        // next page without clearing the list and without a loading indicator.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getDataList(false, false);
            }
        });
    }


    @Override
    public void initData() {
        // The empty status is shown until the first reply arrives. This uses views found in
        // initView, so initView must run first.
        showDataView(true);
        mResultInput = new FilterInput();
        Intent intent = getActivity().getIntent();
        int houseType = intent.getIntExtra("houseType", 0);
        String filterKeyword = intent.getStringExtra("search_keyword");
        // A search keyword from the intent is used only if the intent's houseType (0 when absent)
        // matches this fragment's type.
        if (!TextUtils.isEmpty(filterKeyword) && houseType == mHouseType) {
            mResultInput.keyword = filterKeyword;
        }
        mResultInput.houseType = mHouseType;

        // The condition view gets the same FilterInput instance that getDataList sends. It must
        // exist before the first request.
        mConditionView.setFilterInput(mResultInput);

        // The list must exist before getDataList, which clears it and appends to it.
        mShowDataList = new ArrayList<>();
        getDataList(true, true);
        getAdList();
        FilterConditionInput conditionInput = new FilterConditionInput();
        conditionInput.houseType = mHouseType;
        // The reply fills five tabs with titles in this fixed order. On failure the condition view
        // gets no data.
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().SHOP_FILTER_CONDITION, conditionInput, new IHttpCallBack<ShopFilterConditionResponse>() {
            @Override
            public void onSuccess(ShopFilterConditionResponse response) {
                List<String> oneTitiles = new ArrayList<>();
                oneTitiles.add(mContext.getString(R.string.str_region));
                oneTitiles.add(mContext.getString(R.string.str_rent));
                oneTitiles.add(mContext.getString(R.string.str_area2));
                oneTitiles.add(mContext.getString(R.string.str_other));
                oneTitiles.add(mContext.getString(R.string.str_other_duoxuan));
                mConditionView.setData(response, oneTitiles);
            }

            @Override
            public void onFailed(String failedMsg) {

            }
        });

    }

    /**
     * With refresh set, the shown list is emptied, the page is reset to 1 and the sequence is
     * raised. The request then asks for mCurrentPage. showLoading is written onto the ApiEntity
     * taken from the UrlConstant instance, so it is set again on every call.
     */
    private void getDataList(boolean refresh, boolean showLoading) {
        if (refresh) {
            mShowDataList.clear();
            mFilterAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
            mRequestSeq++;
        }
        final int requestSeq = mRequestSeq;
        ApiEntity entity = UrlConstant.getInstance().SHOP_FILTER_LIST;
        entity.mShowLoading = showLoading;
        mResultInput.page = mCurrentPage;
        LibHttp.getInstance().get(mContext, entity, mResultInput, new IHttpCallBack<ShopFilterListResponse>() {
            @Override
            public void onSuccess(ShopFilterListResponse response) {
                // The load-more footer is stopped before the stale check, so it also stops for a
                // reply that is then dropped.
                mRefreshLayout.finishLoadMore();
                if (response == null || requestSeq != mRequestSeq)
                    return;
                if (!LibListUtils.isListNullorEmpty(response.list))
                    mShowDataList.addAll(response.list);
                // The empty status depends on the whole gathered list, not only on this page.
                showDataView(LibListUtils.isListNullorEmpty(mShowDataList));
                mFilterAdapter.setData(mShowDataList, response.isH5);
                mTotalPageNum = response.pageCount;
                // Example with pageCount 3: after page 1 the test 1<3 keeps load-more on and the
                // bottom view hidden. After page 3 the test 3>=3 turns load-more off and shows the
                // bottom view. With pageCount 0, page 1 already turns it off.
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                mFilterAdapter.setShowBottomView(mCurrentPage >= mTotalPageNum);
                // The page advances only on success, so a failed load-more asks for the same page
                // again.
                mCurrentPage++;

            }

            @Override
            public void onFailed(String failedMsg) {

                // A failure leaves the list, the page number and the load-more state unchanged.
                mRefreshLayout.finishLoadMore();
            }
        });

    }

    /**
     * Loads the banner ads for this house type and hides the banner when there are none or the
     * request fails.
     */
    private void getAdList() {
        FilterAdListInput adInput = new FilterAdListInput();
        adInput.houseType = mHouseType;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().FILTER_ADVERTISEMENT_LIST, adInput, new IHttpCallBack<FilterAdListResponse>() {
            @Override
            public void onSuccess(FilterAdListResponse response) {

                if (response != null && !LibListUtils.isListNullorEmpty(response.banner)) {
                    mBannerView.setVisibility(View.VISIBLE);
                    final List<String> urls = new ArrayList<>();
                    // shownItems and urls are filled in step and both skip null entries. So the
                    // clicked position points at the item whose image was shown.
                    final List<FIlterAdItem> shownItems = new ArrayList<>();
                    mBannerView.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            Map<String, String> statisticsMap = TaClickUtils.getClearTaMap();
                            statisticsMap.put("页面来源", PAGE_NAME);
                            TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a16), getString(R.string.ta_ling_banner_click), statisticsMap);
                            // The URL is read from the shown (non-null) item at the clicked position.
                            // The click is recorded before an empty URL ends the handler.
                            String jumpUrl = shownItems.get(position).mUrl;
                            if (TextUtils.isEmpty(jumpUrl))
                                return;
                            JumpUtils.jumpX5H5Activity(mContext, jumpUrl);
                        }
                    });
                    // The click listener is set before this loop, but it reads shownItems only
                    // when clicked, by which time the list is filled.
                    for (FIlterAdItem adItem : response.banner) {
                        if (adItem == null)
                            continue;
                        shownItems.add(adItem);
                        urls.add(adItem.imgUrl);
                    }
                    // The images are given before start is called.
                    mBannerView.setImages(urls);
                    mBannerView.start();

                } else {
                    mBannerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(String failedMsg) {
                mBannerView.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Opens the search activity with request code mHouseType, passes the current keyword, and then
     * records the search-box click.
     */
    @Override
    public void startFilter() {
        Intent intent = new Intent(mContext, ShopSearchActivity.class);
        intent.putExtra("houseType", mHouseType);
        intent.putExtra("request_house_type", false);
        intent.putExtra("before_search_keyword", mResultInput.keyword);
        ((Activity) mContext).startActivityForResult(intent, mHouseType);
        Map<String, String> statisticsMap = TaClickUtils.getClearTaMap();
        statisticsMap.put("页面来源", TaClickUtils.GetListPageTaName(mHouseType));
        TaClickUtils.ClickTa(getContext(), getContext().getString(R.string.ta_id_a33), "搜索框点击", statisticsMap);
    }

    /**
     * Only request code 60 is handled. The returned keyword replaces the current one, which may
     * set it to null, and the list reloads from page one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 60:
                String filter_keyword = data.getStringExtra("search_keyword");
                mResultInput.keyword = filter_keyword;
                getDataList(true, true);
            default:
                break;
        }
    }

    /**
     * The sort popup is created on first use, keeps its callback, and is reused after that. It is
     * anchored to the condition view.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_order:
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
     * A true value means the list is empty: the status view shows and the list hides.
     */
    private void showDataView(boolean show) {
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);
        mPageStatus.setVisibility(show ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(show ? View.GONE : View.VISIBLE);
    }


    /**
     * The back press is consumed here when hideAllViews returns true. Otherwise it falls through
     * to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mConditionView.hideAllViews()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
