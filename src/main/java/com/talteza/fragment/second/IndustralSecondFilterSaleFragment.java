/*
 * Shows a paged, filterable list of listings from INDUSTRIAL_GUAZAI_MORE_LIST, with a search
 * screen, a sort popup and a dropdown condition view all driving one shared FilterInput. initView
 * must run before initData, because initData hands mResultInput to mConditionView and uses views
 * bound in initView. Three actions each write into mResultInput and then call getDataList(true,
 * true) to restart from page 1: a filter click on the condition view, a sort choice, and a keyword
 * returned from search. The pull-up listener calls getDataList(false, false) to append the next
 * page. The condition options come from a separate config request made once in initData.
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
import com.talteza.entity.response.FilterConditionOneLevel;
import com.talteza.entity.response.IndustralSecondConditionResponse;
import com.talteza.entity.response.ShopFilterListResponse;
import com.talteza.listener.LingFilterScrollerListener;
import com.talteza.ui.R;
import com.talteza.ui.shop.ShopSearchActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.view.common.banner.HomeBannerView;
import com.talteza.view.house.searchcondition.IndustralSecondFilterConditionView;
import com.talteza.view.popupwindow.orderlist.OrderListPopup;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工业二手房出售
 */
public class IndustralSecondFilterSaleFragment extends FilterBaseFragment implements View.OnClickListener {

