/*
 * Shows one order's detail as a list with a header view, a two-tab switch (recommended houses and
 * already-chosen houses), paged loading and a bottom bar that books the selected recommended
 * houses. initData reads the order id, builds the header and switch views into the adapter and
 * asks the adapter for the order; the header's onHouseNumSet callback then starts the first
 * recommended-page fetch or hides the lists. Each tab keeps its own list and its own
 * OrderDetailListInput, whose page is the next page to request and whose pageCount comes from the
 * last response. Load-more, tab switches and a successful booking all read or reset this shared
 * paging state, and setScrollViewHeight caps the list height on the next pre-draw.
 */
package com.talteza.ui.personinfo;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.common.DescHouseListItem;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.ellazo.agent.view.personinfo.getorder.OrderDetailSwitchView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.talteza.adapter.personinfo.OrderDetailAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.BookRoomInput;
import com.talteza.entity.input.OrderDetailListInput;
import com.talteza.entity.response.BookRoomResponse;
import com.talteza.entity.response.OrderDetailListResponse;
import com.talteza.ui.R;
import com.talteza.view.personinfo.order.OrderDetailHeaderView;
import com.talteza.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的需求 - 进行中 - 详情页
 */
public class OrderGoingDetailActiity extends BaseActivity implements View.OnClickListener {

    private View mStatusBar;

    private ImageView mShadowView;
    private RecyclerView mRecommendRv;
    private OrderDetailSwitchView mSwitchViewFloat;
    private RelativeLayout mBottomRl;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Zero means not measured yet; the first pre-draw in setScrollViewHeight computes it once and
     * keeps it for the life of the activity.
     */
    private float SCROLL_MAX_HEIGHT = 0;//下方的滚动view最大高度

    private OrderDetailAdapter mAdapter;
    private OrderDetailHeaderView mHeaderView;
    private OrderDetailSwitchView mSwitchView;

    private int mOrderId;
    /**
     * Each list is filled across pages by appending, and it is replaced with a new empty list
     * whenever the header reports a positive house count.
     */
    private List<DescHouseListItem> mRecommendDataList;
    private List<DescHouseListItem> mDatedDataList;
    /**
     * page starts as the next page to fetch and is incremented after each successful response, so
     * page > pageCount means every page has been loaded.
     */
    private OrderDetailListInput mRecommendInput;
    private OrderDetailListInput mDatedInput;

    private OrderDetailHeaderView.OnOrderDetailHeaderListener mHeadeListener = new OrderDetailHeaderView.OnOrderDetailHeaderListener() {
        @Override
        public void onCheckClick(boolean isChecked) {
            setScrollViewHeight(isChecked);
        }

        @Override
        public void onHouseNumSet(int houseNum) {
            // A positive count starts the recommended tab with fresh empty lists and fetches its
            // first page; zero or a negative count hides the switch and the bottom bar and turns
            // off load-more.
            if (houseNum > 0) {
                setBottomVisible(true);
                mRecommendDataList = new ArrayList<>();
                mDatedDataList = new ArrayList<>();
                mAdapter.setHideSwitch(false);
                getRecommendHouse();
            } else {
                mRefreshLayout.setEnableLoadMore(false);
                mAdapter.setHideSwitch(true);
                setBottomVisible(false);
            }
        }
    };

