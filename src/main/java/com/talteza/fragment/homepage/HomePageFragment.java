/*
 * Builds the home screen. initView binds the views, sets up the status-bar strip and wires the
 * click, scroll and pull-to-refresh listeners. initData creates the handler and calls loadData,
 * which the refresh gesture also calls. loadData requests the home broadcast response and keeps it
 * in mBroadResponse, which drives the skin, the status-bar text colour and where the search box
 * leads. It also asks each section view to fetch its own data and loads the new-arrival list for
 * the business house type. The recommend title bar and the floating tab both switch house type
 * through getNewArrivalData, and scrolling moves the location label, slides the floating tab and
 * reports past-400 scrolls to an optional listener.
 */
package com.talteza.fragment.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.OSHelper;
import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.view.AlphyScrollView;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.dradebex.library.view.dialog.CommonDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.adapter.shop.ShopFilterAdapter;
import com.talteza.common.BaseFragment;
import com.talteza.entity.input.NewArrivalInput;
import com.talteza.entity.response.HomeBroadResponse;
import com.talteza.entity.response.HomePageSkin;
import com.talteza.entity.response.NewArrivalResponse;
import com.talteza.ui.R;
import com.talteza.ui.mainpage.HomeSearchActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.homepage.bottom.HomePageBottomView;
import com.talteza.view.homepage.changetab.ChangeTabView;
import com.talteza.view.homepage.explore.HomeExploreView;
import com.talteza.view.homepage.homepagebanner.BannerView;
import com.talteza.view.homepage.occupyview.AdvertisementView;
import com.talteza.view.homepage.recommend.RecommendTitleView;
import com.talteza.view.homepage.rollad.RollAdView;
import com.talteza.view.homepage.rollad.RollUpView;
import com.talteza.view.homepage.zixun.JingPinZiXunView;
import com.talteza.view.house.v2.JingXuanEllaZoView;

import java.util.Map;

