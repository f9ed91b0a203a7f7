/*
 * Builds a filter-screen header with a back icon, up to three tappable titles with an indicator
 * View under each, a right-hand search icon, and a ViewPager of FilterBaseFragment pages, all
 * inflated from view_hosue_filter_tab by every constructor. setFragmentManager supplies the
 * titles, pages and FragmentManager. Title taps, setPageChecked and swipes move the pager, and
 * setChecked then repaints the title colors and indicator backgrounds. The back icon finishes the
 * hosting Activity, the search icon asks the adapter's current page to start filtering, and the
 * setters return this so calls can be chained.
 */
package com.talteza.view.house.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.adapter.FragmentPagerDivAdapter;
import com.talteza.common.FilterBaseFragment;
import com.talteza.ui.R;

import java.util.List;

public class HouseFilterTabView extends LinearLayout implements View.OnClickListener {
    private List<FilterBaseFragment> mContentList;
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
    private ImageView mSearchIv;
    private List<String> mTitleList;
    private Context mContext;
    private FragmentManager mFm;

    public HouseFilterTabView(Context context) {
        super(context);
        initView();
    }

    public HouseFilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HouseFilterTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors call this. The TextViews themselves, not their RelativeLayout
     * wrappers, receive the click listener, so onClick switches on the TextView ids; iv_back is
     * looked up only to attach the listener.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_hosue_filter_tab, this);
        mContext = getContext();
        mViewPager = findViewById(R.id.fl_container);
        mSearchIv = findViewById(R.id.iv_search);
        mViewRl1 = findViewById(R.id.rl_view1);
        mViewRl2 = findViewById(R.id.rl_view2);
        mViewRl3 = findViewById(R.id.rl_view3);
        mTv1 = findViewById(R.id.tv1);
        mTv2 = findViewById(R.id.tv2);
        mTv3 = findViewById(R.id.tv3);
        mView1 = findViewById(R.id.view1);
        mView2 = findViewById(R.id.view2);
        mView3 = findViewById(R.id.view3);
        mTv1.setOnClickListener(this);
        mTv2.setOnClickListener(this);
        mTv3.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mSearchIv.setOnClickListener(this);
    }
    /**
     * Only the image changes; taps still reach onClick and the current page's startFilter.
     */
    public HouseFilterTabView setRightImageView(Drawable drawable){
        mSearchIv.setImageDrawable(drawable);
        return this;
    }
    /**
     * setOnClickListener replaces this view as the icon's listener, so after this call taps run
     * only the given listener and never reach the iv_search branch of onClick.
     */
    public HouseFilterTabView setRightImageView(Drawable drawable,OnClickListener onClickListener){
        mSearchIv.setImageDrawable(drawable);
        mSearchIv.setOnClickListener(onClickListener);
        return this;
    }
    /**
     * Hiding uses INVISIBLE rather than GONE, so the icon keeps its space and the other header
     * views do not shift.
     */
    public HouseFilterTabView setSearchIvVisible(boolean show){
        mSearchIv.setVisibility(show?VISIBLE:INVISIBLE);
        return this;
    }
    /**
     * When either list is null or empty, nothing is set up and only this is returned. title needs
     * an entry for every header shown, since three pages read title.get(2). No header colors are
     * set here, and the listener is added after setCurrentItem(0), so the headers keep their
     * layout colors until a swipe, a tap or setPageChecked runs setChecked.
     */
    public HouseFilterTabView setFragmentManager(List<String> title, List<FilterBaseFragment> contentList,FragmentManager fm){
        if (!LibListUtils.isListNullorEmpty(title)&&!LibListUtils.isListNullorEmpty(contentList)){
            this.mTitleList = title;
            this.mContentList = contentList;
            this.mFm = fm;
            mPagerAdapter = new MyFragmentPagerAdapter(fm, contentList);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setCurrentItem(0);
            mTv1.setText(title.get(0));
            if(contentList.size()>1){
                mViewRl2.setVisibility(View.VISIBLE);
               mTv2. setText(title.get(1));
            }
            if(contentList.size()>2){
                mViewRl3.setVisibility(View.VISIBLE);
                mTv3.setText(title.get(2));
            }
            // Any page selection, from a swipe or from setCurrentItem, repaints the headers; each
            // call of setFragmentManager registers one more such listener.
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
    private void showFragment(int index){
        mViewPager.setCurrentItem(index);
    }

    /**
     * Edits the headers' LinearLayout.LayoutParams weights in place, so their parent must be a
     * LinearLayout; the values take effect at the next layout pass.
     */
    public HouseFilterTabView setTitleWeight(int h1, int h2, int h3){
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
        // The title cases call setChecked directly because setCurrentItem on the page already
        // shown does not fire onPageSelected.
        switch (view.getId()) {
            case R.id.tv1:
                showFragment(0);
                setChecked(0);
                break;
            case R.id.tv2:
                showFragment(1);
                setChecked(1);
                break;
            case R.id.tv3:
                showFragment(2);
                setChecked(2);
                break;
            // The cast requires this view's Context to be an Activity; any other Context type
            // makes this tap throw ClassCastException.
            case R.id.iv_back:
                ((Activity) mContext).finish();
                break;
            // Calls startFilter on the adapter's mCurrentPrimaryItem cast to FilterBaseFragment.
            // This branch runs only while no listener has been passed to the two-argument
            // setRightImageView.
            case  R.id.iv_search:
                ((FilterBaseFragment) mPagerAdapter.mCurrentPrimaryItem).startFilter();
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
     * Every call repaints all three headers: the selected title gets color_4a4a4a and its
     * indicator color_F9BE00, and the other two get color_9b9b9b on white. Indexes 0 and 1 pick
     * the first two headers; any other value, such as 2, a higher index or a negative one, picks
     * the third.
     */
    private void setChecked(int i) {
        if (i == 0) {
            mTv1.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
            mTv2.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
            mTv3.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
            mView1.setBackgroundColor(mContext.getResources().getColor(R.color.color_F9BE00));
            mView2.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            mView3.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else if(i==1){
            mTv2.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
            mTv1.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
            mTv3.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
            mView2.setBackgroundColor(mContext.getResources().getColor(R.color.color_F9BE00));
            mView1.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            mView3.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else{
            mTv3.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
            mTv2.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
            mTv1.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
            mView3.setBackgroundColor(mContext.getResources().getColor(R.color.color_F9BE00));
            mView2.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            mView1.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }
    /**
     * Serves pages from the stored list, so getCount is its size and page i is
     * listfragment.get(i); the search branch of onClick reads this adapter's mCurrentPrimaryItem.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerDivAdapter {
        private List<FilterBaseFragment> listfragment;

        public MyFragmentPagerAdapter(FragmentManager fm, List<FilterBaseFragment> listfragment) {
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
