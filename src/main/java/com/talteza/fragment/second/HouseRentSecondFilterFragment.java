/*
 * Shows a paged list of rental listings for one house type, narrowed by condition menus and a
 * keyword search screen, with the sort button hidden. initView sets up the views and listeners,
 * and initData must run after it: it builds one FilterInput from the host activity's "house_id"
 * extra, hands it to the condition view, requests page 1 and fetches the rental condition menus.
 * Every condition or keyword change updates mResultInput and calls getDataList with a refresh,
 * which restarts at page 1, while pull-up loading appends the next page. A request sequence number
 * keeps a late, older response from overwriting newer results.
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
import com.talteza.entity.response.CommunitySecondFilterConditionResponse;
import com.talteza.entity.response.ShopFilterListResponse;
import com.talteza.listener.LingFilterScrollerListener;
import com.talteza.ui.R;
import com.talteza.ui.shop.ShopSearchActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.view.common.banner.HomeBannerView;
import com.talteza.view.house.searchcondition.CommunitySecondFilterConditionView;
import com.talteza.view.popupwindow.orderlist.OrderListPopup;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二手房（租用）筛选页面（没有banner）
 */
public class HouseRentSecondFilterFragment extends FilterBaseFragment implements View.OnClickListener {

    /**本地Context*/
    private Context mContext;
    /**筛选条件布局*/
    private CommunitySecondFilterConditionView mConditionView;
    /**排序按钮*/
    private ImageView mOrderListIv;
    /**悬浮灵牌的图标*/
    private ImageView mFloatLingPaiIv;
    /**排序列表*/
    private OrderListPopup mOrderPopup;
    /**内容列表*/
    private RecyclerView mContentRv;
    /**内容列表的适配器*/
    private ShopFilterAdapter mFilterAdapter;
    /**页面各种状态的布局*/
    private PageStatusView mPageStatus;
    /**上拉加载自定义界面*/
    private RefreshLayout mRefreshLayout;
    //轮播图
    private HomeBannerView mBannerView;

