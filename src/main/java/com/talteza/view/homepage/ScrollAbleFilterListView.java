/*
 * Shows a paged list of shops for a selected street inside a panel that the user drags between a
 * minimum and a maximum height, snapping to one or the other on release. setSelectedPoiot must run
 * first: it creates the FilterInput that filter, the sort popup and load-more all write into, and
 * it starts the first request. getDataList pages through the server and tags each refresh with a
 * sequence number, so replies to an older refresh are dropped. The touch handlers take vertical
 * drags from the list, resize the panel through its layout params and report the height fraction
 * to the listener.
 */
package com.talteza.view.homepage;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.ApiEntity;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.dradebex.library.view.common.PageStatusView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.talteza.adapter.shop.ShopFilterXuanZhiAdapter;
import com.talteza.entity.input.FilterInput;
import com.talteza.entity.model.CenterPointInfo;
import com.talteza.entity.response.ShopFilterListResponse;
import com.talteza.listener.LingFilterScrollerListener;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;
import com.talteza.view.popupwindow.orderlist.OrderListPopup;

import java.util.ArrayList;
import java.util.List;

public class ScrollAbleFilterListView extends DivParentViewGroup {

    private RecyclerView mRecyclerView;
    private ShopFilterXuanZhiAdapter mFilterAdapter;

    private PageStatusView mPageStatus;

    private OnScrollableFilterViewListener mListener;
    /**
     * Collapsed height in pixels, set by the host through setMinHeight; drags never shrink the
     * panel below it, and initPosi and a short release return to it.
     */
    private int MIN_HEIGHT;//最小高度

    private RefreshLayout mRefreshLayout;
    private FilterInput mResultInput;
    private int                    mCurrentPage  = 1;             // 请求的页码
    private int                    mRequestSeq;                    // 刷新时递增, 旧请求的返回被忽略
    private int                    mTotalPageNum;                  // 服务器端返回的总页码
    private List<HouseListItem>    mShowDataList;                  // 需要显示的数据列表,在Adapter中有显示的数据列表，此处意义不大

    /**
     * Panel height during a drag; each move adds or subtracts the finger travel, and the result is
     * written back into the layout params.
     */
    private int mViewHeight;
    private static final int MOVE_UP = 1;
    private static final int MOVE_DOWN = 2;
    private int mMoveDirect = 1;
    /**
     * Raw screen Y of the last handled touch. onInterceptTouchEvent sets it only on DOWN, while
     * onTouchEvent advances it after every move, so each step applies only the new distance.
     */
    private int lastY = 0;

    private boolean mIntercept = true;
    /**
     * Set when a release snaps the panel to full height; both touch handlers then stop resizing,
     * and within this class only initPosi clears it again.
     */
    private boolean mAlreadyMax = false;

    private int MAX_HEIGHT = 0;
    private int mTopHeight = 0;

    private ImageView mFloatLingPaiIv;

    private ImageView mOrderListIv;

    private OrderListPopup mOrderPopup;

    public void setMinHeight(int height) {
        this.MIN_HEIGHT = height;
    }

    public ScrollAbleFilterListView(Context context) {
        super(context);
    }

    public ScrollAbleFilterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollAbleFilterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Collapses the panel and resets the drag state: the list goes back to its top, the listener
     * gets 0 percent, the full-height flag is cleared and the floating buttons are hidden.
     */
    public void initPosi(){
        mRecyclerView.scrollToPosition(0);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = MIN_HEIGHT;
        setLayoutParams(params);
        if (mListener != null){
            mListener.onScroll(0);
        }
        mViewHeight = MIN_HEIGHT;
        mFilterAdapter.setOnScollTop(false);
        mIntercept = true;
        mAlreadyMax = false;
        mFloatLingPaiIv.setVisibility(View.GONE);
        mOrderListIv.setVisibility(View.GONE);
    }

