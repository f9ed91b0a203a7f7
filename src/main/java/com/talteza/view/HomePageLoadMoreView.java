/*
 * A RelativeLayout that fills itself from view_home_page_load_more; all three constructors,
 * whether used from code or from XML, call init.
 */
package com.talteza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.talteza.ui.R;

public class HomePageLoadMoreView extends RelativeLayout {

    public HomePageLoadMoreView(Context context) {
        super(context);
        init();
    }

    public HomePageLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomePageLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the root attaches the layout's views as children.
        inflate(getContext(), R.layout.view_home_page_load_more, this);
    }
}
