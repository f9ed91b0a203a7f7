/*
 * Shows a paged list of shop listings around a chosen point, with an ad banner, a filter bar and a
 * sort popup above it. initData reads an optional CenterPointInfo from the intent, requests the
 * filter options, then fills the request object and starts the first list load. Each reload,
 * whether from startup, the filter bar or the sort popup, goes through getDataList with isRefresh
 * true; load-more calls it without refresh to append the next page. mResultInput is the single
 * request object that all of these paths edit before it is sent.
 */
package com.talteza.ui.xinban;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.ApiEntity;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.dradebex.library.view.common.PageStatusView;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.talteza.adapter.imageloader.BannerGlideImageLoader;
import com.talteza.adapter.shop.ShopFilterXuanZhiAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.AdInput;
import com.talteza.entity.input.FilterInput;
import com.talteza.entity.input.FilterShopInput;
import com.talteza.entity.model.CenterPointInfo;
import com.talteza.entity.response.AdItem;
import com.talteza.entity.response.AdResponse;
import com.talteza.entity.response.FilterConditionOneLevel;
import com.talteza.entity.response.FilterConditionTwoLevel;
import com.talteza.entity.response.ShopFilterConditionResponse;
import com.talteza.entity.response.ShopFilterListResponse;
import com.talteza.listener.LingFilterScrollerListener;
import com.talteza.ui.R;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.JumpUtils;
import com.talteza.view.common.banner.HomeBannerView;
import com.talteza.view.house.searchcondition.HouseFilterConditionView;
import com.talteza.view.popupwindow.orderlist.OrderListPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近铺源列表
 */
public class AroundGepuFilterActivity extends BaseActivity {

    private CommonTitleBar mCommonTitleBar;
    private HomeBannerView mBannerView;
    private View mStatusBar;
    private HouseFilterConditionView mConditionView;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private PageStatusView mPageStatus;
    private ImageView mOrderListIv, mFindShopIv, mRentShopIv;
    /**
     * Rows accumulated across pages; a refresh clears it, and each successful response appends to
     * it.
     */
    private List<HouseListItem> mShowDataList;
    private ShopFilterXuanZhiAdapter mFilterAdapter;
    /**
     * Query for the filter options request; getFilter fills it with the area, street and distance.
     */
    private FilterShopInput mConditionInput;
    /**
     * Query for the list request, shared by the filter bar, the sort popup and the paging code.
     */
    private FilterInput mResultInput;

    private OrderListPopup mOrderPopup;
    /**
     * One-based number of the next page to request; it goes back to 1 on refresh and advances only
     * after a successful response.
     */
    private int mCurrentPage = 1;
    private int mTotalPageNum;
    /**
     * Raised on each refresh so that list responses from an earlier refresh can be recognised and
     * dropped.
     */
    private int mRequestSeq;

