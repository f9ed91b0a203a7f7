/*
 * Adds auto-layout scaling to a ViewFlipper: children get AutoFrameLayout layout params from XML,
 * and the helper adjusts them before each measure.
 */
package com.talteza.view.autosize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.utils.AutoLayoutHelper;

public class AutoViewFlipper extends ViewFlipper {

    private final AutoLayoutHelper mHelper = new AutoLayoutHelper(this);

    public AutoViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoViewFlipper(Context context) {
        super(context);
    }

    @Override
    public AutoFrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets children read the auto-layout attributes from their XML.
        return new AutoFrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isInEditMode()) {
            // Skipped in the layout editor preview; it runs before super so the flipper measures
            // the already adjusted children.
            mHelper.adjustChildren();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
