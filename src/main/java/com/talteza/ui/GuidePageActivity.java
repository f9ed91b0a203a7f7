/*
 * Shows onboarding pages in a ViewPager. The pages come from the "guide_data" serializable extra,
 * and when that is absent or empty, three bundled splash drawables are used instead. The list goes
 * to a SplashPagerAdapter, which is set on the pager first. The page-change listener methods are
 * empty, so paging needs no extra handling here.
 */
package com.talteza.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.talteza.adapter.SplashPagerAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.response.GuidePage;
import com.talteza.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    private View mStatusBar;
    private ViewPager mBanner;
    private List<GuidePage> mGuideList;
    private int mIndicatorSelectedResId = R.drawable.blue_radius;
    private int mIndicatorUnselectedResId = R.drawable.traslate_radius;
    private int mLastPos = 0;

    @Override
    protected int setContentView() {
        // Swipe-back is turned off so the guide cannot be dismissed by a swipe gesture.
        setSwipeBackEnable(false);
        return R.layout.activity_guide_page;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        StatusBarUtils.setStatusBarColorOnly(this,R.color.color_f7f9fc);
        StatusBarUtils.setStatusBarTextColor(this,true);

        mBanner = (ViewPager)findViewById(R.id.banner);
        mBanner.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        // Unchecked cast: the extra must be a serializable List of GuidePage, or a
        // ClassCastException follows.
        mGuideList = (List<GuidePage>) getIntent().getSerializableExtra("guide_data");
        if(LibListUtils.isListNullorEmpty(mGuideList)) {
            mGuideList = new ArrayList<>();
            // Fallback pages, used when the caller sent no data or an empty list.
            mGuideList.add(new GuidePage(getResources().getDrawable(R.drawable.splash1)));
            mGuideList.add(new GuidePage(getResources().getDrawable(R.drawable.splash2)));
            mGuideList.add(new GuidePage(getResources().getDrawable(R.drawable.splash3)));
        }

        if (LibListUtils.isListNullorEmpty(mGuideList)) {
            JumpUtils.jumpToMainActivity(GuidePageActivity.this);
            finish();
            return ;
        }
        SplashPagerAdapter adapter = new SplashPagerAdapter(this);
        mBanner.setAdapter(adapter);
        // The adapter gets its list only after it has been attached to the pager.
        adapter.setData(mGuideList);
    }


    //ViewPager的监听器
    // 当滑动状态改变时调用
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    //当页面在滑动的时候会调用此方法，在滑动被停止之前，此方法回一直被调用
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    //当新的页面被选中时调动
    @Override
    public void onPageSelected(int position) {

    }
}
