/*
 * Shows the home page content as a bottom sheet over a map area, with a banner, four advertisement
 * slots, a rolling ad, a news block and a list of new arrivals. initView finds the views and adds
 * one-time pre-draw listeners: one sets the sheet's peek height from the measured map area and
 * reports it to the listener, and the other sizes the sheet to fill the space below the top bar
 * and status bar. Scroll and state listeners record the sheet's scroll offset and snap the content
 * past the map area once the sheet is expanded. initData configures the sheet and starts the
 * network loads; setChildFragmentManager must be called for the banner and news block to work.
 */
package com.talteza.view.homepage;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.image.GlideSpecialLoad;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.talteza.adapter.shop.ShopFilterAdapter;
import com.talteza.entity.input.NewArrivalInput;
import com.talteza.entity.model.CenterPointInfo;
import com.talteza.entity.response.HomeBroadResponse;
import com.talteza.entity.response.NewArrivalResponse;
import com.talteza.ui.R;
import com.talteza.utils.AlphyNestScrollView;
import com.talteza.utils.JumpUtils;
import com.talteza.view.homepage.homepagebanner.BannerView;
import com.talteza.view.homepage.occupyview.AdvertisementView;
import com.talteza.view.homepage.rollad.RollAdView;
import com.talteza.view.homepage.zixun.JingPinZiXunView;

public class HomeScrollContentView extends DivParentViewGroup {

    /**
     * Subtracted, together with the status bar, from this view's bottom to give the sheet's
     * height.
     */
    private final int TOP_BAR_HEIGHT = LibDensityUtils.dp2px(50);
    /**
     * Added to the map area's height so a strip of the sheet stays visible above it when
     * collapsed.
     */
    private final int BOTTOM_SHOW_HEIGHT = LibDensityUtils.dp2px(30);
    private BannerView mBannerView;
    private AdvertisementView mAdvertiseView1;
    private AdvertisementView mAdvertiseView2;
    private AdvertisementView mAdvertiseView3;
    private AdvertisementView mAdvertiseView4;

    private JingPinZiXunView mJingpinZixunView;
    private RollAdView mRollAdView;
    private RecyclerView mRecyclerView;
    private OnHomeScrollContentViewListener mListener;
    private ShopFilterAdapter mRvAdapter;

    private BottomSheetBehavior<View> sheetBehavior;
    private AlphyNestScrollView mNestedScrollView;
    private RelativeLayout mFloatBackRl, mMapContentViewRl;
    private ImageView mOpenShopIv;
    private ImageView mPullUpIv;

    private HomeBroadResponse mBroadResponse;
    /**
     * Measured height of the map content area; it stays 0 until the first pre-draw pass sees a
     * height of at least 10 px.
     */
    private int mMapContentViewHeight;
    /**
     * Latest vertical scroll offset of the sheet's content, updated on every scroll change.
     */
    private int mScrollHeight;
    /**
     * Static, so a value set through any instance is shared by all instances and outlives this
     * view.
     */
    public static CenterPointInfo mCenterPointInfo;

    public HomeScrollContentView(Context context) {
        super(context);
    }

    public HomeScrollContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeScrollContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayout() {
        return R.layout.view_home_scroll_content;
    }