/**
 * 首页fragment
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener {
    private TextView mSearchTv,// 搜索框
                mLocationTv;// 省市选框
    /**
     * Receives the head-skin image in changeSkin when the response carries one.
     */
    private ImageView mSkinIv;
    /**
     * Strip behind the status bar; initView picks white or black for it, and changeSkin makes it
     * transparent when a head skin is present.
     */
    private View mStatusBar;
    private BannerView mBannerView;// banner
    private HomePageBottomView mBottomView;
    private JingPinZiXunView mJingpinZixunView;//今日精品资讯view
    private RollUpView mRollUpView;// 头条资讯
    private AdvertisementView mAdvertiseView1, mAdvertiseView2, mAdvertiseView3,mAdvertiseView4;//四个广告位
    private AlphyScrollView mScrollView;
    private JingXuanEllaZoView mJingpinView;//精选好房view
    private RefreshLayout mRefreshLayout;
    private RollAdView mRollAdView;
    private HomeExploreView mExploreView;
    private HomeHandler mHandler;
    /**
     * Cleared the first time the update prompt is set up, so later refreshes never show it again
     * for this fragment instance.
     */
    private boolean mFirstEnter = true;//首次进入程序
    /**
     * Last successful home broadcast response; null until the first success, and read by onShow
     * and the search click.
     */
    private HomeBroadResponse mBroadResponse;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    @Override
    public void initView() {
        PAGE_NAME = "首页";
        // A true text-colour flag is the no-skin look; onShow passes true in that case and
        // changeSkin passes false once a head skin loads.
        StatusBarUtils.setStatusBarColor(getActivity(),getResources().getColor(R.color.color_transparent));
        StatusBarUtils.setStatusBarTextColor(getActivity(),true);
        mScrollView = mLayoutView.findViewById(R.id.scrollview);
        mBannerView = mLayoutView.findViewById(R.id.banner_view);
        mLocationTv = mLayoutView.findViewById(R.id.tv_location);
        mSkinIv = mLayoutView.findViewById(R.id.iv_head_skin);
        mJingpinZixunView = mLayoutView.findViewById(R.id.zixun_view);
        mAdvertiseView1 = mLayoutView.findViewById(R.id.occupy_view1);
        mAdvertiseView2 = mLayoutView.findViewById(R.id.occupy_view2);
        mAdvertiseView3 = mLayoutView.findViewById(R.id.occupy_view3);
        mAdvertiseView4 = mLayoutView.findViewById(R.id.occupy_view4);
        // mTitleView, mRecyclerView, mShowTabViewLine and mChangeTabView are declared further down
        // with the layout fields.
        mTitleView = mLayoutView.findViewById(R.id.recommend_title_view);
        mRecyclerView = mLayoutView.findViewById(R.id.rv_homepage_fragment);
        mBottomView = mLayoutView.findViewById(R.id.home_page_bottom_view);
        mRollUpView = mLayoutView.findViewById(R.id.roll_up_view);
        mRollAdView = mLayoutView.findViewById(R.id.roll_ad_view);
        mShowTabViewLine = mLayoutView.findViewById(R.id.show_tab_view_line);
        mChangeTabView = mLayoutView.findViewById(R.id.float_change_tab);
        mStatusBar = mLayoutView.findViewById(R.id.tv_status_bar);
        mSearchTv = mLayoutView.findViewById(R.id.tv_search_homepage);
        mJingpinView = mLayoutView.findViewById(R.id.jingping_view);
        mRefreshLayout = mLayoutView.findViewById(R.id.refreshLayout);
        mExploreView = mLayoutView.findViewById(R.id.view_explore);
        mLocationTv.setOnClickListener(this);
        mSearchTv.setOnClickListener(this);
        mScrollView.setScrollViewListener(scrollChangeListener);
        mBannerView.initBanner(getChildFragmentManager());
        // Scrolling is switched off on the list's layout manager; the page scrolling that drives
        // the header and tab effects comes from mScrollView's listener.
        CustomLinearLayoutManager ll = new CustomLinearLayoutManager(getContext());
        ll.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(ll);
        // The adapter must exist before any title or tab click, because getNewArrivalData passes
        // each result to mRvAdapter.setData.
        mRvAdapter = new ShopFilterAdapter(getActivity());
        mTitleView.setOnClickListener(recommendTitleClickListener);
        mChangeTabView.setOnClickListener(changeTabClickListener);
        mRecyclerView.setAdapter(mRvAdapter);
        // Pull-to-refresh reruns the whole load; the indicator is stopped only by the broadcast
        // request's callbacks.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        // The strip is white on MIUI, Flyme or API 23 and above, and black on anything else.
        if(OSHelper.isMIUI() || OSHelper.isFlyme() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.white));
        }else{
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onShow() {
        // Passes true when there is no response yet, no skin, or an empty headSkin, so returning
        // to the page restores the text colour changeSkin chose.
        StatusBarUtils.setStatusBarTextColor(getActivity(),mBroadResponse == null || mBroadResponse.skin == null || TextUtils.isEmpty(mBroadResponse.skin.headSkin));
    }

    @Override
    public void initData() {
        // Created before loadData because a successful response posts the delayed update prompt
        // through this handler.
        mHandler = new HomeHandler(this);
        loadData();
    }

    private void loadData(){
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().HOMEPAGE_BROAD, null, new IHttpCallBack<HomeBroadResponse>() {
            @Override
            public void onSuccess(final HomeBroadResponse response) {
                // Stops the refresh indicator before the null and isAdded checks, so it stops even
                // when the response is dropped.
                mRefreshLayout.finishRefresh();
                // Skips the update when the fragment is detached, since getString,
                // getChildFragmentManager and resource lookups below need an attached fragment.
                if (response == null || !isAdded()) {
                    return;
                }
                mBroadResponse = response;
                // The update prompt appears only when tipsUrl is non-empty and mFirstEnter is
                // still true; the confirm button opens tipsUrl in a browser.
                if (response.module != null && !TextUtils.isEmpty(response.module.tipsUrl) && mFirstEnter) {
                    mFirstEnter = false;
                    final CommonDialog dialog = new CommonDialog(getContext());
                    dialog.setDialogData(getString(R.string.str_pls_update), getString(R.string.str_update), getString(R.string.str_update_later), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtils.openBrowser(getContext(), response.module.tipsUrl);
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // The dialog is shown 1000 ms later through mHandler rather than immediately.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.show();
                        }
                    }, 1000);
                }
                // After the skin, the banner and explore section get the new data and the page is
                // scrolled back to the top.
                changeSkin(response.skin);
                mBannerView.setData(response);
                mExploreView.setFragmentManager(getChildFragmentManager()).setData(response.writingList);
                mScrollView.fullScroll(View.FOCUS_UP);
            }

            @Override
            public void onFailed(String message) {
                // On failure only the refresh indicator stops; the previous mBroadResponse and
                // section contents stay.
                mRefreshLayout.finishRefresh();
            }
        });
        // The section views fetch independently of the broadcast request, so they still reload
        // when it fails; the four ad views get slot numbers 1 to 4.
        mJingpinZixunView.setFragmentManager(getChildFragmentManager()).getData();// 今日精彩资讯
        mAdvertiseView1.getData(1);// 首页第一个广告位
        mAdvertiseView2.getData(2);
        mAdvertiseView3.getData(3);
        mAdvertiseView4.getData(4);
        mRollUpView.getData(); // 资讯新闻动态
        mRollAdView.getData();
        mJingpinView.setData("商业中心",0, UrlConstant.getInstance().HOMEPAGE_JINGXUAN_ELLAZO);
        // Each load resets the recommend list to the business type, even if another tab was picked
        // earlier.
        getNewArrivalData(StringConstant.HouseType.BUSINESS);
    }

    /**
     * Moves the title bar, bottom view and floating tab to houseType first, then requests that
     * type's new arrivals; a success replaces the adapter data and a failure leaves the current
     * list in place.
     */
    private void getNewArrivalData(final int houseType) {
        mTitleView.setChecked(houseType);
        mBottomView.setClickListener(houseType);
        mChangeTabView.changeStatus(houseType);

        NewArrivalInput param = new NewArrivalInput();
        param.houseType = houseType;
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().HOMEPAGE_NEW_ARRIVAL, param, new IHttpCallBack<NewArrivalResponse>() {
            @Override
            public void onSuccess(NewArrivalResponse response) {
                // A null response keeps the old list; a non-null one hands its list and isH5 flag
                // to the adapter as received.
                if (response == null) {
                    return;
                }
                mRvAdapter.setData(response.list,response.isH5);
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logs the click with the home page as its source, then opens searchH5Url in the
            // in-app web page when the response has one, or otherwise the native search screen
            // with the shop house type.
            case R.id.tv_search_homepage:
                // 通过搜索框跳转进去
                Map<String, String> map = TaClickUtils.getClearTaMap();
                map.put("页面来源","首页");
                TaClickUtils.ClickTa(getContext(),getContext().getString(R.string.ta_id_a33),"搜索框点击",map);
                if(mBroadResponse != null && mBroadResponse.module != null && !TextUtils.isEmpty(mBroadResponse.module.searchH5Url)){
                    JumpUtils.jumpX5H5Activity(getContext(),mBroadResponse.module.searchH5Url);
                }else{
                    Intent intent = new Intent(getContext(), HomeSearchActivity.class);
                    intent.putExtra("houseType", StringConstant.HouseType.SHOP);
                    intent.putExtra("request_house_type", true);
                    getContext().startActivity(intent);
                }
                break;
            case R.id.tv_location:
                // Tapping the location label only shows a centred toast saying that only the
                // Nanjing area is served for now.
                LibToast.showToastCenter(getContext(),"现只服务于南京地区，其他地区敬请期待");
                break;
        }
    }

    // 布局区域
    private View mShowTabViewLine;
    private ChangeTabView mChangeTabView;
    private RecyclerView mRecyclerView;
    private RecommendTitleView mTitleView;
    private ShopFilterAdapter mRvAdapter;
    /**
     * A title bar pick reloads the recommend list for that house type and syncs the bottom view
     * and floating tab.
     */
    private RecommendTitleView.OnClickListener recommendTitleClickListener = new RecommendTitleView.OnClickListener() {
        @Override
        public void Onclick(int houseType) {
            getNewArrivalData(houseType);
            mBottomView.setClickListener(houseType);
            mChangeTabView.changeStatus(houseType);
        }
    };

    private ChangeTabView.OnClickListener changeTabClickListener = new ChangeTabView.OnClickListener() {
        @Override
        public void Onclick(int houseType) {
            // Scrolls so the title bar's bottom sits one tab height plus 60 dp below the top; e.g.
            // bottom 2000, tab height 120, 60 dp = 180 px at density 3 gives y 1700.
            mScrollView.smoothScrollTo(0, (mTitleView.getBottom() - mChangeTabView.getHeight() - LibDensityUtils.dp2px(60)));
            getNewArrivalData(houseType);
            mTitleView.setChecked(houseType);
            mChangeTabView.changeStatus(houseType);
        }
    };

    /**
     * Slides the location label left at half the scroll distance and clamps it to fully hidden;
     * with width 150, scrollY 100 gives margin -50, and scrollY 302 gives 151 > 150 so margin
     * -150. Scrolling back to 0 or less resets the margin to 0.
     */
    private void scaleTopSearch(int scrollY) {
        int width = mLocationTv.getWidth();
        if (scrollY / 2 > width) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLocationTv.getLayoutParams();
            params.leftMargin = -width;
            mLocationTv.setLayoutParams(params);
        } else {
            if (scrollY <= 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLocationTv.getLayoutParams();
                params.leftMargin = 0;
                mLocationTv.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLocationTv.getLayoutParams();
                params.leftMargin = -scrollY / 2;
                mLocationTv.setLayoutParams(params);
            }
        }
    }

    /**
     * Exactly one flag is true after each switch, so the slide-in runs once when the marker line
     * leaves view and the slide-out once when it returns.
     */
    private boolean mShowTabView = true, mHideTabView = false;
    private AlphyScrollView.ScrollViewListener scrollChangeListener = new AlphyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(AlphyScrollView scrollView, int x, int scrollY, int oldx, int oldy) {
            scaleTopSearch(scrollY);
            // getLocalVisibleRect fills the rect it is given and returns whether any part of the
            // marker line is on screen.
            Rect hitRect = new Rect();
            mScrollView.getHitRect(hitRect);

            if (!mShowTabViewLine.getLocalVisibleRect(hitRect) && mShowTabView) {
                // Slides the tab down from one own height above its place; fillAfter keeps it at
                // the end position.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
                animation.setDuration(500);
                animation.setZAdjustment(Animation.ZORDER_NORMAL);
                animation.setFillAfter(true);
                mChangeTabView.startAnimation(animation);
                mChangeTabView.setVisibility(View.VISIBLE);
                mShowTabView = false;
                mHideTabView = true;
            }
            if (mShowTabViewLine.getLocalVisibleRect(hitRect) && mHideTabView) {
                // Slides the tab up by its own height and sets it GONE when the animation ends.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
                animation.setDuration(500);
                animation.setZAdjustment(Animation.ZORDER_NORMAL);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mChangeTabView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mChangeTabView.startAnimation(animation);
                mHideTabView = false;
                mShowTabView = true;
            }

            if(mHomePageListener != null){
                // Reports true once scrollY exceeds 400, for the host to show or hide its
                // back-to-top control.
                mHomePageListener.onHomePageScrollShowTop(scrollY > 400);
            }
        }
    };

    /**
     * Its handle method does nothing; the fragment uses it only to post the delayed update dialog.
     */
    private static class HomeHandler extends MHandler<HomePageFragment>{
        public HomeHandler(HomePageFragment fragment) {
            super(fragment);
        }

        @Override
        public void handle(HomePageFragment fragment, Message msg) {

        }
    }

    /**
     * Does nothing for a null skin. A non-empty headSkin switches the header to the skinned look:
     * transparent strip, skin image, white 45 dp search box, light status-bar text and a location
     * icon.
     */
    private void changeSkin(HomePageSkin skin){
        if(skin == null){
            return;
        }
        if(!TextUtils.isEmpty(skin.headSkin)){
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.color_transparent));
            LibImage.getInstance().load(getContext(),mSkinIv,skin.headSkin);
            mSearchTv.setBackground(getContext().getResources().getDrawable(R.drawable.rectangle_white));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSearchTv.getLayoutParams();
            params.height = LibDensityUtils.dp2px(45);
            mSearchTv.setLayoutParams(params);
            StatusBarUtils.setStatusBarTextColor(getActivity(),false);
            mLocationTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.home_loc_posi),null,null,null);
        }
        if(!TextUtils.isEmpty(skin.locColor)){
            // An invalid colour string makes parseColor throw; the exception is swallowed and the
            // label keeps its current colour.
            try {
                mLocationTv.setTextColor(Color.parseColor(skin.locColor));
            }catch (Exception e){

            }
        }
    }

    /**
     * Public so the host can scroll the page back to the top.
     */
    public void scrollToTop(){
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    public interface OnHomePageListener{
        void onHomePageScrollShowTop(boolean show);
    }

    public void setOnHomePageListener(OnHomePageListener homePageListener) {
        mHomePageListener = homePageListener;
    }

    /**
     * Null until the host sets it; the scroll listener checks for null before calling it.
     */
    private OnHomePageListener mHomePageListener;
}