    private IndustralSecondFilterConditionView mConditionView;
    private ShopFilterAdapter mFilterAdapter;
    private RecyclerView mContentRv;
    private ImageView mOrderListIv;
    private RefreshLayout mRefreshLayout;
    private Context mContext;
    private OrderListPopup mOrderPopup;
    /**
     * mCurrentPage is the next page to request, not the last one shown: it starts at 1 and moves
     * forward only after a page is accepted. mHouseType stays 0 unless initData maps the launching
     * intent's type to a sale type.
     */
    private int mTotalPageNum, mCurrentPage = 1, mHouseType = 0;
    /**
     * Counter stamped onto each list request, so that a response arriving after a newer request
     * was sent is discarded.
     */
    private int mRequestSeq;
    private HomeBannerView mBannerView;
    private PageStatusView mPageStatus;
    private ImageView mFloatLingPaiIv;
    /**
     * Single request object shared with mConditionView; filters, sort, keyword and page are all
     * written into it in place before each list call.
     */
    private FilterInput mResultInput;
    /**
     * Rows accumulated across pages; the adapter is handed this same list on each accepted
     * response.
     */
    private List<HouseListItem> mShowDataList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_industral_second_fliter;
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
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mContentRv.setLayoutManager(layoutManager);
        mFilterAdapter = new ShopFilterAdapter(mContext);
        mContentRv.setAdapter(mFilterAdapter);
        //设置banner
        mBannerView = mLayoutView.findViewById(R.id.banner);
        mBannerView.setImageLoader(new BannerGlideImageLoader());
        mBannerView.setBannerStyle(BannerConfig.NOT_INDICATOR);
        mPageStatus = mLayoutView.findViewById(R.id.view_page_status);
        mFloatLingPaiIv = mLayoutView.findViewById(R.id.lingpai);
        // The floating button, sort icon and banner start hidden; the scroll listener attached
        // below is given the floating button.
        mFloatLingPaiIv.setVisibility(View.GONE);
        mOrderListIv.setVisibility(View.GONE);
        mBannerView.setVisibility(View.GONE); //先隐藏掉Banner
        mContentRv.addOnScrollListener(new LingFilterScrollerListener(mContext, mFloatLingPaiIv).getListener());
        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到发布求租页面
                Map<String, String> param = new HashMap<>();
                // The publish screen receives the house type as a string, so an unmapped launch
                // type arrives as "0".
                param.put("houseType", String.valueOf(mHouseType));
                param.put("ta_string", getString(R.string.ta_filter_ling_float_click));
                JumpUtils.jumpPublishDemand(mContext, param);
            }
        });
        mRefreshLayout = mLayoutView.findViewById(R.id.refreshLayout);
        // Pull-down refresh is off, so a new query starts only from filter, sort or search;
        // pull-up paging is switched on or off per response in getDataList.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Appends the next page with no loading indicator; isFirst false keeps the
                // existing rows and mCurrentPage.
                getDataList(false, false);
            }
        });
    }

    @Override
    public void initData() {
        // Starts on the empty-state view until a list response with rows arrives.
        showDataView(true);
        mResultInput = new FilterInput();
        Intent intent = getActivity().getIntent();
        int houseId = intent.getIntExtra("house_id", 0);
        // Maps the launching type to its sale counterpart, e.g. SHOP becomes SHOP_SALE; any other
        // value leaves mHouseType at 0, which then goes into both the list request and the config
        // request.
        int tempType = intent.getIntExtra("houseType", 0);
        if (tempType == StringConstant.HouseType.SHOP) {
            mHouseType = StringConstant.HouseType.SHOP_SALE;
        } else if (tempType == StringConstant.HouseType.OFFICE) {
            mHouseType = StringConstant.HouseType.OFFICE_SALE;
        } else if (tempType == StringConstant.HouseType.STORAGE) {
            mHouseType = StringConstant.HouseType.STORAGE_SALE;
        }
        mResultInput.id = houseId;
        mResultInput.houseType = mHouseType;
        // The condition view gets this same instance, so later getDataList calls see the
        // selections made through it.
        mConditionView.setFilterInput(mResultInput);
        mShowDataList = new ArrayList<>();
        FilterConditionInput input = new FilterConditionInput();
        input.houseType = mHouseType;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().INDUSTRIAL_FILTER_MORE_CONFIG, input,
                new IHttpCallBack<IndustralSecondConditionResponse>() {
                    @Override
                    public void onSuccess(IndustralSecondConditionResponse response) {
                        List<String> moreConditionList = new ArrayList<>();
                        moreConditionList.add(mContext.getString(R.string.str_house_type));
                        moreConditionList.add(mContext.getString(R.string.str_price));
                        moreConditionList.add(mContext.getString(R.string.str_area2));
                        // Only the sale branch of the config response is used; if it is null the
                        // condition view gets no data, and a failed request leaves the same state.
                        List<FilterConditionOneLevel> saleResponse = response.sale;
                        if (saleResponse == null) {
                            return;
                        }
                        mConditionView.setData(saleResponse, moreConditionList);
                    }

                    @Override
                    public void onFailed(String errMsg) {

                    }
                });
    }

    /**
     * Requests one page into mShowDataList. For a new query, isFirst clears the rows, redraws the
     * empty adapter and resets to page 1. Traced with pageCount 3: page 1 arrives, 1 < 3 keeps
     * load-more on and mCurrentPage becomes 2; after page 3, the check 3 < 3 is false, so
     * load-more is turned off.
     */
    private void getDataList(boolean isFirst, boolean showLoading) {
        if (isFirst) {
            mShowDataList.clear();
            mFilterAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
        }
        ApiEntity api = UrlConstant.getInstance().INDUSTRIAL_GUAZAI_MORE_LIST;
        // The flag is set on the endpoint object held by the UrlConstant instance, so each call
        // sets it again before sending.
        api.mShowLoading = showLoading;
        mResultInput.page = mCurrentPage;
        // Captured per call: if a filter changes while an earlier page is still in flight, the
        // earlier response sees requestSeq != mRequestSeq and is dropped, so its rows never mix
        // into the new query.
        final int requestSeq = ++mRequestSeq;
        LibHttp.getInstance().get(mContext, api, mResultInput, new IHttpCallBack<ShopFilterListResponse>() {
            @Override
            public void onSuccess(ShopFilterListResponse result) {
                // The spinner is stopped before the stale check, so it also ends for a dropped
                // response.
                mRefreshLayout.finishLoadMore();
                if (result == null || requestSeq != mRequestSeq) {
                    return;
                }
                if (!LibListUtils.isListNullorEmpty(result.list)) {
                    mShowDataList.addAll(result.list);
                }
                // The empty state depends on the whole accumulated list, so an empty later page
                // does not hide rows already shown.
                showDataView(LibListUtils.isListNullorEmpty(mShowDataList));
                mFilterAdapter.setData(mShowDataList, result.isH5);
                mTotalPageNum = result.pageCount;
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                // Advanced only for accepted responses; after a failure the page number is
                // unchanged, so the next pull-up asks for the same page again.
                mCurrentPage++;
            }

            @Override
            public void onFailed(String errMsg) {
                mRefreshLayout.finishLoadMore();
            }
        });

    }

    @Override
    public void startFilter() {
        // Opens the search screen for this house type and uses that type as the request code; the
        // cast requires the fragment's context to be an Activity.
        Intent intent = new Intent(mContext, ShopSearchActivity.class);
        intent.putExtra("houseType", mHouseType);
        intent.putExtra("request_house_type", false);
        ((Activity) mContext).startActivityForResult(intent, mHouseType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code set in startFilter; resultCode is not checked, and the returned
        // keyword replaces the previous one before the list restarts from page 1.
        if (requestCode == mHouseType) {
            String keyword = data.getStringExtra("search_keyword");
            mResultInput.keyword = keyword;
            getDataList(true, true);
        }
    }

    private IndustralSecondFilterConditionView.OnFilterListener mFilterListener = new IndustralSecondFilterConditionView.OnFilterListener() {
        @Override
        public void onFilterClick() {

            // Selections reach the request through the shared mResultInput; this only restarts the
            // list from page 1.
            getDataList(true, true);
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order: {
                // The popup is created on first tap and then reused with its listener; it is
                // anchored to the condition view.
                if (mOrderPopup == null) {
                    mOrderPopup = new OrderListPopup(mContext);
                    mOrderPopup.setOnclickListener(mPopClickItemListener);
                }
                mOrderPopup.show(mConditionView);
                break;
            }
        }
    }

    private OrderListPopup.OnClickItemListener mPopClickItemListener = new OrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int orderType) {
            // The chosen sort value is stored on the shared input and the list reloads from page
            // 1.
            mResultInput.sort = orderType;
            getDataList(true, true);
        }
    };

    private void showDataView(boolean isShowEmpty) {
        // Exactly one of the empty-state view and the list is visible after each call.
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);
        mPageStatus.setVisibility(isShowEmpty ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(isShowEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截点击事件,如果有弹窗显示则隐藏弹窗
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // On back key down, any open condition panel closes first; if one was closed the event
            // is consumed and the page stays, otherwise normal back handling runs.
            boolean isResult = mConditionView.hideAllViews();
            if (isResult) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
