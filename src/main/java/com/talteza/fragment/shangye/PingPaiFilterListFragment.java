/*
 * Shows a searchable, filterable, sortable list of site-selection entries with paging, plus an ad
 * banner that is fetched again on every full reload. The search box, the condition view's filter
 * callback, the sort popup and pull-to-refresh all write into one shared XuanZhiFilterInput and
 * then call getDataList with clearData true, which requests page 1. Load-more calls getDataList
 * with clearData false to get the next page. Each request is checked against a counter, so only
 * the latest one updates the list. A pending-reload flag stops load-more from fetching later pages
 * until page 1 has arrived. initData uses views found in initView and creates the shared input, so
 * it has to run after initView.
 */
package com.talteza.fragment.shangye;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.OSHelper;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.ApiEntity;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.dradebex.library.view.common.CommonPopup;
import com.dradebex.library.view.common.PageStatusView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.talteza.adapter.imageloader.BannerGlideImageLoader;
import com.talteza.adapter.xuanzhi.XuanZhiFilterAdapter;
import com.talteza.common.BaseFragment;
import com.talteza.entity.input.AdInput;
import com.talteza.entity.input.XuanZhiFilterInput;
import com.talteza.entity.response.AdItem;
import com.talteza.entity.response.AdResponse;
import com.talteza.entity.response.XuanZhiFilterConditionResponse;
import com.talteza.entity.response.XuanZhiFilterListResponse;
import com.talteza.entity.response.XuanZhiListItem;
import com.talteza.listener.LingFilterScrollerListener;
import com.talteza.ui.R;
import com.talteza.ui.xuanzhi.FilterPinPaiActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.banner.HomeBannerView;
import com.talteza.view.house.searchcondition.XuanZhiFilterConditionView;

import java.util.ArrayList;
import java.util.List;

public class PingPaiFilterListFragment extends BaseFragment implements View.OnClickListener{
    private EditText mSearchEt;
    private HomeBannerView mBannerView;
    private XuanZhiFilterConditionView mConditionView;
    private ImageView mFloatLingPaiIv;
    private ImageView mOrderListIv;
    private RecyclerView mContentRv;
    private PageStatusView mPageStatus;
    private RefreshLayout mRefreshLayout;
    private View mStatusBar;

    private XuanZhiFilterAdapter mFilterAdapter;
    private CommonPopup mOrderPopup;

