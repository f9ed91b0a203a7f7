/*
 * A draggable bottom panel that shows ItemPeitaoLoc entries under a header and resizes between a
 * collapsed and a full height as the user drags it. initView sets up the list and, on the first
 * real pre-draw pass, fixes MIN_HEIGHT and MAX_HEIGHT. The touch handlers then rewrite the view's
 * layout height on every move and snap it to either bound on release. Progress, top and delete
 * events go out through OnScrollableFilterViewListener. Once the panel snaps to full height,
 * dragging stops until initPosi collapses it again.
 */
package com.talteza.view.xuanzhi;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.dradebex.library.view.common.PageStatusView;
import com.talteza.adapter.xuanzhi.AroundPeiTaoAdapter;
import com.talteza.entity.response.ItemPeitaoLoc;
import com.talteza.ui.R;
import com.talteza.view.newban.AroundPeiTaoTopHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：周边配套列表</p>
 */
public class AroundPeiTaoFilterListView extends DivParentViewGroup {

    private static final int MOVE_UP = 1;
    private static final int MOVE_DOWN = 2;
    /**
     * Direction of the latest move. It is used only to skip the progress callback while the panel
     * is pinned at MIN_HEIGHT and still moving down.
     */
    private int mMoveDirect = MOVE_UP;
    private int lastY = 0;
    private boolean mIntercept = true;

    private RecyclerView mRecyclerView;
    private PageStatusView mPageStatus;
    private AroundPeiTaoTopHeaderView mHeaderView;

    /**
     * Set when a release snaps to MAX_HEIGHT. While it is true, both touch handlers stop resizing;
     * only initPosi clears it.
     */
    private boolean mAlreadyMax = false;
    private int MIN_HEIGHT;
    /**
     * Stays 0 until the pre-draw listener runs. It also accounts for mTopHeight (see
     * setTopHeight).
     */
    private int MAX_HEIGHT = 0;
    private List<ItemPeitaoLoc> mSingleDataList;

    private AroundPeiTaoAdapter mFilterAdapter;
    private OnScrollableFilterViewListener mListener;

    /**
     * Current panel height in pixels, kept in step with the layout params during drags.
     */
    private int mViewHeight;
    private int mTopHeight = 0;

    public AroundPeiTaoFilterListView(Context context) {
        super(context);
    }

    public AroundPeiTaoFilterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AroundPeiTaoFilterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayout() {
        return R.layout.view_around_peitao_scrollable_filter_list;
    }

