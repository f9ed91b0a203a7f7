/*
 * Builds a tabbed question-and-answer screen whose tabs come from the question-category endpoint.
 * Each non-null category in the response yields one title and one QaViewPagerFragment built from
 * its name and children, stored at the same index in mainTitles and mFragments. These feed a pager
 * adapter on the child fragment manager, and the sliding tab bar is bound to that pager. An empty
 * or failed response shows a status view whose image retries the request, and the toolbar buttons
 * open the ask and search screens.
 */
package com.talteza.fragment.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dradebex.library.LibUtils.OSHelper;
import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.PageStatusView;
import com.flyco.tablayout.SlidingTabLayout;
import com.talteza.common.BaseFragment;
import com.talteza.entity.response.QuestionCateItem;
import com.talteza.entity.response.QuestionCateResponse;
import com.talteza.ui.R;
import com.talteza.ui.wenda.AskQuestionActivity;
import com.talteza.ui.wenda.SearchWenDaActivity;
import com.talteza.utils.AppConfig;

import java.util.ArrayList;

public class QAFragment extends BaseFragment implements View.OnClickListener{
    private Context mContext;
    private View mStatusBar;
    private ImageView mBackIv;
    private TextView mQuickAskTv;
    private SlidingTabLayout tabMainTitle;
    private ViewPager viewpagerQaContent;
    private PageStatusView mPageStatus;

    /**
     * Filled from each successful category response, and MyPagerAdapter reads it by position, so
     * its order must match mainTitles.
     */
    private ArrayList<QaViewPagerFragment> mFragments = new ArrayList<>();
    private String[] mainTitles;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_qa_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The back button shows only when from_activity is true, and a tap on it finishes the hosting
     * activity.
     */
    private void initHeader(boolean from_activity) {
        mBackIv = mLayoutView.findViewById(R.id.iv_back);
        if (!from_activity) {
            mBackIv.setVisibility(View.GONE);
        }
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void initView() {
        PAGE_NAME = "开店问答";
        mContext = getContext();
        mStatusBar = mLayoutView.findViewById(R.id.tv_status_bar);


        StatusBarUtils.setStatusBarTextColor(getActivity(), true);
        if (OSHelper.isMIUI() || OSHelper.isFlyme() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarColor(getActivity(), mStatusBar, getResources().getColor(R.color.white));
        } else {
            //状态栏透明，需要给布局添加StatusBarColor避免6.0以下状态栏文字看不清
            StatusBarUtils.setStatusBarColor(getActivity(), mStatusBar, getResources().getColor(R.color.black));
        }

        mQuickAskTv = mLayoutView.findViewById(R.id.tv_quick_ask);
        mPageStatus = mLayoutView.findViewById(R.id.view_page_status);

        mQuickAskTv.setOnClickListener(this);
        mLayoutView.findViewById(R.id.tv_search_homepage).setOnClickListener(this);
        tabMainTitle = mLayoutView.findViewById(R.id.tab_main_title);
        viewpagerQaContent = mLayoutView.findViewById(R.id.viewpager_qa_content);
    }

    @Override
    public void initData() {
        // getArguments() is used directly, so this fragment must be created with an arguments
        // bundle.
        boolean from_activity = getArguments().getBoolean("from_activity", false);
        initHeader(from_activity);
        getQuestionCate();
    }

    @Override
    public void onShow() {
        StatusBarUtils.setStatusBarTextColor(getActivity(), true);
    }

    private void getQuestionCate() {
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().QUESTION_CATE, null, new IHttpCallBack<QuestionCateResponse>() {
            @Override
            public void onSuccess(QuestionCateResponse result) {
                if (result == null || LibListUtils.isListNullorEmpty(result.list)) {
                    setPageStatus(true);
                    return;
                }
                setPageStatus(false);
                int size = result.list.size();
                ArrayList<String> titles = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    QuestionCateItem item = result.list.get(i);;
                    // A null entry is skipped in both lists at once, which keeps each title's
                    // index equal to its fragment's index.
                    if (item != null) {
                        titles.add(item.name);
                        final QaViewPagerFragment qaPageFragment = QaViewPagerFragment.getInstance(item.name, item.child);
                        mFragments.add(qaPageFragment);
                    }
                }

                if (titles.size() > 0) {
                    mainTitles = titles.toArray(new String[titles.size()]);
                    // With three or fewer titles each tab gets an equal share of the screen width,
                    // and the tab padding is removed. For example, a 1080 px screen with 3 titles
                    // gives 360 px per tab, which px2dp then converts. With more titles the width
                    // is set to -1 and the padding is left unchanged.
                    if (mainTitles.length <= 3) {
                        //tab宽度按标题数平分屏幕宽度，禁止默认的左右padding
                        int screenWidth = LibDensityUtils.getScreenWidth();
                        tabMainTitle.setTabWidth(LibDensityUtils.px2dp(screenWidth  / mainTitles.length));
                        tabMainTitle.setTabPadding(0);
                    } else {
                        tabMainTitle.setTabWidth(-1);
                    }

                    // The child fragment manager makes the category pages nested fragments owned
                    // by this fragment.
                    viewpagerQaContent.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
                    tabMainTitle.setViewPager(viewpagerQaContent, mainTitles);
                }
            }

            @Override
            public void onFailed(String errorInfo) {
                setPageStatus(true);
            }
        });
    }

    private void setPageStatus(boolean b) {
        // Each call sets the no-network image and text and binds the retry click to
        // getQuestionCate again, whether the view is being shown or hidden.
        mPageStatus.setInfo(R.drawable.no_network, R.string.str_no_network_click_request).setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getQuestionCate();
            }
        });
        // When b is true the status view hides the tabs and the pager. When it is false they are
        // shown.
        mPageStatus.setVisibility(b ? View.VISIBLE : View.GONE);
        tabMainTitle.setVisibility(b ? View.GONE : View.VISIBLE);
        viewpagerQaContent.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_quick_ask:
                // isLogin decides whether the user may ask a question, and when it returns false
                // nothing is opened here.
                if (!AppConfig.isLogin(mContext, "")) {
                    return;
                }
                startActivity(new Intent(mContext, AskQuestionActivity.class));
                break;
            case R.id.tv_search_homepage:
                startActivity(new Intent(mContext, SearchWenDaActivity.class));
                break;
        };
    }

    /**
     * Serves pages from the prebuilt mFragments list and the title array rather than creating
     * fragments in getItem.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Kept so that instantiateItem and destroyItem can run their own show and hide
         * transactions on the same manager.
         */
        private FragmentManager fm;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mainTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page is shown again here because destroyItem only hides it and does not remove
            // it.
            QaViewPagerFragment f = (QaViewPagerFragment) super.instantiateItem(container, position);
            fm.beginTransaction().show(f).commitNowAllowingStateLoss();
            return f;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Does not call super, so pages that leave the pager's range are only hidden and stay
            // added, with their state, in the fragment manager. commitNow applies the change at
            // once, and allowing state loss avoids an exception if state has already been saved.
            Fragment f = mFragments.get(position);
            fm.beginTransaction().hide(f).commitNowAllowingStateLoss();
        }

    }
}
