/*
 * Shows a paged list of office-for-sale listings with filter conditions, a sort popup, a search
 * entry and an ad banner. initView looks up the views and wires listeners, and initData then uses
 * them to build one FilterInput that the condition view, sort popup and search result all change.
 * initData fetches the first page, the banner ads and the filter conditions as separate requests.
 * Each change of filter, sort or keyword reloads from page 1 through getDataList, while scrolling
 * to the end appends the next page. A sequence counter keeps replies to an older query from mixing
 * into the list of a newer one.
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

public class OfficeFilterSaleFragment extends FilterBaseFragment implements View.OnClickListener {
    private Context mContext;
    private RecyclerView mContentRv;
    private ShopFilterAdapter mFilterAdapter;
    /**
     * Shared query state: the condition view edits it directly, and sort, keyword and page are set
     * here before each list request.
     */
    private FilterInput mResultInput;
    private HouseFilterConditionView mConditionView;
    private HomeBannerView mBannerView;
    private RefreshLayout mRefreshLayout;
    private PageStatusView mPageStatus;

    /**
     * Number of the next page to request; it advances only after a successful reply, so a failed
     * load-more retries the same page.
     */
    private int mCurrentPage = 1;
    private int mTotalPageNum;
    /**
     * Generation counter for list queries; each refresh raises it, and replies that carry an older
     * value are ignored.
     */
    private int mRequestSeq;

    private ImageView mOrderListIv;
    private OrderListPopup mOrderPopup;
    /**
     * All items loaded so far for the current query; pages are appended to it and the whole list
     * is handed to the adapter.
     */
    private List<HouseListItem> mShowDataList;

    private int mHouseType = StringConstant.HouseType.OFFICE_SALE;

    private ImageView mFloatLingPaiIv;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fliter;
    }

    @Override
    public void initView() {
        // The page name is computed once here and reused as the page-source value in every click
        // event of this fragment.
        PAGE_NAME = TaClickUtils.GetListPageTaName(mHouseType);
        mContext = getContext();

        mConditionView = mLayoutView.findViewById(R.id.condition_view);
        mConditionView.setFilterListener(mFilterListener);
        mOrderListIv = mLayoutView.findViewById(R.id.iv_order);
        mOrderListIv.setOnClickListener(this);
        mContentRv = mLayoutView.findViewById(R.id.rv_content);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mContentRv.setLayoutManager(manager);
        mFilterAdapter = new ShopFilterAdapter(mContext).setTaString(TaClickUtils.GetListPageTaName(mHouseType));
        mContentRv.setAdapter(mFilterAdapter);
        mBannerView = mLayoutView.findViewById(R.id.banner);
        mBannerView.setImageLoader(new BannerGlideImageLoader())
                .setBannerStyle(BannerConfig.NOT_INDICATOR);

        mPageStatus = mLayoutView.findViewById(R.id.view_page_status);
        mFloatLingPaiIv = mLayoutView.findViewById(R.id.lingpai);
        // The floating view reacts to list scrolling through this listener.
        mContentRv.addOnScrollListener(new LingFilterScrollerListener(mContext, mFloatLingPaiIv).getListener());
        // Logs the click, then opens the demand-publishing page with this fragment's house type
        // and page name.
        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> taParamMap = TaClickUtils.getClearTaMap();
                taParamMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a17),
                        getString(R.string.ta_filter_ling_float_click), taParamMap);
                Map<String, String> params = new HashMap<>();
                params.put("houseType", String.valueOf(mHouseType));
                params.put("ta_string", PAGE_NAME);
                JumpUtils.jumpPublishDemand(mContext, params);
            }
        });
        mRefreshLayout = mLayoutView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; the layout is used only for load-more, which fetches the next
        // page without a loading dialog.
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
        // Shows the empty-state view until the first page arrives.
        showDataView(true);
        mResultInput = new FilterInput();
        Intent intent = getActivity().getIntent();
        // The keyword from the launching intent applies only when the intent's house type (0 if
        // absent) equals this fragment's type, so a search made for another type is not reused
        // here.
        int houseType = intent.getIntExtra("houseType", 0);
        String search_keyword = intent.getStringExtra("search_keyword");
        if (!TextUtils.isEmpty(search_keyword) && houseType == mHouseType) {
            mResultInput.keyword = search_keyword;
        }
        mResultInput.houseType = mHouseType;
        mConditionView.setFilterInput(mResultInput);
        mShowDataList = new ArrayList<HouseListItem>();
        // First load resets paging and shows the loading indicator; the ads and filter conditions
        // below are requested without waiting for it.
        getDataList(true, true);
        getAdList();

        FilterConditionInput input = new FilterConditionInput();
        input.houseType = mHouseType;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().OFFICE_FILTER_CONDITION,
                input, new IHttpCallBack<ShopFilterConditionResponse>() {
                    @Override
                    public void onSuccess(ShopFilterConditionResponse mData) {
                        // These titles label the condition tabs in this order, so they must match
                        // the order the condition view expects for the response data.
                        List<String> titleList = new ArrayList<String>();
                        titleList.add(mContext.getString(R.string.str_region));
                        titleList.add(mContext.getString(R.string.str_sale_price));
                        titleList.add(mContext.getString(R.string.str_area2));
                        titleList.add(mContext.getString(R.string.str_other));
                        titleList.add(mContext.getString(R.string.str_other_duoxuan));
                        mConditionView.setData(mData, titleList);
                    }

                    @Override
                    public void onFailed(String mErrorMsgToast) {
                    }
                });
    }

    /**
     * With refresh true it clears the list, resets to page 1 and raises mRequestSeq before
     * requesting. With refresh false it requests mCurrentPage and appends the result. Example:
     * with pageCount 3, page 1 keeps load-more on (1 < 3) and mCurrentPage becomes 2, while page 3
     * turns load-more off, shows the bottom view and leaves mCurrentPage at 4.
     */
    private void getDataList(final boolean refresh, boolean showLoading) {
        if (refresh) {
            mShowDataList.clear();
            // The adapter is told at once so the old rows disappear while the new query is
            // pending.
            mFilterAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
            mRequestSeq++;
        }
        // Captured per request; if a refresh happens before this reply, mRequestSeq moves on (say
        // 1 to 2) and this reply is dropped.
        final int requestSeq = mRequestSeq;
        ApiEntity api = UrlConstant.getInstance().OFFICE_FILTER_LIST;
        // The loading flag is set on the entity before each call so it matches this request's
        // showLoading argument.
        api.mShowLoading = showLoading;
        mResultInput.page = mCurrentPage;
        LibHttp.getInstance().get(mContext, api, mResultInput, new IHttpCallBack<ShopFilterListResponse>() {
            @Override
            public void onSuccess(ShopFilterListResponse mData) {
                // Ends the load-more animation before the stale check, so the footer stops even
                // when the reply is discarded.
                mRefreshLayout.finishLoadMore();
                if (mData == null || requestSeq != mRequestSeq) {
                    return;
                }
                if (!LibListUtils.isListNullorEmpty(mData.list)) {
                    mShowDataList.addAll(mData.list);
                }
                // Emptiness is judged on the accumulated list, not on this page, so an empty later
                // page keeps the earlier rows visible.
                showDataView(LibListUtils.isListNullorEmpty(mShowDataList));
                mFilterAdapter.setData(mShowDataList, mData.isH5);
                mTotalPageNum = mData.pageCount;
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                mFilterAdapter.setShowBottomView(mCurrentPage >= mTotalPageNum);
                mCurrentPage++;
            }

            @Override
            public void onFailed(String mErrorMsgToast) {
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Loads banner ads for this house type; a null reply, an empty banner list or a failure hides
     * the banner.
     */
    private void getAdList() {
        FilterAdListInput input = new FilterAdListInput();
        input.houseType = mHouseType;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().FILTER_ADVERTISEMENT_LIST, input, new IHttpCallBack<FilterAdListResponse>() {
            @Override
            public void onSuccess(FilterAdListResponse mData) {
                if (mData == null || LibListUtils.isListNullorEmpty(mData.banner)) {
                    mBannerView.setVisibility(View.GONE);
                    return;
                }
                mBannerView.setVisibility(View.VISIBLE);
                final List<String> bannerlist = new ArrayList<>();
                // Kept in step with bannerlist, with null ads skipped in both, so a click position
                // indexes the same ad whose image was shown.
                final List<FIlterAdItem> shownItems = new ArrayList<>();
                // The listener reads shownItems when clicked, so filling the list after setting it
                // is enough.
                mBannerView.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Map<String, String> taParamMap = TaClickUtils.getClearTaMap();
                        taParamMap.put("页面来源", PAGE_NAME);
                        TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a16),
                                getString(R.string.ta_ling_banner_click), taParamMap);
                        final String jumpUrl = shownItems.get(position).mUrl;
                        if (TextUtils.isEmpty(jumpUrl)) {
                            return;
                        }
                        JumpUtils.jumpX5H5Activity(mContext, jumpUrl);
                    }
                });
                for (FIlterAdItem ad : mData.banner) {
                    if (ad == null) {
                        continue;
                    }
                    shownItems.add(ad);
                    bannerlist.add(ad.imgUrl);
                }
                mBannerView.setImages(bannerlist);
                mBannerView.start();
            }

            @Override
            public void onFailed(String mErrorMsgToast) {
                mBannerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the search screen with the current keyword and uses mHouseType as the request code,
     * then logs the search-box click.
     */
    @Override
    public void startFilter() {
        Intent intent = new Intent(mContext, ShopSearchActivity.class);
        intent.putExtra("houseType", mHouseType);
        intent.putExtra("request_house_type", false);
        intent.putExtra("before_search_keyword", mResultInput.keyword);
        ((Activity) mContext).startActivityForResult(intent, mHouseType);
        Map<String, String> paramsMap = TaClickUtils.getClearTaMap();
        paramsMap.put("页面来源", TaClickUtils.GetListPageTaName(mHouseType));
        TaClickUtils.ClickTa(getContext(), getContext().getString(R.string.ta_id_a33), "搜索框点击", paramsMap);
    }

    /**
     * Only request code 72 is handled; a non-null result replaces the keyword and reloads from
     * page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 72:
                // a cancelled search returns no intent
                if (data == null) {
                    break;
                }
                String searchKey = data.getStringExtra("search_keyword");
                // A result without the extra sets the keyword to null, which clears the keyword
                // from the query.
                mResultInput.keyword = searchKey;
                getDataList(true, true);
                break;
        }
    }

    /**
     * Called by the condition view after it has updated mResultInput, so the list reloads with the
     * new conditions.
     */
    private HouseFilterConditionView.OnFilterListener mFilterListener = new HouseFilterConditionView.OnFilterListener() {
        @Override
        public void onFilterClick() {
            getDataList(true, true);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_order:
                // The popup is built on first use and then reused, with its listener attached only
                // once.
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

    private OrderListPopup.OnClickItemListener mPopClickItemListener = new OrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int orderNum) {
            // Stores the chosen sort code in the shared query and reloads from page 1.
            mResultInput.sort = orderNum;
            getDataList(true, true);
        }
    };

    /**
     * Toggles between the empty-state view and the list; the two are never shown together.
     */
    private void showDataView(boolean isEmpty) {
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);
        mPageStatus.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back press, open condition panels are closed first and the key is consumed; only when
        // none was open does the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mConditionView.hideAllViews()) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