    @Override
    protected void initView() {
        mHeaderView = findViewById(R.id.top_header_view);
        mRecyclerView = findViewById(R.id.recycler_view);
        mPageStatus = findViewById(R.id.view_page_status);

        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mFilterAdapter = new AroundPeiTaoAdapter(mContext);
        mRecyclerView.setAdapter(mFilterAdapter);
        mHeaderView.setOnTopHeaderListener(new AroundPeiTaoTopHeaderView.OnTopHeaderListener() {
            @Override
            public void onDeleteClick() {
                if (mListener != null) {
                    mListener.onClickDelete();
                }
            }
        });

        // The bounds need real sizes, so they are computed in a pre-draw pass of the root view
        // rather than here.
        final View root = getRootView();
        root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mViewHeight = root.getHeight(); // 根视图的高度
                if (mViewHeight < 10) {
                    // 在Activity的onCreate回调中获取到的高宽为0，只能重新获取
                    return true;
                }

                MIN_HEIGHT = LibDensityUtils.dp2px(250);
                if (mTopHeight > 0) {
                    // MAX_HEIGHT is this view's bottom edge within its parent, minus the status
                    // bar height, minus mTopHeight when one was already given.
                    MAX_HEIGHT = getBottom() - StatusBarUtils.getStatusBarHeight((Activity) mContext) - mTopHeight;
                } else {
                    MAX_HEIGHT = getBottom() - StatusBarUtils.getStatusBarHeight((Activity) mContext);
                }

                // Removing the listener makes this a one-shot. Returning false cancels only this
                // one draw.
                root.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * Collapses the panel. It scrolls the list to the first item, sets the height to MIN_HEIGHT,
     * reports progress 0 and clears mAlreadyMax so dragging works again.
     */
    public void initPosi() {
        mRecyclerView.scrollToPosition(0);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = MIN_HEIGHT;
        setLayoutParams(layoutParams);
        if (mListener != null) {
            mListener.onScroll(0);
        }
        mViewHeight = MIN_HEIGHT;
        mHeaderView.setOriginStatus();
        mIntercept = true;
        mAlreadyMax = false;
    }

    public void setHeaderAddress(String address) {
        mHeaderView.setAddress(address);
    }

    /**
     * Works in either order. Before the bounds exist, the height is stored and subtracted in
     * onPreDraw; afterwards it is subtracted from MAX_HEIGHT right away.
     */
    public void setTopHeight(int height) {
        mTopHeight = height;
        if (MAX_HEIGHT > 0) {
            MAX_HEIGHT -= mTopHeight;
        }
    }

    @Override
    protected void initData() {
        mSingleDataList = new ArrayList<>();
    }

    public AroundPeiTaoFilterListView setData(List<ItemPeitaoLoc> list) {
        mFilterAdapter.setData(list);
        mHeaderView.setAddressVisible();
        // A null or empty list swaps the list for the status view.
        showDataView(LibListUtils.isListNullorEmpty(list));
        return this;
    }

    public AroundPeiTaoFilterListView setHeaderType(String name, String type) {
        mHeaderView.setType(name, type);
        return this;
    }

    /**
     * Shows one item and the header's delete button. Unlike the list setter, it leaves the
     * empty-state visibility as it was, and it relies on initData having created mSingleDataList.
     */
    public AroundPeiTaoFilterListView setData(ItemPeitaoLoc item) {
        mSingleDataList.clear();
        mSingleDataList.add(item);
        mFilterAdapter.setData(mSingleDataList);
        mHeaderView.setDeleteVisible();
        return this;
    }

    public void notifyData() {
        mFilterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    private void showDataView(boolean noData) {
        mPageStatus.setImageVisible(View.GONE).setMainText("范围内没有此类配套设施", R.color.color_FF7500);
        mPageStatus.setVisibility(noData ? VISIBLE : GONE);
        mRecyclerView.setVisibility(noData ? GONE : VISIBLE);
    }

    /**
     * Below full height, DOWN passes to the children but every MOVE is taken here, so drags resize
     * the panel instead of scrolling the list. At full height the default interception lets the
     * list scroll.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mAlreadyMax) {
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIntercept = false;
                // Saved so the first intercepted MOVE in onTouchEvent measures its distance from
                // the press point.
                lastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mIntercept = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIntercept = false;
                break;

        }

        if (mIntercept) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAlreadyMax) {
            // At full height every event is consumed without any change.
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) event.getRawY();
                // A downward finger move shrinks the panel and an upward one grows it, by the same
                // pixel delta and clamped to the bounds. Example: MIN_HEIGHT 750 and height 900,
                // with the finger moving down 200, gives max(750, 700) = 750.
                if (currentY - lastY > 0) {
                    mMoveDirect = MOVE_DOWN;
                    if (mViewHeight > MIN_HEIGHT) {
                        mViewHeight = Math.max(MIN_HEIGHT, mViewHeight - Math.abs(lastY - currentY));
                    } else {
                        mViewHeight = MIN_HEIGHT;
                    }
                } else if (currentY - lastY < 0) {
                    mMoveDirect = MOVE_UP;
                    if (mViewHeight < MAX_HEIGHT) {
                        mViewHeight = Math.min(MAX_HEIGHT, mViewHeight + Math.abs(lastY - currentY));
                    } else {
                        mViewHeight = MAX_HEIGHT;
                    }
                }

                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = mViewHeight;
                setLayoutParams(layoutParams);
                lastY = currentY;

                // Progress is height divided by MAX_HEIGHT, for example 900 / 1800 = 0.5. No
                // callback is sent while the panel is held at MIN_HEIGHT and still moving down.
                if (mListener != null) {
                    if (mViewHeight == MIN_HEIGHT && mMoveDirect == MOVE_DOWN) {
                        return true;
                    }
                    mListener.onScroll((float) mViewHeight / MAX_HEIGHT);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Integer division runs first: a MAX_HEIGHT of 1802 gives 1802 / 4 = 450, times 3
                // = 1350, so a height of 1350 or more snaps open.
                if (mViewHeight >= MAX_HEIGHT / 4 * 3) {
                    ViewGroup.LayoutParams layoutParams1 = getLayoutParams();
                    // Snapping open reports 1, fires onTopCallBack, moves the header to its top
                    // state and locks dragging.
                    layoutParams1.height = MAX_HEIGHT;
                    setLayoutParams(layoutParams1);

                    if (mListener != null) {
                        mListener.onScroll(1);
                        mListener.onTopCallBack();
                    }

                    mHeaderView.scrollToTop();
                    mViewHeight = MAX_HEIGHT;
                    mAlreadyMax = true;
                } else {
                    // Anything shorter springs back to MIN_HEIGHT with progress 0.
                    ViewGroup.LayoutParams layoutParams1 = getLayoutParams();
                    layoutParams1.height = MIN_HEIGHT;
                    setLayoutParams(layoutParams1);

                    if (mListener != null) {
                        mListener.onScroll(0);
                    }

                    mViewHeight = MIN_HEIGHT;
                    mAlreadyMax = false;
                }
                break;
        }
        return true;
    }

    public void setOnScrollableFilterViewListener(OnScrollableFilterViewListener listener) {
        this.mListener = listener;
    }

    /**
     * onScroll receives 0 when the panel collapses, 1 when it snaps open, and height / MAX_HEIGHT
     * during drags. onClickDelete forwards the header's delete button.
     */
    public interface OnScrollableFilterViewListener {
        void onScroll(float progress);

        void onTopCallBack();

        void onClickDelete();
    }
}
