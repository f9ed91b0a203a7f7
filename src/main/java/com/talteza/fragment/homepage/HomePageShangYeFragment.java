/*
 * Drives a home page screen that combines a collapsible scrolling card, a server-fed tab pager of
 * list fragments, banner, advert and news views, and a search for businesses around a map centre.
 * initView binds views, click handlers and one-shot layout measurements, and initData, which
 * relies on the views bound there, registers for events, starts location, loads the user's info
 * and fetches page data. The search state lives in shared fields: mCenterLatLng, mCircleWidth and
 * mTopType are written by the location fix, the address search result, the seek bar, the type
 * items and map movement. They are copied into mGetAroundBusinessInput and sent by
 * getAroundBusiness, whose reply dealResponse caches and turns into marker options and a
 * CenterPointInfo. Marker clicks and delete buttons change mSelectedBusinessId and replay the
 * cached reply, so the highlight moves without a new request.
 */
package com.talteza.fragment.homepage;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.DslTabLayoutConfig;
import com.angcyo.tablayout.delegate2.ViewPager2Delegate;
import com.dradebex.library.LibUtils.LibBitmapUtils;
import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.OSHelper;
import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibLog;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.imageload.image.GlideSpecialLoad;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.eventbus.LoginSuccess;
import com.dradebex.library.entity.eventbus.UploadHeadIconSuccess;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.talteza.common.BaseFragment;
import com.talteza.entity.input.FilterInput;
import com.talteza.entity.input.GetAroundBusinessInput;
import com.talteza.entity.input.HomePositionInput;
import com.talteza.entity.input.NewArrivalInput;
import com.talteza.entity.input.UserInfoInput;
import com.talteza.entity.model.CenterPointInfo;
import com.talteza.entity.model.HomeData;
import com.talteza.entity.model.RefreshMsgNum;
import com.talteza.entity.response.AroundBusinessResponse;
import com.talteza.entity.response.HomeBroadResponse;
import com.talteza.entity.response.HomeJudgePosiResponse;
import com.talteza.entity.response.HomePositionResponse;
import com.talteza.entity.response.ItemAroundBusiness;
import com.talteza.entity.response.ItemLocSuggestion;
import com.talteza.entity.response.Location;
import com.talteza.entity.response.NewArrivalResponse;
import com.talteza.entity.response.RequestRentResponse;
import com.talteza.entity.response.UserInfoResponse;
import com.talteza.listener.ArriveBottomListener;
import com.talteza.listener.ArriveTopListener;
import com.talteza.listener.HomeSrollListener;
import com.talteza.ui.MyApplication;
import com.talteza.ui.R;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.mainpage.SearchBaiDuMapActivity;
import com.talteza.ui.shangye.ShangYeFilterActivity;
import com.talteza.ui.shop.MessageActivity;
import com.talteza.ui.xinban.AroundAnalysisActivity;
import com.talteza.ui.xinban.AroundGepuFilterActivity;
import com.talteza.ui.xinban.RequestRentInfoActivity;
import com.talteza.ui.xinban.SelectedPointAnalysisActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.MapUtils.BaiduLocalUtils;
import com.talteza.utils.dataUtils.HomePageUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.HomeSlideSeekBarView;
import com.talteza.view.MyRelativeLayout;
import com.talteza.view.common.map.HomeMapMarkerPointView;
import com.talteza.view.homepage.ScrollAbleFilterListView;
import com.talteza.view.homepage.ScrollableFilterTopView;
import com.talteza.view.homepage.homepagebanner.BannerView;
import com.talteza.view.homepage.occupyview.AdvertisementView;
import com.talteza.view.homepage.rollad.RollAdView;
import com.talteza.view.homepage.zixun.JingPinZiXunView;
import com.talteza.view.house.v2.DownLineView;
import com.talteza.view.newban.ShangYeTiSelectedView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener itself, so every view bound with setOnClickListener(this) is
 * handled by the single onClick switch, keyed by view id.
 */
public class HomePageShangYeFragment extends BaseFragment implements View.OnClickListener {

    private TextView mAddressTv;
    private LinearLayout mMainTitleLl;
    private CheckBox mHeatCb;
    private ImageView mFilterIv;
    private ImageView mMessageIv;
    private ImageView mHeadIv;
    private RelativeLayout mUnSelectedRl;
    private ShangYeTiSelectedView mSelectedSpotView;

    private TextView mLeftNumTv;
    private HomeSlideSeekBarView mSlideSeekBarView;
    
    private RelativeLayout mFixTipsRl;
    private TextView mTempSiteTv;


    private ImageView mInviterIv;
    private View mLocView;

    /**
     * Holds the latest around-business reply, including a null one. Selection changes call
     * dealResponse with this cached value, so markers are rebuilt without another request.
     */
    private AroundBusinessResponse mAroundResponse;

    /**
     * Measured pixel heights, each captured once by a pre-draw listener in initView. A height is
     * only meaningful once its matching flag below is true.
     */
    int scrollHeadHeight;
    int myRLHeight;
    int rlMainTitleHeight;
    int statusBarHeight;

    /**
     * Set by the pre-draw listeners. setMyRlMarginTopMin and initScrollHeight each wait until both
     * of the heights they use are measured, because the listeners may fire in either order.
     */
    boolean scrollHeadMeasured;
    boolean myRlMeasured;
    boolean rlMainTitleMeasured;

    private View rlBack;
    private ScrollAbleFilterListView mFilterListView;
    private ScrollableFilterTopView mFilterTopView;

    /**
     * Last non-null home page reply, kept after the banner and tabs are built from it.
     */
    private HomeBroadResponse mBroadResponse;
    private ViewPager2 vp;
    private DslTabLayout dslTabLayout;
    private FragmentStateAdapter fragmentStateAdapter;


    /**
     * Callback for the host. A head image tap is forwarded only when a listener has been set
     * through setOnHomeFragmentListener, and is dropped otherwise.
     */
    public interface OnHomeFragmentListener {
        void onHeadImageClick();
    }

    private ImageView mPull2Top;
    private MyRelativeLayout myRl;
    private CommonTitleBar mTitleBar;
    private BannerView mBannerView;

    private AdvertisementView mAdvertiseView1;
    private AdvertisementView mAdvertiseView2;
    private AdvertisementView mAdvertiseView3;
    private AdvertisementView mAdvertiseView4;

    private JingPinZiXunView mJingpinZixunView;
    private RollAdView mRollAdView;
    private OnHomeFragmentListener mListener;

    /**
     * A single input object reused for every around-business request. Its type, distance, lat and
     * lng are changed in place by the type items, the seek bar and startLoadCircleData.
     */
    private GetAroundBusinessInput mGetAroundBusinessInput;

    private Drawable mLoc;
    private Drawable mDelete;

    private HomePageUtils mDataUtils;

