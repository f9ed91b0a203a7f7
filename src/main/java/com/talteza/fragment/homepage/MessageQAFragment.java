/*
 * Builds the news home tab: search and Q&A buttons, a banner and a tab row over a pager with one
 * page per news category. initView wires the views and an empty pager adapter, and initData then
 * starts the banner request and the category request. The banner handles its own failure by hiding
 * itself. Category results fill the adapter and the tabs, while an empty result or failure shows a
 * retry view that repeats only the category request.
 */
package com.talteza.fragment.homepage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.PageStatusView;
import com.flyco.tablayout.SlidingTabLayout;
import com.talteza.adapter.imageloader.ZiXunBannerGlideImageLoader;
import com.talteza.common.BaseFragment;
import com.talteza.entity.response.ItemBanner;
import com.talteza.entity.response.ItemZiXunCate;
import com.talteza.entity.response.ZiXunBannerResponse;
import com.talteza.entity.response.ZiXunCateListResponse;
import com.talteza.ui.R;
import com.talteza.ui.mainpage.QAActivity;
import com.talteza.ui.wenda.SearchZiXunWenDaActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.view.common.banner.ZiXunBannerView;
import com.talteza.view.homepage.entrance.adapter.EntranceFragmentViewPagerAdapter;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页"资讯"页：顶部搜索（资讯和问答一起搜）与问答入口，资讯 banner，下面按资讯分类分页展示资讯列表。
 */
public class MessageQAFragment extends BaseFragment implements View.OnClickListener {
    private ZiXunBannerView mBannerView;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private PageStatusView mPageStatus;
    /**
     * Starts empty in initView and receives its pages only after categories arrive.
     */
    private EntranceFragmentViewPagerAdapter<NewsViewPagerFragment> mPagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_qa;
    }

    @Override
    public void initView() {
        PAGE_NAME = "资讯";
        View statusBar = mLayoutView.findViewById(R.id.tv_status_bar);
        // Asks for dark icons, which suits the white status bar view coloured on the next line;
        // the call does nothing below API 23.
        StatusBarUtils.setStatusBarTextColor(getActivity(), true);
        // Gives the layout's status bar view the system bar height and paints it white.
        StatusBarUtils.setStatusBarColor(getActivity(), statusBar, getResources().getColor(R.color.white));
        mLayoutView.findViewById(R.id.tv_search_homepage).setOnClickListener(this);
        mLayoutView.findViewById(R.id.tv_qa).setOnClickListener(this);
        mBannerView = mLayoutView.findViewById(R.id.banner);
        mBannerView.setImageLoader(new ZiXunBannerGlideImageLoader());
        mTabLayout = mLayoutView.findViewById(R.id.tab_main_title);
        mViewPager = mLayoutView.findViewById(R.id.viewpager);
        // Uses the child fragment manager so the category pages belong to this fragment.
        mPagerAdapter = new EntranceFragmentViewPagerAdapter<>(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPageStatus = mLayoutView.findViewById(R.id.view_page_status);
        // The retry tap reloads only the categories; the banner is not requested again.
        mPageStatus.setInfo(R.drawable.no_network, R.string.str_no_network_click_request).setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCateList();
            }
        });
    }

    @Override
    public void initData() {
        // The two requests are independent, so either can finish first and a banner failure does
        // not block the pager.
        getBanner();
        getCateList();
    }

    @Override
    public void onShow() {
        // The status bar text colour belongs to the activity window, so it is set dark again
        // whenever this page is shown.
        StatusBarUtils.setStatusBarTextColor(getActivity(), true);
    }

    private void getBanner() {
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().NEWS_BANNER, null, new IHttpCallBack<ZiXunBannerResponse>() {
            @Override
            public void onSuccess(ZiXunBannerResponse response) {
                // A missing response or empty list hides the banner rather than showing an empty
                // slider.
                if (response == null || LibListUtils.isListNullorEmpty(response.list)) {
                    mBannerView.setVisibility(View.GONE);
                    return;
                }
                // banners is kept final for the click listener, and images is built from it in the
                // same order, so a click at position i opens banner i.
                final List<ItemBanner> banners = response.list;
                List<String> images = new ArrayList<>();
                for (ItemBanner banner : banners) {
                    images.add(banner.img);
                }
                mBannerView.setVisibility(View.VISIBLE);
                mBannerView.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Each banner's mUrl is handed to JumpUtils.jumpX5H5Activity, unchecked
                        // for null.
                        JumpUtils.jumpX5H5Activity(mContext, banners.get(position).mUrl);
                    }
                });
                mBannerView.setImages(images);
                // Images and listener are set before start so the slider begins with the current
                // data.
                mBannerView.start();
            }

            @Override
            public void onFailed(String msg) {
                // A banner failure hides only the banner and leaves the category area unchanged.
                mBannerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 资讯分类：每个分类一页 NewsViewPagerFragment。没有分类或请求失败时显示重试页。
     */
    private void getCateList() {
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().INFO_CATE_LIST, null, new IHttpCallBack<ZiXunCateListResponse>() {
            @Override
            public void onSuccess(ZiXunCateListResponse response) {
                List<String> titles = new ArrayList<>();
                List<NewsViewPagerFragment> pages = new ArrayList<>();
                // A null response or list simply yields no pages, and is treated like an empty
                // category list.
                if (response != null && response.list != null) {
                    for (ItemZiXunCate cate : response.list) {
                        // Null entries and unnamed categories are skipped; titles and pages are
                        // added together, so tab i always labels page i.
                        if (cate == null || TextUtils.isEmpty(cate.name)) {
                            continue;
                        }
                        titles.add(cate.name);
                        pages.add(NewsViewPagerFragment.getInstance(cate.cateId));
                    }
                }
                // Shows the retry view when nothing usable came back, else shows tabs and pager.
                setPageStatus(pages.isEmpty());
                if (pages.isEmpty()) {
                    return;
                }
                mPagerAdapter.setData(pages);
                // The tabs are bound after the adapter has its pages, with one title per page in
                // the same order.
                mTabLayout.setViewPager(mViewPager, titles.toArray(new String[titles.size()]));
            }

            @Override
            public void onFailed(String msg) {
                // A failed request gives the same retry view as an empty category list.
                setPageStatus(true);
            }
        });
    }

    private void setPageStatus(boolean showStatus) {
        // The retry view and the tab-and-pager area are mutually exclusive: one is visible, the
        // other is gone.
        mPageStatus.setVisibility(showStatus ? View.VISIBLE : View.GONE);
        mTabLayout.setVisibility(showStatus ? View.GONE : View.VISIBLE);
        mViewPager.setVisibility(showStatus ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Only the search and Q&A views register this listener, so other ids do nothing.
        switch (view.getId()) {
            case R.id.tv_search_homepage:
                startActivity(new Intent(mContext, SearchZiXunWenDaActivity.class));
                break;
            case R.id.tv_qa:
                startActivity(new Intent(mContext, QAActivity.class));
                break;
        }
    }
}
