/*
 * Switches one container between a rent fragment and a buy fragment, the same way as
 * FindHouseAdapter but with rent as the default. The constructor creates both fragments with one
 * shared bundle holding sale_type, adds the rent fragment and records it as current. showFragment
 * maps 0 to rent, 1 to buy and any other value to rent. It hides the current fragment, then adds
 * the target on its first use or shows it again and calls onShow.
 */
package com.talteza.adapter.findhouse;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talteza.common.BaseFragment;
import com.talteza.fragment.findhouse.FindHouseBuyFragment;
import com.talteza.fragment.findhouse.FindHouseRentFragment;

public class FindShopAdapter {

    /** 找房碎片 买 */
    private Fragment mFindHouseBuyFragment;
    /** 找房碎片 租 */
    private Fragment mFindHouseRentFragment;

    private FragmentManager mFm;
    private int mLayoutId;


    private Fragment mCurrentFragment;

    public FindShopAdapter(FragmentManager fm, int layoutId,int type) {
        mFm = fm;
        mLayoutId = layoutId;
        // Both fragments share this Bundle instance, so they read the same sale_type.
        Bundle bundle = new Bundle();
        bundle.putInt("sale_type", type);
        mFindHouseBuyFragment = new FindHouseBuyFragment();
        mFindHouseRentFragment = new FindHouseRentFragment();
        mFindHouseBuyFragment.setArguments(bundle);
        mFindHouseRentFragment.setArguments(bundle);
        mCurrentFragment = mFindHouseRentFragment;
        mFm.beginTransaction().add(mLayoutId, mFindHouseRentFragment).commit();
    }

    public void showFragment(int type) {
        Fragment fragment = getFragment(type);
        switchFragment(fragment);
    }
    public Fragment getCurrentFragment(){
        return mCurrentFragment;
    }

    private void switchFragment(Fragment fragment) {
        if (!fragment.isAdded()) {
            // The first switch to a fragment adds it, and onShow is skipped for it.
            mFm.beginTransaction().hide(mCurrentFragment).add(mLayoutId, fragment).commit();
        } else {
            // commit() only schedules the change, so onShow below runs before the show takes
            // effect.
            mFm.beginTransaction().hide(mCurrentFragment).show(fragment).commit();
            ((BaseFragment)fragment).onShow();
        }
        // Updated last so the next switch hides the fragment shown here.
        mCurrentFragment = fragment;
    }

    private Fragment getFragment(int type) {
        Fragment fragment = null;
        switch (type) {
            case 0:
                fragment = mFindHouseRentFragment;
                break;
            case 1:
                fragment = mFindHouseBuyFragment;
                break;
            default:
                fragment = mFindHouseRentFragment;
                break;
        }
        return fragment;
    }



}
