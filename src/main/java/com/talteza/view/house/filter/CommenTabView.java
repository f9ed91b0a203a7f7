/*
 * Combines a ViewPager of fragments with up to three tappable headers, each a RelativeLayout
 * holding a title TextView and an indicator View, all inflated from view_commen_tab by every
 * constructor. Callers pass titles, fragments and a FragmentManager through setFragmentManager
 * before any switching, and the inner adapter serves pages from that fragment list. Tapping a
 * header, calling setPageChecked or swiping each moves the pager and then runs setChecked, which
 * recolors the three titles and moves the indicator drawable to the chosen header.
 */
package com.talteza.view.house.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.adapter.FragmentPagerDivAdapter;
import com.talteza.common.BaseFragment;
import com.talteza.ui.R;

import java.util.List;

public class CommenTabView extends LinearLayout implements View.OnClickListener {
    private List<BaseFragment> mContentList;
    private MyFragmentPagerAdapter mPagerAdapter;

    private ViewPager mViewPager;
    private RelativeLayout mViewRl1;
    private RelativeLayout mViewRl2;
    private RelativeLayout mViewRl3;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private View mView1;
    private View mView2;
    private View mView3;

    /**
     * These are color resource ids, not color values; setChecked resolves them through
     * getResources().getColor each time it runs.
     */
    private int mTextSelectedColor = R.color.color_FF7500;
    private int mTextUnSelectedColor = R.color.color_4a4a4a;
    private int mDownLineColor = R.color.color_FF7500;
    private List<String> mTitleList;
    private Context mContext;
    private FragmentManager mFm;

    public CommenTabView(Context context) {
        super(context);
        initView();
    }

    public CommenTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommenTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors share this, so the layout is inflated into this view and the headers
     * are wired to onClick before any setter can use them.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_commen_tab, this);
        mContext = getContext();
        mViewPager = findViewById(R.id.fl_container);
        mViewRl1 = findViewById(R.id.rl_view1);
        mViewRl2 = findViewById(R.id.rl_view2);
        mViewRl3 = findViewById(R.id.rl_view3);
        mTv1 = findViewById(R.id.tv1);
        mTv2 = findViewById(R.id.tv2);
        mTv3 = findViewById(R.id.tv3);
        mView1 = findViewById(R.id.view1);
        mView2 = findViewById(R.id.view2);
        mView3 = findViewById(R.id.view3);
        mViewRl1.setOnClickListener(this);
        mViewRl2.setOnClickListener(this);
        mViewRl3.setOnClickListener(this);
    }
    /**
     * When either list is null or empty, nothing is set up and only this is returned. Otherwise
     * title needs an entry for every header that will show: with three fragments title.get(2) is
     * read, so a two-entry title list throws IndexOutOfBoundsException. Headers 2 and 3 are only
     * ever made visible here, so their starting visibility comes from the layout.
     */
    public CommenTabView setFragmentManager(List<String> title, List<BaseFragment> contentList,FragmentManager fm){
        if (!LibListUtils.isListNullorEmpty(title)&&!LibListUtils.isListNullorEmpty(contentList)){
            this.mTitleList = title;
            this.mContentList = contentList;
            this.mFm = fm;
            mPagerAdapter = new MyFragmentPagerAdapter(fm, contentList);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setCurrentItem(0);
            mTv1.setText(title.get(0));
            // The page listener is registered only below, so the setCurrentItem(0) call above
            // never reaches onPageSelected; the first header is painted directly instead.
            setChecked(0);
            if(contentList.size()>1){
                mViewRl2.setVisibility(View.VISIBLE);
               mTv2. setText(title.get(1));
            }
            if(contentList.size()>2){
                mViewRl3.setVisibility(View.VISIBLE);
                mTv3.setText(title.get(2));
            }
            // Keeps the headers in step with swipes, because every page selection, including one
            // made by setCurrentItem, calls setChecked. Each call of setFragmentManager adds one
            // more such listener to the same pager.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setChecked(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        return this;
    }
    /**
     * Only moves the pager; the header highlight comes from the caller or from the page listener.
     */
    private void showFragment(int index){
        mViewPager.setCurrentItem(index);
    }

    /**
     * Changes the layout weight of the three headers in place by casting their LayoutParams to
     * LinearLayout.LayoutParams, so their parent must be a LinearLayout. The values take effect at
     * the next layout pass; for example (1, 1, 2) gives the third header half of the space shared
     * by weight.
     */
    public CommenTabView setTitleWeight(int h1,int h2,int h3){
        LinearLayout.LayoutParams lp1 = (LayoutParams) mViewRl1.getLayoutParams();
        lp1.weight = h1;
        LinearLayout.LayoutParams lp2 = (LayoutParams) mViewRl2.getLayoutParams();
        lp2.weight = h2;
        LinearLayout.LayoutParams lp3 = (LayoutParams) mViewRl3.getLayoutParams();
        lp3.weight = h3;
        return this;
    }

    @Override
    public void onClick(View view) {
        // setChecked is also called directly because setCurrentItem on the page already shown does
        // not fire onPageSelected.
        switch (view.getId()) {
            case R.id.rl_view1:
                showFragment(0);
                setChecked(0);
                break;
            case R.id.rl_view2:
                showFragment(1);
                setChecked(1);
                break;
            case R.id.rl_view3:
                showFragment(2);
                setChecked(2);
                break;
        }
    }

    /**
     * 设置选中效果
     *
     * @param i
     */
    public void setPageChecked(int i) {
        // ViewPager clamps an index past the last page to that page, while setChecked receives the
        // index as passed.
        showFragment(i);
        setChecked(i);
    }

    /**
     * Every call repaints all three headers so exactly one looks selected: 0 and 1 pick the first
     * and second, and any other value, such as 2, 5 or -1, picks the third. The chosen indicator
     * gets the rounded drawable and the other two lose their background.
     */
    private void setChecked(int i) {
        if (i == 0) {
            mTv1.setTextColor(mContext.getResources().getColor(mTextSelectedColor));
            mTv2.setTextColor(mContext.getResources().getColor(mTextUnSelectedColor));
            mTv3.setTextColor(mContext.getResources().getColor(mTextUnSelectedColor));
            mView1.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_radius_back_ff7500));
            mView2.setBackground(null);
            mView3.setBackground(null);
        } else if(i==1){
            mTv2.setTextColor(mContext.getResources().getColor(mTextSelectedColor));
            mTv1.setTextColor(mContext.getResources().getColor(mTextUnSelectedColor));
            mTv3.setTextColor(mContext.getResources().getColor(mTextUnSelectedColor));
            mView2.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_radius_back_ff7500));
            mView1.setBackground(null);
            mView3.setBackground(null);
        }else{
            mTv3.setTextColor(mContext.getResources().getColor(mTextSelectedColor));
            mTv2.setTextColor(mContext.getResources().getColor(mTextUnSelectedColor));
            mTv1.setTextColor(mContext.getResources().getColor(mTextUnSelectedColor));
            mView3.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_radius_back_ff7500));
            mView2.setBackground(null);
            mView1.setBackground(null);
        }
    }
    /**
     * Keeps the list reference it was given, so getCount is that list's size and page i is
     * listfragment.get(i).
     */
    private class MyFragmentPagerAdapter extends FragmentPagerDivAdapter {
        private List<BaseFragment> listfragment;

        public MyFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> listfragment) {
            super(fm);
            this.listfragment = listfragment;
        }

        @Override
        public Fragment getItem(int i) {
            return listfragment.get(i);
        }

        @Override
        public int getCount() {
            return listfragment.size();
        }
    }

}
