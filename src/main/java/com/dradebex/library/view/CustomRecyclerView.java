package com.dradebex.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that can stop passing its scrolls to a nested-scrolling parent.
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDispatchNestedScroll() {
        setNestedScrollingEnabled(false);
    }
}
