/*
 * Switches one container between four tab fragments with hide and show transactions, starting on
 * the tab chosen by defaultPage. All four fragments are created up front with one shared Bundle,
 * but only the starting one is added. The others are added on first selection and are later just
 * hidden or shown, with onShow called on those later shows. mCurrentPage records the last
 * requested tab number, and mCurrentFragment is the fragment hidden on the next switch. A tap on
 * the home fragment's head image asks the OnMainPageListener to switch to tab 3.
 */
package com.talteza.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talteza.common.BaseFragment;
import com.talteza.fragment.homepage.HomePageFragment;
import com.talteza.fragment.homepage.HomePageShangYeFragment;
import com.talteza.fragment.homepage.MessageQAFragment;
import com.talteza.fragment.homepage.UserCenterFragment;
import com.talteza.fragment.shangye.PingPaiFilterListFragment;

public class MainPageShangYeAdapter {
    private FragmentManager mFm;
    private int mLayoutId;
    private Fragment mCurrentFragment;
    private OnMainPageListener mMainPageListener;
    private Fragment mHomePageFragment;
    private Fragment mQAFragment;
    private Fragment mPingPaiFragment;
    private Fragment mUserCenterFragment;
    /**
     * Holds the raw position passed in, so an out-of-range value such as 7 stays 7 while the home
     * fragment is shown.
     */
    public int mCurrentPage;

    public MainPageShangYeAdapter(FragmentManager fm, int id, int defaultPage) {
        mFm = fm;
        mLayoutId = id;
        mCurrentPage = defaultPage;

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_pager_adapter", false);
        mHomePageFragment = new HomePageShangYeFragment();
        mQAFragment = new MessageQAFragment();
        mPingPaiFragment = new PingPaiFilterListFragment();
        mUserCenterFragment = new UserCenterFragment();
        mHomePageFragment.setArguments(bundle);
        mQAFragment.setArguments(bundle);
        mPingPaiFragment.setArguments(bundle);
        mUserCenterFragment.setArguments(bundle);
        // Uses the same position mapping as getFragment, so the starting tab and later switches
        // agree.
        switch (defaultPage) {
            case 0:
                mCurrentFragment = mHomePageFragment;
                break;
            case 1:
                mCurrentFragment = mQAFragment;
                break;
            case 2:
                mCurrentFragment = mPingPaiFragment;
                break;
            case 3:
                mCurrentFragment = mUserCenterFragment;
                break;
            default:
                mCurrentFragment = mHomePageFragment;
                break;
        }


        mFm.beginTransaction()
                .add(mLayoutId, mCurrentFragment)
                .commit();
        ((HomePageShangYeFragment) mHomePageFragment).setOnHomeFragmentListener(new HomePageShangYeFragment.OnHomeFragmentListener() {
            @Override
            public void onHeadImageClick() {
                if (mMainPageListener != null) {
                    // Tab 3 is the user center fragment in getFragment.
                    mMainPageListener.onSwitchTab(3);
                }
            }
        });
    }

    public void showFragment(int position) {
        mCurrentPage = position;
        Fragment fragment = getFragment(position);
        switchFragment(fragment);
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public void homePageGoTop() {
        ((HomePageFragment) mHomePageFragment).scrollToTop();
    }

    public void loadCurrentOnShow() {
        if (null == mCurrentFragment) {
            return;
        }
        ((BaseFragment) mCurrentFragment).onShow();
    }

    private void switchFragment(Fragment fragment) {
        // Fragments not yet added are added without an onShow call; fragments already added are
        // shown and then get onShow.
        if (!fragment.isAdded()) {
            mFm.beginTransaction()
                    .hide(mCurrentFragment)
                    .add(mLayoutId, fragment)
                    .commit();

        } else {
            mFm.beginTransaction()
                    .hide(mCurrentFragment)
                    .show(fragment)
                    .commit();
            ((BaseFragment) fragment).onShow();
        }
        mCurrentFragment = fragment;
    }

    private Fragment getFragment(int position) {
        // 0 is home, 1 MessageQAFragment, 2 PingPaiFilterListFragment and 3 user center; any other
        // position falls back to home.
        switch (position) {
            case 0:
                return mHomePageFragment;

            case 1:
                return mQAFragment;

            case 2:
                return mPingPaiFragment;

            case 3:
                return mUserCenterFragment;

            default:
                return mHomePageFragment;
        }
    }

    public void setOnHomePageListener(OnMainPageListener listener) {
        mMainPageListener = listener;
    }

    public interface OnMainPageListener {
        void onHomePageScrollShowTop(boolean isShow);

        void onSwitchTab(int position);
    }
}