    private OrderDetailSwitchView.OnOrderDetailSwitchListener mSwitchListener = new OrderDetailSwitchView.OnOrderDetailSwitchListener() {
        @Override
        public void onLeftClick() {
            setBottomVisible(true);
            mSwitchView.setLeftChecked(true);
            mSwitchViewFloat.setLeftChecked(true);
            mAdapter.setCurrentDataType(OrderDetailAdapter.DATE_SOURCE_RECOMMEND);
            // Collapse rather than expand, so the height is capped only if the list is already
            // taller than the maximum.
            setScrollViewHeight(false);
            mAdapter.changeDataSource(mRecommendDataList);
            // Example: after page 1 of 2 loads, page is 2 and pageCount is 2, so load-more stays
            // on; after page 2 loads, page is 3 and load-more turns off.
            mRefreshLayout.setEnableLoadMore(mRecommendInput.page <= mRecommendInput.pageCount);
            showEmptyView();
        }

        @Override
        public void onRightClick() {
            setBottomVisible(false);
            mSwitchView.setLeftChecked(false);
            mSwitchViewFloat.setLeftChecked(false);
            mAdapter.setCurrentDataType(OrderDetailAdapter.DATA_SOURCE_DATED);
            setScrollViewHeight(false);
            mAdapter.changeDataSource(mDatedDataList);
            mRefreshLayout.setEnableLoadMore(mDatedInput.page <= mDatedInput.pageCount);
            showEmptyView();
            // needLoad gates the first fetch of this tab, and it is cleared before the request so
            // that tapping the tab again does not send a duplicate request.
            if (mDatedInput.needLoad) {
                mDatedInput.needLoad = false;
                getYuyueHouse();
            }
        }
    };