    private XuanZhiFilterInput mResultInput;
    private List<XuanZhiListItem> mShowDataList;
    /**
     * The next page to request. It starts at 1, goes back to 1 when a clearing reload succeeds, and
     * rises only after a successful response.
     */
    private int mCurrentPage = 1;
    /**
     * Page count from the last successful response; it decides whether load-more stays enabled and
     * whether the bottom view shows.
     */
    private int mTotalPageNum;
    /**
     * Counter raised by every getDataList call that gets past the pending check; each callback
     * keeps its own value and drops its result if the counter has since moved on.
     */
    private int mRequestSeq;
    /**
     * True from the start of a clearing reload until one succeeds with a non-null response; while
     * true, load-more requests are refused at once.
     */
    private boolean mClearPending;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ping_pai_filter_list;
    }

    @Override
    public void initView() {
        PAGE_NAME = "商家选址列表";
        mStatusBar = mLayoutView.findViewById(R.id.tv_status_bar);
        StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_transparent));
        StatusBarUtils.setStatusBarTextColor(getActivity(), true);
        mSearchEt = (EditText) mLayoutView.findViewById(R.id.et_search);
        mSearchEt.addTextChangedListener(textWatcher);
        mBannerView =(HomeBannerView) mLayoutView.findViewById(R.id.banner);
        mBannerView.setImageLoader(new BannerGlideImageLoader())
                .setBannerStyle(BannerConfig.NOT_INDICATOR);
        mConditionView = (XuanZhiFilterConditionView) mLayoutView.findViewById(R.id.condition_view);
        mConditionView.setFilterListener(mFilterListener);
        mFloatLingPaiIv = (ImageView) mLayoutView.findViewById(R.id.iv_tuodian);
        mOrderListIv = (ImageView) mLayoutView.findViewById(R.id.iv_order);
        mOrderListIv.setOnClickListener(this);
        mContentRv = (RecyclerView) mLayoutView.findViewById(R.id.rv_content);
        // CustomLinearLayoutManager is used so that getDataList can turn scrolling off while it
        // replaces the list contents.
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mContentRv.setLayoutManager(manager);
        mFilterAdapter = new XuanZhiFilterAdapter(mContext);
        mContentRv.setAdapter(mFilterAdapter);
        mLayoutView.findViewById(R.id.tv_tuodian).setOnClickListener(this);
        mFloatLingPaiIv.setOnClickListener(this);
        LingFilterScrollerListener listener = new LingFilterScrollerListener(mContext, mFloatLingPaiIv);
        mContentRv.addOnScrollListener(listener.getListener());
        mPageStatus = (PageStatusView) mLayoutView.findViewById(R.id.view_page_status);
        mRefreshLayout = (RefreshLayout) mLayoutView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                    // Pull-to-refresh reloads page 1 with the loading indicator shown.
                    getDataList(true,true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for mCurrentPage without the loading indicator; getDataList
                // refuses it while a clearing reload is pending.
                getDataList(false, false);
            }
        });
        // Dark status-bar text is requested above, and the platform flag for dark text needs API
        // 23 (Android M). So the bar gets a black backing only on systems that are neither MIUI
        // nor Flyme and are below API 23; everywhere else the backing is white.
        if (!OSHelper.isMIUI() && !OSHelper.isFlyme() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }


    /**
     * Every edit, including each typed character, starts a new page-1 search. Earlier searches
     * still in flight are then discarded by the request counter in getDataList. The watcher reads
     * mResultInput, so it relies on initData having created that object.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            mResultInput.keyword = mSearchEt.getText().toString().trim();
            getDataList(true,true);
        }
    };

    @Override
    public void initData() {
        // The empty-state view stays visible until a response brings items.
        showDataView(true);
        mResultInput = new XuanZhiFilterInput();
        // The condition view receives the same input object that every getDataList request sends.
        mConditionView.setFilterInput(mResultInput);
        mShowDataList = new ArrayList<>();
        getDataList(true,true);


        // Filter options load independently of the list; on failure the condition view is given no
        // data.
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().XUANZHI_FILTER_CONDITION,
                null, new IHttpCallBack<XuanZhiFilterConditionResponse>() {
            @Override
            public void onSuccess(XuanZhiFilterConditionResponse response) {
                // Four tab titles, in this order, are handed to the condition view together with
                // the options.
                List<String> list = new ArrayList<>();
                list.add(getString(R.string.str_classify));
                list.add(getString(R.string.str_district));
                list.add("需求面积");
                list.add(getString(R.string.str_rent_danjia_price));
                mConditionView.setData(response, list);
            }

            @Override
            public void onFailed(String msg) {

            }
        });

    }

    @Override
    public void onShow() {
        // The null check covers calls made before initView has set the field; any open filter
        // panels are closed each time the fragment is shown.
        if (mConditionView != null) {
            mConditionView.hideAllViews();
        }
        super.onShow();
    }

    private XuanZhiFilterConditionView.OnFilterListener mFilterListener = new XuanZhiFilterConditionView.OnFilterListener() {
        @Override
        public void onFilterClick() {
            getDataList(true, true);
        }
    };

    /**
     * With clearData true, it starts over at page 1, fetches the banner again and replaces the
     * list on success; with false, it appends the page held in mCurrentPage. mShowLoading only
     * sets the request's loading flag.
     */
    private void getDataList(final boolean clearData, boolean mShowLoading) {
        if (!clearData && mClearPending) {
            // A reload from page 1 is running or has not yet succeeded, so no later page is asked for.
            mRefreshLayout.finishLoadMore();
            return;
        }
        if (clearData) {
            // Banner ads for position 7 are fetched on every clearing reload, never on load-more.
            getOnlineData(7);
            mClearPending = true;
        }
        // The sequence is taken after the pending check, so a refused load-more does not
        // invalidate a reload that is still running.
        final int requestSeq = ++mRequestSeq;
        // A clearing reload requests page 1.
        final int requestPage = clearData ? 1 : mCurrentPage;
        // The entity comes from the UrlConstant instance, and its loading flag is set on that
        // object right before each call.
        ApiEntity entity = UrlConstant.getInstance().XUANZHI_FILTER_LIST;
        entity.mShowLoading = mShowLoading;
        // The page is written into the shared input just before sending; the next call overwrites
        // it.
        mResultInput.page = requestPage;
        LibHttp.getInstance().get(mContext, entity, mResultInput, new IHttpCallBack<XuanZhiFilterListResponse>() {
            @Override
            public void onSuccess(XuanZhiFilterListResponse response) {
                if (requestSeq != mRequestSeq) {
                    // A newer request has started, so this response is no longer wanted.
                    return;
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                // A null body leaves the list and the page unchanged. After a clearing reload it
                // also leaves mClearPending true, so load-more stays blocked until a later reload
                // succeeds.
                if (response == null) {
                    return;
                }
                if (clearData) {
                    mClearPending = false;
                }
                // Scrolling is turned off before the old rows are dropped, and turned back on at
                // the end of this callback after the adapter has the new list.
                if (clearData) {
                    ((CustomLinearLayoutManager)mContentRv.getLayoutManager()).setScrollEnabled(false);
                    mShowDataList.clear();
                    mCurrentPage = 1;
                }
                if (!LibListUtils.isListNullorEmpty(response.list)) {
                    mShowDataList.addAll(response.list);
                }
                // The empty view shows only when the whole accumulated list is empty, not just
                // this page.
                showDataView(LibListUtils.isListNullorEmpty(mShowDataList));
                mFilterAdapter.setData(mShowDataList, response.isH5);
                mTotalPageNum = response.pageCount;
                // Example with pageCount 3: after page 1, mCurrentPage is 1, so load-more is on
                // and the page becomes 2. After page 2, it is 2, load-more stays on and it becomes
                // 3. After page 3, 3 < 3 is false, so load-more turns off, the bottom view shows
                // and the page becomes 4.
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                mFilterAdapter.setShowBottomView(mCurrentPage >= mTotalPageNum);
                mCurrentPage ++;
                ((CustomLinearLayoutManager)mContentRv.getLayoutManager()).setScrollEnabled(true);
            }

            @Override
            public void onFailed(String msg) {
                // A failure keeps mCurrentPage, so the next load-more retries the same page. After
                // a failed clearing reload, mClearPending stays true and only a later successful
                // reload clears it.
                if (requestSeq != mRequestSeq) {
                    return;
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Loads the ads for the given position into the banner; these responses have no sequence
     * check, so overlapping fetches are applied in the order they arrive.
     */
    private void getOnlineData(int position){
        AdInput input = new AdInput();
        input.position = position;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().HOMEPAGE_HOME_ADVERTISEMENT,
                input, new IHttpCallBack<AdResponse>() {
                    @Override
                    public void onSuccess(AdResponse response) {
                        // The banner is hidden when there is nothing to show, and also when the
                        // request fails.
                        if (response == null || LibListUtils.isListNullorEmpty(response.list)) {
                            mBannerView.setVisibility(View.GONE);
                        } else {
                            mBannerView.setVisibility(View.VISIBLE);
                            final List<AdItem> namgesList = response.list;
                            List<String> imagesList = new ArrayList<>();
                            // shownList holds the non-null items in the same order as imagesList,
                            // so a click position picks the matching item.
                            final List<AdItem> shownList = new ArrayList<>();
                            mBannerView.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    String mUrl = shownList.get(position).mUrl;
                                    // Items without a URL do nothing when clicked.
                                    if (TextUtils.isEmpty(mUrl)) {
                                        return;
                                    }
                                    JumpUtils.jumpX5H5Activity(mContext, mUrl);
                                }
                            });
                            for (AdItem item : namgesList) {
                                if(item == null) {
                                    continue;
                                }
                                shownList.add(item);
                                imagesList.add(item.imgUrl);
                            }
                            mBannerView.setImages(imagesList);
                            mBannerView.start();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        mBannerView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tuodian:
                // Both brand buttons need a session id and send the user to login without one;
                // they differ only in the tracked event id and label.
                if(TextUtils.isEmpty(AppConfig.getSessionId())) {
                    JumpUtils.jumpToLoginActivity(mContext);
                    return;
                }
                TaClickUtils.ClickTa(getContext(),getContext().getString( R.string.ta_id_a61), "品牌选址固定按钮", "页面来源", "品牌VIP列表页");
                startActivity(new Intent(mContext, FilterPinPaiActivity.class));
                break;
            case R.id.iv_tuodian:
                if(TextUtils.isEmpty(AppConfig.getSessionId())) {
                    JumpUtils.jumpToLoginActivity(mContext);
                    return;
                }
                TaClickUtils.ClickTa(getContext(),getContext().getString( R.string.ta_id_a60), "品牌选址悬浮按钮", "页面来源", "品牌VIP列表页");
                startActivity(new Intent(mContext, FilterPinPaiActivity.class));
                break;
            case R.id.iv_order:
                // The popup is built on first use and reused after that.
                if (mOrderPopup == null) {
                    mOrderPopup = new CommonPopup(mContext);
                    List<String> orderList = new ArrayList<>();
                    orderList.add("默认排序");
                    orderList.add("上架时间从近到远");
                    orderList.add("上架时间从远到近");
                    mOrderPopup.initData(orderList);
                    mOrderPopup.setOnclickListener(mPopClickItemListener);
                }
                mOrderPopup.show(mSearchEt);
                break;
        }
    }

    private CommonPopup.OnClickItemListener mPopClickItemListener = new CommonPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int pos) {
            // The clicked index (0 to 2) is sent as sort unchanged, and the list then reloads from
            // page 1.
            mResultInput.sort = pos;
            getDataList(true, true);
        }
    };

    /**
     * true shows the empty-state view and hides the list; false does the reverse.
     */
    private void showDataView(boolean show) {
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);
        mPageStatus.setVisibility(show ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {	// 没有退出APP
            // A back press is consumed only when hideAllViews reports that it closed something;
            // otherwise the press goes to the superclass.
            if (mConditionView.hideAllViews()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
