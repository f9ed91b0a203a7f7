/*
 * Shows a paged, filterable list of commercial properties with an advertising banner above it.
 * initData reads the optional keyword and CenterPointInfo extras, builds the list query
 * (mResultInput) and the condition query (mConditionInput), starts the first list load and fetches
 * the filter conditions for HouseFilterConditionView. Each refresh goes through getDataList: from
 * the filter view, the sort popup, a returned search keyword or initData itself. A refresh resets
 * paging, reloads the banner and bumps a sequence number so older responses are dropped. Load-more
 * appends the next page to the shared mShowDataList.
 */
package com.talteza.ui.shangye;

import android.content.Intent;
import android.graphics.Color;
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
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.talteza.adapter.imageloader.BannerGlideImageLoader;
import com.talteza.adapter.shop.ShopFilterAdapter;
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
import com.talteza.ui.R;
import com.talteza.ui.xinban.SelectedPointAnalysisActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.banner.HomeBannerView;
import com.talteza.view.house.searchcondition.HouseFilterConditionView;
import com.talteza.view.popupwindow.orderlist.OrderListPopup;

import java.util.ArrayList;
import java.util.List;

public class ShangYeFilterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Matched in onActivityResult, where an OK result with this code replaces the search keyword
     * and reloads from page 1.
     */
    private final int REQUEST_CODE_SEARCH_RESULT = 1001;

    private View mStatusBar;
    private CommonTitleBar mCommonTitleBar;
    private HouseFilterConditionView mConditionView;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mContentRv;
    private PageStatusView mPageStatus;
    private ShopFilterAdapter mFilterAdapter;
    private HomeBannerView mBannerView;
    private ImageView mOrderListIv;
    private OrderListPopup mOrderPopup;
    /**
     * Holds every page loaded since the last refresh; the adapter is handed this same list after
     * each response.
     */
    private List<HouseListItem> mShowDataList;


    /**
     * Radius taken from the CenterPointInfo extra, or 0 when there is none; it is used as the
     * query distance and passed to SelectedPointAnalysisActivity.
     */
    private int mCircleWidth = 0;

    private FilterShopInput mConditionInput;
    /**
     * List query that is changed in place by keyword, sort and page before each request;
     * mConditionInput is used only for the condition request.
     */
    private FilterInput mResultInput;
    /**
     * Next page to request: set to 1 on refresh and incremented only after a successful, non-stale
     * response.
     */
    private int mCurrentPage = 1;
    private int mTotalPageNum;
    /**
     * Bumped on each refresh; callbacks capture the value at request time and ignore their result
     * if it has changed since.
     */
    private int mRequestSeq;
    private int mHouseType = StringConstant.HouseType.BUSINESS;

    @Override
    protected int setContentView() {
        setSwipeBackEnable(true);
        // 设置页面侧划返回时的背景色
        getSwipeBackLayout().setScrimColor(Color.TRANSPARENT);
        return R.layout.activity_shangye_zongheti;
    }

    @Override
    protected void initView() {
        PAGE_NAME = TaClickUtils.GetListPageTaName(mHouseType);
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);

        mBannerView = findViewById(R.id.banner);
        mBannerView.setImageLoader(new BannerGlideImageLoader()).setBannerStyle(BannerConfig.NOT_INDICATOR);

        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.common_titile_bar);
        mCommonTitleBar.setTitle("商业体列表");
        mCommonTitleBar.setStyle(1);
        mCommonTitleBar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes any open condition panels before the activity finishes.
                mConditionView.hideAllViews();
                finish();
            }
        });

        mConditionView = (HouseFilterConditionView) findViewById(R.id.condition_view);
        mConditionView.setFilterListener(mFilterListener);

        mOrderListIv = findViewById(R.id.iv_order);
        mOrderListIv.setOnClickListener(this);

        mContentRv = (RecyclerView) findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mContentRv.setLayoutManager(layoutManager);

        mFilterAdapter = new ShopFilterAdapter(this).setTaString(TaClickUtils.GetListPageTaName(mHouseType));
        mFilterAdapter.setType(true);
        mContentRv.setAdapter(mFilterAdapter);


        mPageStatus = (PageStatusView) findViewById(R.id.view_page_status);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; only the load-more gesture is wired, and it fetches the next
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
    protected void initData() {
        // Starts on the empty-state page with the list hidden, until a page with data arrives.
        showDataView(true);

        String keyword = getIntent().getStringExtra("search_keyword");
        CenterPointInfo entity = (CenterPointInfo) getIntent().getSerializableExtra("data");
        mCircleWidth = (null == entity) ? 0 : entity.circleWidth;

        mFilterAdapter.setOnAdapterListener(new ShopFilterAdapter.OnAdapterListener() {
            @Override
            public boolean onBeforeItemClick(HouseListItem item) {
                // A zero radius falls back to 500, so a non-null item always opens the analysis
                // page with a non-zero circle_width.
                if (mCircleWidth == 0) mCircleWidth = 500;
                if (item == null || mCircleWidth == 0)  return true;
                Intent intent = new Intent(ShangYeFilterActivity.this, SelectedPointAnalysisActivity.class);
                intent.putExtra("id", item.id);
                intent.putExtra("circle_width", mCircleWidth);
                startActivity(intent);
                return true;
            }
        });

        mResultInput = new FilterInput();
        mResultInput.keyword = keyword;
        mResultInput.lat = (entity == null) ? 0 : entity.lat;
        mResultInput.lng = (entity == null) ? 0 : entity.lng;
        // Distance is 0 when there is no extra or fromPageId is 1; otherwise it is the radius,
        // e.g. a circleWidth of 800 gives distance 800.
        mResultInput.distance = (entity == null || entity.fromPageId == 1) ? 0 : mCircleWidth;
        mConditionInput = new FilterShopInput();

        mConditionView.setFilterInput(mResultInput);
        mShowDataList = new ArrayList<>();
        getDataList(true, true);

        // These fields are set after the list request has started, so they only feed the condition
        // request below.
        mConditionInput.area = (entity == null) ? 0 : entity.areaId;
        mConditionInput.streetId = (entity == null) ? 0 : entity.streedId;
        mConditionInput.distance = (entity == null || entity.fromPageId == 1) ? 0 : mCircleWidth;

        LibHttp.getInstance().get(this, UrlConstant.getInstance().BUSINESS_FILTER_CONDITION, mConditionInput, new IHttpCallBack<ShopFilterConditionResponse>() {
            @Override
            public void onSuccess(ShopFilterConditionResponse response) {
                String selectedStr = "";
                // Takes the first selected child of each selected region; a later selected region
                // overwrites it, so the last one wins, and it stays empty when nothing is
                // selected.
                for (FilterConditionOneLevel model : response.region) {
                    if (!model.isSelect)
                        continue;
                    for (FilterConditionTwoLevel twoLevel : model.list) {
                        if (!twoLevel.isSelect)
                            continue;
                        selectedStr = twoLevel.name;
                        break;
                    }
                }

                // Five tab titles in fixed order: the selected region name, then price, area,
                // other and multi-select other.
                List<String> titleList = new ArrayList<>();
                titleList.add(selectedStr);
                titleList.add(getString(R.string.str_price));
                titleList.add(getString(R.string.str_area2));
                titleList.add(getString(R.string.str_other));
                titleList.add(getString(R.string.str_other_duoxuan));
                mConditionView.setData(response, titleList);
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });

    }


    /**
     * 获取列表数据
     */
    private void getDataList(boolean isRefresh, boolean isShowLoading) {
        // The banner reload, clearing, page reset and sequence bump all happen before the request,
        // so a refresh also invalidates any load-more still in flight.
        if (isRefresh) {
            getOnlineData(8);
            mShowDataList.clear();
            mCurrentPage = 1;
            mRequestSeq++;
        }
        final int requestSeq = mRequestSeq;

        ApiEntity apiEntity = UrlConstant.getInstance().BUSINESS_FILTER_LIST;
        // The ApiEntity comes from the UrlConstant instance, so the loading flag is rewritten on
        // every call to match this request.
        apiEntity.mShowLoading = isShowLoading;
        mResultInput.page = mCurrentPage;
        mResultInput.houseType = StringConstant.HouseType.BUSINESS;
        LibHttp.getInstance().get(this, apiEntity, mResultInput, new IHttpCallBack<ShopFilterListResponse>() {
            @Override
            public void onSuccess(ShopFilterListResponse response) {
                // The load-more spinner is stopped before the stale check, so a discarded response
                // still ends the gesture.
                mRefreshLayout.finishLoadMore();
                if (null == response || requestSeq != mRequestSeq)   return;
                if (!LibListUtils.isListNullorEmpty(response.list)) {
                    mShowDataList.addAll(response.list);
                }
                // The empty state depends on everything accumulated so far, not just this page, so
                // an empty last page keeps earlier rows visible.
                showDataView(LibListUtils.isListNullorEmpty(mShowDataList));
                mFilterAdapter.setData(mShowDataList, response.isH5);
                mTotalPageNum = response.pageCount;
                // With pageCount 3: after page 1, 1 < 3 keeps load-more on; after page 3,
                // load-more turns off and the bottom view is shown.
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                mFilterAdapter.setShowBottomView(mCurrentPage >= mTotalPageNum);
                // Advanced only here, so a failed load-more asks for the same page again next
                // time.
                mCurrentPage++;
            }

            @Override
            public void onFailed(String errorMsg) {
                mRefreshLayout.finishLoadMore();
            }
        });

    }

    private HouseFilterConditionView.OnFilterListener mFilterListener = new HouseFilterConditionView.OnFilterListener() {
        @Override
        public void onFilterClick() {
            getDataList(true, true);
        }
    };


    /**
     * Fetches the banner ads for the given ad position; an empty or failed response hides the
     * banner.
     */
    private void getOnlineData(int position) {
        AdInput input = new AdInput();
        input.position = position;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().HOMEPAGE_HOME_ADVERTISEMENT, input, new IHttpCallBack<AdResponse>() {
            @Override
            public void onSuccess(AdResponse response) {
                if (null == response || LibListUtils.isListNullorEmpty(response.list)) {
                    mBannerView.setVisibility(View.GONE);
                    return;
                }
                mBannerView.setVisibility(View.VISIBLE);
                List<String> dataList = new ArrayList<>();
                // Null ads are skipped in both lists, so a click index always maps to the ad whose
                // image was shown at that index.
                final List<AdItem> shownList = new ArrayList<>();
                mBannerView.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Looks up the clicked ad by position in the shown (non-null) ads; clicks
                        // on ads without a URL do nothing.
                        String clickUrl = shownList.get(position).mUrl;
                        if (TextUtils.isEmpty(clickUrl))
                            return;
                        JumpUtils.jumpX5H5Activity(ShangYeFilterActivity.this, clickUrl);
                    }
                });
                for (AdItem itemEntity : response.list) {
                    if (null == itemEntity) continue;
                    shownList.add(itemEntity);
                    dataList.add(itemEntity.imgUrl);
                }
                mBannerView.setImages(dataList);
                mBannerView.start();
            }

            @Override
            public void onFailed(String errorMsg) {
                mBannerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, and results with no data, are ignored.
        if (data == null || resultCode != RESULT_OK)    return;
        switch (requestCode) {
            case REQUEST_CODE_SEARCH_RESULT:
                String result = data.getStringExtra("search_keyword");
                mResultInput.keyword = result;
                getDataList(true, true);
                break;
            default:
                break;
        }
    }

    private OrderListPopup.OnClickItemListener mPopClickItemListener = new OrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int sort) {
            // The chosen sort is stored on the list query and the list reloads from page 1.
            mResultInput.sort = sort;
            getDataList(true, true);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_order:
                // The popup is created on the first tap and then reused, keeping its listener.
                if (null == mOrderPopup) {
                    mOrderPopup = new OrderListPopup(this);
                    mOrderPopup.setOnclickListener(mPopClickItemListener);
                }
                mOrderPopup.show(mConditionView);
                break;
            default:
                break;
        }
    }


    /**
     * 设置显示无数据页面（true）还是数据列表（false）
     */
    private void showDataView(boolean isShowData) {
        // True shows the empty-state page and hides the list; false does the reverse.
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);
        mPageStatus.setVisibility(isShowData ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(isShowData ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When hideAllViews returns true, the back press is consumed; otherwise default back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && mConditionView.hideAllViews()) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
