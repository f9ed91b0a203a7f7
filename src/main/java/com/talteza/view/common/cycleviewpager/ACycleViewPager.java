/*
 * Fills a ViewPager with fragments that each get one page-sized slice of a data list, and in cycle
 * mode adds a copy of the last page in front and of the first page behind, so swiping wraps
 * around. Calls must go setViewPager, then setFragmentManager, which builds the adapter and
 * attaches it to that pager, then setData. In cycle mode setData registers this object as the
 * pager's listener. onPageSelected records mCurrentPage and passes it to the
 * OnCyclePageChangeListener, and onPageScrollStateChanged jumps from a padding page to the real
 * page it copies.
 */
package com.talteza.view.common.cycleviewpager;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.common.BaseFragment;
import com.talteza.view.homepage.entrance.adapter.EntranceFragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ACycleViewPager<D,F extends BaseFragment> implements ViewPager.OnPageChangeListener{
    private OnCyclePageChangeListener mListener;
    private ViewPager mViewPager;
    private boolean mCycle;
    /**
     * Pages given to the adapter: mRealPageNum, plus two padding pages when cycling with at least
     * two real pages.
     */
    private int mPageNumTotal;
    private int mCurrentPage;
    private EntranceFragmentViewPagerAdapter mAdapter;
    private int mRealPageNum;

    public ACycleViewPager() {
    }

    public interface OnCyclePageChangeListener {

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset,
                            int positionOffsetPixels);
    }
    public ACycleViewPager setViewPager(ViewPager mViewPager,boolean mCycle) {
        this.mViewPager = mViewPager;
        this.mCycle = mCycle;
        return this;
    }
    public ACycleViewPager setFragmentManager(FragmentManager fragmentManager){
        mAdapter = new EntranceFragmentViewPagerAdapter(fragmentManager);
        mViewPager.setAdapter(mAdapter);
        return this;
    }

    /**
     * pagesize must be above zero because it divides the list size; a null or empty list leaves
     * the pager unchanged.
     */
    public void setData(List<D> List,String className,int pagesize){
        if(LibListUtils.isListNullorEmpty(List)){
            return;
        }
        List<Object> mPageData = new ArrayList<>();
        int pageNum = List.size()/pagesize;
        int remainderSize = List.size()%pagesize;
        // Rounds up: 7 items with pagesize 3 give 2 full pages and 1 left over, so 3 real pages.
        mRealPageNum = pageNum + (remainderSize==0?0:1);
        // Cycling pads the data with the last page in front and the first page at the end
        if(mRealPageNum>=2&&mCycle){
            mPageData.addAll(List.subList((mRealPageNum-1)*pagesize,List.size()));
            mPageData.addAll(List);
            mPageData.addAll(List.subList(0,pagesize));
            mPageNumTotal = mRealPageNum + 2;
        }else{
            mPageNumTotal = mRealPageNum;
        }
        List<BaseFragment> mPageFragment = new ArrayList<>();
        try {
            int multipleFragment = 0;
            while(multipleFragment<mPageNumTotal) {
                // className must name a BaseFragment subclass with a public no-argument
                // constructor; any failure returns before the adapter gets data.
                BaseFragment fragment = (BaseFragment) Class.forName(className).newInstance();
                mPageFragment.add(fragment);
                multipleFragment++;
            }
        } catch (Exception e) {
            return;
        }
        for(int index=0;index<mPageNumTotal;index++){
            Bundle args = new Bundle();
            ArrayList<Object> mData = new ArrayList<>();
            // Every page gets the pagesize items of its real page. The last real page takes
            // whatever is left, and the padding pages repeat the last and the first real page.
            int realIndex = mPageNumTotal>mRealPageNum?(index+mRealPageNum-1)%mRealPageNum:index;
            // With 3 real pages and 5 in total, index 0 maps to real page 2, indices 1 to 3 to
            // pages 0 to 2, and index 4 to page 0; real page 2 starts at item 6 and, from 7 items,
            // holds only item 6.
            int start = realIndex * pagesize;
            mData.addAll(List.subList(start, Math.min(start + pagesize, List.size())));
            args.putSerializable("data", mData);
            mPageFragment.get(index).setArguments(args);
        }
        mAdapter.setData(mPageFragment);
        if(mCycle){
            // Index 1 is the first real page, so the front padding page is skipped; removing the
            // listener before adding it keeps repeated setData calls from registering it twice.
            mViewPager.setCurrentItem(1);
            mCurrentPage = 1;
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.addOnPageChangeListener(this);
        }
    }

    /**
     * Real pages without padding; zero until setData runs with data.
     */
    public int getRealPageCount(){
        return mRealPageNum;
    }

    public boolean getCycleable(){
        return mCycle;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        if(mListener!=null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The jump has no animation and happens when scrolling stops or a drag begins, so a
        // padding page is swapped for the real page it copies; with 5 pages, page 4 becomes 1 and
        // page 0 becomes 3.
        if (mCycle && (state == ViewPager.SCROLL_STATE_IDLE||state==ViewPager.SCROLL_STATE_DRAGGING)) {
            if(mCurrentPage==mPageNumTotal - 1){
                mViewPager.setCurrentItem(1, false);
            }else if(mCurrentPage==0){
                mViewPager.setCurrentItem(mPageNumTotal - 2, false);
            }
        }
    }
    public void setCyclePageChangeListener(OnCyclePageChangeListener l){
        mListener = l;
    }
}
