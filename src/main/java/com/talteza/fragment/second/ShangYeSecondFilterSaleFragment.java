/*
 * Shows a paged list of business-property sale listings that can be narrowed by price, area,
 * keyword and sort order, with an empty-state view when nothing matches. initView wires up the
 * views and listeners, and initData relies on them. initData seeds the shared FilterInput from the
 * launching intent, loads page one, and separately fetches the price and area options for the
 * condition bar. Every filter change (condition bar, sort popup, search result) reloads from page
 * one, while load-more appends the next page. All list requests share mResultInput and a sequence
 * counter, so only the newest response is applied.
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
import com.talteza.entity.response.ShangYeSecondConditionItem;
import com.talteza.entity.response.ShangYeSecondConditionResponse;
import com.talteza.entity.response.ShopFilterListResponse;
import com.talteza.listener.LingFilterScrollerListener;
import com.talteza.ui.R;
import com.talteza.ui.shop.ShopSearchActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.view.common.banner.HomeBannerView;
import com.talteza.view.house.searchcondition.ShangYeSecondFilterConditionView;
import com.talteza.view.popupwindow.orderlist.OrderListPopup;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShangYeSecondFilterSaleFragment extends FilterBaseFragment implements View.OnClickListener {
    private Context mContext;
    private ShangYeSecondFilterConditionView mConditionView;
    private ImageView mOrderListIv;
    private HomeBannerView mBannerView;
    private RecyclerView mContentRv;
    private ShopFilterAdapter mFilterAdapter;
    private RefreshLayout mRefreshLayout;
    /**
     * The next page to request: it starts at 1, is reset to 1 by a filter reload, and is
     * incremented after each applied response.
     */
    private int mCurrentPage = 1;
    private int mTotalPageNum;
    /**
     * Each list request takes the next value, and a response is ignored unless its captured value
     * still equals this field.
     */
    private int mRequestSeq;
    /**
     * A single query object reused by every request; sort, keyword and page are written into it,
     * and initData also hands it to the condition view.
     */
    private FilterInput mResultInput;
    private OrderListPopup mOrderPopup;
    private PageStatusView mPageStatus;
    /**
     * Holds the rows from every page loaded since the last filter reload, because the adapter is
     * always given the whole accumulated list.
     */
    private List<HouseListItem> mShowDataList;
    private ImageView mFloatLingPaiIv;
    /**
     * Sent with the options request, the search screen and the demand screen, and also used as the
     * request code for the search result.
     */
    private int mHouseType = StringConstant.HouseType.BUSINESS;

    @Override
    public void initView() {
        mContext = getContext();
        mConditionView = mLayoutView.findViewById(R.id.condition_view);
        mConditionView.setFilterListener(mFilterListener);
        mOrderListIv = mLayoutView.findViewById(R.id.iv_order);
        mOrderListIv.setOnClickListener(this);
        mContentRv = mLayoutView.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mContentRv.setLayoutManager(layoutManager);
        mFilterAdapter = new ShopFilterAdapter(mContext);
        mContentRv.setAdapter(mFilterAdapter);
        mBannerView = mLayoutView.findViewById(R.id.banner);
        mBannerView.setImageLoader(new BannerGlideImageLoader()).setBannerStyle(BannerConfig.NOT_INDICATOR);
        mPageStatus = mLayoutView.findViewById(R.id.view_page_status);
        mFloatLingPaiIv = mLayoutView.findViewById(R.id.lingpai);
        mFloatLingPaiIv.setVisibility(View.GONE);
        mOrderListIv.setVisibility(View.GONE);
        mBannerView.setVisibility(View.GONE);
        // The scroll listener receives the floating image, which starts hidden above.
        mContentRv.addOnScrollListener(new LingFilterScrollerListener(mContext, mFloatLingPaiIv).getListener());

        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the house type and a string resource to the publish-demand screen.
                Map<String, String> demandMap = new HashMap<>();
                demandMap.put("houseType", String.valueOf(mHouseType));
                demandMap.put("ta_string", getString(R.string.ta_filter_ling_float_click));
                JumpUtils.jumpPublishDemand(mContext, demandMap);
            }
        });
        mRefreshLayout = mLayoutView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off, so the only gesture is load-more, which appends the next page
        // without a loading indicator.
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
        // Shows the empty state until the first response has filled the list.
        showDataView(true);
        mResultInput = new FilterInput();
        // Falls back to 0 when the launching intent carries no house id.
        int houseId = getActivity().getIntent().getIntExtra("house_id", 0);
        mResultInput.id = houseId;
        mResultInput.postType = 2;
        mConditionView.setFilterInput(mResultInput);
        mShowDataList = new ArrayList<>();
        getDataList(true, true);

        FilterConditionInput conditionInput = new FilterConditionInput();
        conditionInput.houseType = mHouseType;
        // Runs independently of the list request. It only fills the condition bar's options.
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().BUSINESS_FILTER_MORE_CONFIG,
                conditionInput, new IHttpCallBack<ShangYeSecondConditionResponse>() {

                    @Override
                    public void onSuccess(ShangYeSecondConditionResponse response) {
                        //setData
                        List<String> tabs = new ArrayList<>();
                        // The tab order (price, then area) matches the order of setPrice and
                        // setArea below.
                        tabs.add(mContext.getString(R.string.str_price));
                        tabs.add(mContext.getString(R.string.str_area2));

                        ShangYeSecondConditionItem conditionItem = response.sale;
                        // When the response has no sale section, the condition bar is left without
                        // tabs or options.
                        if (conditionItem == null) {
                            return;
                        }
                        mConditionView.setData(tabs)
                                .setPrice(conditionItem.price)
                                .setArea(conditionItem.mianji);
                    }

                    @Override
                    public void onFailed(String json) {

                    }
                });
    }


    /**
     * isFilter true clears the rows and restarts at page 1 before the request is sent.
     * isShowLoading is copied onto the entity so that this request's choice applies.
     */
    private void getDataList(boolean isFilter, boolean isShowLoading) {
        if (isFilter) {
            mShowDataList.clear();
            mCurrentPage = 1;
        }
        //获取列表
        ApiEntity entity = UrlConstant.getInstance().BUSINESS_GUAZAI_MORE_LIST;
        entity.mShowLoading = isShowLoading;
        mResultInput.page = mCurrentPage;
        // Captured per call. If a sort change fires while an older page is still loading, the
        // older response finds a newer mRequestSeq and is dropped.
        final int requestSeq = ++mRequestSeq;
        LibHttp.getInstance().get(mContext, entity, mResultInput, new IHttpCallBack<ShopFilterListResponse>() {
            @Override
            public void onSuccess(ShopFilterListResponse result) {
                // Stops the load-more spinner before the staleness check, so it also stops when a
                // response is discarded.
                mRefreshLayout.finishLoadMore();
                if (result == null || requestSeq != mRequestSeq) {
                    return;
                }
                if (!LibListUtils.isListNullorEmpty(result.list)) {
                    mShowDataList.addAll(result.list);
                }
                // Shows the empty state only when the accumulated list is empty, not merely when
                // this page is empty.
                showDataView(LibListUtils.isListNullorEmpty(mShowDataList));
                mFilterAdapter.setData(mShowDataList, result.isH5);

                mTotalPageNum = result.pageCount;
                // Example: after page 1 of 3, load-more stays on and mCurrentPage becomes 2. After
                // page 3 of 3, 3 < 3 is false, so load-more turns off.
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                mCurrentPage++;
            }

            @Override
            public void onFailed(String json) {
                // The page counter and rows stay unchanged, so the next load-more asks for the
                // same page again.
                mRefreshLayout.finishLoadMore();

            }
        });
    }

    @Override
    public void startFilter() {
        // Opens the search screen, using mHouseType as the request code that onActivityResult
        // checks.
        Intent intent = new Intent(mContext, ShopSearchActivity.class);
        intent.putExtra("houseType", mHouseType);
        intent.putExtra("request_house_type", false);
        ((Activity) mContext).startActivityForResult(intent, mHouseType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A matching result replaces any previous keyword and reloads from page 1 with the current
        // sort and conditions kept.
        if (requestCode == mHouseType) {
            String keyword = data.getStringExtra("search_keyword");
            mResultInput.keyword = keyword;
            getDataList(true, true);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_order) {
            // The popup is created and given its listener only once, then reused and anchored to
            // the condition view.
            if (mOrderPopup == null) {
                mOrderPopup = new OrderListPopup(mContext);
                mOrderPopup.setOnclickListener(mPopClickItemListener);
            }
            mOrderPopup.show(mConditionView);
        }

    }


    private OrderListPopup.OnClickItemListener mPopClickItemListener = new OrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int sort) {
            // The chosen sort is stored on the shared input, so later load-more pages keep the
            // same order.
            mResultInput.sort = sort;
            getDataList(true, true);
        }
    };

    /**
     * true shows the empty-state view and hides the list; false does the reverse.
     */
    private void showDataView(boolean isShow) {
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);
        mPageStatus.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private ShangYeSecondFilterConditionView.OnFilterListener mFilterListener = new ShangYeSecondFilterConditionView.OnFilterListener() {
        @Override
        public void onFilterClick() {
            getDataList(true, true);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shangye_second_fliter;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A back press first closes any open condition panel and is consumed when hideAllViews
            // reports true; otherwise the base class handles it.
            if (mConditionView.hideAllViews()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
