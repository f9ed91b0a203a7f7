/*
 * Pages a ViewPager over a list of XuanZhiHotPageFragment instances supplied through setData. It
 * shows zero pages until a list is given.
 */
package com.talteza.adapter.xuanzhi;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talteza.fragment.xuanzhi.XuanZhiHotPageFragment;

import java.util.List;

public class XuanZhiHotFragmentViewPagerAdapter extends FragmentPagerAdapter {
    private List<XuanZhiHotPageFragment> mFragmentList;

    public XuanZhiHotFragmentViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<XuanZhiHotPageFragment> fragmentList) {
        mFragmentList = fragmentList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the fragment object's hash, so a new instance at the same position
        // counts as a different page rather than being reused.
        return mFragmentList.get(position).hashCode();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, so a replaced list is
        // shown.
        return POSITION_NONE;
    }
}
