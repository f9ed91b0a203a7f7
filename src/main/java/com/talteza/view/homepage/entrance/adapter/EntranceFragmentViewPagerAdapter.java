/*
 * Pager adapter over a fragment list handed in through setData, which replaces the list and
 * refreshes the pager; a null list counts as zero pages. Returning POSITION_NONE from
 * getItemPosition makes the pager treat every existing page as gone after each refresh, so pages
 * are rebuilt from the new list.
 */
package com.talteza.view.homepage.entrance.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talteza.adapter.FragmentPagerDivAdapter;
import com.talteza.common.BaseFragment;

import java.util.List;

public class EntranceFragmentViewPagerAdapter<T extends BaseFragment> extends FragmentPagerDivAdapter {

    private List<T> mFragmentList;

    public EntranceFragmentViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<T> data) {
        mFragmentList = data;

        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mFragmentList.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