    /**
     * Sets the header title and reloads from page 1 with the loading indicator; mResultInput must
     * already exist from setSelectedPoiot.
     */
    public void filter(String streetStr) {
        mFilterAdapter.setHeaderTitle(streetStr);
        mResultInput.areaId = mResultInput.streetId;
        getDataList(true,true);
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mPageStatus = findViewById(R.id.view_page_status);
        mOrderListIv = findViewById(R.id.iv_order);
        mOrderListIv.setOnClickListener(this);
        // 关闭下拉刷新，只保留上拉加载
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getDataList(false,false);
            }
        });
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mFilterAdapter = new ShopFilterXuanZhiAdapter(mContext);
        mRecyclerView.setAdapter(mFilterAdapter);
        mFloatLingPaiIv = findViewById(R.id.lingpai);
        LingFilterScrollerListener lingFilterScrollerListener = new LingFilterScrollerListener(mContext, mFloatLingPaiIv);
        RecyclerView.OnScrollListener scrollListener = lingFilterScrollerListener.getListener();
        mRecyclerView.addOnScrollListener(scrollListener);
        mOrderPopup = new OrderListPopup(mContext);
        mOrderPopup.setOnclickListener(new OrderListPopup.OnClickItemListener() {
            @Override
            public void onClickItem(int orderType) {
                mResultInput.sort = orderType;
                getDataList(true,true);
            }
        });
        mFloatLingPaiIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpXuanZhiFindPage(mContext);
            }
        });
        mFilterAdapter.setOnXuanZhiAdapterListener(new ShopFilterXuanZhiAdapter.OnXuanZhiAdapterListener() {
            @Override
            public void onDeleteClick() {
                if (mListener != null){
                    mListener.onClickDelete();
                }
            }
        });
        // The expanded height needs real layout positions, so it waits for a pre-draw pass;
        // returning true while the root is under 10 px lets that frame draw and keeps waiting.
        final View root = getRootView();
        root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mViewHeight = root.getHeight();
                if (mViewHeight < 10) {
                    return true;
                }
                if (mTopHeight > 0){
                    // Example: bottom 1920, status bar 60, top height 300 and 90dp taken as 270 px
                    // gives MAX_HEIGHT = 1920 - 60 - 300 + 270 = 1830. With no top height yet, the
                    // 300 is left out here and setTopHeight subtracts it later.
                    MAX_HEIGHT = getBottom() - StatusBarUtils.getStatusBarHeight((Activity) mContext) - mTopHeight + LibDensityUtils.dp2px(90);
                }else{
                    MAX_HEIGHT = getBottom() - StatusBarUtils.getStatusBarHeight((Activity) mContext) + LibDensityUtils.dp2px(90);
                }

                // The listener is removed so MAX_HEIGHT is computed only once; returning false
                // skips drawing this one frame.
                root.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        mShowDataList   = new ArrayList<>();
    }

    /**
     * Fetches one page of shops. A refresh clears the shown list, restarts at page 1 and bumps
     * mRequestSeq; the copy captured here is compared on reply, so a response to an older request
     * cannot append to the new list.
     */
    private void getDataList(final boolean isRefresh, boolean isShowLoading) {
        if (isRefresh) {
            mShowDataList.clear();
            mFilterAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
            mRequestSeq++;
        }
        final int requestSeq = mRequestSeq;
        ApiEntity apiEntity = UrlConstant.getInstance().SHOP_FILTER_LIST;
        apiEntity.mShowLoading = isShowLoading;
        mResultInput.areaId = 0;
        mResultInput.page = mCurrentPage;
        LibHttp.getInstance().get(mContext, apiEntity, mResultInput, new IHttpCallBack<ShopFilterListResponse>() {

            @Override
            public void onSuccess(ShopFilterListResponse result) {
                // The load-more spinner is stopped before the staleness check, so it stops even
                // when the reply is discarded.
                mRefreshLayout.finishLoadMore();
                if (result == null || requestSeq != mRequestSeq){
                    return;
                }
                mFilterAdapter.setHeaderTotalNum("街道内个铺数量：" + result.total);
                if (!LibListUtils.isListNullorEmpty(result.list)) {
                    mShowDataList.addAll(result.list);
                }
                showDataView(LibListUtils.isListNullorEmpty(mShowDataList));
                mTotalPageNum           = result.pageCount;
                // Example: pageCount 3 with page 1 just loaded turns load-more on and hides the
                // bottom marker; after page 3, load-more turns off and the bottom view shows.
                // mCurrentPage then moves on to the next page to request.
                mRefreshLayout.setEnableLoadMore(mCurrentPage < mTotalPageNum);
                mFilterAdapter.setShowBottomView(mCurrentPage >= mTotalPageNum);
                mCurrentPage++;
                mFilterAdapter.setData(mShowDataList, result.isH5);
            }

            @Override
            public void onFailed(String message) {
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_order) {
            mOrderPopup.show(mRecyclerView);
        }
    }

    /**
     * The flag means the accumulated list is empty: true shows the empty-state image and text and
     * hides the list.
     */
    private void showDataView(boolean isShowLoadingView) {
        mPageStatus.setInfo(R.drawable.check_date_empty, R.string.str_filter_empty);
        mPageStatus.setVisibility(isShowLoadingView ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isShowLoadingView ? View.GONE : View.VISIBLE);
    }

    /**
     * DOWN is always left to the children so taps on items still work; a MOVE more than 1 px from
     * the DOWN position takes the gesture, and onTouchEvent then receives the rest of it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mAlreadyMax) {//全屏后切换回来
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIntercept = false;
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) event.getRawY();
                if (Math.abs(lastY - currentY) > 1) {//竖直移动距离大于1才拦截
                    mIntercept = true;
                } else {
                    mIntercept = false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIntercept = false;
                break;
        }
        return mIntercept || super.onInterceptTouchEvent(event);
    }

    /**
     * Resizes the panel along with the finger and always consumes the event; at full height it
     * consumes the event without resizing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAlreadyMax) {//全屏后切换回来
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int currentY = (int) event.getRawY();
                // Example: height 600, MIN 400, and the finger moves down 250 px in one step, so
                // 600 - 250 = 350 is clamped to 400. Moving up is the mirror case and is capped at
                // MAX_HEIGHT.
                if (currentY - lastY > 0) {//向下滑动
                    mMoveDirect = MOVE_DOWN;
                    if (mViewHeight > MIN_HEIGHT) {
                        mViewHeight = Math.max(MIN_HEIGHT, mViewHeight - Math.abs(lastY - currentY));
                    } else {
                        mViewHeight = MIN_HEIGHT;
                    }
                } else if (currentY - lastY < 0) {//向上滑动
                    mMoveDirect = MOVE_UP;
                    if (mViewHeight < MAX_HEIGHT) {
                        mViewHeight = Math.min(MAX_HEIGHT, mViewHeight + Math.abs(lastY - currentY));
                    } else {
                        mViewHeight = MAX_HEIGHT;
                    }
                }
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = mViewHeight;
                setLayoutParams(params);
                lastY = currentY;
                if (mListener != null){
                    if (mViewHeight == MIN_HEIGHT && mMoveDirect == MOVE_DOWN){//已经到最底部且用户还想向下滑动
                        return true;
                    }
                    mListener.onScroll((float) mViewHeight / MAX_HEIGHT);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Integer division runs before the multiplication: MAX_HEIGHT 1830 gives 457 * 3 =
                // 1371, so a release at 1371 px or more expands fully.
                if (mViewHeight >= (MAX_HEIGHT / 4) * 3) {//切换成全屏
                    ViewGroup.LayoutParams params2 = getLayoutParams();
                    params2.height = MAX_HEIGHT;
                    setLayoutParams(params2);
                    if (mListener != null){
                        mListener.onScroll(1);
                        mListener.onTop();
                    }
                    mFilterAdapter.setOnScollTop(true);
                    mFloatLingPaiIv.setVisibility(View.VISIBLE);
                    mOrderListIv.setVisibility(View.VISIBLE);
                    mViewHeight = MAX_HEIGHT;
                    mAlreadyMax = true;
                } else {//切换成最小高度
                    ViewGroup.LayoutParams params2 = getLayoutParams();
                    params2.height = MIN_HEIGHT;
                    setLayoutParams(params2);
                    if (mListener != null){
                        mListener.onScroll(0);
                    }
                    mFilterAdapter.setOnScollTop(false);
                    mFloatLingPaiIv.setVisibility(View.GONE);
                    mOrderListIv.setVisibility(View.GONE);
                    mViewHeight = MIN_HEIGHT;
                    mAlreadyMax = false;
                }
                break;

            default:
                break;
        }
        return true;
    }

    public void setOnScrollableFilterViewListener(OnScrollableFilterViewListener listener){
        this.mListener = listener;
    }

    @Override
    protected int setLayout() {
        return R.layout.view_scrollable_filter_list;
    }

    public interface OnScrollableFilterViewListener{
        void onTop();
        void onScroll(float percent);
        /**
         * Receives each new FilterInput created by setSelectedPoiot before any request is made
         * with it.
         */
        void onSetFilterInput(FilterInput input);
        void onClickDelete();
    }

    /**
     * If MAX_HEIGHT is already computed, the top height is subtracted from it now; otherwise the
     * pre-draw listener subtracts mTopHeight when it first computes MAX_HEIGHT.
     */
    public void setTopHeight(int topHeight) {
        this.mTopHeight = topHeight;
        if (MAX_HEIGHT > 0){
            MAX_HEIGHT = MAX_HEIGHT - topHeight;
        }
    }

    /**
     * Starts a new search around the given point. It resets the sort popup, replaces mResultInput
     * with a shop-type input and hands that input to the listener. If a point is given, it then
     * sets the header and street and loads page 1; with null, the input is still replaced but no
     * request is made.
     */
    public void setSelectedPoiot(CenterPointInfo centerPointInfo) {
        mOrderPopup.init();
        mResultInput = new FilterInput();
        mResultInput.houseType = StringConstant.HouseType.SHOP;
        if (mListener != null){
            mListener.onSetFilterInput(mResultInput);
        }
        if (centerPointInfo == null){
            return;
        }
        mFilterAdapter.setHeaderData(centerPointInfo);
        mResultInput.streetId = centerPointInfo.streedId;
        getDataList(true,true);

    }
}
