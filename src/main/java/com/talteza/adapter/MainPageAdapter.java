/*
 * Switches a single container between four tab fragments by hiding and showing them through one
 * FragmentManager, rather than acting as a list adapter. The constructor creates all four and adds
 * only the home fragment. Each other fragment is added the first time showFragment selects it and
 * is only hidden or shown afterwards. mCurrentFragment tracks the fragment on screen, which is the
 * one hidden on the next switch. Scroll events from the home fragment are relayed to an optional
 * OnMainPageListener.
 */
package com.talteza.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talteza.common.BaseFragment;
import com.talteza.fragment.homepage.HomePageFragment;
import com.talteza.fragment.homepage.MessageFragment;
import com.talteza.fragment.homepage.QAFragment;
import com.talteza.fragment.homepage.UserCenterFragment;

public class MainPageAdapter {
    private FragmentManager mFm;
    private int mLayoutId;
    private Fragment mCurrentFragment;
    private OnMainPageListener mMainPageListener;
    private Fragment mHomePageFragment;
    private Fragment mQAFragment;
    private Fragment mMessageFragment;
    private Fragment mUserCenterFragment;

    public MainPageAdapter(FragmentManager fm, int id) {
        mFm = fm;
        mLayoutId = id;

        Bundle bundle = new Bundle();
        // One Bundle is shared as the arguments of all four fragments.
        bundle.putBoolean("is_pager_adapter", false);
        mHomePageFragment = new HomePageFragment();
        mQAFragment = new QAFragment();
        mMessageFragment = new MessageFragment();
        mUserCenterFragment = new UserCenterFragment();
        mHomePageFragment.setArguments(bundle);
        mQAFragment.setArguments(bundle);
        mMessageFragment.setArguments(bundle);
        mUserCenterFragment.setArguments(bundle);
        mCurrentFragment = mHomePageFragment;
        ((HomePageFragment)mCurrentFragment).setOnHomePageListener(mHomePageListener);

        mFm.beginTransaction()
                .add(mLayoutId, mHomePageFragment)
                .commit();
    }

    public void showFragment(int position) {
        Fragment fragment = getFragment(position);
        switchFragment(fragment);
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public void homePageGoTop() {
        ((HomePageFragment)mHomePageFragment).scrollToTop();
    }

    public void loadCurrentOnShow() {
        if (null == mCurrentFragment) {
            return;
        }
        ((BaseFragment)mCurrentFragment).onShow();
    }

    private void switchFragment(Fragment fragment) {
        // On a first visit the fragment is added without an onShow call; later visits show it and
        // call onShow explicitly.
        if (!fragment.isAdded()) {
            mFm.beginTransaction()
                    .hide(mCurrentFragment)
                    .add(mLayoutId, fragment)
                    .commit();

        }else {
            // Selecting the tab that is already current hides and shows the same fragment in one
            // transaction and still calls onShow.
            mFm.beginTransaction()
                    .hide(mCurrentFragment)
                    .show(fragment)
                    .commit();
            ((BaseFragment)fragment).onShow();
        }
        mCurrentFragment = fragment;
    }

    private Fragment getFragment(int position) {
        // 0 is home, 1 message, 2 QA and 3 user center; any other position falls back to home.
        switch (position) {
            case 0:
                return  mHomePageFragment;

            case 1:
                return mMessageFragment;

            case 2:
                return mQAFragment;

            case 3:
                return mUserCenterFragment;

            default:
                return mHomePageFragment;
        }
    }

    private HomePageFragment.OnHomePageListener mHomePageListener = new HomePageFragment.OnHomePageListener() {
        @Override
        public void onHomePageScrollShowTop(boolean isShowTop) {
            // The scroll event is dropped until setOnHomePageListener is called.
            if (mMainPageListener != null) {
                mMainPageListener.onHomePageScrollShowTop(isShowTop);
            }
        }
    };

    public void setOnHomePageListener(OnMainPageListener listener) {
        mMainPageListener = listener;
    }

    public interface OnMainPageListener {
        void onHomePageScrollShowTop(boolean isShow);
    }
}
