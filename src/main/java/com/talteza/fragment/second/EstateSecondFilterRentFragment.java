/*
 * Shows a paged list of rental listings for one house type, filtered by conditions, a sort order
 * and a search keyword. initData builds the single FilterInput that every request sends and hands
 * that same instance to the condition view. It then loads page one and fetches the condition
 * options that fill the view. New queries come from the filter callback, the sort popup and the
 * keyword returned from the search screen, and each one calls getDataList with reset and loading
 * flags. The refresh layout only offers load-more, and mRequestSeq keeps a reply to an older
 * request from appending to a list that a newer query has already cleared.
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
import com.talteza.entity.response.EstateSecondConditionResponse;
import com.talteza.entity.response.FilterConditionOneLevel;
import com.talteza.entity.response.ShopFilterListResponse;
import com.talteza.listener.LingFilterScrollerListener;
import com.talteza.ui.R;
import com.talteza.ui.shop.ShopSearchActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.view.common.banner.HomeBannerView;
import com.talteza.view.house.searchcondition.EstateSecondFilterConditionView;
import com.talteza.view.popupwindow.orderlist.OrderListPopup;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二手房出租筛选
 */
public class EstateSecondFilterRentFragment extends FilterBaseFragment implements View.OnClickListener {

    private EstateSecondFilterConditionView mConditionView;
    private Context mContext;
    private ImageView mOrderListIv;
    private HomeBannerView mBannerView;
    private RecyclerView mContentRv;
    private ShopFilterAdapter mFilterAdapter;
    private PageStatusView mPageStatus;
    private ImageView mFloatLingPaiIv;
    private RefreshLayout mRefreshLayout;
    private OrderListPopup mOrderPopup;

    private FilterInput mResultInput;
    private int mCurrentPage = 1;
    /**
     * Fixed house type, sent in both the list request and the condition-config request; it is also
     * passed to the search screen and used as that screen's request code.
     */
    private int mHouseType = StringConstant.HouseType.OFFICE;
    /**
     * Page count from the latest accepted response; it is compared with mCurrentPage before
     * mCurrentPage is advanced.
     */
    private int mTotalPageNum;
    private List<HouseListItem> mShowDataList;
    /**
     * Incremented for each list request; a reply whose captured number no longer matches is
     * ignored.
     */
    private int mRequestSeq;