    @Override
    protected void initView() {
        mFloatBackRl = findViewById(R.id.rl_float_back);
        mMapContentViewRl = findViewById(R.id.ll_content);
        mBannerView = findViewById(R.id.banner_view);
        mAdvertiseView1 = findViewById(R.id.occupy_view1);
        mAdvertiseView2 = findViewById(R.id.occupy_view2);
        mAdvertiseView3 = findViewById(R.id.occupy_view3);
        mAdvertiseView4 = findViewById(R.id.occupy_view4);
        mJingpinZixunView = findViewById(R.id.zixun_view);
        mRollAdView = findViewById(R.id.roll_ad_view);
        mNestedScrollView = findViewById(R.id.bottomSheetView);
        mRecyclerView = findViewById(R.id.rv_homepage_fragment);
        mOpenShopIv = findViewById(R.id.iv_open_shop);
        mPullUpIv = findViewById(R.id.iv_pull_up_tips);

        findViewById(R.id.iv_back).setOnClickListener(this);
        mOpenShopIv.setOnClickListener(this);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
        layoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRvAdapter = new ShopFilterAdapter(mContext);
        mRecyclerView.setAdapter(mRvAdapter);

        sheetBehavior = BottomSheetBehavior.from(mNestedScrollView);

        // Runs on each pre-draw until the map area has a usable height, then removes itself.
        mMapContentViewRl.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mMapContentViewHeight = mMapContentViewRl.getMeasuredHeight();
                if(mMapContentViewHeight < 10) {
                    // Returning true lets the current drawing pass go ahead with the existing peek
                    // until a real height is measured.
                    return true;
                }
                // For example, a 600 px map area with 30dp equal to 90 px gives a peek height of
                // 690 px.
                sheetBehavior.setPeekHeight(mMapContentViewHeight+BOTTOM_SHOW_HEIGHT); // 设置显示高度
                mMapContentViewRl.getViewTreeObserver().removeOnPreDrawListener(this);
                if(mListener!=null) {
                    mListener.onHeightValued(mMapContentViewHeight+BOTTOM_SHOW_HEIGHT);
                }
                // Returning false skips this frame so the next one is drawn with the new peek
                // height.
                return false;
            }
        });
        mNestedScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewGroup.LayoutParams layoutParams = mNestedScrollView.getLayoutParams();
                // For example, a bottom of 2000, a top bar of 150 and a status bar of 75 give 1775
                // px; the cast needs this view to have been created with an Activity context.
                layoutParams.height = getBottom() - TOP_BAR_HEIGHT- StatusBarUtils.getStatusBarHeight((Activity)mContext);
                mNestedScrollView.setLayoutParams(layoutParams);
                mNestedScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                mScrollHeight = scrollY;
            }
        });
        mNestedScrollView.setScrollViewStateListener(new AlphyNestScrollView.ScrollViewStateListener() {
            @Override
            public void onScrollStateChanged(AlphyNestScrollView alphyNestScrollView, int scrollState) {
                // Once the sheet is expanded and scrolling stops with map content partly showing,
                // the content is snapped past the map area.
                if(scrollState == RecyclerView.SCROLL_STATE_IDLE && sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED && mScrollHeight <= mMapContentViewHeight) {
                    mNestedScrollView.smoothScrollTo(0, mMapContentViewHeight);
                }
                // The pull-up hint shows only while scrolling is idle and the content sits at its
                // very top.
                mPullUpIv.setVisibility(scrollState == RecyclerView.SCROLL_STATE_IDLE && mScrollHeight == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        // 初始化成降下状态
        initBottomSheet();
        // Starts every network and slot load; failures are silent and leave the views unchanged.
        loadData();
        GlideSpecialLoad.loadScaleImages(mContext, R.drawable.find_shop_open_shop, mOpenShopIv, 0, 0, LibDensityUtils.getScreenWidth() - LibDensityUtils.dp2px(20), 0, 0, null);
        GlideSpecialLoad.GifLoading(mContext, mPullUpIv, R.drawable.pull_up_tip);
    }

    public void setCenterPointInfo(CenterPointInfo info){
        mCenterPointInfo = info;
    }

    public void setChildFragmentManager(FragmentManager manager) {
        mBannerView.initBanner(manager);
        // Passes the manager to the news block, then starts its data load.
        mJingpinZixunView.setFragmentManager(manager).getData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_open_shop) {
            JumpUtils.jumpXuanZhiFindPage(mContext);
        } else if (id == R.id.iv_back) {
            // Back collapses the sheet and returns its content to the top, so the map area and
            // pull-up hint are shown again.
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            mNestedScrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * Uses whatever map height is recorded at the time of the call; the pre-draw listener replaces
     * the peek height once a real height is measured.
     */
    private void initBottomSheet() {
        sheetBehavior.setPeekHeight(mMapContentViewHeight+BOTTOM_SHOW_HEIGHT);         // 设置显示高度
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);// 初始化成STATE_COLLAPSED
        sheetBehavior.setHideable(false);                           // 不能隐藏
        sheetBehavior.setSkipCollapsed(false);                      // 不允许跳过折叠状态
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The floating back bar is shown only in the expanded state and hidden in every
                // other state.
                mFloatBackRl.setVisibility(newState == BottomSheetBehavior.STATE_EXPANDED ? View.VISIBLE : View.GONE);

                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        // When the sheet reaches expanded while the scroll view reports no current
                        // touch, content still within the map area is scrolled past it.
                        if(!mNestedScrollView.getCurrentIsTouch() && mScrollHeight < mMapContentViewHeight) {
                            mNestedScrollView.smoothScrollTo(0, mMapContentViewHeight);
                        }
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                    case BottomSheetBehavior.STATE_HALF_EXPANDED:
                        break;
                    default: break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    private void loadData() {
        // A null response or a failure is ignored, so the banner keeps whatever it showed before.
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().HOMEPAGE_BROAD, null, new IHttpCallBack<HomeBroadResponse>() {
            @Override
            public void onSuccess(HomeBroadResponse response) {
                if(response == null){
                    return;
                }
                mBroadResponse = response;
                mBannerView.setData(response);
            }
            @Override
            public void onFailed(String message) {

            }
        });

        // Each advertisement slot loads its own position, numbered 1 to 4.
        mAdvertiseView1.getData(1);
        mAdvertiseView2.getData(2);
        mAdvertiseView3.getData(3);
        mAdvertiseView4.getData(4);
        mRollAdView.getData();
        // The new-arrivals list is requested for the shop house type only.
        getNewArrivalData(StringConstant.HouseType.SHOP);
    }

    private void getNewArrivalData(final int houseType) {
        NewArrivalInput input = new NewArrivalInput();
        input.houseType = houseType;
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().HOMEPAGE_NEW_ARRIVAL, input, new IHttpCallBack<NewArrivalResponse>() {
            @Override
            public void onSuccess(NewArrivalResponse response) {
                if(response == null){
                    return;
                }
                // Each successful response replaces the adapter's data with the returned list and
                // its isH5 flag.
                mRvAdapter.setData(response.list, response.isH5);
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    public void setOnHomeScrollContentViewListener(OnHomeScrollContentViewListener listener) {
        mListener = listener;
    }
    /**
     * Receives the peek height, map height plus the visible strip, once the map area has been
     * measured.
     */
    public interface OnHomeScrollContentViewListener{
        void onHeightValued(int mapContentH);
    }
}
