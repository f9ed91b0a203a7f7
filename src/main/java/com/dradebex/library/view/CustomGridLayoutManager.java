package com.dradebex.library.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager whose vertical scrolling can be switched off, e.g. for a grid inside a ScrollView.
 */
public class CustomGridLayoutManager extends GridLayoutManager {
    private boolean mCanScrollVertically = true;

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setCanScrollVertically(boolean canScroll) {
        mCanScrollVertically = canScroll;
    }

    @Override
    public boolean canScrollVertically() {
        return mCanScrollVertically && super.canScrollVertically();
    }
}