    /**
     * Filtering always restarts from page one with the loading indicator shown.
     */
    private EstateSecondFilterConditionView.OnFilterListener mFilterListener = new EstateSecondFilterConditionView.OnFilterListener() {
        @Override
        public void onFilterClick() {
            //点击筛选图标查询数据
            getDataList(true, true);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_estate_second_fliter;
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
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mContentRv.setLayoutManager(layoutManager);
        mFilterAdapter = new ShopFilterAdapter(mContext);
        mContentRv.setAdapter(mFilterAdapter);

        mBannerView = mLayoutView.findViewById(R.id.banner);
        // The banner is configured without an indicator and then hidden; nothing in this class
        // shows it again.
        mBannerView.setImageLoader(new BannerGlideImageLoader()).setBannerStyle(BannerConfig.NOT_INDICATOR).setVisibility(View.GONE);

        mPageStatus = mLayoutView.findViewById(R.id.view_page_status);


        mFloatLingPaiIv = mLayoutView.findViewById(R.id.lingpai);
        mFloatLingPaiIv.setVisibility(View.GONE);

        // The floating image starts hidden; the scroll listener built around it receives the
        // list's scroll events.
        mContentRv.addOnScrollListener(new LingFilterScrollerListener(mContext, mFloatLingPaiIv).getListener());
        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump receives the house type as a string plus a tracking text taken from
                // resources.
                Map<String, String> map = new HashMap<>();
                map.put("houseType", String.valueOf(mHouseType));
                map.put("ta_string", getString(R.string.ta_filter_ling_float_click));

                JumpUtils.jumpPublishDemand(mContext, map);
            }
        });

        mRefreshLayout = mLayoutView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is turned off. Only load-more is used, and it keeps the filters and
        // requests mCurrentPage without clearing the list.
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
        //默认显示空状态
        showDataView(true);

        // The house id comes from the hosting activity's intent and is 0 when the extra is absent.
        mResultInput = new FilterInput();
        int houseId = getActivity().getIntent().getIntExtra("house_id", 0);
        mResultInput.id = houseId;
        mResultInput.houseType = mHouseType;
        // The condition view holds this same object, so whatever it stores there is sent by the
        // next getDataList call.
        mConditionView.setFilterInput(mResultInput);

        // Created before the first getDataList call, which clears and fills it.
        mShowDataList = new ArrayList<>();

        //请求列表数据，并获取筛选条件配置
        getDataList(true, true);
        FilterConditionInput input = new FilterConditionInput();
        input.houseType = mHouseType;
        // Condition options are fetched independently of the list request. Only the rental part of
        // the response is used, with the price and area titles in that order; a missing rental
        // part or a failure leaves the condition view without data.
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().ESTATE_GUAZAI_LIST_CONFIG, input, new IHttpCallBack<EstateSecondConditionResponse>() {
            @Override
            public void onSuccess(EstateSecondConditionResponse result) {
                List<String> title = new ArrayList<>();
                title.add(mContext.getString(R.string.str_price));
                title.add(mContext.getString(R.string.str_area2));

                FilterConditionOneLevel model = result.rental;
                if (model == null) {
                    return;
                }
                mConditionView.setData(model, title);
            }

            @Override
            public void onFailed(String msg) {

            }
        });

    }


    /**
     * 获取列表数据
     *
     * @param showEmpty    是否清空列表并从第一页开始
     * @param mShowLoading 是否显示加载状态
     */
    private void getDataList(boolean showEmpty, boolean mShowLoading) {
        // A reset clears the rows at once and returns to page one, so the next reply fills an
        // empty list instead of extending the old one.
        if (showEmpty) {
            mShowDataList.clear();
            mFilterAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
        }

        ApiEntity entity = UrlConstant.getInstance().ESTATE_GUAZAI_LIST_MORE;
        // The flag is written onto the ApiEntity held by UrlConstant, not onto a copy, so it is
        // set again on every call.
        entity.mShowLoading = mShowLoading;

        mResultInput.page = mCurrentPage;
        // Capturing the sequence number here lets onSuccess drop replies from requests that a
        // newer filter, sort or keyword change has superseded.
        final int requestSeq = ++mRequestSeq;
        LibHttp.getInstance().get(mContext, entity, mResultInput, new IHttpCallBack<ShopFilterListResponse>() {
            @Override
            public void onSuccess(ShopFilterListResponse result) {
                // The indicator is stopped before the stale check, so even a dropped reply ends a
                // pending load-more.
                mRefreshLayout.finishLoadMore();

                if (result == null || requestSeq != mRequestSeq) {
                    return;
                }

                if (!LibListUtils.isListNullorEmpty(result.list)) {
                    mShowDataList.addAll(result.list);
                }

                // The empty view is chosen from the accumulated list, so an empty later page still
                // shows the earlier rows.
                showDataView(LibListUtils.isListNullorEmpty(mShowDataList));
                mFilterAdapter.setData(mShowDataList, result.isH5);
                mTotalPageNum = result.pageCount;
                // Both checks use the page just loaded, before it is advanced. With pageCount 2,
                // page 1 gives 1 < 2, so load-more is on and the bottom view is hidden; page 2
                // gives 2 < 2 false, so load-more is off and the bottom view is shown, and
                // mCurrentPage then becomes 3.
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                mFilterAdapter.setShowBottomView(mCurrentPage >= mTotalPageNum);
                mCurrentPage++;
            }

            @Override
            public void onFailed(String msg) {
                // A failure keeps the rows and mCurrentPage, so the next load-more asks for the
                // same page again.
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void startFilter() {
        //筛选关键词
        Intent intent = new Intent(mContext, ShopSearchActivity.class);
        // The search screen is started through the hosting activity with mHouseType as the request
        // code, so the result is delivered to that activity.
        intent.putExtra("houseType", mHouseType);
        intent.putExtra("request_house_type", false);
        ((Activity) mContext).startActivityForResult(intent, mHouseType);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //接收从搜索页面返回的搜索内容
        if (requestCode == 61 && data != null) {
            // getStringExtra returns null when the extra is missing, which clears the keyword; the
            // search then restarts from page one.
            String keyword = data.getStringExtra("search_keyword");

            mResultInput.keyword = keyword;

            getDataList(true, true);
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_order) {
            // The popup is created once and reused on later taps, keeping its item listener.
            if (mOrderPopup == null) {
                mOrderPopup = new OrderListPopup(mContext);
                mOrderPopup.setOnclickListener(mPopClickItemListener);
            }
            mOrderPopup.show(mConditionView);

        }
    }

    private OrderListPopup.OnClickItemListener mPopClickItemListener = new OrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int index) {
            // The chosen index is sent as the sort value, and the list reloads from page one.
            mResultInput.sort = index;
            getDataList(true, true);
        }
    };


    /**
     * 数据为空时的提示样式
     */
    private void showDataView(boolean emptyResult) {
        // The empty-state info is set again on each call, and exactly one of the status view and
        // the list is visible afterwards.
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);
        mPageStatus.setVisibility(emptyResult ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(emptyResult ? View.GONE : View.VISIBLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按键事件处理
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //点击返回键时，如果弹出的筛选项仍在，则隐藏
            boolean popHide = mConditionView.hideAllViews();
            // Back is consumed only when the condition view reports that it hid something;
            // otherwise the base class handles the key.
            if (popHide) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
