/*
 * Pager adapter that keeps one fragment per item id in a FragmentManager. ViewPager calls
 * instantiateItem and destroyItem between startUpdate and finishUpdate. Those calls queue attach,
 * add and detach operations in one shared transaction, committed in finishUpdate. setPrimaryItem
 * moves the menu and user-visible flags to the current page and records it.
 */
package com.talteza.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

/**
 * 与 FragmentPagerAdapter 相同的分页方式（离开的页面 detach，回来时 attach），
 * 但当前页 mCurrentPrimaryItem 对外可读。
 */
public abstract class FragmentPagerDivAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    /**
     * Opened lazily by the first instantiate or destroy call and set back to null after the
     * commit, so each ViewPager update batch gets one transaction.
     */
    private FragmentTransaction mCurTransaction;
    /**
     * Null until a page becomes primary, and reset when that page is detached.
     */
    public Fragment mCurrentPrimaryItem;

    public FragmentPagerDivAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * Positions are the default ids; subclasses whose pages move must override this, since the id
     * names the fragment tag.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // With container id 7 and item id 2 the tag is android:switcher:7:2, so a fragment kept by
        // the manager, e.g. after recreation, is found again.
        String name = "android:switcher:" + container.getId() + ":" + getItemId(position);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            // A detached fragment is reattached instead of rebuilt, keeping its state; getItem
            // runs only for ids the manager has never held.
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, name);
        }
        // New or reattached pages start hidden; only setPrimaryItem turns their menu and
        // visibility hint on.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detach destroys the view but keeps the fragment in the manager, so returning to the page
        // reattaches it.
        mCurTransaction.detach((Fragment) object);
        if (object == mCurrentPrimaryItem) {
            mCurrentPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Only a real change flips the flags, so repeated calls for the same page do nothing.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits at once and does not throw if state was already saved, though changes made
            // after that may be lost.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page belongs to the fragment whose root view it is, so pages are matched only once the
        // fragment has created its view.
        return ((Fragment) object).getView() == view;
    }
}