    @Override
    protected void initView() {
        // Page name string used by the base activity.
        PAGE_NAME = "普通用户-我的订单-详情页";

        mStatusBar = findViewById(R.id.tv_status_bar);
        super.hideStatusBar();
        // Alpha 0 makes the status bar area fully transparent over the content.
        super.setStatusBarColor(mStatusBar, Color.argb(0, 245, 245, 245));

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        titleBar.setTitle(getString(R.string.str_order_detial)).setTextColor(R.color.white);
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftWhiteArrow(this));
        titleBar.setDividerVisible(View.GONE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.color_transparent));

        mShadowView = (ImageView) findViewById(R.id.shadow_view);

        mBottomRl = (RelativeLayout) findViewById(R.id.rl_bottom);
        mBottomRl.setOnClickListener(this);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRecommendRv = (RecyclerView) findViewById(R.id.rv_order_recommend);
        mSwitchViewFloat = (OrderDetailSwitchView) findViewById(R.id.switch_view);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecommendRv.setLayoutManager(layoutManager);
        // Pull-to-refresh is off; the layout only provides load-more paging, which is routed to
        // whichever tab the adapter currently shows.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mAdapter.getCurrentDataType() == OrderDetailAdapter.DATE_SOURCE_RECOMMEND) {
                    getRecommendHouse();
                } else if (mAdapter.getCurrentDataType() == OrderDetailAdapter.DATA_SOURCE_DATED){
                    getYuyueHouse();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The id may arrive as an int extra (default 0) or as a string extra; a non-empty string
        // wins and is parsed with LibNumberUtils.
        mOrderId = this.getIntent().getIntExtra("order_id", 0);

        String orderId = getIntent().getStringExtra("order_id");
        if (!TextUtils.isEmpty(orderId)) {
            mOrderId = LibNumberUtils.toInt(orderId);
        }

        mHeaderView = new OrderDetailHeaderView(this);
        mSwitchView = new OrderDetailSwitchView(this);
        mHeaderView.setOrderDetailHeaderListener(mHeadeListener);
        mSwitchView.setOrderDetailSwitchListener(mSwitchListener);
        // Both the switch inside the list and the floating copy share one listener, so a tap on
        // either updates both check states the same way.
        mSwitchViewFloat.setOrderDetailSwitchListener(mSwitchListener);
        mAdapter = new OrderDetailAdapter(this);
        mAdapter.setViews(mHeaderView, mSwitchView);
        mRecommendRv.setAdapter(mAdapter);
        mRecommendRv.addOnScrollListener(mOnScrollListener);
        mAdapter.requestData(mOrderId);

        // Separate inputs keep the paging of the two tabs apart; both point at the same order id.
        mRecommendInput = new OrderDetailListInput(mOrderId);
        mDatedInput = new OrderDetailListInput(mOrderId);

        mSwitchViewFloat.setTitle(getString(R.string.str_recomment_house), "已看中房源").setDividerVisible(View.GONE);
        mSwitchView.setTitle(getString(R.string.str_recomment_house), "已看中房源");
    }

    private void getRecommendHouse() {
        LibHttp.getInstance().get(this, UrlConstant.getInstance().ORDER_DETAIL_RECOMMEND_INFO, mRecommendInput
                , new IHttpCallBack<OrderDetailListResponse>() {
            @Override
            public void onSuccess(OrderDetailListResponse response) {
                mRefreshLayout.finishLoadMore();
                if (response == null) {
                    showEmptyView();
                    return;
                }
                // Expanding lets the list grow up to SCROLL_MAX_HEIGHT now that more rows arrived.
                setScrollViewHeight(true);
                mRecommendInput.page++;
                mRecommendDataList.addAll(response.list);
                mRecommendInput.pageCount = response.pageCount;
                // The page is stored even if the user switched tabs while the request was running;
                // the adapter is only refreshed when the recommended tab is still shown.
                if (mAdapter.getCurrentDataType() != OrderDetailAdapter.DATE_SOURCE_RECOMMEND) {
                    return;
                }
                mAdapter.setData(mRecommendDataList, response.isH5);
                if (mRecommendInput.page > response.pageCount) {
                    mRefreshLayout.setEnableLoadMore(false);
                }
                showEmptyView();
            }

            @Override
            public void onFailed(String msg) {
                // Ends the load-more spinner on failure too; paging state is left unchanged, so
                // the next load-more asks for the same page again.
                mRefreshLayout.finishLoadMore();
                showEmptyView();
            }
        });
    }

    private void getYuyueHouse() {
        LibHttp.getInstance().get(this, UrlConstant.getInstance().ORDER_DETAIL_YUYUE_INFO, mDatedInput
                , new IHttpCallBack<OrderDetailListResponse>() {
            @Override
            public void onSuccess(OrderDetailListResponse response) {
                mRefreshLayout.finishLoadMore();
                // Unlike the recommended fetch, a null response here leaves the tips as they were.
                if (response == null) {
                    return;
                }
                mDatedInput.page++;
                mDatedDataList.addAll(response.list);
                mDatedInput.pageCount = response.pageCount;
                if (mAdapter.getCurrentDataType() != OrderDetailAdapter.DATA_SOURCE_DATED) {
                    return;
                }
                mAdapter.setData(mDatedDataList, response.isH5);
                if (mDatedInput.page > response.pageCount) {
                    mRefreshLayout.setEnableLoadMore(false);
                }
                showEmptyView();
            }

            @Override
            public void onFailed(String msg) {
                mRefreshLayout.finishLoadMore();
                showEmptyView();
            }
        });
    }

    /**
     * Sends the adapter's selected recommendation ids as a booking for this order, with the
     * current session id.
     */
    private void helpMeBook() {
        BookRoomInput bookRoomInput = new BookRoomInput();
        bookRoomInput.requirementId = mOrderId;
        bookRoomInput.sessionId = AppConfig.getSessionId();
        bookRoomInput.recId = mAdapter.getInputParams();

        // With nothing selected, the user is asked to choose a house and no request is sent.
        if (LibListUtils.isListNullorEmpty(bookRoomInput.recId)) {
            LibToast.showToast(this, "请选择推荐房源");
            return;
        }

        LibHttp.getInstance().post(this, UrlConstant.getInstance().ORDER_HELP_ME_BOOK, bookRoomInput
                , new IHttpCallBack<BookRoomResponse>() {
            @Override
            public void onSuccess(BookRoomResponse response) {
                if (response == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(OrderGoingDetailActiity.this, response.msg);
                }
                // On success both tabs restart from page 1: the recommended list is refetched now,
                // and the chosen list is marked to reload the next time its tab is opened.
                if (response.success) {
                    mRecommendDataList.clear();
                    mDatedDataList.clear();
                    mRecommendInput.page = 1;
                    mRecommendInput.pageCount = 1;
                    mDatedInput.needLoad = true;
                    mDatedInput.page = 1;
                    mDatedInput.pageCount = 1;
                    mRefreshLayout.setEnableLoadMore(true);
                    getRecommendHouse();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    LibToast.showToast(OrderGoingDetailActiity.this, msg);
                }
            }
        });
    }

    /**
     * Tips show only when the adapter's data type and the switch's check state agree on the same
     * tab; in any mismatch they are hidden.
     */
    private void showEmptyView() {
        if (mAdapter.getCurrentDataType() == OrderDetailAdapter.DATE_SOURCE_RECOMMEND && mSwitchView.isLeftChecked()) {
            mSwitchView.setTipsVisible(LibListUtils.isListNullorEmpty(mRecommendDataList)).setTips1("等待推荐房源", getResources().getColor(R.color.color_FF7500));
            // The booking bar is shown only while the recommended list has items, since booking
            // needs a selection from it.
            setBottomVisible(!LibListUtils.isListNullorEmpty(mRecommendDataList));
        } else if (mAdapter.getCurrentDataType() == OrderDetailAdapter.DATA_SOURCE_DATED && !mSwitchView.isLeftChecked()) {
            mSwitchView.setTipsVisible(LibListUtils.isListNullorEmpty(mDatedDataList)).setTips1("等待预约房源", getResources().getColor(R.color.color_FF7500));
        } else {
            mSwitchView.setTipsVisible(false);
        }
    }

    private void setBottomVisible(boolean visible) {
        if (visible) {
            mBottomRl.setVisibility(View.VISIBLE);
            mShadowView.setVisibility(View.VISIBLE);
        } else {
            mBottomRl.setVisibility(View.GONE);
            mShadowView.setVisibility(View.GONE);
        }
    }

    /**
     * Registers a one-shot pre-draw listener, so the height is set from measured sizes just before
     * the next frame draws.
     */
    private void setScrollViewHeight(final boolean isExpand) {
        mRefreshLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (SCROLL_MAX_HEIGHT <= 0) {
                    // Available height is the screen height minus the list's top offset and the
                    // bottom bar height; e.g. screen 1920, y 400 and bar 150 give 1370.
                    SCROLL_MAX_HEIGHT = LibDensityUtils.getScreenHeight() - mRefreshLayout.getY() - mBottomRl.getHeight();
                }
                ViewGroup.LayoutParams layoutParams = mRefreshLayout.getLayoutParams();
                int currentHeight = mRefreshLayout.getHeight();

                // The chosen-houses tab is always wrap_content; only the recommended tab is
                // capped.
                if (mAdapter.getCurrentDataType() == OrderDetailAdapter.DATA_SOURCE_DATED) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else  if (isExpand) {
                    // Expanding caps at the maximum once the height reaches it (>=); collapsing
                    // caps only if it already exceeds it (>), and otherwise returns to
                    // wrap_content.
                    if (currentHeight >= SCROLL_MAX_HEIGHT) {
                        layoutParams.height = (int) SCROLL_MAX_HEIGHT;
                    } else {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                } else {
                    if (currentHeight > SCROLL_MAX_HEIGHT) {
                        layoutParams.height = (int) SCROLL_MAX_HEIGHT;
                    } else {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }

                mRefreshLayout.setLayoutParams(layoutParams);
                //移除监听
                mRefreshLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this frame's draw so the new layout params take effect
                // before anything is drawn.
                return false;
            }
        });
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (layoutManager instanceof LinearLayoutManager) {
                int position = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
                // The floating switch appears once position 0 has scrolled out of view, and is
                // hidden again when it comes back.
                mSwitchViewFloat.setVisibility(position >= 1 ? View.VISIBLE : View.GONE);
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bottom:
                // Collapsing first keeps the list within its maximum height before the booking
                // request runs.
                setScrollViewHeight(false);
                helpMeBook();
                break;
            default:
                break;
        }
    }

    @Override
    protected int setContentView() {
        // Layout inflated by BaseActivity for this screen.
        return R.layout.activity_order_detail;
    }
}
