/*
 * Inflates a fixed footer layout into itself and has no behaviour of its own.
 */
package com.talteza.view.homepage.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.talteza.ui.R;

public class SpecialPageBottomView extends RelativeLayout {


    public SpecialPageBottomView(Context context) {
        super(context);
        init();
    }

    public SpecialPageBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpecialPageBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is attached to this view as its parent.
        inflate(getContext(), R.layout.view_special_bottom_line, this);
    }
}