    /**
     * Drives both the repeating site tip ticker and the delayed handling of the address search
     * result. It must exist before either is used, which initData ensures.
     */
    private CountHandler mCounthandler;


    /**
     * Hands the search result from onActivityResult to CountHandler, which reads it after a short
     * delay and then clears it.
     */
    private Intent mResultIntent;
    /**
     * Stored under "type" in each marker's extra bundle, so the marker click listener can tell the
     * centre marker from a business marker.
     */
    private final int MARKER_TYPE_CENTER = 1;
    private final int MARKER_TYPE_NORMAL = 2;
    /**
     * Request code for the address search screen. onActivityResult only acts on results that carry
     * this code.
     */
    private final int CHANGE_LOC_NAME = 1000;

    /**
     * Id of the highlighted business marker, where 0 means none. dealResponse compares it with
     * each business id when it chooses icons.
     */
    private int mSelectedBusinessId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shangye_homepage;
    }

    @Override
    public void initView() {

        // The back button calls myRl.initBeginStatus through onClick, which returns the sliding
        // card to its starting state.
        mLayoutView.findViewById(R.id.iv_back).setOnClickListener(this);
        mPull2Top = mLayoutView.findViewById(R.id.iv_pull_up_tips);
        mStatusBar = mLayoutView.findViewById(R.id.tv_status_bar);
        View rlMainTitle = mLayoutView.findViewById(R.id.rl_main_title);
        // Makes the status bar transparent, so the tv_status_bar view behind it supplies the
        // visible colour chosen below.
        StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_transparent));
        StatusBarUtils.setStatusBarTextColor(getActivity(), true);
        mHeatCb = mLayoutView.findViewById(R.id.cb_heat);
        mAddressTv = mLayoutView.findViewById(R.id.et_address);
        mMainTitleLl = mLayoutView.findViewById(R.id.ll_main_title_continer);
        mSlideSeekBarView = mLayoutView.findViewById(R.id.seekbar_area);
        mLeftNumTv = mLayoutView.findViewById(R.id.tv_left_num);
        mUnSelectedRl = mLayoutView.findViewById(R.id.ll_unselected_spot);
        mSelectedSpotView = mLayoutView.findViewById(R.id.selected_spot);
        mFixTipsRl = mLayoutView.findViewById(R.id.rl_fix_rent_info);
        mFixViewFlipper = mLayoutView.findViewById(R.id.viewflipper_fix_tips);
        mTempSiteTv = mLayoutView.findViewById(R.id.tv_temp_tips);
        mTabViewSv = mLayoutView.findViewById(R.id.sl_main_title);

        mFilterListView = mLayoutView.findViewById(R.id.filter_list_view);
        mFilterTopView = mLayoutView.findViewById(R.id.filter_top_view);

        mFilterIv = mLayoutView.findViewById(R.id.cb_filter);
        mMessageIv = mLayoutView.findViewById(R.id.iv_message);
        mHeadIv = mLayoutView.findViewById(R.id.iv_head);
        mInviterIv = mLayoutView.findViewById(R.id.iv_invite);
        mLocView = mLayoutView.findViewById(R.id.iv_loc);

        mFixViewFlipper.setOnClickListener(this);
        mAddressTv.setOnClickListener(this);
        mFilterIv.setOnClickListener(this);
        mMessageIv.setOnClickListener(this);
        mHeadIv.setOnClickListener(this);
        mLocView.setOnClickListener(this);
        mLayoutView.findViewById(R.id.tv_goto_report).setOnClickListener(this);

        mFilterListView.setOnScrollableFilterViewListener(mFilterListListener);
        mFilterTopView.setOnScrollableFilterTopListener(mFilterTopListener);
        // Deleting the selected spot clears the selection, restores the unselected panel and
        // rebuilds markers from the cached reply, so every business is drawn unhighlighted again.
        mSelectedSpotView.setOnShangYeTiSelectedListener(new ShangYeTiSelectedView.OnShangYeTiSelectedListener() {
            @Override
            public void onDeleteClick() {
                mSelectedBusinessId = 0;
                mUnSelectedRl.setVisibility(View.VISIBLE);
                mSelectedSpotView.setVisibility(View.GONE);
                mFilterListView.setVisibility(View.GONE);

                // A null cached reply is tolerated, because dealResponse returns right after
                // storing it.
                dealResponse(mAroundResponse);
            }
        });

        mHeatCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });

        mSlideSeekBarView.setOnRangeListener(mAreaListener);

        // Gives the status bar strip a white background when OSHelper reports either vendor check
        // or the SDK is Marshmallow or later, and black in every other case.
        if (OSHelper.isMIUI() || OSHelper.isFlyme() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.black));
        }
        myRl = mLayoutView.findViewById(R.id.my_rl);

        mOpenShopIv = mLayoutView.findViewById(R.id.iv_open_shop);
        mOpenShopIv.setOnClickListener(this);

        mBannerView = mLayoutView.findViewById(R.id.banner_view);
        // The banner and the news view use the fragment manager returned by getFragmentManager,
        // not the child manager that the tab pager uses.
        FragmentManager fragmentManager = getFragmentManager();
        mBannerView.initBanner(fragmentManager);

        mAdvertiseView1 = mLayoutView.findViewById(R.id.occupy_view1);
        mAdvertiseView2 = mLayoutView.findViewById(R.id.occupy_view2);
        mAdvertiseView3 = mLayoutView.findViewById(R.id.occupy_view3);
        mAdvertiseView4 = mLayoutView.findViewById(R.id.occupy_view4);


        mJingpinZixunView = mLayoutView.findViewById(R.id.zixun_view);
        // The news view starts its own data fetch here, during view setup and not in initData.
        mJingpinZixunView.setFragmentManager(fragmentManager).getData();
        
        mRollAdView = mLayoutView.findViewById(R.id.roll_ad_view);

        // Read before any pre-draw listener can run, because setMyRlMarginTopMin subtracts it.
        statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        View scrollHead = mLayoutView.findViewById(R.id.ll_content);
        // Fires on the first draw after layout, when getMeasuredHeight is valid. The listener
        // removes itself, so the card height is captured only once.
        scrollHead.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                scrollHeadMeasured = true;
                scrollHeadHeight = scrollHead.getMeasuredHeight();
                // Both calls are made because each one waits for a different partner height.
                // Whichever listener runs last does the calculation.
                setMyRlMarginTopMin();
                initScrollHeight();

                // The location button and the filter list are sized from the card height, so both
                // follow the measured card.
                setLocMarginBottom(scrollHeadHeight);
                initFilerListViewHeight(scrollHeadHeight);

                scrollHead.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this draw pass, so the frame is drawn again with the
                // layout params set above.
                return false;
            }
        });

        // Captures the title bar height once. setMyRlMarginTopMin needs it to compute the card's
        // minimum top margin.
        rlMainTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rlMainTitleHeight = rlMainTitle.getMeasuredHeight();
                rlMainTitleMeasured = true;
                setMyRlMarginTopMin();

                rlMainTitle.getViewTreeObserver().removeOnPreDrawListener(this);

                return false;
            }
        });

        // Captures the sliding container's height once, for the initial top margin computed in
        // initScrollHeight.
        myRl.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                myRlMeasured = true;
                myRLHeight = myRl.getMeasuredHeight();
                initScrollHeight();

                myRl.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        rlBack = mLayoutView.findViewById(R.id.rl_float_back);
        rlBack.setOnClickListener(this);
        myRl.setArriveTopListener(new ArriveTopListener() {
            @Override
            public void setViewVisible() {

            }
        });
        myRl.setArriveBottomListener(new ArriveBottomListener() {
            @Override
            public void setScrollview2Top() {

            }
        });

        myRl.sethomeSrollListener(new HomeSrollListener() {
            @Override
            public void showIvPull2top() {
            }

            @Override
            public void HiddenIvPull2top() {
            }
        });

        // Uses the centre and radius from the static MyRelativeLayout.mCenterPointInfo when it is
        // set. Otherwise the opened screen receives a CenterPointInfo that carries only fromPageId
        // 1.
        RelativeLayout  businessEntity  = (RelativeLayout)mLayoutView.findViewById(R.id.businessEntity);
        businessEntity.setOnClickListener(view -> {
            CenterPointInfo info = new CenterPointInfo();
            if (MyRelativeLayout.mCenterPointInfo != null) {
                info.circleWidth = MyRelativeLayout.mCenterPointInfo.circleWidth;
                info.lat = MyRelativeLayout.mCenterPointInfo.lat;
                info.lng = MyRelativeLayout.mCenterPointInfo.lng;
            }
            info.fromPageId = 1;
            Intent itent = new Intent(mContext, ShangYeFilterActivity.class);
            itent.putExtra("data", info);
            mContext.startActivity(itent);
        });

        // Same centre handoff as the business entity entry, but it opens AroundGepuFilterActivity.
        RelativeLayout  findBusiness  = (RelativeLayout)mLayoutView.findViewById(R.id.findBusiness);
        findBusiness.setOnClickListener(view -> {
            CenterPointInfo info = new CenterPointInfo();
            if (MyRelativeLayout.mCenterPointInfo != null) {
                info.circleWidth = MyRelativeLayout.mCenterPointInfo.circleWidth;
                info.lat = MyRelativeLayout.mCenterPointInfo.lat;
                info.lng = MyRelativeLayout.mCenterPointInfo.lng;
            }
            info.fromPageId = 1;
            Intent itent = new Intent(mContext, AroundGepuFilterActivity.class);
            itent.putExtra("data", info);
            mContext.startActivity(itent);
        });

        View wyzpLayout  = (View)mLayoutView.findViewById(R.id.wyzpLayout);
        wyzpLayout.setOnClickListener(view ->{
            JumpUtils.jumpXuanZhiFindPage(mContext);
        });

        View ypczLayout  = (View)mLayoutView.findViewById(R.id.ypczLayout);
        // This entry needs a session. With an empty session id it opens the quick login screen and
        // does not go on to the entry page.
        ypczLayout.setOnClickListener(view ->{
            if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                Intent intent = new Intent(mContext, QuickLoginActivity.class);
                startActivity(intent);
            } else {
                JumpUtils.JumpLuruPage(mContext, 2, StringConstant.HouseType.SHOP);
            }
        });

        vp = mLayoutView.findViewById(R.id.vp);
        dslTabLayout = mLayoutView.findViewById(R.id.dslTab);
        // Backed by homePageListFragments, so the pager has no pages until loadData fills the list
        // and calls notifyDataSetChanged.
        fragmentStateAdapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return homePageListFragments.get(position);
            }


            @Override
            public int getItemCount() {
                return homePageListFragments.size();
            }
        };
        vp.setAdapter(fragmentStateAdapter);
        // Links the pager and the tab layout, so a swipe or a tab tap moves the other one as well.
        ViewPager2Delegate.Companion.install(vp, dslTabLayout, false);
        dslTabLayout.configTabLayoutConfig((Function1<DslTabLayoutConfig, Unit>) it -> {
            // On each selection change, the first entry of selectList is treated as the current
            // tab. That tab's title turns bold, every other tab's title becomes normal, and the
            // pager moves to that index.
            it.setOnSelectIndexChange(new Function4<Integer, List<Integer>, Boolean, Boolean, Unit>() {
                @Override
                public Unit invoke(Integer selectIndex, List<Integer> selectList, Boolean fromClick, Boolean overscroll) {
                    Integer index = selectList.get(0); //当前选中位置
                    dslTabLayout.getCurrentItemView();

                    // tabTvList and homePageListFragments are filled in the same loop, so tab
                    // title i belongs to page i.
                    for(int i = 0; i < tabTvList.size(); i++) {
                        if (i == index) {
                            tabTvList.get(i).setTypeface(null, Typeface.BOLD);
                        } else {
                            tabTvList.get(i).setTypeface(null, Typeface.NORMAL);
                        }
                    }
                    vp.setCurrentItem(index);
                    return null;
                }
            });
            return null;
        });

    }

    /**
     * Makes the filter list 30dp taller than the card. For example, with a 900px card on a 3x
     * screen the height becomes 90 + 900 = 990px, and the minimum height matches it.
     */
    void initFilerListViewHeight(int height) {
        ViewGroup.LayoutParams params = mFilterListView.getLayoutParams();
        params.height = LibDensityUtils.dp2px(30) + height;
        mFilterListView.setLayoutParams(params);
        mFilterListView.setMinHeight(height + LibDensityUtils.dp2px(30));
    }

    /**
     * Keeps the location button 40dp above the card. With a 900px card at 3x density, its bottom
     * margin is 900 + 120 = 1020px.
     */
    void setLocMarginBottom(int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLocView.getLayoutParams();
        layoutParams.bottomMargin = height + LibDensityUtils.dp2px(40);
        mLocView.setLayoutParams(layoutParams);
    }

    void setMyRlMarginTopMin() {
        // For example, with a 900px card, a 72px status bar and a 150px title, myRl gets a minimum
        // top margin of 678px.
        if (scrollHeadMeasured && rlMainTitleMeasured) {
            //卡片高度减去状态栏高度和标题高度，就是滑动最小值
            int MyRlMarginTopMin = scrollHeadHeight - statusBarHeight - rlMainTitleHeight;
            myRl.setMyRlMarginTopMin(MyRlMarginTopMin);
        }
    }

    /**
     * Places the sliding container so that only the card plus a 20dp strip stays visible at the
     * bottom. The same value is passed as its initial height.
     */
    void initScrollHeight() {
        if (myRlMeasured && scrollHeadMeasured) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myRl.getLayoutParams();
            // Example at 3x density: container 2000px, card 900px, 20dp = 60px, so the top margin
            // is 2000 - 900 - 60 = 1040px.
            layoutParams.topMargin = myRLHeight - scrollHeadHeight - LibDensityUtils.dp2px(20);
            myRl.setLayoutParams(layoutParams);
            myRl.setInitHeight(myRLHeight - scrollHeadHeight - LibDensityUtils.dp2px(20));
        }
    }

    /**
     * Parallel to tabTvList: index i in each list belongs to the same menu entry from the home
     * page reply.
     */
    private List<Fragment> homePageListFragments = new ArrayList<>();
    private List<TextView> tabTvList = new ArrayList<>();
    @Override
    public void initData() {

        // Shows a rounded default avatar until getUserInfo loads the user's logo. A logout event
        // restores the same default.
        mHeadIv.setImageBitmap(LibBitmapUtils.getRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.head_default)));
        // Registration is paired with unregister in onDestroy. The three @Subscribe methods
        // receive events only between those two calls.
        EventBus.getDefault().register(this);
        mDataUtils = new HomePageUtils();
        mCounthandler = new CountHandler(HomePageShangYeFragment.this);

        // The starting distance of 3000 matches mCircleWidth's starting value, so the first
        // request and the radius agree until the seek bar or a type item changes them.
        mGetAroundBusinessInput = new GetAroundBusinessInput(3000, StringConstant.HouseType.BUSINESS,1);
        mLoc = mContext.getResources().getDrawable(R.drawable.loc_blue);
        mDelete = mContext.getResources().getDrawable(R.drawable.home_delete);

        // Location runs only while the stored location flag is true, and the flag defaults to
        // true. If it is false, onLoctionListener never runs, mFirstEnter stays true and
        // startLoadCircleData never sends the around-business request.
        if (((Boolean) LibPreference.get("912_common_data", "key_location_flag", true)).booleanValue()) {
            // The first fix goes to judgePosition, which sets the centre the analysis button needs.
            mBaiduLocalUtils = new BaiduLocalUtils(getActivity(), mBaiduMap, onLoctionListener);
            mBaiduLocalUtils.startLoc();
        }

        // The user info request carries the current session id, which can be empty when no one is
        // logged in.
        getUserInfo();

        //初始化scrollview内部数据
        initScrollData();
    }

    //初始化scrollview内部数据
    void initScrollData() {
        loadData();
        // Scales the open shop image to the screen width minus 20dp.
        GlideSpecialLoad.loadScaleImages(mContext, R.drawable.find_shop_open_shop, mOpenShopIv, 0, 0, LibDensityUtils.getScreenWidth() - LibDensityUtils.dp2px(20), 0, 0, null);
    }

    void loadData() {
        // Fetches the home page reply that feeds the banner and the tab pager. A failure leaves
        // both unchanged.
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().HOMEPAGE_BROAD, null, new IHttpCallBack<HomeBroadResponse>() {
            @Override
            public void onFailed(String ret) {
            }

            @Override
            public void onSuccess(HomeBroadResponse response) {
                if (response == null) {
                    return;
                }
                mBroadResponse = response;
                mBannerView.setData(response);
                List<HomeBroadResponse.BusinessMenuDTO> list = response.getBusinessMenu();
                // Clears the previous pages and tab titles before rebuilding them from the menu,
                // so a second successful load starts the two lists from empty.
                homePageListFragments.clear();
                tabTvList.clear();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_home_indicator, null);
                        TextView title = (TextView) view.findViewById(R.id.indicator_tv);
                        title.setText(list.get(i).getTitle());
                        dslTabLayout.addView(view);
                        tabTvList.add(title);
                        HomePageListFragment fragment = new HomePageListFragment();
                        Bundle bundle = new Bundle();
                        // Each list page receives its menu entry's business id as the "type"
                        // argument.
                        bundle.putInt("type", list.get(i).getBusiness_Id());
                        fragment.setArguments(bundle);
                        homePageListFragments.add(fragment);
                    }
                    // Both lists must be complete before this call, because the adapter reads
                    // homePageListFragments for its count and pages.
                    fragmentStateAdapter.notifyDataSetChanged();
                    // Keeps every tab page alive offscreen, so switching tabs does not recreate
                    // pages.
                    vp.setOffscreenPageLimit(list.size());
                }
            }
        });
        // Each advert view requests its own slot number.
        mAdvertiseView1.getData(1);
        mAdvertiseView2.getData(2);
        mAdvertiseView3.getData(3);
    }
    /**
     * Sends a new arrival request for one house type. houseType is the only input field set, and
     * the success callback does nothing with the reply.
     */
    private void getNewArrivalData(int type) {
        NewArrivalInput input = new NewArrivalInput();
        input.houseType = type;
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().HOMEPAGE_NEW_ARRIVAL, input, new IHttpCallBack<NewArrivalResponse>() {
            @Override
            public void onFailed(String ret) {

            }

            @Override
            public void onSuccess(NewArrivalResponse response) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_address:
                TaClickUtils.ClickTa(getContext(), getContext().getString(R.string.ta_id_a58), "手动搜索地址", "点击名称", "首页地址框点击");
                // The search screen's result comes back through onActivityResult under
                // CHANGE_LOC_NAME.
                startActivityForResult(new Intent(mContext, SearchBaiDuMapActivity.class), CHANGE_LOC_NAME);
                break;
            case R.id.iv_head:
                if (mListener != null) {
                    mListener.onHeadImageClick();
                }
                break;
            case R.id.iv_back:
                // Returns the sliding card to its starting position.
                myRl.initBeginStatus();
                break;
            case R.id.iv_message:
                TaClickUtils.ClickTa(getContext(), getContext().getString(R.string.ta_id_a59), "消息点击", "页面来源", "首页");
                // The message screen needs a session. An empty session id sends the user to login.
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    JumpUtils.jumpToLoginActivity(mContext);
                } else {
                    startActivity(new Intent(mContext, MessageActivity.class));
                }
                break;
            case R.id.tv_goto_report:
                Map<String, String> extraMap = TaClickUtils.getClearTaMap();
                extraMap.put("点击名称", "首页");

                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a65), "位置盈利分析按钮", extraMap);
                // With no business selected, the around analysis opens for the current centre,
                // radius, type and address text, plus aroundUrl when a reply is cached. With a
                // business selected, only its id and the radius are sent.
                if (mSelectedPoint == null) {
                    Intent intent = new Intent(mContext, AroundAnalysisActivity.class);
                    intent.putExtra("current_loc", mCenterLatLng);
                    intent.putExtra("circle_width", mCircleWidth);
                    intent.putExtra("type", mTopType);
                    intent.putExtra("current_loc_name", mAddressTv.getText());
                    if (mAroundResponse != null) {
                        intent.putExtra("around_url", mAroundResponse.aroundUrl);
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, SelectedPointAnalysisActivity.class);
                    intent.putExtra("id", mSelectedPoint.id);
                    intent.putExtra("circle_width", mCircleWidth);
                    startActivity(intent);
                }
                break;
            case R.id.viewflipper_fix_tips:
                // Opens the request-rent info screen with type 1.
                Intent intent = new Intent(mContext, RequestRentInfoActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.iv_open_shop:
                JumpUtils.jumpXuanZhiFindPage(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * Converts the seek bar's upper value by multiplying by 1000, so a max of 2.5 becomes a radius
     * of 2500. It then refetches with the current input centre. The selection id is not reset, so
     * a highlighted business stays highlighted if the new reply still contains it.
     */
    private HomeSlideSeekBarView.onRangeListener mAreaListener = new HomeSlideSeekBarView.onRangeListener() {
        @Override
        public void onRange(float min, float max) {
            mCircleWidth = (int) (max * 1000);
            mGetAroundBusinessInput.distance = mCircleWidth;
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(mCenterLatLng).zoom(StringConstant.getZoomSize(mCircleWidth));
            getAroundBusiness();
        }
    };

    /**
     * Bridges the filter top bar to the filter list. The top bar reports its height to the list,
     * and a back tap hides the top bar and reloads the circle.
     */
    private ScrollableFilterTopView.OnScrollableFilterTopListener mFilterTopListener = new ScrollableFilterTopView.OnScrollableFilterTopListener() {
        @Override
        public void onHeight(int height) {
            mFilterListView.setTopHeight(height);
        }

        @Override
        public void onBack() {
            mFilterTopView.setVisibility(View.GONE);
            mFilterListView.initPosi();

            // Reloads around the current centre, which also clears the selection and resets the
            // panels to the unselected state.
            startLoadCircleData();
        }

        @Override
        public void onFilter(String value) {
            mFilterListView.filter(value);
        }
    };

    /**
     * Bridges filter list events back to the top bar. Scroll progress sets the top bar's alpha,
     * and filter input changes are mirrored into it.
     */
    private ScrollAbleFilterListView.OnScrollableFilterViewListener mFilterListListener = new ScrollAbleFilterListView.OnScrollableFilterViewListener() {
        @Override
        public void onScroll(float fraction) {
            // The scroll fraction is passed through unchanged as the top bar's alpha.
            mFilterTopView.setFilterAlpha(fraction);
        }
        @Override
        public void onSetFilterInput(FilterInput input) {
            mFilterTopView.setFilterInput(input);
        }
        @Override
        public void onClickDelete() {
            // Same reset as the selected spot's delete button: clear the selection, show the
            // unselected panel and rebuild markers from the cached reply.
            mSelectedBusinessId = 0;
            mUnSelectedRl.setVisibility(View.VISIBLE);
            mSelectedSpotView.setVisibility(View.GONE);
            mFilterListView.setVisibility(View.GONE);

            dealResponse(mAroundResponse);
        }

        @Override
        public void onTop() {

        }
    };


    /**
     * Sends mGetAroundBusinessInput as it stands, so callers must set its centre, distance and
     * type first. A failed request leaves the cached reply and markers unchanged.
     */
    private void getAroundBusiness() {
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().GET_AROUND_BUSINESS, mGetAroundBusinessInput
                , new IHttpCallBack<AroundBusinessResponse>() {
                    @Override
                    public void onFailed(String ret) {

                    }

                    @Override
                    public void onSuccess(AroundBusinessResponse response) {
                        dealResponse(response);
                    }
                });
    }

    /**
     * Caches the reply and then builds one marker option per business, plus a centre marker when a
     * centre exists. Business markers are centred on their point, while the centre marker is
     * anchored at its bottom middle. The result ends with a CenterPointInfo that describes the
     * search, passed to myRl.
     */
    private void dealResponse(AroundBusinessResponse response) {
        mAroundResponse = response;
        if (mAroundResponse == null) {
            return;
        }
        if (!TextUtils.isEmpty(response.msg)) {
            // The server's message, when present, is shown as a toast before the markers are
            // processed.
            LibToast.showToast(mContext, response.msg);
        }


        List<MarkerOptions> optionList = new ArrayList<>();
        MarkerOptions selectedOption = null;
        // Clearing the selected business here means callers that want a selection must set
        // mSelectedPoint after calling dealResponse, as the marker click listener does.
        mSelectedPoint = null;
        if (response.house == null) {
            return;
        }
        for (ItemAroundBusiness business : response.house) {
            if (business == null) {
                continue;
            }
            LatLng latLng = new LatLng(business.lat, business.lng);
            Bundle bundle = new Bundle();
            bundle.putInt("type", MARKER_TYPE_NORMAL);
            bundle.putSerializable("map_item", business);

            // Only the business whose id equals mSelectedBusinessId gets the white, selected
            // style. An id of 0 matches no business, assuming no business has id 0, so every
            // marker gets the normal style.
            if (mSelectedBusinessId == business.id) {
                int tempDrawable;
                // Type 4 uses one icon set and every other type uses the other, for both the
                // selected and the normal styles.
                if (mTopType == 4) {
                    tempDrawable = R.drawable.gepu_white;
                } else {
                    tempDrawable = R.drawable.shangyeti_white;
                }
                HomeMapMarkerPointView pointView = new HomeMapMarkerPointView(mContext);
                pointView.setBackGround(R.drawable.map_selected_back).setImageView(tempDrawable).setText(business.title, R.color.white);
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(pointView);
                selectedOption = new MarkerOptions().position(latLng).extraInfo(bundle).anchor(0.5f, 0.5f)
                        .animateType(MarkerOptions.MarkerAnimateType.none).icon(descriptor);
            } else {
                int tempDrawable;
                if (mTopType == 4) {
                    tempDrawable = R.drawable.gepu_black;
                } else {
                    tempDrawable = R.drawable.shangyeti_black;
                }
                HomeMapMarkerPointView pointView = new HomeMapMarkerPointView(mContext);
                pointView.setBackGround(R.drawable.map_unselected_back).setImageView(tempDrawable).setText(business.title, R.color.color_4a4a4a);
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(pointView);
                // Normal business markers are drawn at 0.9 alpha. The selected marker keeps full
                // opacity.
                MarkerOptions option = new MarkerOptions().position(latLng).alpha(0.9f).extraInfo(bundle).anchor(0.5f, 0.5f)
                        .animateType(MarkerOptions.MarkerAnimateType.none).icon(descriptor);
                optionList.add(option);
            }

        }
        // The selected option is appended after all normal options, so it comes last among the
        // business markers.
        if (selectedOption != null) {
            optionList.add(selectedOption);
        }


        // Without a centre there is no centre marker or CenterPointInfo. Only the count text is
        // updated.
        if (mCenterLatLng == null) {
            mLeftNumTv.setText(response.numDesc);
            return;
        }
        String pointStr = response.pointStr;
        HomeMapMarkerPointView pointView = new HomeMapMarkerPointView(mContext);
        pointView.setBackGround(R.drawable.map_center_back).setImageView(0).setText(pointStr, R.color.white);
        Bundle bundle = new Bundle();
        bundle.putInt("type", MARKER_TYPE_CENTER);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(pointView);
        // Anchoring at (0.5, 1) puts the bottom tip of the centre label on mCenterLatLng, unlike
        // the business markers, which are centred on their point.
        MarkerOptions option = new MarkerOptions().position(mCenterLatLng).extraInfo(bundle).anchor(0.5f, 1f)
                .animateType(MarkerOptions.MarkerAnimateType.none).icon(descriptor);
        optionList.add(option);

        mLeftNumTv.setText(response.numDesc);

        // Collects the radius, area, street, name, centre, type, address text and aroundUrl for
        // the search that produced this reply. The centre marker click builds the same set of
        // values.
        CenterPointInfo info = new CenterPointInfo();
        info.circleWidth = mCircleWidth;
        info.areaId = mAroundResponse.areaId;
        info.streedId = mAroundResponse.streetId;
        info.name = mAroundResponse.name;
        info.lat = mCenterLatLng.latitude;
        info.lng = mCenterLatLng.longitude;
        info.type = mTopType;
        info.locStr = mAddressTv.getText().toString();
        info.aroundUrl = mAroundResponse.aroundUrl;
        myRl.setCenterPointInfo(info);
    }

    /**
     * Tick counter for the site ticker. It starts at 1 and goes up once per second.
     */
    private int mCurrentCount = 1;
    private ViewFlipper mFixViewFlipper;
    private ScrollView mTabViewSv;
    private View mStatusBar;
    private ImageView mOpenShopIv;

    /**
     * Fills the rent tip flipper with one text view per rentList string. When siteList is
     * non-empty, it also starts a one-second repeating tick that shows the next site string on
     * every fifth tick.
     */
    private void getLunBoData() {
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().GET_LUNBO_DATA, null, new IHttpCallBack<RequestRentResponse>() {
            @Override
            public void onFailed(String ret) {

            }

            @Override
            public void onSuccess(RequestRentResponse response) {
                if (response == null) {
                    return;
                }
                if (!LibListUtils.isListNullorEmpty(response.rentList)) {
                    for (String str : response.rentList) {
                        View view = View.inflate(mContext, R.layout.item_view_single_text_white, null);
                        TextView tv = (TextView) view.findViewById(R.id.tv_text);
                        tv.setTextSize(12);
                        tv.setText(str);
                        mFixViewFlipper.addView(view);
                    }
                }

                if (!LibListUtils.isListNullorEmpty(response.siteList)) {
                    // The runnable posts itself again every 1000 ms, so the ticker keeps running
                    // once started.
                    mCounthandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With the counter starting at 1, site strings appear on the 5th, 10th
                            // and 15th ticks, which is about every five seconds.
                            if (mCurrentCount % 5 == 0) {
                                int index = 0;
                                if (mTempSiteTv.getTag() == null) {
                                    index = 0;
                                } else {
                                    // The next index is kept in the text view's tag, and a missing
                                    // tag means start at 0.
                                    index = (int) mTempSiteTv.getTag();
                                }
                                // The modulo wraps the index, so with 3 sites the 4th display uses
                                // index 3 % 3 = 0 and shows the first site again.
                                mTempSiteTv.setText(response.siteList.get(index % response.siteList.size()));
                                mTempSiteTv.setTag(index + 1);

                                /**
                                 * 加入动画效果
                                 */
                                mTempSiteTv.setTextSize(12);
                                // Each site string fades from full opacity to invisible over 4
                                // seconds. That leaves about one second before the next string
                                // appears.
                                ObjectAnimator.ofFloat(mTempSiteTv, "alpha", 1f, 0.0F).setDuration(4000).start();
                            }
                            mCurrentCount++;
                            mCounthandler.postDelayed(this, 1000);
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Wires the type items from mDataUtils. Each click makes its tag the current type, checks only
     * that item, loads that type's radius and seek bar data, and reloads the circle.
     */
    private void init() {
        List<DownLineView> list = mDataUtils.getDownLineList(getContext(), mMainTitleLl);

        for (int i = 0; i < list.size(); i++) {
            DownLineView item = list.get(i);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!(view instanceof DownLineView)) {
                        return;
                    }
                    // The item's tag holds its type value. Every item's checked state is then
                    // compared against it, so exactly the items with that tag are checked.
                    mTopType = (int) view.getTag();
                    for (int j = 0; j < list.size(); j++) {
                        list.get(j).setChecked(mTopType == (int) list.get(j).getTag());
                    }
                    mSelectedBusinessId = 0;

                    // HomeData is refreshed for the new type first, and the distance and seek bar
                    // data below are read from it.
                    HomeData.flushData(mTopType);

                    // The type's distance is scaled by 1000, so 1.5 becomes a radius of 1500,
                    // which also goes into the request input.
                    mCircleWidth = (int) (HomeData.getDistance() * 1000);
                    mGetAroundBusinessInput.type = mTopType;
                    mGetAroundBusinessInput.distance = mCircleWidth;

                    mSlideSeekBarView.setData(HomeData.zuobiao, HomeData.fenduan, HomeData.posi);
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(mCenterLatLng).zoom(StringConstant.getZoomSize(mCircleWidth));

                    mUnSelectedRl.setVisibility(View.VISIBLE);
                    mSelectedSpotView.setVisibility(View.GONE);
                    mFilterListView.setVisibility(View.GONE);

                    startLoadCircleData();
                }
            });
        }
        // Clicks the first item in code, so its whole handler runs once and that type becomes the
        // default.
        list.get(0).performClick();
    }

    private MapView mMapView = null;

    /**
     * 百度地图对象
     */
    private BaiduMap mBaiduMap = null;

    private Overlay mCenterOverLay;

    /**
     * 中心点坐标
     */
    private LatLng mCenterLatLng;


    /**
     * Radius of the search circle, also sent as the request distance. The seek bar and the type
     * items overwrite it.
     */
    private int mCircleWidth = 3000;

    /**
     * Created when the fragment is constructed and recycled in onDestroy.
     */
    private BitmapDescriptor centerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.center_posi);

    /**
     * 圈选类型
     */
    private int mTopType;

    /**
     * Builds circle options only when a centre exists and the radius is positive. mCircleWidth is
     * used directly as the radius.
     */
    private void drawCircle() {
        if (mCenterLatLng != null && mCircleWidth > 0) {
            new CircleOptions()
                    .center(mCenterLatLng)
                    .radius(mCircleWidth)
                    .fillColor(0x26FF7500)
                    .stroke(new Stroke(2, 0xFFFF7500));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or empty result is ignored, and the centre stays unchanged.
        if (data == null) {
            return;
        }

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        //requestCode跟之前一致
        if (requestCode == CHANGE_LOC_NAME) {
            // Handling is deferred by 100 ms through CountHandler. The intent is parked in
            // mResultIntent for the handler to read.
            mResultIntent = data;
            mCounthandler.sendEmptyMessageDelayed(1, 100);
        }
    }

    /**
     * Login and profile change events refetch user info, and logout restores the default avatar.
     * One event can trigger both branches when several flags are set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccess(LoginSuccess data) {
        if (data.loginSuccess || data.changeInfo) {
            getUserInfo();
        }
        if (data.logoutSuccess) {
            mHeadIv.setImageBitmap(LibBitmapUtils.getRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.head_default)));
        }
    }

    /**
     * Refetches user info only when the event carries a non-empty originUrl.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeHeadIcon(UploadHeadIconSuccess event) {
        if (!TextUtils.isEmpty(event.originUrl)) {
            getUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshMsgNum(RefreshMsgNum data) {
        if (data.refresh) {
            getMsgCount();
        }
    }

    /**
     * Empty in this class and protected, so a RefreshMsgNum event has no effect here unless a
     * subclass supplies a body.
     */
    protected void getMsgCount(){

    }


    /**
     * Needs both the input and a centre, and returns silently if either is missing. It copies the
     * centre into the input, clears the selection and resets the panels before requesting.
     */
    private void startLoadCircleData() {
        if (mGetAroundBusinessInput == null || mCenterLatLng == null) {
            return;
        }
        mSelectedBusinessId = 0;
        mGetAroundBusinessInput.lat = mCenterLatLng.latitude;
        mGetAroundBusinessInput.lng = mCenterLatLng.longitude;

        mUnSelectedRl.setVisibility(View.VISIBLE);
        mSelectedSpotView.setVisibility(View.GONE);
        mFilterListView.setVisibility(View.GONE);
        // While mFirstEnter is true, only the address text is reloaded. After the first location
        // fix flips the flag, each call also requests nearby businesses.
        if (!mFirstEnter) {
            getAroundBusiness();
        }
        // The address text is refreshed on every call that gets past the null checks, even when
        // the business request is skipped.
        loadAddressStr(mGetAroundBusinessInput.lat, mGetAroundBusinessInput.lng);
    }
    
    /**
     * Asks the server for the address of a coordinate, sent as strings. A failure or a null reply
     * leaves the current address text in place.
     */
    private void loadAddressStr(double lat, double lng) {
        HomePositionInput input = new HomePositionInput();
        input.lat = String.valueOf(lat);
        input.lng = String.valueOf(lng);
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().HOMEPAGE_HOME_POSITION, input, new IHttpCallBack<HomePositionResponse>() {
            @Override
            public void onFailed(String ret) {

            }

            @Override
            public void onSuccess(HomePositionResponse response) {
                if (response != null) {
                    mAddressTv.setText(response.address);
                }
            }
        });

    }

    /**
     * 当前选中的商业体
     */
    private ItemAroundBusiness mSelectedPoint;
    /**
     * True until the first location fix is handled. It sends that fix to judgePosition and keeps
     * startLoadCircleData from requesting businesses before then.
     */
    private boolean mFirstEnter = true;

    private BaiduLocalUtils mBaiduLocalUtils;

    /**
     * Ignores null fixes. The first fix goes to judgePosition, and later fixes replace
     * mCenterLatLng directly with the device coordinates.
     */
    private BaiduLocalUtils.OnLoctionListener onLoctionListener = new BaiduLocalUtils.OnLoctionListener() {
        @Override
        public void onLocation(BDLocation location) {

            if (location == null) {
                return;
            }

            if (mFirstEnter) {
                judgePosition(location.getLatitude(), location.getLongitude());
                // The flag is cleared right after the request is sent, not when the reply arrives,
                // so a second fix can arrive before judgePosition has set the centre.
                mFirstEnter = false;
                return;

            }
            MapStatus.Builder builder = new MapStatus.Builder();
            mCenterLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            builder.target(mCenterLatLng).zoom(StringConstant.getZoomSize(mCircleWidth));
        }
    };

    /**
     * Sends the device coordinate to the server and uses the returned coordinate as the new
     * centre. The centre can therefore differ from the raw fix. A failed or null reply leaves the
     * centre unset.
     */
    private void judgePosition(double lat, double lng) {
        HomePositionInput input = new HomePositionInput();
        input.lat = String.valueOf(lat);
        input.lng = String.valueOf(lng);
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().HOMEPAGE_JUDGE_POSITION, input, new IHttpCallBack<HomeJudgePosiResponse>() {
            @Override
            public void onFailed(String ret) {

            }

            @Override
            public void onSuccess(HomeJudgePosiResponse response) {
                if (response == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(mContext, response.msg);
                }
                mCenterLatLng = new LatLng(response.lat, response.lng);

                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(mCenterLatLng).zoom(StringConstant.getZoomSize(mCircleWidth));
            }
        });
    }

    /**
     * On success, stores the invite URL in the invite icon's tag, which showAnima reads, and loads
     * the logo when one is given.
     */
    private void getUserInfo() {
        UserInfoInput input = new UserInfoInput();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().MINE_GET_USER_INFO, input, new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onFailed(String ret) {

            }

            @Override
            public void onSuccess(UserInfoResponse response) {
                if (response == null) {
                    return;
                }
                mInviterIv.setTag(response.codeUrl);
                // Called after the tag is set, because showAnima returns early while the tag is
                // null or empty.
                showAnima();
                if (!TextUtils.isEmpty(response.logoImg)) {
                    LibImage.getInstance().loadCircleView(getContext(), mHeadIv, response.logoImg);
                }
            }
        });
    }

    private void showAnima() {
        // The tag is the URL from getUserInfo. Both a missing tag and an empty string leave the
        // icon without animation or a click handler.
        if (mInviterIv.getTag() == null || TextUtils.isEmpty((CharSequence) mInviterIv.getTag())) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_inviter_scale);
        mInviterIv.startAnimation(animation);
        mInviterIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    JumpUtils.jumpToLoginActivity(mContext);
                } else {
                    // Opens the stored URL only for a logged-in user. With no session id it goes
                    // to login.
                    JumpUtils.jumpX5H5Activity(mContext, (String) mInviterIv.getTag());
                }

            }
        });
    }

    @Override
    public void onPause() {
        // Stops the invite animation while the page is paused. onResume calls showAnima to start
        // it again.
        mInviterIv.clearAnimation();
        super.onPause();
    }

    @Override
    public void onResume() {
        showAnima();
        boolean backToFront = MyApplication.backToFront;
        boolean locationFlag = (boolean) LibPreference.get("912_common_data", "key_location_flag", true);
        // When location is enabled and the app has come back to the foreground, the backToFront
        // flag is reset here.
        if (locationFlag &&backToFront){
            MyApplication.backToFront = false;
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases resources in the reverse order of setup: the centre bitmap, the location
        // listener when location was started, and the event bus registration made in initData.
        centerBitmap.recycle();
        if (mBaiduLocalUtils != null) {
            mBaiduLocalUtils.onDestroy(onLoctionListener);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void setOnHomeFragmentListener(OnHomeFragmentListener listener) {
        mListener = listener;
    }

    /**
     * Handles message 1, the delayed address search result. The fragment is passed in as ref, and
     * the handler returns if it is null.
     */
    private static class CountHandler extends MHandler<HomePageShangYeFragment> {

        public CountHandler(HomePageShangYeFragment ref) {
            super(ref);
        }

        @Override
        public void handle(HomePageShangYeFragment ref, Message message) {
            if (ref == null) {
                return;
            }
            if (message.what == 1) {
                LibLog.e("百度地图 ...... onActivityResult   结果回来了");

                // 本页面不创建地图，mBaiduMap 可能为空
                if (ref.mBaiduMap != null) {
                    // Reattaches the map status listener when a map object exists. mBaiduMap can
                    // be null here, in which case only the address and centre are updated.
                    ref.mBaiduMap.setOnMapStatusChangeListener(ref.mMapChangeListener);
                }
                // mResultIntent is cleared after use, so a repeated message 1 with nothing parked
                // returns here.
                if (ref.mResultIntent == null) {
                    return;
                }
                // The search screen returns an ItemLocSuggestion under "data". A result without
                // one, or without a location, changes nothing.
                ItemLocSuggestion data = (ItemLocSuggestion) ref.mResultIntent.getSerializableExtra("data");
                if(data == null || data.location == null)
                    return;

                ref.mAddressTv.setText(data.name);
                Location location=data.location;
                // Sets the chosen place as the new centre. A later map move that finishes is what
                // reloads the businesses, through the status change listener.
                ref.mCenterLatLng = new LatLng(location.lat, location.lng);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ref.mCenterLatLng).zoom(StringConstant.getZoomSize(ref.mCircleWidth));
                if (ref.mBaiduMap != null) {
                    ref.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
                ref.mResultIntent = null;
            }
        }
    }

    /**
     * Always returns true, so the marker click is consumed. The centre marker opens a filter
     * screen for the whole search, and a business marker selects that business.
     */
    private final BaiduMap.OnMarkerClickListener mMapMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {

            Bundle bundle = marker.getExtraInfo();
            if (bundle == null) {
                // A marker without extra info is ignored. Markers from dealResponse always carry a
                // bundle with a type.
                return true;
            }
            int type = bundle.getInt("type");
            if (type == MARKER_TYPE_CENTER) {
                // Needs a cached reply and a centre to fill the CenterPointInfo, and does nothing
                // without them.
                if (mAroundResponse == null || mCenterLatLng == null) {
                    return true;
                }
                Intent intent = new Intent(mContext, AroundGepuFilterActivity.class);
                // AroundGepuFilterActivity is the default. Type 5 switches to
                // ShangYeFilterActivity, and type 4 keeps the default.
                if (mTopType == 4) {
                    intent.setClass(mContext, AroundGepuFilterActivity.class);
                } else if (mTopType == 5) {
                    intent.setClass(mContext, ShangYeFilterActivity.class);
                }
                CenterPointInfo info = new CenterPointInfo();
                info.circleWidth = mCircleWidth;
                info.areaId = mAroundResponse.areaId;
                info.streedId = mAroundResponse.streetId;
                info.name = mAroundResponse.name;
                info.lat = mCenterLatLng.latitude;
                info.lng = mCenterLatLng.longitude;
                info.type = mTopType;
                info.locStr = mAddressTv.getText().toString();
                info.aroundUrl = mAroundResponse.aroundUrl;

                intent.putExtra("data", info);
                startActivity(intent);

            } else if (type == MARKER_TYPE_NORMAL) {
                Serializable object = bundle.getSerializable("map_item");
                if (!(object instanceof ItemAroundBusiness)) {
                    return true;
                }
                ItemAroundBusiness business = (ItemAroundBusiness) object;
                // The id is set before dealResponse so the redraw highlights this business.
                // mSelectedPoint is set after the call, because dealResponse clears it.
                mSelectedBusinessId = business.id;
                dealResponse(mAroundResponse);
                mSelectedPoint = business;
                mSelectedPoint.circleWidth = mCircleWidth;
                mSelectedPoint.address = (String) mAddressTv.getText();

                // Type 4 shows the filter list for the tapped business, fed with its own area, id
                // and coordinates. Every other type shows the compact selected spot view instead.
                if (mTopType == 4) {
                    mUnSelectedRl.setVisibility(View.GONE);
                    mSelectedSpotView.setVisibility(View.GONE);

                    mFilterTopView.getFilter(business.title, business.area, business.id);
                    mFilterListView.setVisibility(View.VISIBLE);

                    CenterPointInfo info = new CenterPointInfo();
                    info.circleWidth = mCircleWidth;
                    info.areaId = business.area;
                    info.streedId = business.id;
                    info.lat = business.lat;
                    info.lng = business.lng;
                    info.type = mTopType;
                    info.name = business.title;
                    info.locStr = business.address;
                    info.aroundUrl = mAroundResponse.aroundUrl;
                    mFilterListView.setSelectedPoiot(info);
                } else {
                    mUnSelectedRl.setVisibility(View.GONE);
                    mSelectedSpotView.setVisibility(View.VISIBLE);
                    mFilterListView.setVisibility(View.GONE);

                    mSelectedSpotView.setData(business);
                }
            }
            return true;
        }
    };



    /**
     * Only the finish callback does any work. It takes the camera target as the new centre and
     * reloads when the target has moved.
     */
    private BaiduMap.OnMapStatusChangeListener mMapChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {

            mCenterLatLng = mapStatus.target;

            // Skips the reload when the target is within 1e-6 degrees of the last requested centre
            // in both axes. For example, a camera that settles back on the same coordinate does
            // not send a duplicate request.
            if (Math.abs(mGetAroundBusinessInput.lat - mCenterLatLng.latitude) < 1e-06 && Math.abs(mGetAroundBusinessInput.lng - mCenterLatLng.longitude) < 1e-06) {
                return;
            }
            // Reloads for the new centre, which also clears the selection and refreshes the
            // address text.
            startLoadCircleData();
        }
    };
}
