/*
 * Wraps LinearLayoutManager with one flag that, when false, makes RecyclerView treat the list as
 * unscrollable in both directions.
 */
package com.dradebex.library.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose scrolling can be switched off, e.g. for a list inside a ScrollView.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    private boolean mScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // The flag can only take scrolling away: with it true the result is whatever the
        // orientation allows, so a vertical list still refuses horizontal scrolls.
        return mScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return mScrollEnabled && super.canScrollHorizontally();
    }
}