    @Override
    protected int setContentView() {
        setSwipeBackEnable(true);
        getSwipeBackLayout().setScrimColor(Color.TRANSPARENT);
        return R.layout.activity_around_gepu_filter;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.common_titile_bar);
        mCommonTitleBar.setTitle("商铺列表");
        mCommonTitleBar.setStyle(1);
        // The filter panels are hidden before finishing, so none stays open while the screen
        // closes.
        mCommonTitleBar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConditionView.hideAllViews();
                AroundGepuFilterActivity.this.finish();
            }
        });

        mBannerView = (HomeBannerView) findViewById(R.id.banner);
        mBannerView.setImageLoader(new BannerGlideImageLoader())
                .setBannerStyle(BannerConfig.NOT_INDICATOR);
        mConditionView = (HouseFilterConditionView) findViewById(R.id.condition_view);
        // Applying a filter puts the region text in the list header and reloads from page 1 with
        // the loading dialog.
        mConditionView.setFilterListener(new HouseFilterConditionView.OnFilterListener() {
            @Override
            public void onFilterClick() {
                mFilterAdapter.setHeaderTitle(mConditionView.getRegionText());
                mResultInput.areaId = mResultInput.streetId;
                getDataList(true, true);
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mPageStatus = (PageStatusView) findViewById(R.id.view_page_status);
        mOrderListIv = (ImageView) findViewById(R.id.iv_order);
        mOrderListIv.setOnClickListener(this);
        // Pull-to-refresh is off; reloads come only from the filter bar and sort popup, and this
        // layout is used just for load-more.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the current page counter and sequence number and shows no
                // dialog, so the next page is appended.
                getDataList(false, false);
            }
        });

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mFilterAdapter = new ShopFilterXuanZhiAdapter(this);
        mFilterAdapter.setShowHeaderView(false);
        mFilterAdapter.setType(true);
        mRecyclerView.setAdapter(mFilterAdapter);
        mFindShopIv = (ImageView) findViewById(R.id.zhaopu);
        mRentShopIv = (ImageView) findViewById(R.id.chuzu);
        // The scroll listener is given the two floating buttons so it can react to list scrolling.
        LingFilterScrollerListener filterScrollerListener = new LingFilterScrollerListener(AroundGepuFilterActivity.this, mFindShopIv, mRentShopIv);
        mRecyclerView.addOnScrollListener(filterScrollerListener.getListener());
        mFindShopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpXuanZhiFindPage(AroundGepuFilterActivity.this);
            }
        });
        mRentShopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing a shop needs a session: with an empty session id the login screen
                // opens instead.
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    Intent i = new Intent(AroundGepuFilterActivity.this, QuickLoginActivity.class);
                    AroundGepuFilterActivity.this.startActivity(i);
                } else {
                    //去发布房源
                    JumpUtils.JumpLuruPage(AroundGepuFilterActivity.this, 2, StringConstant.HouseType.SHOP);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mConditionInput = new FilterShopInput();
        mResultInput = new FilterInput();
        mShowDataList = new ArrayList<>();

        // The point may be absent; both branches below still start the filter request and the list
        // load.
        CenterPointInfo centerPointInfo = (CenterPointInfo) getIntent().getSerializableExtra("data");

        if (centerPointInfo != null) {
            // Coming from page id 1 sends distance 0 and not the circle width; setSelectedPoiot
            // applies the same rule to the list query.
            getFilter(centerPointInfo.name,
                    centerPointInfo.areaId,
                    centerPointInfo.streedId, (centerPointInfo.fromPageId == 1) ? 0 : centerPointInfo.circleWidth);
        } else {
            getFilter("", 0, 0, 0);
        }
        setSelectedPoiot(centerPointInfo);
    }

    /**
     * Sets the area, street and distance on mConditionInput before the request, so each call
     * overwrites what the last one sent.
     */
    public void getFilter(String name, int area, int streetId,int distance) {
        mConditionInput.area = area;
        mConditionInput.streetId = streetId;
        mConditionInput.distance = distance;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_API_SHOP_FILTER,
                mConditionInput, new IHttpCallBack<ShopFilterConditionResponse>() {
                    @Override
                    public void onSuccess(ShopFilterConditionResponse result) {
                        String selectedRegion ="";
                        // The region title is the name of a selected second-level entry inside a
                        // selected first-level entry. break leaves only the inner loop, so a later
                        // selected first-level entry with a selected child replaces the name; with
                        // no match it stays "".
                        for (FilterConditionOneLevel oneLevel : result.region){
                            if (oneLevel.isSelect){
                                for(FilterConditionTwoLevel twoLevel : oneLevel.list){
                                    if (twoLevel.isSelect){
                                        selectedRegion = twoLevel.name;
                                        break;
                                    }
                                }
                            }
                        }
                        // Five titles, in this order, for the filter bar tabs; only the first one
                        // comes from the response.
                        List<String> topTitle = new ArrayList<>();
                        topTitle.add(selectedRegion);
                        topTitle.add(getString(R.string.str_rent));
                        topTitle.add(getString(R.string.str_area2));
                        topTitle.add(getString(R.string.str_other));
                        topTitle.add(getString(R.string.str_other_duoxuan));


                        mConditionView.setData(result,topTitle);

                    }
                    // On failure the condition view is not given data by this call.
                    @Override
                    public void onFailed(String errorMsg) {
                    }
                });
    }

    /**
     * 设置当前所选择的位置
     */
    private void setSelectedPoiot(CenterPointInfo centerPointInfo) {
        // houseType is always set to shop; distance, lat and lng are set only when a point was
        // passed.
        mResultInput.houseType = StringConstant.HouseType.SHOP;
        if (centerPointInfo != null) {
            mResultInput.distance = (centerPointInfo.fromPageId == 1) ? 0 : centerPointInfo.circleWidth;
            mResultInput.lat = centerPointInfo.lat;
            mResultInput.lng = centerPointInfo.lng;
            mFilterAdapter.setHeaderData(centerPointInfo);
        }
        // The condition view receives the same FilterInput instance that getDataList sends, so it
        // has to be set before the first load.
        mConditionView.setFilterInput(mResultInput);
        getDataList(true, true);
    }

    private void getDataList(boolean isRefresh, boolean isShowDialog) {
        // A refresh also reloads the banner ads (position 6), empties the list, restarts at page 1
        // and raises the sequence number before the request is built.
        if (isRefresh) {
            // 初始化
           getOnlineData(6);
            mShowDataList.clear();
            mFilterAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
            mRequestSeq++;
        }
        // Copied into a final local so the callback can compare it with the current counter when
        // the response arrives.
        final int requestSeq = mRequestSeq;
        ApiEntity apiEntity = UrlConstant.getInstance().SHOP_FILTER_LIST;
        // The flag is set on the entity taken from UrlConstant's shared instance, so it stays set
        // there after this call.
        apiEntity.mShowLoading = isShowDialog;
        // areaId is sent as 0 on every list request, after any value the filter listener put in
        // it.
        mResultInput.areaId = 0;
        mResultInput.page = mCurrentPage;
        LibHttp.getInstance().get(this, apiEntity, mResultInput, new IHttpCallBack<ShopFilterListResponse>() {
            @Override
            public void onSuccess(ShopFilterListResponse result) {
                mRefreshLayout.finishLoadMore();
                // finishLoadMore runs before this check, so the footer stops even for dropped
                // responses. Example: a refresh with sequence 3 is pending and a sort change
                // raises it to 4; the later sequence-3 reply returns here without being appended.
                if (result == null || requestSeq != mRequestSeq) {
                    return;
                }
                mFilterAdapter.setHeaderTotalNum("街道内个铺数量："+result.total);
                if (!LibListUtils.isListNullorEmpty(result.list)) {
                    mShowDataList.addAll(result.list);
                }
                // The empty-state view depends on the accumulated list, not on this page, so an
                // empty later page keeps earlier rows visible.
                showDataView(LibListUtils.isListNullorEmpty(mShowDataList));
                // Example with pageCount 3: on page 1, 1 < 3 turns load-more on and hides the
                // bottom view. On page 3, load-more turns off and the bottom view shows. With
                // pageCount 0 the bottom view shows on page 1.
                mTotalPageNum = result.pageCount;
                //当前的请求页码小于总页码 开启加载更多
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                mFilterAdapter.setShowBottomView(mCurrentPage >= mTotalPageNum);
                // The page is advanced only here, after success, so a failed load-more asks for
                // the same page again next time.
                mCurrentPage++;
                // The whole accumulated list is passed to the adapter together with the response's
                // isH5 value.
                mFilterAdapter.setData(mShowDataList,result.isH5);
            }

            @Override
            public void onFailed(String errorMsg) {
                // On failure only the footer is stopped; the list, page counter and empty state
                // stay as they were.
                mRefreshLayout.finishLoadMore();
            }
        });
    }


    private void getOnlineData(int position) {

        // The position value selects which ad slot the server returns.
        AdInput input = new AdInput();
        input.position = position;
        LibHttp.getInstance().get(AroundGepuFilterActivity.this, UrlConstant.getInstance().HOMEPAGE_HOME_ADVERTISEMENT, input,
                new IHttpCallBack<AdResponse>() {
                    @Override
                    public void onSuccess(final AdResponse result) {
                        // A null or empty response hides the banner, as a failed request does.
                        if (result == null||LibListUtils.isListNullorEmpty(result.list)){
                            mBannerView.setVisibility(View.GONE);
                            return;
                        }
                        mBannerView.setVisibility(View.VISIBLE);
                        //设置图片集合

                        List<String> imageList = new ArrayList<>();
                        // Holds only the non-null ads, in the same order as imageList, so a banner
                        // index maps to the right ad.
                        final List<AdItem> shownList = new ArrayList<>();
                        // The listener reads shownList when a click happens, so registering it
                        // before the loop fills the list still works.
                        mBannerView.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // The click position is used as an index into the shown (non-null)
                                // ads, and an empty URL is ignored.
                                String url = shownList.get(position).mUrl;
                                // 跳转
                                if (TextUtils.isEmpty(url)) {
                                    return;
                                }
                                JumpUtils.jumpX5H5Activity(AroundGepuFilterActivity.this, url);
                            }
                        });
                        for (AdItem item : result.list) {
                            // Null entries are skipped in both lists so that the two lists stay
                            // the same length.
                            if (item == null)
                                continue;
                            shownList.add(item);
                            imageList.add(item.imgUrl);
                        }
                        // start() is called after the images are set, as the library comment below
                        // requires.
                        mBannerView.setImages(imageList);
                        //banner设置方法全部调用完毕时最后调用
                        mBannerView.start();
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                       // The banner is hidden on failure, so an earlier image set is not left on
                       // screen.
                       mBannerView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 排序弹窗
     */
    private OrderListPopup.OnClickItemListener mPopClickItemListener = new OrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int orderId) {
            //刷新当前排序
            mResultInput.sort = orderId;
            // A sort change keeps the other filter values in mResultInput and reloads from page 1.
            getDataList(true, true);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_order) {
            // The popup is created once, on first tap, and then reused; the listener is attached
            // only at creation.
            if (mOrderPopup == null) {
                mOrderPopup = new OrderListPopup(AroundGepuFilterActivity.this);
                mOrderPopup.setOnclickListener(mPopClickItemListener);
            }
            // The popup is shown anchored to the list view.
            mOrderPopup.show(mRecyclerView);
        }
    }

    /**
     * isShow true means the accumulated list is empty: the status view with the empty message
     * replaces the list, and false does the reverse.
     */
    private void showDataView(boolean isShow) {
        mPageStatus.setInfo(R.drawable.check_date_empty, "暂无数据");
        mPageStatus.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }
}
