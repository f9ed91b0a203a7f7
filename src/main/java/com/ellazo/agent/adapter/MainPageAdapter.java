/*
 * Swaps three home-page fragments in one container by hiding and showing them instead of replacing
 * them, so a fragment keeps its views and state once it has been added. The constructor creates
 * all three up front, gives them one shared arguments bundle, and adds only the user-center
 * fragment, which becomes the current one. showFragment maps an index to a fragment.
 * switchFragment hides the current fragment, then either adds the target on its first visit or
 * shows it and calls its onShow hook. mCurrentFragment is the state that every switch reads and
 * then rewrites.
 */
package com.ellazo.agent.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ellazo.agent.fragment.homepage.GetOrderCenterFragment;
import com.ellazo.agent.fragment.homepage.UserCenterFragment;
import com.talteza.common.BaseFragment;
import com.talteza.fragment.homepage.MessageFragment;

/**
 * 首页fragment适配器
 */
public class MainPageAdapter {

    private FragmentManager mFm;
    private Fragment        mGetOrderFragment, mMessageFragment, mUserCenterFragment, mCurrentFragment;
    private int             mLayoutId;

    public MainPageAdapter(FragmentManager fm, int layoutId) {
        mFm = fm;
        mLayoutId = layoutId;

        Bundle bundle = new Bundle();
        // All three fragments receive this same Bundle instance, each with the flag set to false.
        bundle.putBoolean("is_pager_adapter", false);

        mGetOrderFragment = new GetOrderCenterFragment();
        mMessageFragment = new MessageFragment();
        mUserCenterFragment = new UserCenterFragment();

        mGetOrderFragment.setArguments(bundle);
        mMessageFragment.setArguments(bundle);
        mUserCenterFragment.setArguments(bundle);

        // This must match the fragment added just below, because the first switch hides
        // mCurrentFragment.
        mCurrentFragment = mUserCenterFragment;
        mFm.beginTransaction()
                .add(mLayoutId, mUserCenterFragment)
                .commit();
    }

    public void showFragment(int fragmentId) {
        switchFragment(getFragment(fragmentId));
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    private void switchFragment(Fragment nextFragment) {
        // On a first visit the target is added to the container. The onShow hook runs only on
        // later visits, when an existing fragment is simply un-hidden.
        if (!nextFragment.isAdded()) {
            mFm.beginTransaction()
                    .hide(mCurrentFragment)
                    .add(mLayoutId, nextFragment)
                    .commit();
        } else {
            mFm.beginTransaction()
                    .hide(mCurrentFragment)
                    .show(nextFragment)
                    .commit();
            ((BaseFragment) nextFragment).onShow();
        }
        mCurrentFragment = nextFragment;
    }

    /**
     * Index 0 maps to the order fragment, 1 to messages and 2 to the user center. Any other value,
     * for example -1 or 3, falls back to the fragment for index 0.
     */
    private Fragment getFragment(int index) {
        switch (index) {
            case 0:
                return mGetOrderFragment;
            case 1:
                return mMessageFragment;
            case 2:
                return mUserCenterFragment;
            default:
                return mGetOrderFragment;
        }
    }
}