    /**筛选参数*/
    private FilterInput mResultInput;
    /**当前页码*/
    private int mCurrentPage = 1;
    /**总的页码数量*/
    private int mTotalPageNum;
    /**
     * Bumped for every list request. A callback whose captured number no longer matches belongs to
     * a superseded request and is ignored.
     */
    private int mRequestSeq;
    /**通过网络请求到的房源列表信息*/
    private List<HouseListItem> mShowDataList;
    /**选区区域搜索传递房屋类型*/
    private int mHouseType= StringConstant.HouseType.HOUSE;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_house_second_fliter;
    }

    @Override
    public void initView() {
        mContext = getContext();
        mConditionView = mLayoutView.findViewById(R.id.condition_view);
        // The listener is set before any data is loaded, so each change of condition triggers a
        // refresh through mFilterListener.
        mConditionView.setFilterListener(mFilterListener);
        mOrderListIv = mLayoutView.findViewById(R.id.iv_order);
        // The click listener is attached, but the button is hidden further down in this method.
        mOrderListIv.setOnClickListener(this);

        mContentRv = mLayoutView.findViewById(R.id.rv_content);
        //设置列表的LayoutManager
        LinearLayoutManager mLinearLayoutManager =  new LinearLayoutManager(mContext);
        //设置RecyclerView为垂直滚动
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        //添加到RecyclerView中
        mContentRv.setLayoutManager(mLinearLayoutManager);
        //添加适配器
        mFilterAdapter = new ShopFilterAdapter(mContext);
        mContentRv.setAdapter(mFilterAdapter);

        //不使用轮播图，隐藏
        mBannerView = mLayoutView.findViewById(R.id.banner);
        // The banner gets a Glide loader and no indicator, then stays hidden.
        mBannerView.setImageLoader(new BannerGlideImageLoader())
                .setBannerStyle(BannerConfig.NOT_INDICATOR);
        mBannerView.setVisibility(View.GONE);

        mPageStatus = mLayoutView.findViewById(R.id.view_page_status);
        //初始化悬浮灵牌
        mFloatLingPaiIv = mLayoutView.findViewById(R.id.lingpai);

        //设置滚动事件
        LingFilterScrollerListener listener = new LingFilterScrollerListener(mContext, mFloatLingPaiIv);
        // The scroll listener receives the floating icon so that it can act on it during
        // scrolling.
        mContentRv.addOnScrollListener(listener.getListener());

        //隐藏悬浮灵牌
        mFloatLingPaiIv.setVisibility(View.GONE);
        //隐藏排序按钮
        mOrderListIv.setVisibility(View.GONE);

        // The icon starts hidden. Tapping it opens the publish-demand page with this fragment's
        // house type and a tracking string.
        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> mPushTaparam = new HashMap<>();
                mPushTaparam.put("houseType", String.valueOf(mHouseType));
                mPushTaparam.put("ta_string", getString(R.string.ta_filter_ling_float_click));
                JumpUtils.jumpPublishDemand(mContext, mPushTaparam);
            }
        });

        mRefreshLayout = mLayoutView.findViewById(R.id.refreshLayout);
        // Pull-down refresh is off. Only pull-up load-more fetches further pages.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Appends the page at mCurrentPage without a loading dialog.
                getDataList(false, false);
            }
        });
    }

    @Override
    public void initData() {
        // The argument true shows the empty-state view until the first response fills the list.
        showDataView(true);

        mResultInput = new FilterInput();
        // Uses 0 when the extra is absent. getActivity must be non-null, so this runs while the
        // fragment is attached.
        int  mRegion_id = getActivity().getIntent().getIntExtra("house_id",0);
        mResultInput.id=mRegion_id;
        mResultInput.houseType = mHouseType;
        // The same FilterInput instance is shared with the condition view and later sent by
        // getDataList.
        mConditionView.setFilterInput(mResultInput);
        mShowDataList = new ArrayList<>();
        getDataList(true, true);

        FilterConditionInput input = new FilterConditionInput();
        input.houseType = mHouseType;
        // Fetched alongside the first page. It only feeds the condition menus.
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().COMMUNITY_FILTER_MORE_CONFIG, input,
                new IHttpCallBack<CommunitySecondFilterConditionResponse>() {
            @Override
            public void onSuccess(CommunitySecondFilterConditionResponse response) {
                //当获取的数据不完整时，不进行任何操作
                if (null != response && null != response.rental){
                    List<String> mMenuList = new ArrayList<>();
                    // Four menu titles are passed with the rental configuration, in this order:
                    // rent, area, other, other multi-select.
                    mMenuList.add(mContext.getString(R.string.str_rent));
                    mMenuList.add(mContext.getString(R.string.str_area2));
                    mMenuList.add(mContext.getString(R.string.str_other));
                    mMenuList.add(mContext.getString(R.string.str_other_duoxuan));
                    mConditionView.setData(response.rental, mMenuList);
                }
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    /**
     * A refresh clears the list, notifies the adapter at once and resets paging to 1. A load-more
     * keeps the rows and asks for mCurrentPage.
     */
    private void getDataList(final boolean isRefresh, boolean showLoading) {
        if (isRefresh) {
            mShowDataList.clear();
            mFilterAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
        }
        ApiEntity apiEntity = UrlConstant.getInstance().COMMUNITY_GUAZAI_MORE_LIST;
        // The loading-dialog choice is set on the endpoint entity right before each request.
        apiEntity.mShowLoading = showLoading;

        // The page number is sent inside the filter object together with the conditions, sort and
        // keyword.
        mResultInput.page = mCurrentPage;
        final int requestSeq = ++mRequestSeq;
        LibHttp.getInstance().get(mContext, apiEntity, mResultInput, new IHttpCallBack<ShopFilterListResponse>() {
            @Override
            public void onSuccess(ShopFilterListResponse response) {
                // The footer is stopped before the staleness check, so it also stops when the
                // response is discarded.
                mRefreshLayout.finishLoadMore();
                // Discards null responses and responses from an earlier request.
                if (null == response || requestSeq != mRequestSeq) {
                    return;
                }

                if (!LibListUtils.isListNullorEmpty(response.list)) {
                    mShowDataList.addAll(response.list);
                }

                // True only when the accumulated list is empty, which shows the empty-state view.
                showDataView(LibListUtils.isListNullorEmpty(mShowDataList));

                // The adapter is given the full accumulated list on every page.
                mFilterAdapter.setData(mShowDataList,response.isH5);
                mTotalPageNum = response.pageCount;
                // Example with pageCount 2: after page 1, 1 < 2 allows another pull. After page 2,
                // 2 < 2 disables load-more.
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);

                // Advanced only after success. A failed request leaves the page unchanged, so the
                // next pull asks for it again.
                mCurrentPage++;
            }

            @Override
            public void onFailed(String errorMsg) {
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void startFilter() {
        // Opens the search screen for this house type, using mHouseType as the request code.
        Intent searchIntent = new Intent(mContext, ShopSearchActivity.class);
        searchIntent.putExtra("houseType", this.mHouseType);
        searchIntent.putExtra("request_house_type",false);
        ((Activity)mContext).startActivityForResult(searchIntent,mHouseType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to the request code used in startFilter. resultCode is not examined.
        if(requestCode == mHouseType){
            String keyWord = data.getStringExtra("search_keyword");
            // The returned keyword replaces the previous one before the list reloads from page 1.
            mResultInput.keyword = keyWord;
            getDataList(true,true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_order:
                // The popup is built once and reused, with the sort listener attached on creation.
                if (null == mOrderPopup) {
                    mOrderPopup = new OrderListPopup(mContext);
                    mOrderPopup.setOnclickListener(mPopClickItemListener);
                }
                // Shown anchored to the condition bar.
                mOrderPopup.show(mConditionView);
                break;
        }
    }

    /**
     * 筛选条件的监听
     */
    private CommunitySecondFilterConditionView.OnFilterListener mFilterListener = new CommunitySecondFilterConditionView.OnFilterListener() {
        @Override
        public void onFilterClick() {
            // Each change of condition reloads from page 1 with the loading dialog.
            getDataList(true, true);
        }

    };

    /**
     * 点击排序事件的监听
     */
    private OrderListPopup.OnClickItemListener mPopClickItemListener = new OrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int type) {
            // The sort type stays in the filter, so later pages keep the same order.
            mResultInput.sort = type;
            getDataList(true, true);
        }
    };

    /**
     * 设置页面各种状态的布局
     */
    private void showDataView(boolean haveData){
        // true means no rows: the empty icon and text are shown and the list is hidden. false
        // shows the list.
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);
        mPageStatus.setVisibility(haveData ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(haveData ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            // Back first collapses open condition panels and consumes the event only when
            // something was closed. Otherwise the base class handles it.
            if (mConditionView.hideAllViews()){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
