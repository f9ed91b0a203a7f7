/*
 * Shows a paged list of shop-for-sale listings, with filter tabs, a sort popup, keyword search and
 * an ad banner above the list. initView wires the views and listeners. initData builds the one
 * FilterInput (mResultInput) that the filter callback, sort popup and search result all change
 * before reloading, then requests page 1, the banner ads and the filter conditions. Every list
 * load goes through getDataList: a fresh query bumps a sequence number, clears the list and resets
 * the page. Load-more appends the next page, and a response from an older sequence is dropped. The
 * back key first tries to collapse the condition view's open panels.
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

public class ShopFilterSaleFragment extends FilterBaseFragment implements View.OnClickListener{

    private HomeBannerView mBannerView;
    private HouseFilterConditionView mConditionView;
    private ImageView mOrderListIv;
    private RecyclerView mContentRv;
    private PageStatusView mPageStatus;
    private Context mContext;
    private RefreshLayout mRefreshLayout;

    /**
     * Next page to request; it starts at 1 and advances only after a successful response that is
     * still current.
     */
    private int mCurrentPage = 1;
    private int mTotalPageNum;
    /**
     * Incremented on each fresh query; each request captures the value so that a callback from an
     * earlier query can tell it is stale.
     */
    private int mListRequestSeq;

    /**
     * Sent as the houseType of every request and used as the request code when opening the search
     * screen.
     */
    private int mHouseType = StringConstant.HouseType.SHOP_SALE;

    private OrderListPopup mOrderPopup;

    private ImageView mFloatLingPaiIv;

    /**
     * Shared query object: keyword, sort and houseType are set here, and page is overwritten just
     * before each list request.
     */
    private FilterInput mResultInput;
    /**
     * Collects items across pages and is handed to the adapter after each successful response.
     */
    private List<HouseListItem> mShowDataList;
    private ShopFilterAdapter mFilterAdapter;

    @Override
    public void initView() {

        // PAGE_NAME is the page-source value attached to this fragment's click events.
        PAGE_NAME = TaClickUtils.GetListPageTaName(mHouseType);


        mContext = getContext();
        mConditionView = mLayoutView.findViewById(R.id.condition_view);

        mConditionView.setFilterListener(mFilterListener);

        mOrderListIv = mLayoutView.findViewById(R.id.iv_order);
        mOrderListIv.setOnClickListener(this);

        mContentRv = mLayoutView.findViewById(R.id.rv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mContentRv.setLayoutManager(linearLayoutManager);
        mFilterAdapter = new ShopFilterAdapter(mContext).setTaString(TaClickUtils.GetListPageTaName(mHouseType));
        mContentRv.setAdapter(mFilterAdapter);

        mBannerView = mLayoutView.findViewById(R.id.banner);
        mBannerView.setImageLoader(new BannerGlideImageLoader()).setBannerStyle(BannerConfig.NOT_INDICATOR);

        mPageStatus = mLayoutView.findViewById(R.id.view_page_status);
        mFloatLingPaiIv = mLayoutView.findViewById(R.id.lingpai);
        LingFilterScrollerListener lingFilterScrollerListener = new LingFilterScrollerListener(mContext, mFloatLingPaiIv);
        mContentRv.addOnScrollListener(lingFilterScrollerListener.getListener());

        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logs the click with the page source, then opens the publish-demand screen with
                // this house type and page name.
                Map<String, String> taMap = TaClickUtils.getClearTaMap();
                taMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a17), getString(R.string.ta_filter_ling_float_click), taMap);

                Map<String, String> jumpMap = new HashMap<>();
                jumpMap.put("houseType", String.valueOf(mHouseType));
                jumpMap.put("ta_string", PAGE_NAME);
                JumpUtils.jumpPublishDemand(mContext, jumpMap);
            }
        });

        mRefreshLayout = mLayoutView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off, so load-more is the only gesture; it requests the next page
        // without clearing the list and without a loading indicator.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getDataList(false,false);
            }
        });
    }


    @Override
    public void initData() {
        // The empty-status view stays shown and the list hidden until a list response decides
        // otherwise.
        showDataView(true);

        mResultInput = new FilterInput();
        Intent intent = getActivity().getIntent();
        int houseType = intent.getIntExtra("houseType", 0);
        String searchKeyword = intent.getStringExtra("search_keyword");
        // A keyword from the launching intent applies only when its houseType extra (0 if absent)
        // matches this fragment's type.
        if (!TextUtils.isEmpty(searchKeyword) && houseType == mHouseType){
            mResultInput.keyword = searchKeyword;
        }
        mResultInput.houseType = mHouseType;
        mConditionView.setFilterInput(mResultInput);

        mShowDataList = new ArrayList<>();
        // The list must exist before this call, because a fresh query clears it.
        getDataList(true, true);

        getAdList();

        FilterConditionInput input = new FilterConditionInput();
        input.houseType = mHouseType;
        // Filter conditions load independently of the list; on failure the condition view is left
        // without data.
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().SHOP_FILTER_CONDITION, input, new IHttpCallBack<ShopFilterConditionResponse>() {
            @Override
            public void onSuccess(ShopFilterConditionResponse infoList) {

                // The five tab labels are passed in this fixed order together with the response.
                List<String> tabs = new ArrayList<>();
                tabs.add(mContext.getString(R.string.str_region));
                tabs.add(mContext.getString(R.string.str_sale_price));
                tabs.add(mContext.getString(R.string.str_area2));
                tabs.add(mContext.getString(R.string.str_other));
                tabs.add(mContext.getString(R.string.str_other_duoxuan));
                mConditionView.setData(infoList, tabs);

            }

            @Override
            public void onFailed(String msg) {

            }
        });

    }

    /**
     * isFirst starts a new query from page 1; showLoading is written onto the list ApiEntity
     * before the request.
     */
    private void getDataList(boolean isFirst, boolean showLoading){
        if (isFirst) {
            // Example: a load-more for page 2 is sent while seq is 3, then the user changes the
            // sort, making seq 4 and clearing the list; the late page-2 response carries 3 and is
            // discarded.
            mListRequestSeq++;
            mShowDataList.clear();
            mFilterAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
        }
        final int requestSeq = mListRequestSeq;
        ApiEntity apiEntity = UrlConstant.getInstance().SHOP_FILTER_LIST;
        apiEntity.mShowLoading = showLoading;
        mResultInput.page = mCurrentPage;
        LibHttp.getInstance().get(mContext, apiEntity, mResultInput, new IHttpCallBack<ShopFilterListResponse>() {
            @Override
            public void onSuccess(ShopFilterListResponse infoList) {

                // Called before the stale check, so the load-more spinner stops even for dropped
                // or null responses.
                mRefreshLayout.finishLoadMore();
                if (infoList == null || requestSeq != mListRequestSeq){
                    return;
                }

                if (!LibListUtils.isListNullorEmpty(infoList.list)){
                    mShowDataList.addAll(infoList.list);
                }
                // The empty-status view is shown only when nothing has been collected after
                // appending this page.
                showDataView(LibListUtils.isListNullorEmpty(mShowDataList));
                mFilterAdapter.setData(mShowDataList, infoList.isH5);

                mTotalPageNum = infoList.pageCount;
                // Example: pageCount 3; after page 1, 1<3 keeps load-more on and hides the bottom
                // view; after page 3, load-more turns off, the bottom view shows, and the counter
                // becomes 4.
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                mFilterAdapter.setShowBottomView(mCurrentPage >= mTotalPageNum);
                mCurrentPage ++;
            }

            @Override
            public void onFailed(String msg) {
                // The page counter is not advanced, so the next load-more retries the same page.
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    private void getAdList(){

        FilterAdListInput input = new FilterAdListInput();
        input.houseType = mHouseType;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().FILTER_ADVERTISEMENT_LIST, input, new IHttpCallBack<FilterAdListResponse>() {
            @Override
            public void onSuccess(FilterAdListResponse infoList) {
                // The banner is hidden for a null response, a null or empty banner list, or a
                // failed request.
                if (infoList == null || LibListUtils.isListNullorEmpty(infoList.banner)){
                    mBannerView.setVisibility(View.GONE);
                    return;
                }

                mBannerView.setVisibility(View.VISIBLE);

                // The click handler reads the URL through the click position as an index into
                // the non-null banner entries.
                final FilterAdListResponse response = infoList;

                List<String> urlList = new ArrayList<>();
                final List<FIlterAdItem> shownItems = new ArrayList<>();
                // The listener reads shownItems at click time, so items added by the loop below
                // are already there when a click happens.
                mBannerView.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {

                        Map<String, String> taMap = TaClickUtils.getClearTaMap();
                        taMap.put("页面来源", PAGE_NAME);
                        TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a16), getString(R.string.ta_ling_banner_click), taMap);

                        String jumpUrl = shownItems.get(position).mUrl;
                        // The click is logged even when the URL is empty; an empty URL just
                        // doesn't navigate.
                        if (TextUtils.isEmpty(jumpUrl)){
                            return;
                        }

                        JumpUtils.jumpX5H5Activity(mContext, jumpUrl);

                    }
                });
                FIlterAdItem item;
                // Null entries are skipped in both lists, so positions line up: for [A, null, B],
                // urlList is [A.imgUrl, B.imgUrl] and position 1 maps to B.
                for (int i = 0; i < response.banner.size(); i++) {
                    item = response.banner.get(i);
                    if (item == null){
                        continue;
                    }
                    shownItems.add(item);
                    urlList.add(item.imgUrl);
                }
                mBannerView.setImages(urlList);
                mBannerView.start();

            }

            @Override
            public void onFailed(String msg) {
                mBannerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 开始筛选
     */
    @Override
    public void startFilter() {
        // Opens the search screen with the current keyword, using the house type as the request
        // code.
        Intent intent = new Intent(mContext, ShopSearchActivity.class);
        intent.putExtra("houseType",mHouseType);
        intent.putExtra("request_house_type",false);
        intent.putExtra("before_search_keyword",mResultInput.keyword);
        ((Activity) mContext).startActivityForResult(intent,mHouseType);

        // The page source here is computed from the house type rather than read from PAGE_NAME,
        // though both come from the same call.
        Map<String, String> taMap = TaClickUtils.getClearTaMap();
        taMap.put("页面来源", TaClickUtils.GetListPageTaName(mHouseType));
        TaClickUtils.ClickTa(getContext(), getContext().getString(R.string.ta_id_a33), "搜索框点击", taMap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is accepted only for request code 71 with non-null data; the keyword is
        // replaced, possibly with null, and a fresh query starts.
        if (requestCode == 71 && data != null){
            String keyword = data.getStringExtra("search_keyword");
            mResultInput.keyword = keyword;
            getDataList(true, true);
        }
    }

    private HouseFilterConditionView.OnFilterListener mFilterListener = new HouseFilterConditionView.OnFilterListener() {

        @Override
        public void onFilterClick() {
            // A confirmed filter selection reloads from page 1 with the loading indicator.
            getDataList(true, true);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fliter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_order:{
                // The popup is created once and reused, and is anchored to the condition view.
                if (mOrderPopup == null) {
                    mOrderPopup = new OrderListPopup(mContext);
                    mOrderPopup.setOnclickListener(mPopClickItemListener);
                }
                mOrderPopup.show(mConditionView);
                break;
            }
            default:break;
        }
    }

    private OrderListPopup.OnClickItemListener mPopClickItemListener = new OrderListPopup.OnClickItemListener() {

        @Override
        public void onClickItem(int sortType) {
            // The chosen sort is stored on the shared query, and the list reloads from page 1.
            mResultInput.sort = sortType;
            getDataList(true, true);
        }
    };

    private void showDataView(boolean show){
        // Passing true shows the empty-status view and hides the list; false does the reverse.
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);
        mPageStatus.setVisibility(show ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is consumed when the condition view reports that it hid something; otherwise
            // the default handling runs.
            if (mConditionView.hideAllViews()){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
